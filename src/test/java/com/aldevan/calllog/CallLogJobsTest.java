/*
 * Robolectric tests for the call-log features, driven through the main activity's UI. Every test
 * starts from the three call rows that setUp inserts, opens the tab through openTab, and calls
 * settle after any step that reloads the list. Assertions check the provider directly through
 * count, and also what the adapter, dialogs, toasts and started intents show. The page field is
 * set only by openTab, so row and the page assertions need openTab to have run first.
 */
package com.aldevan.calllog;

import static net.velvilia.im.Screen.clickListDialogItem;
import static net.velvilia.im.Screen.findText;
import static net.velvilia.im.Screen.findView;
import static net.velvilia.im.Screen.nextStarted;
import static net.velvilia.im.Screen.startedPage;
import static net.velvilia.im.Screen.twoSims;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.CallLog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sms.conversation.SmsConversationFragment;

import java.util.Set;

import net.velvilia.dualsim.DualSimManager;
import net.velvilia.im.Host;
import net.velvilia.im.MainActivity;
import net.velvilia.phonesdk.calllog.CallLogHelper;
import net.velvilia.phonesdk.calllog.CallRecord;
import net.velvilia.phonesdk.calllog.MissedCalls;
import net.velvilia.ui.activities.ContainerActivity;
import net.velvilia.ui.widget.list.item.IconItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The call-log tab of the main activity, its row menu, call detail, missed calls and the picker.
 * Calls: 10086 in (old) and missed (new, unread), 95588 out, on cards 0/1.
 */
