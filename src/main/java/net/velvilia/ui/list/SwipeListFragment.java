/*
 * Adds swipe actions to a checkable list. Rows are wrapped and unwrapped as in
 * SwipeBasicListFragment, and swipes arrive through SwipeListListener at dispatchSwipeAction. The
 * item hook also gets the adapter's object for the row. Entering selection mode turns the
 * SwipeHelper off, and onRestoreItems sets it back to isSwipeEnabled.
 */
package net.velvilia.ui.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import net.velvilia.ui.widget.MenuItem;
import net.velvilia.ui.widget.list.swipe.SwipeHelper;
import net.velvilia.ui.widget.list.swipe.SwipeItemLayout;
import net.velvilia.ui.widget.list.swipe.SwipeItemListener;
import net.velvilia.util.LogUtil;

public abstract class SwipeListFragment<T> extends CheckableListFragment<T> {
    private SwipeHelper swipeHelper;
    /**
     * One listener shared by every wrapped row.
     */
    private SwipeItemListener swipeListener = new SwipeListListener(this);


    @Override
    protected View decorateItemView(Context context, View item, int position, ViewGroup container) {
        View result = super.decorateItemView(context, item, position, container);
        // Both checks must pass; when either is false the row is returned unwrapped.
        if (isSwipeEnabled() && isSwipeable(position)) {
            SwipeItemLayout swipeItem = new SwipeItemLayout(context, result);
            result = swipeItem;
            // The order is to bind the actions, then build, then attach the listener.
            bindSwipeItem(swipeItem, position, getItemAt(position));
            swipeItem.build();
            swipeItem.setSwipeItemListener(swipeListener);
        }
        return result;
    }

    protected abstract void bindSwipeItem(SwipeItemLayout swipeItem, int position, T item);

    protected void onHeaderSwiped(SwipeItemLayout swipeItem, View item, int position, MenuItem menuItem) {

    }

    protected void onItemSwiped(SwipeItemLayout swipeItem, View item, int position, MenuItem menuItem, T itemObject) {
        // Default only logs the position and the menu item's comment.
        LogUtil.debug(position, menuItem.getComment());
    }

    protected void onFooterSwiped(SwipeItemLayout swipeItem, View item, int position, MenuItem menuItem) {

    }

    protected void onPrepareSwipeItem(SwipeItemLayout swipeItem, int position, T item) {

    }

    protected boolean isSwipeable(int position) {
        return true;
    }

    @Override
    protected void onRestoreItems(List<T> items) {
        // Restoring items sets swiping back to isSwipeEnabled, which also reverses the disabling
        // done in onSelectModeEntered.
        swipeHelper.setEnabled(isSwipeEnabled());
    }

    @Override
    protected void setupLayout(Context context, LinearLayout contentLayout) {
        super.setupLayout(context, contentLayout);
        // listView exists only after super.setupLayout, so the helper is created after that call.
        swipeHelper = new SwipeHelper(listView);
        swipeHelper.setEnabled(isSwipeEnabled());
    }

    @Override
    protected void onSelectModeEntered() {
        // Selection mode turns swiping off; in this class onRestoreItems is what turns it back on.
        swipeHelper.setEnabled(false);
    }

    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected View decorateItemViewWithCheck(int position, View item, ViewGroup container, T itemObject) {
        if (item instanceof SwipeItemLayout) {
            SwipeItemLayout swipeItem = (SwipeItemLayout) item;
            onPrepareSwipeItem(swipeItem, position, itemObject);
            // The parent gets the inner row, not the wrapper, so its decoration and check handling
            // act on the original view.
            return super.decorateItemViewWithCheck(position, swipeItem.getItemView(), container, itemObject);
        } else {
            return super.decorateItemViewWithCheck(position, item, container, itemObject);
        }
    }

    // position counts headers first, then adapter items, then footers
    final void dispatchSwipeAction(SwipeItemLayout swipeItem, View item, int position, MenuItem menuItem) {
        swipeHelper.reset();
        int itemCount = adapter.getCount();

        // Example: with 1 header and 3 items, position 0 is header 0, position 2 becomes item 1
        // (2-1), and position 4 becomes footer 0 (4-1-3).
        if (position >= 0 && position < listView.getHeaderViewsCount()) {
            onHeaderSwiped(swipeItem, item, position, menuItem);
        }
        position = position - listView.getHeaderViewsCount();
        if (position >= 0 && position < itemCount) {
            // Here the position has already had the header count removed, so it indexes the
            // adapter directly.
            onItemSwiped(swipeItem, item, position, menuItem, adapter.getItem(position));
        }
        position = position - itemCount;
        if (position >= 0 && position < listView.getFooterViewsCount()) {
            onFooterSwiped(swipeItem, item, position, menuItem);
        }
    }
}
