/*
 * Connects a row's swipe to its fragment. It looks up the wrapper's position in the fragment's
 * listView and, when the position is valid, passes it to dispatchSwipeAction.
 */
package net.velvilia.ui.list;

import android.view.View;

import net.velvilia.ui.widget.MenuItem;
import net.velvilia.ui.widget.list.swipe.SwipeItemLayout;
import net.velvilia.ui.widget.list.swipe.SwipeItemListener;

class SwipeBasicListListener implements SwipeItemListener {
    final SwipeBasicListFragment owner;

    SwipeBasicListListener(SwipeBasicListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSwipe(SwipeItemLayout swipeItem, View item, MenuItem menuItem) {
        int position = owner.listView.getPositionForView(swipeItem);
        // A negative position means the list did not place this view, so the swipe is ignored.
        if (position >= 0) {
            owner.dispatchSwipeAction(swipeItem, item, position, menuItem);
        }
    }
}
