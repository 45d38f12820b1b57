/*
 * Lists notification SMS threads and sends every delete request (swipe, multi-select and both
 * long-press menus) through confirmDelete, whose dialog hands the same list to
 * DeleteSessionsAction. The "短信" actions either open one thread in SmsConversationFragment or pass
 * the recipient numbers of all selected threads to UnReadManager.openSms. Long-press selection is
 * switched off in setupLayout, so multi-select starts only from the title bar's "选择" item. The
 * list is reloaded on every resume, and most user actions also log an Analytics event.
 */
package com.sms.conversation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.zentarel.ContactActions;
import net.velvilia.im.Analytics;
import net.velvilia.phonesdk.UnReadManager;
import net.velvilia.sms.ConversationThread;
import net.velvilia.sms.PhoneNames;
import net.velvilia.ui.builder.ContainerLauncher;
import net.velvilia.ui.dialog.ListDialog;
import net.velvilia.ui.dialog.Dialogs;
import net.velvilia.ui.widget.list.swipe.SwipeItemLayout;
import net.velvilia.ui.widget.list.item.MessageItemView;
import net.velvilia.ui.list.SwipeListFragment;
import net.velvilia.ui.widget.ActionGrid;
import net.velvilia.ui.widget.MenuItem;
import net.velvilia.ui.widget.TitleBar;
import net.velvilia.util.FastStringBuilder;
import net.velvilia.util.LogUtil;
import net.velvilia.util.StringUtils;
import net.velvilia.util.bus.Event;

/**
 * Thread list that shows only notification threads with messages, in their natural order. Thread
 * events reload it and name events only rebind it.
 */
public class ArchiveListFragment extends SwipeListFragment<ConversationThread> {

    public static void open(Context context) {
        ContainerLauncher.start(context, new ArchiveListFragment());
    }

    /**
     * Package-private so the long-press callbacks can call it. For several threads the count is
     * joined into the text, e.g. three give "要删除3个短信会话吗?"; exactly one thread gets the
     * whole-conversation wording instead. Nothing is deleted here: DeleteSessionsAction receives
     * this same list and acts only when the dialog is confirmed.
     */
    void confirmDelete(List<ConversationThread> items) {
        String message = FastStringBuilder.join("要删除", items.size(), "个短信会话吗?");
        if (items.size() == 1) {
            message = "确认删除本会话全部短信吗?";
        }
        Dialogs.showConfirm(getContext(), "删除确认", message, new DeleteSessionsAction(this,items));
    }

    /**
     * Unions the recipients of all given threads, so a number shared by two threads is included
     * once. Threads with null recipients add nothing, and an empty list yields an empty set. The
     * capacity argument only sets the initial size.
     */
    private Set<String> collectAddresses(List<ConversationThread> items) {
        Set<String> addresses = new HashSet<String>(items.size() + 8);
        for (ConversationThread session : items) {
            if (session.recipients != null) {
                addresses.addAll(session.recipients);
            }
        }
        return addresses;
    }

    private void sendToNumbers(List<ConversationThread> items) {
        Set<String> addresses = collectAddresses(items);
        UnReadManager.openSms(getContext(), addresses);
    }

    @Override
    public View newItemView(Context context, int i, ViewGroup viewGroup, ConversationThread item) {
        return new MessageItemView(context);
    }

    @Override
    protected List<ConversationThread> loadItems() {
        List<ConversationThread> items = ConversationThread.loadAll();
        List<ConversationThread> result = new ArrayList<ConversationThread>(items.size());
        // Threads without messages and threads other than notification threads are dropped before
        // sorting, so they never reach the list.
        for (ConversationThread session : items) {
            if (!session.hasMessages() || !session.isNotification()) {
                continue;
            }
            result.add(session);
        }
        Collections.sort(result);
        return result;
    }

    @Override
    public void bindItemView(int position, View convertView, ViewGroup parent, ConversationThread item) {
        MessageItemView itemView = (MessageItemView) convertView;
        // Unread styling is the inverse of the thread's read flag.
        itemView.bind(item.getDisplayName(), item.date, item.snippet, null)
                .setUnread(!item.read);
    }

