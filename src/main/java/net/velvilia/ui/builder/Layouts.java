/*
 * Static helpers for building screens in code. The params methods hand out fresh builders:
 * LinearLayoutBuilder, TableRowBuilder, RelativeLayoutBuilder and DefaultLayoutBuilder. ViewStyler
 * wraps one view for chained styling. The view factories return widgets that already carry theme
 * colors and text sizes from ThemeColors and ThemeDimens. Many methods are other names that
 * delegate to one implementation, so changing linearParams, forView, linearLayout, textView or
 * editText changes every name that calls it. Nothing is cached: each call builds a new object, and
 * no view is attached to a parent.
 */
package net.velvilia.ui.builder;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import net.velvilia.theme.ThemeColors;
import net.velvilia.theme.ThemeDimens;
import net.velvilia.ui.drawable.ButtonDrawables;
import net.velvilia.util.app.AppContext;

/**
 * 布局工具：layout params builders, a view styler and plain view factories. Sizes are in dp,
 * text sizes in sp.
 */
public class Layouts {

	// ----- layout params -----

	public static LinearLayoutBuilder linearParams() {
		// Every linear-params name below ends here, so each call gets its own builder and a change
		// made on one builder never reaches another view's params.
		return new LinearLayoutBuilder();
	}

	public static LinearLayoutBuilder blockParams() {
		return linearParams();
	}

	public static LinearLayoutBuilder builder() {
		return linearParams();
	}

	public static LinearLayoutBuilder params() {
		return linearParams();
	}

	public static LinearLayoutBuilder layoutParams() {
		return linearParams();
	}

	public static LinearLayoutBuilder lineParams() {
		return linearParams();
	}

	public static LinearLayoutBuilder newBuilder() {
		return linearParams();
	}

	/**
	 * Returns the same plain builder as linearParams; no weight is set here.
	 */
	public static LinearLayoutBuilder weight() {
		return linearParams();
	}

