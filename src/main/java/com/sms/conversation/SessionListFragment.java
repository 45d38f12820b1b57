/*
 * Shows SMS conversation threads in a swipeable list. Notification threads are kept apart in
 * sessionStore, and a header row above the list opens ArchiveListFragment when clicked. loadItems
 * rebuilds the list and sessionStore on each load and then queues the header binding; onListReady
 * must create headerView before that binding runs. Swipe buttons, multi-select actions, title
 * items and long-press menus are matched by their label text. Every delete goes through
 * deleteSessions, which asks for confirmation. onViewCreated registers listeners that reload or
 * rebind the list, and onStart loads only when the adapter is empty.
 */
package com.sms.conversation;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zentarel.ContactActions;
import com.zentarel.ContactOptionCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.velvilia.im.Analytics;
import net.velvilia.phonesdk.UnReadManager;
import net.velvilia.sms.ConversationThread;
import net.velvilia.sms.NotificationQueue;
import net.velvilia.sms.PhoneNames;
import net.velvilia.sms.MessageStore;
import net.velvilia.ui.dialog.Dialogs;
import net.velvilia.ui.dialog.ListDialog;
import net.velvilia.ui.list.SwipeListFragment;
import net.velvilia.ui.widget.ActionGrid;
import net.velvilia.ui.widget.MenuItem;
import net.velvilia.ui.widget.TitleBar;
import net.velvilia.ui.widget.list.item.MessageItemView;
import net.velvilia.ui.widget.list.swipe.SwipeItemLayout;
import net.velvilia.util.FastStringBuilder;
import net.velvilia.util.LogUtil;
import net.velvilia.util.MainHandler;
import net.velvilia.util.StringUtils;
import net.velvilia.util.app.AppContext;
import net.velvilia.util.app.DeviceInfo;

public class SessionListFragment extends SwipeListFragment<ConversationThread> {

    /**
     * Holds the notification threads that loadItems splits off from the list items. It is cleared
     * and refilled on every load and sorted afterwards.
     */
    NotificationQueue sessionStore = new NotificationQueue();
    /**
     * Header row above the list, created in onListReady and null until then.
     */
    MessageItemView headerView;

    // ///////////////////////////////////////////////////////////////////////////
    // sessions delete
    // ///////////////////////////////////////////////////////////////////////////
    void deleteSessions(List<ConversationThread> sessions) {
        // The prompt places the count between its two text pieces, so three threads ask about 3
        // conversations. Exactly one thread switches to the single-thread wording below.
        int count = sessions.size();
        String prompt = FastStringBuilder.concat(new Object[]{"要删除", count, "个短信会话吗?"});

        if (sessions.size() == 1) {
            prompt = "确认删除本会话全部短信吗?";
        }

        // Nothing is deleted here: DeleteConfirmCallback gets the same list and deletes only after
        // the user confirms.
        Dialogs.showConfirm(getContext(), "删除确认", prompt,
                new DeleteConfirmCallback(this, sessions));
    }

    private Set<String> collectNumbers(List<ConversationThread> sessions) {
        // A set drops duplicates, so two threads that share a number give that number once. The
        // extra 8 only sizes the initial table.
        Set<String> phones = new HashSet<String>(sessions.size() + 8);

        for (ConversationThread s : sessions) {
            Set<String> ps = s.recipients;
            // A thread whose recipients are null adds nothing.
            if (ps != null) {
                phones.addAll(ps);
            }
        }

        return phones;
    }

    /**
     * send sms to session numbers
     *
     * @param sessions
     */
    private void sendToNumbers(List<ConversationThread> sessions) {
        Set<String> phones = collectNumbers(sessions);
        // The numbers of all chosen threads go to openSms in a single call.
        UnReadManager.openSms(getContext(), phones);
    }

    private void promptDefaultSmsApp() {
        // The prompt appears only while this app is not the default SMS app.
        if (MessageStore.isDefaultSmsApp() == false) {

            String appName = AppContext.getAppName();
            String prompt = "您可以把" + appName + "设置成默认短信应用.";
            // API level 19 is Android 4.4. There, when UnReadManager is enabled, a second line
            // asks the user to check dialing and SMS after making the switch.
            if (DeviceInfo.sdkInt == 19 && UnReadManager.isEnabled()) {
                prompt += "\n设置后,别忘了验证拨号和短信发送接收是否正确";
            }

            // The 设置 action runs SetDefaultSmsCallback to request the default-app change.
            loadingView.setMessage(prompt).setAction("设置", new SetDefaultSmsCallback(this)).show();
        }
    }

