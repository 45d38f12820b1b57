/*
 * List fragment whose rows can be swiped to reveal actions. decorateItemView wraps each eligible
 * row in a SwipeItemLayout set up through bindSwipeItem. A swipe reaches SwipeBasicListListener,
 * which finds the row's list position and calls dispatchSwipeAction, and that method routes it to
 * the header, item or footer hook. When a wrapped view is reused, decorateItemViewWithCheck
 * unwraps it so the parent decorates the inner row. The SwipeHelper over listView is created in
 * setupLayout and reset before every dispatch.
 */
package net.velvilia.ui.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import net.velvilia.ui.widget.MenuItem;
import net.velvilia.ui.widget.list.swipe.SwipeHelper;
import net.velvilia.ui.widget.list.swipe.SwipeItemLayout;
import net.velvilia.ui.widget.list.swipe.SwipeItemListener;
import net.velvilia.util.LogUtil;

public abstract class SwipeBasicListFragment<T> extends BaseListFragment<T> {
    private SwipeHelper swipeHelper;
    /**
     * One listener shared by every wrapped row.
     */
    private SwipeItemListener swipeListener = new SwipeBasicListListener(this);

    @Override
    protected View decorateItemView(Context context, View item, int position, ViewGroup container) {
        View result = super.decorateItemView(context, item, position, container);
        // Both checks must pass; when either is false the row is returned unwrapped and cannot be
        // swiped.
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

    protected void onItemSwiped(SwipeItemLayout swipeItem,
                                View item, int position, MenuItem menuItem) {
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
    protected void setupLayout(Context context, LinearLayout contentLayout) {
        super.setupLayout(context, contentLayout);
        // listView exists only after super.setupLayout, so the helper is created after that call.
        swipeHelper = new SwipeHelper(listView);
        swipeHelper.setEnabled(isSwipeEnabled());
    }

    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected View decorateItemViewWithCheck(int position, View item, ViewGroup container, T itemObject) {
        if (item instanceof SwipeItemLayout) {
            SwipeItemLayout swipeItem = (SwipeItemLayout) item;
            onPrepareSwipeItem(swipeItem, position, itemObject);
            // The parent gets the inner row, not the wrapper, so its decoration acts on the
            // original view.
            return super.decorateItemViewWithCheck(position, swipeItem.getItemView(), container, itemObject);
        } else {
            return super.decorateItemViewWithCheck(position, item, container, itemObject);
        }
    }

    // position counts headers first, then adapter items, then footers
    final void dispatchSwipeAction(SwipeItemLayout swipeItem, View item, int position, MenuItem menuItem) {
        // The helper is reset before any hook runs.
        swipeHelper.reset();
        int itemCount = adapter.getCount();

        // Example: with 2 headers and 5 items, position 1 is header 1, position 4 becomes item 2
        // (4-2), and position 8 becomes footer 1 (8-2-5).
        if (position >= 0 && position < listView.getHeaderViewsCount()) {
            onHeaderSwiped(swipeItem, item, position, menuItem);
        }
        position = position - listView.getHeaderViewsCount();
        if (position >= 0 && position < itemCount) {
            onItemSwiped(swipeItem, item, position, menuItem);
        }
        position = position - itemCount;
        if (position >= 0 && position < listView.getFooterViewsCount()) {
            onFooterSwiped(swipeItem, item, position, menuItem);
        }
    }
}