	/**
	 * Params for a row of a TableLayout.
	 */
	public static LinearLayoutBuilder rowParams() {
		// The builder's params field is replaced before the builder is returned, so the caller
		// starts from full-width, content-height TableLayout params instead of the builder's own
		// defaults.
		LinearLayoutBuilder builder = new LinearLayoutBuilder();
		builder.params = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
				TableLayout.LayoutParams.WRAP_CONTENT);
		return builder;
	}

	/**
	 * Params for a cell of a TableRow.
	 */
	public static TableRowBuilder cellParams() {
		return new TableRowBuilder();
	}

	public static RelativeLayoutBuilder relativeParams() {
		return new RelativeLayoutBuilder();
	}

	public static DefaultLayoutBuilder defaultParams() {
		return new DefaultLayoutBuilder();
	}

	/**
	 * Returns the same kind of builder as defaultParams.
	 */
	public static DefaultLayoutBuilder frameParams() {
		return new DefaultLayoutBuilder();
	}

	// ----- styler -----

	public static ViewStyler forView(View view) {
		// Each call wraps the view in a new ViewStyler that holds nothing but the view, so several
		// stylers made for one view all act on that same view.
		return new ViewStyler(view);
	}

	public static ViewStyler style(View view) {
		return forView(view);
	}

	public static ViewStyler of(View view) {
		return forView(view);
	}

	public static ViewStyler layoutOf(View view) {
		return forView(view);
	}

	public static ViewStyler builderFor(View view) {
		return forView(view);
	}

	/**
	 * A LinearLayout stacks its children vertically.
	 */
	public static <V extends View> V prepare(V view) {
		// vertical() changes only LinearLayouts; any other view comes back untouched, just as init
		// below returns every view untouched.
		forView(view).vertical();
		return view;
	}

	public static <V extends View> V init(V view) {
		return view;
	}

	public static ScrollView styleScroll(ScrollView scrollView) {
		// Fill-viewport stretches the single child to at least the scroll view's height, so short
		// content still fills the screen; the vertical scroll bar is hidden.
		scrollView.setFillViewport(true);
		scrollView.setVerticalScrollBarEnabled(false);
		return scrollView;
	}

	public static int generateViewId() {
		// Returns an id that does not collide with the app's generated resource ids, for views
		// built in code that RelativeLayout rules or state saving need to find.
		return View.generateViewId();
	}

	// ----- views -----

	public static LinearLayout linearLayout(Context context) {
		return new LinearLayout(context);
	}

	public static LinearLayout row(Context context) {
		return linearLayout(context);
	}

	public static LinearLayout createLinearLayout(Context context) {
		return linearLayout(context);
	}

	public static LinearLayout createVerticalLayout(Context context) {
		// Unlike linearLayout, which keeps LinearLayout's default horizontal orientation, this
		// layout stacks its children vertically.
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		return layout;
	}

	public static RelativeLayout relativeLayout(Context context) {
		return new RelativeLayout(context);
	}

	public static RelativeLayout createRelativeLayout(Context context) {
		return relativeLayout(context);
	}

	public static ListView createListView(Context context) {
		ListView listView = new ListView(context);
		// A transparent cache color hint stops the list from drawing a solid fill behind rows
		// while scrolling, so the parent's background shows through.
		listView.setCacheColorHint(Color.TRANSPARENT);
		return listView;
	}

	public static TextView textView(Context context) {
		TextView text = new TextView(context);
		// Base of most text factories below: dark theme text at the medium size, where
		// setTextSize(float) reads the int as sp.
		text.setTextColor(ThemeColors.colorDarkText);
		text.setTextSize(ThemeDimens.textSizeMedium);
		return text;
	}

	public static TextView createTextView(Context context) {
		return textView(context);
	}

	public static TextView createText(Context context) {
		return textView(context);
	}

	public static TextView createLabel(Context context) {
		TextView text = textView(context);
		// Vertical centering keeps a label level with the inputs of a taller row.
		text.setGravity(Gravity.CENTER_VERTICAL);
		return text;
	}

	public static TextView label(Context context, String text) {
		TextView label = createLabel(context);
		label.setText(text);
		return label;
	}

	public static TextView createSmallText(Context context) {
		TextView text = textView(context);
		// Both the size and the color set by textView are replaced, giving small, muted text.
		text.setTextSize(ThemeDimens.textSizeSmall);
		text.setTextColor(ThemeColors.colorSubText);
		return text;
	}

	public static TextView subText(Context context) {
		return createSmallText(context);
	}

	public static TextView titleView(Context context) {
		TextView text = textView(context);
		text.setTextSize(ThemeDimens.textSizeTitle);
		text.setGravity(Gravity.CENTER_VERTICAL);
		return text;
	}

	public static TextView labelView(Context context) {
		TextView text = textView(context);
		text.setTextSize(ThemeDimens.textSizeSmall);
		// Centers fully, unlike createLabel, which centers only vertically.
		text.setGravity(Gravity.CENTER);
		return text;
	}

	/**
	 * A small round red count.
	 */
	public static TextView badgeView(Context context) {
		// Built with new TextView rather than textView, so it keeps the platform's default text
		// color and size until the caller sets them.
		TextView badge = new TextView(context);
		badge.setGravity(Gravity.CENTER);
		badge.setBackgroundDrawable(ShapeDrawables.createDpDot(15, ThemeColors.colorRed));
		return badge;
	}

	public static TextView createMessageView(Context context) {
		TextView text = textView(context);
		// Same as textView but with white text.
		text.setTextColor(Color.WHITE);
		return text;
	}

	public static TextView createTextButton(Context context) {
		TextView text = textView(context);
		text.setGravity(Gravity.CENTER);
		// The view is marked clickable even before any click listener is set.
		text.setClickable(true);
		return text;
	}

	public static Button button(Context context, String text, int paddingHorizontal, int paddingVertical) {
		Button button = new Button(context);
		button.setText(text);
		// Both values are dp and each is used on both sides of its axis: button(ctx, "OK", 12, 6)
		// gives dp(12) left and right and dp(6) top and bottom.
		button.setPadding(AppContext.dp(paddingHorizontal), AppContext.dp(paddingVertical),
				AppContext.dp(paddingHorizontal), AppContext.dp(paddingVertical));
		return button;
	}

	public static EditText editText(Context context) {
		EditText edit = new EditText(context);
		edit.setTextSize(ThemeDimens.textSizeMedium);
		// Single-line mode keeps the text on one line and scrolls long text sideways.
		edit.setSingleLine(true);
		return edit;
	}

	public static EditText createEditText(Context context, String hint) {
		EditText edit = editText(context);
		edit.setHint(hint);
		return edit;
	}

	public static EditText createSearchInput(Context context) {
		EditText edit = editText(context);
		edit.setBackgroundDrawable(ButtonDrawables.createInputBox());
		// 10dp of horizontal padding keeps the text off the edge of the input box; vertical
		// padding is 0, so the box's own height decides the room the text gets.
		edit.setPadding(AppContext.dp(10), 0, AppContext.dp(10), 0);
		return edit;
	}

	public static ImageView imageView(Context context) {
		return new ImageView(context);
	}

	public static ImageView createImage(Context context) {
		return imageView(context);
	}

	public static ImageButton createImageButton(Context context) {
		// Plain ImageButton with the platform default background; no theme styling is applied.
		return new ImageButton(context);
	}
}