@RunWith(RobolectricTestRunner.class)
public class CallLogJobsTest {
    private Application app;
    /**
     * Set by openTab and read by row and by the tests.
     */
    private CallLogFragment page;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Host.install();
        // the app's preferences outlive a test (AppContext keeps the first application): no baseline yet
        MissedCalls.saveLastCheckTime(0L);
        // Two calls for 10086 and one for 95588. Keeping the newest call per number, the list
        // shows 10086 (missed, at 3000) above 95588 (at 2000).
        call("10086", 1000L, 65, CallLog.Calls.INCOMING_TYPE, "0");
        call("10086", 3000L, 0, CallLog.Calls.MISSED_TYPE, "1");
        call("95588", 2000L, 3700, CallLog.Calls.OUTGOING_TYPE, "0");
    }

    private void call(String number, long date, int duration, int type, String sim) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, duration);
        values.put(CallLog.Calls.TYPE, type);
        // Every row starts unread; the mark-as-read and missed-call tests depend on this.
        values.put(CallLog.Calls.IS_READ, 0);
        // The account id selects the card: "0" is shown with the SIM 1 label and "1" with the SIM
        // 2 label, as the first test asserts.
        values.put(CallLog.Calls.PHONE_ACCOUNT_ID, sim);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    private int count(String selection) {
        Cursor c = app.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, selection, null, null);
        // Counts rows in the provider itself, regardless of what the page shows.
        int n = c.getCount();
        c.close();
        return n;
    }

    /** Starts the main activity and opens the 通话记录 tab. */
    private MainActivity openTab() {
        // Runs before the activity is built, so a SIM setup such as twoSims is picked up.
        DualSimManager.detect();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getTabBar().select("通话记录");
        page = (CallLogFragment) main.getCurrentPage();
        // Selecting the tab starts the list load; settle lets it finish before any test reads the
        // adapter.
        settle();
        return main;
    }

    /** Lets the debounced call-log watcher (main, background, then main again) reload the list. */
    private static void settle() {
        for (int i = 0; i < 15; i++) {
            // Each round advances the paused main looper by 100 ms so delayed posts fire; 15
            // rounds cover 1.5 s of looper time.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                // The real sleep gives background threads time to post their results back to the
                // main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The row as the list shows it (laid out, so swipes find their position). */
    private View row(int position) {
        ListView list = page.getListView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        // Without a layout pass the list has no children, and getChildAt would return null.
        list.layout(0, 0, 1080, 1600);
        // Children are counted from the first visible row and include header views: with one
        // header and nothing scrolled, row(1) is child 2.
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion and reload happen after the click, so the assertions wait for them here.
        settle();
    }

    @Test
    public void showsTheNewestCallPerNumberWithTypeIconAndSimLabel() {
        twoSims();
        openTab();

        // Three calls collapse to two rows, one per number.
        assertEquals(2, page.getAdapter().getCount());
        CallRecord first = page.getItemAt(0);
        assertEquals("10086", first.number);
        assertTrue(first.isMissed());
        assertEquals(DualSimManager.getSim2Label(), first.getSimLabel());
        assertEquals("95588", page.getItemAt(1).number);
        assertEquals(DualSimManager.getSim1Label(), page.getItemAt(1).getSimLabel());

        IconItemView item = findView(row(0), IconItemView.class);
        // The row's icon view shows the very drawable object the record supplies.
        assertSame(first.getIcon(), item.iconView.getDrawable());
        assertNotNull(item.iconView.getDrawable());
        assertEquals(DualSimManager.getSim2Label(), item.typeView.getText().toString());
    }

    @Test
    public void swipeButtonsCallTextAndDelete() {
        openTab();

        findText(row(1), "通话").performClick();
        // The swipe's call button dials the row's own number directly.
        assertEquals("tel:95588", nextStarted(Intent.ACTION_CALL).getDataString());

        findText(row(1), "短信").performClick();
        // Runs posted work so the SMS page's start is recorded before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(ContainerActivity.class.getName(), nextStarted(null).getComponent().getClassName());

        findText(row(0), "删除").performClick();
        confirm();
        // Deleting the row removes both calls of 10086, not just the newest one shown; one row
        // remains.
        assertEquals(0, count("number='10086'"));
        assertEquals(1, page.getAdapter().getCount());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectModeTextsAndDeletesTheCheckedNumbers() {
        openTab();
        findText(page.getTopBar().getContainer(), "选择").performClick();
        assertTrue(page.isSelectMode());

        // The position includes the header views, so this checks the second row, 95588.
        shadowOf(page.getListView()).performItemClick(page.getListView().getHeaderViewsCount() + 1);
        findText(page.getBottomBar().getContainer(), "删除").performClick();
        confirm();

        assertEquals(0, count("number='95588'"));
        // Only the checked number is deleted; both 10086 calls remain.
        assertEquals(2, count("number='10086'"));

        findText(page.getTopBar().getContainer(), "选择").performClick();
        // Select mode is entered a second time, checking 10086 now.
        shadowOf(page.getListView()).performItemClick(page.getListView().getHeaderViewsCount());
        findText(page.getBottomBar().getContainer(), "短信").performClick();
        ShadowLooper.idleMainLooper();
        // Texting the checked numbers opens an SMS conversation page.
        assertTrue(startedPage().get().getFragment() instanceof SmsConversationFragment);
    }

    @Test
    public void rowMenuDeletesThisRecordOrOpensMoreCalls() {
        openTab();
        ListView list = page.getListView();

        shadowOf(list).performItemClick(list.getHeaderViewsCount() + 1);
        clickListDialogItem("删除此条记录");
        confirm();
        // The menu's single-record delete removes the only call of 95588.
        assertEquals(0, count("number='95588'"));

        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        clickListDialogItem("更多通话记录");
        CallDetailFragment detail = (CallDetailFragment) startedPage().get().getFragment();
        // The detail page opens for the clicked row's number.
        assertEquals("10086", detail.phoneNumber);
    }

    @Test
    public void callDetailListsTheCallsWithTotalAndClearsAfterConfirm() {
        openTab();
        CallDetailFragment.startDetail(page.getActivity(), "10086");
        ContainerActivity activity = startedPage().get();
        CallDetailFragment detail = (CallDetailFragment) activity.getFragment();
        View body = activity.getWindow().getDecorView();

        assertEquals(2, detail.listAdapter.getAdapter().getCount());
        // The total adds up the durations, 65 s + 0 s = 65 s, shown as one minute five seconds.
        assertNotNull(findText(body, "总共1分5秒"));
        // Rows come newest first: the missed call at 3000, then the incoming call at 1000.
        View newest = detail.listAdapter.getAdapter().getView(0, null, detail.listAdapter);
        assertNotNull(findText(newest, "未接"));
        assertNotNull(findText(newest, "0秒"));
        View oldest = detail.listAdapter.getAdapter().getView(1, null, detail.listAdapter);
        assertNotNull(findText(oldest, "来电"));
        assertNotNull(findText(oldest, "1分5秒"));

        findText(detail.getBottomBar().getContainer(), "通话").performClick();
        assertEquals("tel:10086", nextStarted(Intent.ACTION_CALL).getDataString());

        findText(detail.getBottomBar().getContainer(), "短信").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(startedPage().get().getFragment() instanceof SmsConversationFragment);

        findText(detail.getBottomBar().getContainer(), "添加联系人").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ContainerActivity.class.getName(), nextStarted(null).getComponent().getClassName());

        findText(detail.getBottomBar().getContainer(), "清空").performClick();
        confirm();
        assertEquals(0, count("number='10086'"));
        // Clearing empties both the provider and the detail list.
        assertEquals(0, detail.listAdapter.getAdapter().getCount());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNumberStoredWithSeparatorsHasItsDetailWithCentredActionsAndDeletes() {
        // Dated 4000, newer than every call from setUp, so it becomes row 0.
        call("021-5555 6666", 4000L, 20, CallLog.Calls.OUTGOING_TYPE, "0");
        openTab();
        ListView list = page.getListView();
        // The list shows the number with its separators stripped.
        assertEquals("02155556666", page.getItemAt(0).number);

        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        clickListDialogItem("更多通话记录");
        ContainerActivity activity = startedPage().get();
        CallDetailFragment detail = (CallDetailFragment) activity.getFragment();
        // The detail page still finds the one call stored under the separated form.
        assertEquals(1, detail.listAdapter.getAdapter().getCount());
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        TextView call = (TextView) findText(detail.getBottomBar().getContainer(), "通话");
        // A left offset on the first line shows horizontal centring, and total top padding above
        // the plain padding shows vertical centring by gravity.
        assertTrue("通话 centred in its cell", call.getLayout().getLineLeft(0) > 0
                && call.getTotalPaddingTop() > call.getPaddingTop());

        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        clickListDialogItem("删除此条记录");
        confirm();
        // The stored form, separators included, is gone from the provider.
        assertEquals(0, count("number='021-5555 6666'"));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callDetailOfANumberWithoutCallsOnlyToasts() {
        openTab();
        CallDetailFragment.startDetail(page.getActivity(), "12345");
        ShadowLooper.idleMainLooper();
        // Only the toast is checked for a number that has no calls.
        assertEquals("没有通话记录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTabMarksMissedCallsReadWithoutDeletingThem() {
        // Builds the activity without selecting the call-log tab.
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        // hidden behind 拨号 at start, the page marks nothing
        assertEquals(3, count("is_read=0"));
        openTab();
        // All three calls are marked read once the tab is shown.
        assertEquals(0, count("is_read=0"));
        // No rows were deleted.
        assertEquals(3, count(null));
    }

    @Test
    public void missedCallNotificationOpensTheMainActivity() {
        // Only the missed call at 3000 is past the zero baseline from setUp, so exactly one call
        // is notified.
        assertEquals(1, MissedCalls.notifyMissed());
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Looks the notification up by id 903.
        Notification n = shadowOf(nm).getNotification(903);
        // The content intent's saved intent names the activity it opens.
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // counted once: the baseline moved on
        assertEquals(0, CallLogHelper.getMissedCallCount());
    }

    @Test
    public void aNewMissedCallIsNotifiedUntilTheTabIsShown() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Dated now, so it is past any baseline; settle gives the call-log watcher time to post
        // the notification.
        call("13800138000", System.currentTimeMillis(), 0, CallLog.Calls.MISSED_TYPE, "0");
        settle();
        assertNotNull(shadowOf(nm).getNotification(903));
        main.getTabBar().select("通话记录");
        settle();
        // Showing the tab removes the notification.
        assertNull(shadowOf(nm).getNotification(903));
    }

    @Test
    public void pickerHandsTheCheckedNumbersToItsCaller() {
        final Set<?>[] picked = new Set<?>[1];
        // The callback writes into the one-element array so the test can read the set after the
        // callback returns.
        MultiSelectCallLogFragment.open(app, new OnNumbersSelectedListener() {
            @Override
            public void onNumbersSelected(Set<String> numbers) {
                picked[0] = numbers;
            }
        });
        ContainerActivity activity = startedPage().get();
        MultiSelectCallLogFragment picker = (MultiSelectCallLogFragment) activity.getFragment();
        ListView list = picker.getListView();
        shadowOf(list).performItemClick(list.getHeaderViewsCount());
        // Both rows are checked: 10086 and 95588.
        shadowOf(list).performItemClick(list.getHeaderViewsCount() + 1);
        findText(picker.getTopBar().getContainer(), "完成").performClick();

        assertEquals(2, picked[0].size());
        assertTrue(picked[0].contains("10086") && picked[0].contains("95588"));
        // Tapping the done button also finishes the picker's activity.
        assertTrue(activity.isFinishing());
    }
}
