/*
 * Wraps one view and applies settings through methods that return the same styler, so calls chain
 * and apply() hands the view back at the end. Size, padding, margin and height values are dp and
 * go through AppContext.dp; text sizes pass straight to TextView as sp. Width and height calls
 * share one LayoutParams object obtained through params(), which creates wrap-content LinearLayout
 * params for a view that has none yet. Each call writes to the view at once, so a later call
 * overrides an earlier one on the same property.
 */
package net.velvilia.ui.builder;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.velvilia.theme.ThemeColors;
import net.velvilia.theme.ThemeDimens;
import net.velvilia.ui.drawable.DrawableHelper;
import net.velvilia.util.app.AppContext;

/**
 * Chained styling of one view (Layouts.forView and its other names). Sizes are in dp, text sizes in
 * sp. Text calls act on TextViews, image calls on ImageViews, gravity and orientation on the views
 * that have them; on other views they change nothing.
 */
public class ViewStyler {
	/**
	 * The only state: every method reads or writes this view, never a copy.
	 */
	private final View view;

	public ViewStyler(View view) {
		this.view = view;
	}

	/**
	 * end and done return the styler unchanged; apply is the call that gives the view back.
	 */
	public ViewStyler end() {
		return this;
	}

	public ViewStyler done() {
		return this;
	}

	public View apply() {
		return view;
	}

	// ----- visibility, state -----

	public ViewStyler visible() {
		view.setVisibility(View.VISIBLE);
		return this;
	}

	public ViewStyler gone() {
		view.setVisibility(View.GONE);
		return this;
	}

	public ViewStyler clickable() {
		view.setClickable(true);
		return this;
	}

	public ViewStyler noFocus() {
		view.setFocusable(false);
		return this;
	}

	public ViewStyler setTagValue(Object tag) {
		view.setTag(tag);
		return this;
	}

	// ----- background -----

	public ViewStyler setBackground(Drawable background) {
		// setBackgroundDrawable replaces any earlier background, including one set by border or
		// setRippleColor.
		view.setBackgroundDrawable(background);
		return this;
	}

	public ViewStyler background(Drawable background) {
		return setBackground(background);
	}

	public ViewStyler setBackgroundColor(int color) {
		view.setBackgroundColor(color);
		return this;
	}

	public ViewStyler backgroundColor(int color) {
		return setBackgroundColor(color);
	}

	public ViewStyler transparentBackground() {
		return setBackgroundColor(Color.TRANSPARENT);
	}

	/**
	 * Background of the given color, with the pressed color while pressed.
	 */
	public ViewStyler setRippleColor(int color, int pressedColor) {
		return setBackground(DrawableHelper.createStateColorDrawable(color, pressedColor));
	}

	public ViewStyler border() {
		// White fill with a light gray outline; the stroke width 1 is in pixels and is not
		// converted through dp.
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(Color.WHITE);
		shape.setStroke(1, Color.LTGRAY);
		return setBackground(shape);
	}

	public ViewStyler borderColor(int color) {
		// Only a GradientDrawable background, such as the one border() sets, can take a stroke; a
		// color or other drawable background is left as it is, so call border() first.
		if (view.getBackground() instanceof GradientDrawable) {
			((GradientDrawable) view.getBackground()).setStroke(1, color);
		}
		return this;
	}

	public ViewStyler styleAsRoot() {
		return setBackgroundColor(ThemeColors.colorLightGrey);
	}

	public ViewStyler styleAsList() {
		return setBackgroundColor(Color.WHITE);
	}

	// ----- padding -----

	public ViewStyler setPadding(int left, int top, int right, int bottom) {
		view.setPadding(AppContext.dp(left), AppContext.dp(top), AppContext.dp(right),
				AppContext.dp(bottom));
		return this;
	}

	public ViewStyler padding(int left, int top, int right, int bottom) {
		return setPadding(left, top, right, bottom);
	}

	/**
	 * Horizontal and vertical padding; a negative value leaves that padding as it is.
	 */
	public ViewStyler setPadding(int horizontal, int vertical) {
		// A negative argument becomes the marker -1 instead of being converted, so it can be told
		// apart from a real 0. For example, setPadding(-1, 8) keeps the current left and right
		// padding and sets top and bottom to dp(8).
		int h = horizontal < 0 ? -1 : AppContext.dp(horizontal);
		int v = vertical < 0 ? -1 : AppContext.dp(vertical);
		view.setPadding(h < 0 ? view.getPaddingLeft() : h, v < 0 ? view.getPaddingTop() : v,
				h < 0 ? view.getPaddingRight() : h, v < 0 ? view.getPaddingBottom() : v);
		return this;
	}