    private void bindHeaderLater() {
        Runnable task = new BindHeaderRunnable(this);
        // The binding is queued through MainHandler instead of run inline, so it runs after
        // loadItems rather than inside it.
        MainHandler.post(task);
    }

    // ///////////////////////////////////////////////////////////////////////////
    // list data
    // ///////////////////////////////////////////////////////////////////////////

    @Override
    protected List<ConversationThread> loadItems() {
        // Cleared first so that a reload rebuilds the notification threads instead of adding to
        // those from the previous load.
        sessionStore.clear();

        List<ConversationThread> list = ConversationThread.loadAll();
        // Sized to all loaded threads, which is the most the result can hold.
        List<ConversationThread> result = new ArrayList<ConversationThread>(
                list.size());

        for (ConversationThread t : list) {
            // Threads without messages appear nowhere; notification threads go only to
            // sessionStore and never appear in the returned list.
            if (!t.hasMessages()) {
                continue;
            }
            if (t.isNotification()) {
                sessionStore.add(t);
                continue;
            }
            result.add(t);
        }

        // Sorted before bindHeaderLater so the header summary reflects the sorted store.
        sessionStore.sort();

        bindHeaderLater();

        return result;
    }

    // ///////////////////////////////////////////////////////////////////////////
    // list view
    // ///////////////////////////////////////////////////////////////////////////

    @Override
    public View newItemView(Context context, int viewType, ViewGroup container,
                            ConversationThread item) {
        return new MessageItemView(context);
    }

    @Override
    public void bindItemView(int position, View view, ViewGroup container,
                             ConversationThread thread) {
        MessageItemView sv = (MessageItemView) view;
        // A thread whose read flag is false is shown as unread.
        sv.bind(thread.getDisplayName(), thread.date, thread.snippet, thread.getAvatar()).setUnread(
                !thread.read);
    }

    @Override
    protected void setupLayout(Context context, LinearLayout mainView) {
        super.setupLayout(context, mainView);
    }

    @Override
    protected void onListReady(Context context, ListView list) {
        // The header row must exist before BindHeaderRunnable runs, since it binds headerView.
        headerView = new MessageItemView(context);
        // The dark red title text (180, 40, 40) sets the header apart from the thread rows.
        headerView.titleText.setTextColor(Color.rgb(180, 40, 40));
        list.addHeaderView(headerView);
    }

    @Override
    public void onItemClick(ListView list, View item, int position) {
        ConversationThread thread = getItemAt(position);
        SmsConversationFragment.openThread(getContext(), thread);

        Analytics.track(getContext(), "会话列表页/点击一项");
    }

