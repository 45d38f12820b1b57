/*
 * Builds a row whose columns start empty: each addLeftText or addRightText call appends one
 * TextView styled with the current color and size. setLeftTexts and setRightTexts then fill those
 * views in order. The left column takes the free width, while the right one wraps its content and
 * right-aligns its texts.
 */
package net.velvilia.ui.widget.list.item;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.velvilia.theme.ThemeColors;
import net.velvilia.theme.ThemeDimens;
import net.velvilia.util.app.AppContext;

/**
 * Row of two text columns: texts added on the left stack in the left column, texts added on the
 * right in the right column.
 */
public class ColumnItemView extends LinearLayout {
	private final LinearLayout leftColumn;
	private final LinearLayout rightColumn;
	/**
	 * Style for texts added later; textColor and textSize must be called before the add calls they
	 * should affect.
	 */
	private int textColor = ThemeColors.colorDarkText;
	private int textSize = ThemeDimens.textSizeDefault;

	public ColumnItemView(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		leftColumn = new LinearLayout(context);
		leftColumn.setOrientation(VERTICAL);
		addView(leftColumn, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		rightColumn = new LinearLayout(context);
		rightColumn.setOrientation(VERTICAL);
		rightColumn.setGravity(Gravity.RIGHT);
		addView(rightColumn);
	}

	public ColumnItemView padding(int dp) {
		// Vertical padding is half the horizontal, by integer division: padding(15) gives 15 dp at
		// the sides and 7 dp at top and bottom.
		setPadding(AppContext.dp(dp), AppContext.dp(dp / 2), AppContext.dp(dp), AppContext.dp(dp / 2));
		return this;
	}

	public ColumnItemView textColor(int color) {
		this.textColor = color;
		return this;
	}

	public ColumnItemView textSize(int size) {
		this.textSize = size;
		return this;
	}

	public ColumnItemView addLeftText() {
		leftColumn.addView(createText());
		return this;
	}

	public ColumnItemView addRightText() {
		rightColumn.addView(createText());
		return this;
	}

	private TextView createText() {
		TextView text = new TextView(getContext());
		text.setTextColor(textColor);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		return text;
	}

	public void setLeftTexts(String[] texts) {
		setTexts(leftColumn, texts);
	}

	public void setRightTexts(String[] texts) {
		setTexts(rightColumn, texts);
	}

	private static void setTexts(LinearLayout column, String[] texts) {
		for (int i = 0; i < column.getChildCount(); i++) {
			((TextView) column.getChildAt(i)).setText(i < texts.length ? texts[i] : null);
		}
	}
}