    @Override
    protected void setupLayout(Context context, LinearLayout root) {
        super.setupLayout(context, root);
        topBar.addBack();
        topBar.setTitle("通知短信");
        topBar.addItemArray(new MenuItem("选择").setTag("select"));
        topBar.update();
        // Long press is left to the menus in onItemLongClick, so select mode starts only from the
        // "选择" title item.
        setLongPressSelect(false);
        // These are the two event types that onEvent tells apart.
        subscribe(ConversationThread.class, PhoneNames.class);
    }

    @Override
    public void onItemClick(ListView listView, View view, int position) {
        ConversationThread session = getItemAt(position);
        SmsConversationFragment.openThread(getContext(), session);
        Analytics.trackEvent(getContext(),"归类页/点击");
    }

    @Override
    protected void bindSwipeItem(SwipeItemLayout menu, int position, ConversationThread item) {
        // onItemSwiped matches these labels as text, so a renamed label must be renamed there too.
        menu.addLeft(new MenuItem("短信"));
        menu.addRight(new MenuItem("删除").setDestructive(true));
    }

    @Override
    protected void onItemSwiped(SwipeItemLayout menu, View v, int p, MenuItem item, ConversationThread child) {
        if( item.matches("删除")){
            // One thread goes in as a one-item list, which gives the single-thread confirmation
            // text.
            confirmDelete(StringUtils.toList(child));
            Analytics.trackEvent(getContext(),"归类页/侧滑/删除");
        }
        else if( item.matches("短信")){
            SmsConversationFragment.openThread(getContext(),child);
            Analytics.trackEvent(getContext(),"归类页/侧滑/短信");
        }
    }

    @Override
    protected void onPrepareSelect(ActionGrid grid) {
        // These labels must match the ones checked in onSelectedItems.
        grid.addItem("删除").setDestructive(true);
        grid.addItem("短信");
    }

    @Override
    protected void onSelectedItems(ActionGrid grid, MenuItem item, List<ConversationThread> selected) {
        if (item.matches("短信")) {
            sendToNumbers(selected);
            Analytics.trackEvent(getContext(),"归类页/多选/短信");
        } else if (item.matches("删除")) {
            confirmDelete(selected);
            Analytics.trackEvent(getContext(),"归类页/多选/删除");
        }
    }

    @Override
    public void onTitleAction(TitleBar bar, MenuItem action) {
        if (action.matches("选择")) {
            setSelectMode(true);
            Analytics.trackEvent(getContext(),"归类页/多选");
        } else {
            // Any other title action falls through to the base class.
            super.onTitleAction(bar, action);
        }
    }


    @Override
    public void onEvent(Event ev) {
        // A thread change reloads the list, filtering and sorting it again. A name change only
        // rebinds the rows, which calls getDisplayName again without reloading any threads.
        if (ev.matchesAny(ConversationThread.class)) {
            LogUtil.debug("重新加载短信会话列表");
            reloadAdapter();
        } else if (ev.matchesAny(PhoneNames.class)) {
            notifyDataChanged();
        }
        else {
            super.onEvent(ev);
        }
    }

    @Override
    public boolean onItemLongClick(ListView listView, View v, int p) {
        Analytics.trackEvent(getContext(),"归类页/长按");
        ConversationThread item = getItemAt(p);
        // Single-number threads use the contact menu with an extra "删除会话" option; other threads
        // get a list dialog holding only that option. Both routes end in confirmDelete.
        if(item.isSinglePhone()){
            ContactActions.showContactMenu(getContext(),item.getAddress(),new DeleteConfirmListener(this,item),"删除会话");
        }
        else{
            ListDialog menus = new SessionActionDialog(this,item);
            menus.addItems( "删除会话");
            menus.show(getContext());
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.trackPageName("归类页");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume lets the list show changes made while the page was hidden.
        reloadAdapter();
        Analytics.trackMessage("归类页");
    }
}
