/*
 * Two-label row built on HorItemView, with a single-line main text on the left that takes the free
 * width and a single-line detail text on the right sized to its content. The constructor creates
 * both labels and adds them in that order. setValues and setTextSize then act on whatever views
 * the two fields hold, and both return this so calls chain.
 */
package net.velvilia.kutil.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import net.velvilia.theme.ThemeColors;
import net.velvilia.theme.ThemeDimens;
import net.velvilia.util.app.AppContext;

import org.jetbrains.annotations.NotNull;

public class TextDetailView extends HorItemView {
	@NotNull
	private TextView detailView;
	@NotNull
	private TextView textView;

	public TextDetailView(Context context) {
		super(context);
		Intrinsics.checkParameterIsNotNull(context, "context");
		// Replaces the 20/10/20/5 dp padding HorItemView set, so top and bottom are now both 10
		// dp.
		setPadding(UIKit.dp(this, 20), UIKit.dp(this, 10),
				UIKit.dp(this, 20), UIKit.dp(this, 10));
		// Resolves to the LinearLayout overload and replaces HorItemView's left|center_vertical
		// gravity with center_vertical alone.
		UIKit.gravityCenterVertical(this);

		TextView text = new TextView(context);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, ThemeDimens.textSizeMedium);
		text.setTextColor(ThemeColors.colorDarkText);
		text.setSingleLine(true);
		this.textView = text;

		TextView detail = new TextView(context);
		detail.setTextSize(TypedValue.COMPLEX_UNIT_SP, ThemeDimens.textSizeDetail);
		detail.setTextColor(ThemeColors.colorDetailText);
		detail.setSingleLine(true);
		this.detailView = detail;

		// the text takes all remaining width, the detail keeps its own width on the right
		addView(textView, UIKit.linearParam(new Function1<LinearLayout.LayoutParams, LinearLayout.LayoutParams>() {
			@Override
			public LinearLayout.LayoutParams invoke(LinearLayout.LayoutParams receiver) {
				// With weight 1 and a width of dp(0), the text gets only the space left after the
				// detail is measured; if that width is zero, a 300 px content area with an 80 px
				// detail leaves 220 px for the text.
				receiver.width = AppContext.dp(0);
				receiver.weight = 1f;
				receiver.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				receiver.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
				return receiver;
			}
		}));

		addView(detailView, UIKit.linearParam(new Function1<LinearLayout.LayoutParams, LinearLayout.LayoutParams>() {
			@Override
			public LinearLayout.LayoutParams invoke(LinearLayout.LayoutParams receiver) {
				receiver.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				receiver.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				receiver.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
				return receiver;
			}
		}));
	}

	@NotNull
	public final TextView getDetailView() {
		return detailView;
	}

	@NotNull
	public final TextView getTextView() {
		return textView;
	}

	/**
	 * Only changes which TextView the getters, setValues and setTextSize use; the view passed is
	 * not added to this row, and the one added in the constructor stays in place.
	 */
	public final void setDetailView(@NotNull TextView detailView) {
		Intrinsics.checkParameterIsNotNull(detailView, "<set-?>");
		this.detailView = detailView;
	}

	/**
	 * Both sizes are whole sp values, so setTextSize(16, 12) gives 16 sp text and 12 sp detail.
	 */
	@NotNull
	public final TextDetailView setTextSize(int sizeText, int sizeDetail) {
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeText);
		detailView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeDetail);
		return this;
	}

	public final void setTextView(@NotNull TextView textView) {
		Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
		this.textView = textView;
	}

	@NotNull
	public final TextDetailView setValues(@NotNull String text
			, @NotNull String detail) {
		// A null argument throws from these checks before either label changes, so a failed call
		// leaves both texts as they were.
		Intrinsics.checkParameterIsNotNull(text, "text");
		Intrinsics.checkParameterIsNotNull(detail, "detail");
		textView.setText(text);
		detailView.setText(detail);
		return this;
	}
}
