package net.velvilia.im.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import net.velvilia.ui.builder.ContainerLauncher;
import net.velvilia.ui.widget.listview.row.ListItemView;
import net.velvilia.ui.widget.listview.swipe.SwipeItem;
import net.velvilia.ui.list.SwipeBasicListFragment;
import net.velvilia.ui.widget.MenuItem;
import net.velvilia.ui.widget.TitleBar;
import net.velvilia.util.bus.Event;

public class SystemMessagePage extends SwipeBasicListFragment<SystemMessage> {

    public static void setupEmptyView(Context ctx) {
        ContainerLauncher.start(ctx, new SystemMessagePage());
    }

    @Override
    public View createView(Context ctx, int layoutId, ViewGroup parent, SystemMessage item) {
        return new ListItemView(ctx);
    }

    @Override
    protected List<SystemMessage> loadItems() {
        return SystemMessage.loadAll();
    }

    @Override
    public void bindView(int n, View view, ViewGroup parent, SystemMessage item) {
        ListItemView row = (ListItemView) view;
        row.setData(item.getTitle("系统消息"), item.time, item.content, null);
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
        this.subscribe(SystemMessage.class);
        this.reloadAdapter();
    }

    @Override
    public void onItemClick(ListView listView, View view, int position) {
        SystemMessage item = this.getItemAt(position);
        if (item.unread) {
            this.getItemAt(position).markRead();
        }
    }

    @Override
    protected void onBuildMenu(SwipeItem menu, int index, SystemMessage item) {
        menu.addAction("删除").setSwipeable(true);
    }

    @Override
    protected void onItemSwiped(SwipeItem swipeItem, View view, int index, MenuItem action) {
        if (action.isNamed("删除")) {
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
            this.reloadAdapter();
            return;
        }
        super.onEvent(evt);
    }
}
