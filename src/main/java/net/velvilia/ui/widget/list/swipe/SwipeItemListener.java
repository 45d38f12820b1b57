/*
 * Callback for a swipe-button tap, given the row, its wrapped item view and the tapped button's
 * MenuItem.
 */
package net.velvilia.ui.widget.list.swipe;

import android.view.View;

import net.velvilia.ui.widget.MenuItem;

/**
 * Hears a click on one of a swiped row's buttons.
 */
public interface SwipeItemListener {
	public void onSwipe(SwipeItemLayout swipeItem, View item, MenuItem menuItem);
}
