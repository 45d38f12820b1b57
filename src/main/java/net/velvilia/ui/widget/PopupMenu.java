/*
 * Builds a vertical white list of text rows inside a PopupWindow. Each row carries its MenuItem as
 * tag and gets a PopupClickListener that closes the window and reports the item to the callback.
 */
package net.velvilia.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.velvilia.util.app.AppContext;

/**
 * A drop-down list of items under an anchor view; a pick closes it and goes to the callback.
 */
public class PopupMenu {
	private final Context context;
	private final LinearLayout list;
	final PopupWindow window;
	ActionCallback callback;

	public PopupMenu(Context context) {
		this.context = context;
		this.list = new LinearLayout(context);
		this.list.setOrientation(LinearLayout.VERTICAL);
		this.list.setBackgroundColor(Color.WHITE);
		// The last argument makes the window focusable; the background drawable together with
		// setOutsideTouchable lets a tap outside close it.
		this.window = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.window.setBackgroundDrawable(new ColorDrawable(Color.LTGRAY));
		this.window.setOutsideTouchable(true);
	}

	public void setActionCallback(ActionCallback callback) {
		this.callback = callback;
	}

	public void addItem(MenuItem item) {
		TextView text = new TextView(context);
		text.setText(item.getLabel());
		text.setTextColor(item.getTextColor());
		text.setGravity(Gravity.CENTER_VERTICAL);
		text.setMinWidth(AppContext.dp(120));
		text.setPadding(AppContext.dp(15), 0, AppContext.dp(15), 0);
		// PopupClickListener reads the item back from this tag, so the tag must stay the MenuItem.
		text.setTag(item);
		text.setOnClickListener(new PopupClickListener(this));
		list.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				AppContext.dp(45)));
	}

	public void show(View anchor, int x, int y) {
		// x and y are pixel offsets from the anchor's bottom-left corner; 0, 0 places the list
		// directly below the anchor.
		window.showAsDropDown(anchor, x, y);
	}
}
