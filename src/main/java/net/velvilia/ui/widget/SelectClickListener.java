/*
 * Turns a tap on a SelectList tab into select() with the item's name, read from the view's tag.
 */
package net.velvilia.ui.widget;

import android.view.View;

class SelectClickListener implements View.OnClickListener {
	final SelectList list;

	SelectClickListener(SelectList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) {
		MenuItem item = (MenuItem) v.getTag();
		list.select(item.getName());
	}
}
