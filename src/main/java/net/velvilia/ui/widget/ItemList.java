/*
 * Stacks row views vertically; addItem gives each row full width, the set height and a top margin,
 * and binds its click to report the row index.
 */
package net.velvilia.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import net.velvilia.util.app.AppContext;

/**
 * Vertical column of row views, each itemHeight dp high, with a gap in dp above a row when asked.
 * A click reports the row's position in order of addition.
 */
public class ItemList extends LinearLayout {
	private int itemHeight = LayoutParams.WRAP_CONTENT;
	ViewClickListener itemClickListener;

	public ItemList(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	/**
	 * Converts dp to pixels once; only rows added afterwards get the new height, since addItem
	 * builds their params.
	 */
	public void setItemHeight(int itemHeight) {
		this.itemHeight = AppContext.dp(itemHeight);
	}

	public void setItemClickListener(ViewClickListener listener) {
		this.itemClickListener = listener;
	}

	public void clear() {
		removeAllViews();
	}

	public void addItem(View view, int space) {
		// The count before adding is the new row's index: the first row gets 0, and after clear()
		// numbering restarts at 0.
		int position = getChildCount();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
		params.topMargin = AppContext.dp(space);
		addView(view, params);
		view.setOnClickListener(new ItemListClickListener(this, position));
	}
}