    // ///////////////////////////////////////////////////////////////////////////
    // edit item
    // ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void bindSwipeItem(SwipeItemLayout buttons, int itemPosition,
                                 ConversationThread item) {
        // These labels must match the names tested in onItemSwiped. 删除 is added as an end button
        // styled as dangerous.
        MenuItem msg = new MenuItem("短信");
        buttons.addButton(msg);

        MenuItem call = new MenuItem("通话");
        buttons.addButton(call);

        MenuItem del = new MenuItem("删除").setDanger(true);
        buttons.addEndButton(del);
    }

    @Override
    protected void onItemSwiped(SwipeItemLayout menu, View view, int itemPosition,
                                MenuItem button, ConversationThread item) {
        if (button.isNamed("删除")) {
            // A swiped delete takes the same confirmation path as a multi-select delete, using a
            // one-item list.
            List<ConversationThread> sessions = StringUtils.asList(item);
            deleteSessions(sessions);

            Analytics.track(getContext(), "会话列表页/侧滑/删除");
        } else if (button.isNamed("短信")) {
            SmsConversationFragment.openThread(getContext(), item);

            Analytics.track(getContext(), "会话列表页/侧滑/短信");
        } else if (button.isNamed("通话")) {
            Analytics.track(getContext(), "会话列表页/侧滑/拨号");

            LogUtil.debug("thread model.phone set");
            // Recipients are only logged; the dial uses the thread's single address from
            // getAddress.
            Set<String> ps = item.recipients;
            for (String p : ps) {
                LogUtil.debug(p);
            }

            UnReadManager.dial(getContext(), item.getAddress());
        }

    }

    // ///////////////////////////////////////////////////////////////////////////
    // multiple select
    // ///////////////////////////////////////////////////////////////////////////

    @Override
    protected void onPrepareSelect(ActionGrid bar) {
        // These labels must match the names checked in onSelectedItems.
        bar.addItem("删除").setDanger(true);

        bar.addItems(new String[]{"短信"});
    }

    @Override
    protected void onSelectedItems(ActionGrid bar, MenuItem button,
                                   List<ConversationThread> list) {

        if (button.isNamed("短信") == true) {
            // Sends to the deduplicated numbers of all selected threads.
            sendToNumbers(list);
            Analytics.track(getContext(), "会话列表页/多选/短信");
        } else if (button.isNamed("删除") == true) {
            deleteSessions(list);
            Analytics.track(getContext(), "会话列表页/多选/删除");
        }
    }

    // ///////////////////////////////////////////////////////////////////////////
    // menu actions
    // ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onTitleAction(TitleBar bar, MenuItem item) {
        if (item.isNamed("添加")) {
            NewMessageFragment.openNewMessage(getContext());
            Analytics.track(getContext(), "会话列表页/新建短信");
        } else if (item.isNamed("选择")) {
            setSelectMode(true);
            Analytics.track(getContext(), "会话列表页/多选");
        } else {
            // Any title item not named here falls back to the base class.
            super.onTitleAction(bar, item);
        }
    }

    // ///////////////////////////////////////////////////////////////////////////
    // context menu
    // ///////////////////////////////////////////////////////////////////////////


    @Override
    public boolean onItemLongClick(ListView list, View view, int position) {

        Analytics.track(getContext(), "会话列表页/长按");

        ConversationThread session = getItemAt(position);
        // Single-number threads get the shared contact menu with an extra 删除会话 option, and other
        // threads get a plain menu that holds only that option. Both lead to deleteSessions.
        if (session.isSinglePhone()) {
            ContactOptionCallback callback = new DeleteSessionCallback(this,
                    session);
            ContactActions.showContactMenu(getContext(), session.getAddress(), callback,
                    "删除会话");
        } else {
            ListDialog menu = new DeleteSessionMenu(this, session);
            menu.addItems("删除会话");
            menu.show(getContext());
        }

        // Returns true on both paths, marking the long press as handled.
        return true;
    }

    // ///////////////////////////////////////////////////////////////////////////
    // unread
    // ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onHeaderClick(ListView listView, View view, int position) {
        // Clicking the header opens ArchiveListFragment instead of a single thread.
        ArchiveListFragment.open(getContext());

        Analytics.track(getContext(), "会话列表页/点击通知类");
    }

    // ///////////////////////////////////////////////////////////////////////////
    // lifecycle
    // ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onPause() {
        super.onPause();
        Analytics.trackPageName("会话列表页");
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.trackMessage("会话列表页");
    }

    @Override
    public void onStart() {
        super.onStart();

        // The list loads only when the adapter is empty, so returning to a filled list reuses it.
        // Later changes arrive through the listeners set in onViewCreated.
        if (getAdapter().getCount() == 0) {
            reloadAdapter();
        }

        // Checked on every start, so the prompt comes back each time until this app is the
        // default.
        promptDefaultSmsApp();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        topBar.setTitle("短信");

        // These item names must match the names tested in onTitleAction.
        topBar.addItem("添加").setIcon("add_white");
        topBar.addItem("选择").setIcon("select");
        topBar.commit();

        // Long press does not start selection. onItemLongClick shows the delete menu instead, and
        // the 选择 title item starts multi-select.
        setLongPressSelect(false);

        // Changes to conversation threads or to the default-app state reload the list through
        // RefreshRunnable.
        createDisposable(300).addEvent(
                ConversationThread.changedEvent).addEvent(
                MessageStore.defaultAppEvent).setOnExit(
                new RefreshRunnable(this));


        // Changes involving PhoneNames trigger RebindRunnable, a separate handler from the reload
        // above.
        createDisposable(300).addClasses(PhoneNames.class).setOnExit(
                new RebindRunnable(this));
    }
}
