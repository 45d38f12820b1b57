/*
 * Closes the open swipe row through SwipeHelper.reset whenever the list's scroll state leaves
 * idle, whether from a drag or a fling; per-frame onScroll calls are ignored.
 */
package net.velvilia.ui.widget.list.swipe;

import android.widget.AbsListView;

/**
 * Closes the open row once the list starts scrolling, since rows are reused for other items.
 */
class SwipeScrollListener implements AbsListView.OnScrollListener {
	final SwipeHelper helper;

	SwipeScrollListener(SwipeHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != SCROLL_STATE_IDLE) {
			helper.reset();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