	public ViewStyler setPadding(int padding) {
		// The four-argument version converts the value, so setPadding(10) gives dp(10) on every
		// side; padded() is exactly that case.
		return setPadding(padding, padding, padding, padding);
	}

	public ViewStyler paddingAll(int padding) {
		return setPadding(padding);
	}

	public ViewStyler padded() {
		return setPadding(10);
	}

	// ----- size and layout params -----

	private ViewGroup.LayoutParams params() {
		// A view not yet added to a parent has no params, so wrap-content LinearLayout params are
		// created and set to give the width and height calls something to change.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(params);
		}
		return params;
	}

	private ViewStyler size(int width, int height) {
		ViewGroup.LayoutParams params = params();
		params.width = width;
		params.height = height;
		// Setting the params again, even the same object, makes the view request a new layout, so
		// the size change shows.
		view.setLayoutParams(params);
		return this;
	}

	public ViewStyler fillWidth() {
		// The current height is read first so only the width changes; on a view without params,
		// both values start as wrap content.
		return size(ViewGroup.LayoutParams.MATCH_PARENT, params().height);
	}

	public ViewStyler wrapHeight() {
		return size(params().width, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public ViewStyler fillHeight() {
		return size(params().width, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public ViewStyler matchParent() {
		return size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public ViewStyler fillParent() {
		return matchParent();
	}

	public ViewStyler wrapContent() {
		return size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Takes the height left in a vertical LinearLayout.
	 */
	public ViewStyler expand() {
		// Replaces the params outright: zero height with weight 1 takes the leftover height in a
		// vertical LinearLayout. Any margins or sizes set before are lost, so call setMargins
		// after expand.
		view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		return this;
	}

	public ViewStyler setMargins(int left, int top, int right, int bottom) {
		ViewGroup.LayoutParams params = params();
		// Margins apply only to margin-capable params. The defaults made by params() are
		// LinearLayout params and qualify; any other params type is skipped silently.
		if (params instanceof ViewGroup.MarginLayoutParams) {
			((ViewGroup.MarginLayoutParams) params).setMargins(AppContext.dp(left), AppContext.dp(top),
					AppContext.dp(right), AppContext.dp(bottom));
			view.setLayoutParams(params);
		}
		return this;
	}

	/**
	 * Exact height of a text view; the minimum height of other views.
	 */
	public ViewStyler setHeight(int height) {
		// TextView.setHeight fixes both the minimum and the maximum height, so text cannot grow
		// the view; other views only get a floor.
		if (view instanceof TextView) {
			((TextView) view).setHeight(AppContext.dp(height));
		} else {
			view.setMinimumHeight(AppContext.dp(height));
		}
		return this;
	}

	public ViewStyler height(int height) {
		return setHeight(height);
	}

	public ViewStyler setMinHeight(int height) {
		// TextView keeps its own minimum height apart from View's, so both are set on text views
		// for the floor to hold.
		view.setMinimumHeight(AppContext.dp(height));
		if (view instanceof TextView) {
			((TextView) view).setMinHeight(AppContext.dp(height));
		}
		return this;
	}

	// ----- gravity, orientation -----

	private ViewStyler gravity(int gravity) {
		// Only these three classes accept gravity here. Button and EditText pass as TextViews,
		// while a FrameLayout or an ImageView is left as it is.
		if (view instanceof TextView) {
			((TextView) view).setGravity(gravity);
		} else if (view instanceof LinearLayout) {
			((LinearLayout) view).setGravity(gravity);
		} else if (view instanceof RelativeLayout) {
			((RelativeLayout) view).setGravity(gravity);
		}
		return this;
	}

	public ViewStyler gravityCenter() {
		return gravity(Gravity.CENTER);
	}

	public ViewStyler center() {
		return gravity(Gravity.CENTER);
	}

	public ViewStyler centered() {
		return gravity(Gravity.CENTER);
	}

	public ViewStyler contentCenter() {
		return gravity(Gravity.CENTER);
	}

	public ViewStyler centerVertical() {
		return gravity(Gravity.CENTER_VERTICAL);
	}

	public ViewStyler gravityCenterVertical() {
		return gravity(Gravity.CENTER_VERTICAL);
	}

	public ViewStyler contentCenterVertical() {
		return gravity(Gravity.CENTER_VERTICAL);
	}

	public ViewStyler gravityLeftCenter() {
		// LEFT combined with CENTER_VERTICAL puts the content at the left edge and at mid height;
		// contentLeft makes the same call.
		return gravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
	}

	public ViewStyler contentLeft() {
		return gravityLeftCenter();
	}

	public ViewStyler gravityRightCenter() {
		return gravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	}

	public ViewStyler contentRight() {
		return gravityRightCenter();
	}

	public ViewStyler vertical() {
		// Orientation exists only on LinearLayout; any other view is left unchanged.
		if (view instanceof LinearLayout) {
			((LinearLayout) view).setOrientation(LinearLayout.VERTICAL);
		}
		return this;
	}

	public ViewStyler horizontal() {
		if (view instanceof LinearLayout) {
			((LinearLayout) view).setOrientation(LinearLayout.HORIZONTAL);
		}
		return this;
	}

	// ----- text -----

	public ViewStyler setText(CharSequence text) {
		if (view instanceof TextView) {
			((TextView) view).setText(text);
		}
		return this;
	}

	public ViewStyler text(CharSequence text) {
		return setText(text);
	}

	public ViewStyler hint(CharSequence hint) {
		if (view instanceof TextView) {
			((TextView) view).setHint(hint);
		}
		return this;
	}

	public ViewStyler setTextColor(int color) {
		if (view instanceof TextView) {
			((TextView) view).setTextColor(color);
		}
		return this;
	}

	public ViewStyler setTextColor(ColorStateList colors) {
		if (view instanceof TextView) {
			((TextView) view).setTextColor(colors);
		}
		return this;
	}

	public ViewStyler textColor(int color) {
		return setTextColor(color);
	}

	public ViewStyler normalTextColor() {
		return setTextColor(ThemeColors.colorDarkText);
	}

	/**
	 * The pressed color shows while pressed or selected.
	 */
	public ViewStyler setTextColors(int color, int pressedColor) {
		// The state list from DrawableHelper goes to the ColorStateList overload, so the text
		// color follows the view's state with no further code.
		return setTextColor(DrawableHelper.createColorStateList(color, pressedColor));
	}

	public ViewStyler setTextSize(int size) {
		// The int is passed to TextView.setTextSize(float), which reads it as sp.
		if (view instanceof TextView) {
			((TextView) view).setTextSize(size);
		}
		return this;
	}

	public ViewStyler textSize(int size) {
		return setTextSize(size);
	}

	public ViewStyler textMedium() {
		return setTextSize(ThemeDimens.textSizeMedium);
	}

	public ViewStyler textSmall() {
		return setTextSize(ThemeDimens.textSizeSmall);
	}

	public ViewStyler textSizeSmall() {
		return textSmall();
	}

	public ViewStyler bold() {
		// A null typeface with BOLD takes the bold form of the default typeface, which drops any
		// custom typeface set earlier.
		if (view instanceof TextView) {
			((TextView) view).setTypeface(null, Typeface.BOLD);
		}
		return this;
	}

	public ViewStyler textStyle(int style, int color) {
		if (view instanceof TextView) {
			((TextView) view).setTypeface(null, style);
		}
		// The color is set whether or not the view is a text view, because setTextColor checks the
		// type again.
		return setTextColor(color);
	}

	public ViewStyler singleLine() {
		if (view instanceof TextView) {
			((TextView) view).setSingleLine(true);
		}
		return this;
	}

	public ViewStyler noWrap() {
		return singleLine();
	}

	// ----- images -----

	/**
	 * Image by asset name; on a text view it goes left of the text.
	 */
	public ViewStyler setIcon(String name, boolean clickable, int size) {
		// On a text view the icon replaces any existing left drawable and clears the top, right
		// and bottom drawables.
		Drawable icon = DrawableHelper.getScaledDrawable(name, clickable, size);
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(icon);
		} else if (view instanceof TextView) {
			((TextView) view).setCompoundDrawables(icon, null, null, null);
		}
		return this;
	}

	/**
	 * image and src differ only in the flag passed to DrawableHelper.getDrawable: true here, false
	 * in src.
	 */
	public ViewStyler image(String name) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(DrawableHelper.getDrawable(name, true));
		}
		return this;
	}

	public ViewStyler src(String name) {
		if (view instanceof ImageView) {
			((ImageView) view).setImageDrawable(DrawableHelper.getDrawable(name, false));
		}
		return this;
	}

	public ViewStyler fitCenter() {
		// FIT_CENTER scales the image to fit inside the view, keeping its aspect ratio, and
		// centers it.
		if (view instanceof ImageView) {
			((ImageView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		return this;
	}
}
