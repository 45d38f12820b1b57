/*
 * Routes a tapped swipe button back to the row that built it, using the MenuItem that
 * SwipeItemLayout.build stored as the button's tag.
 */
package net.velvilia.ui.widget.list.swipe;

import android.view.View;

import net.velvilia.ui.widget.MenuItem;

/**
 * Hands the clicked button's item (its tag) to the row.
 */
class SwipeButtonClickListener implements View.OnClickListener {
	final SwipeItemLayout swipeItem;

	SwipeButtonClickListener(SwipeItemLayout swipeItem) {
		this.swipeItem = swipeItem;
	}

	@Override
	public void onClick(View v) {
		swipeItem.onButtonClick((MenuItem) v.getTag());
	}
}
