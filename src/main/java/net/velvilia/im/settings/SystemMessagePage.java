/*
 * List screen for stored system messages. Items come from SystemMessage.loadAll and are drawn as
 * MessageItemView rows. Tapping an unread row marks it read, swiping offers delete, and the title
 * bar can mark all read or clear everything. Each of these changes posts a SystemMessage event,
 * and onEvent reloads the whole list in response, so the handlers never touch the adapter
 * themselves.
 */
package net.velvilia.im.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import net.velvilia.ui.builder.ContainerLauncher;
import net.velvilia.ui.widget.list.item.MessageItemView;
import net.velvilia.ui.widget.list.swipe.SwipeItemLayout;
import net.velvilia.ui.list.SwipeBasicListFragment;
import net.velvilia.ui.widget.MenuItem;
import net.velvilia.ui.widget.TitleBar;
import net.velvilia.util.MainHandler;
import net.velvilia.util.bus.Event;

public class SystemMessagePage extends SwipeBasicListFragment<SystemMessage> {

    public static void open(Context ctx) {
        ContainerLauncher.start(ctx, new SystemMessagePage());
    }

    @Override
    public View newItemView(Context ctx, int layoutId, ViewGroup parent, SystemMessage item) {
        return new MessageItemView(ctx);
    }

    @Override
    protected List<SystemMessage> loadItems() {
        return SystemMessage.loadAll();
    }

    @Override
    public void bindItemView(int n, View view, ViewGroup parent, SystemMessage item) {
        MessageItemView row = (MessageItemView) view;
        // Messages without a title are shown as 系统消息.
        row.bind(item.getTitle("系统消息"), item.time, item.content, null);
        row.setUnread(item.unread);
    }

    @Override
    protected void setupLayout(Context ctx, LinearLayout body) {
        super.setupLayout(ctx, body);
        this.topBar.addBack();
        this.topBar.addTextAction("清空");
        this.topBar.addTextAction("全部已读");
        this.topBar.setTitle("系统消息");
        this.topBar.build();
        this.setEmptyText("没有系统消息");
        // The subscription feeds onEvent; this first reloadAdapter fills the list before any event
        // arrives.
        this.subscribe(SystemMessage.class);
        this.reloadAdapter();
    }

    @Override
    public void onItemClick(ListView listView, View view, int position) {
        SystemMessage item = this.getItemAt(position);
        // Tapping a row that is already read does nothing, which avoids a save and a full reload.
        if (item.unread) {
            this.getItemAt(position).markRead();
        }
    }

    @Override
    protected void bindSwipeItem(SwipeItemLayout menu, int index, SystemMessage item) {
        // Every row gets the same swipeable delete action, whatever the item.
        menu.addAction("删除").setSwipeable(true);
    }

    @Override
    protected void onItemSwiped(SwipeItemLayout swipeItem, View view, int index, MenuItem action) {
        if (action.isNamed("删除")) {
            // remove deletes by the message's time key and posts the event that reloads the list.
            this.getItemAt(index).remove();
        }
    }

    @Override
    public void onTitleAction(TitleBar bar, MenuItem item) {
        if (item.isNamed("全部已读")) {
            SystemMessage.markAllRead();
        } else if (item.isNamed("清空")) {
            SystemMessage.clearAll();
        } else {
            super.onTitleAction(bar, item);
        }
    }

    @Override
    public void onEvent(Event evt) {
        if (evt.matchesAny(SystemMessage.class)) {
            // Event.post delivers on a background thread; the list is reloaded on the main one.
            MainHandler.post(this::reloadAdapter);
            return;
        }
        super.onEvent(evt);
    }
}
