/*
 * Runs each SMS screen job from a fresh MainActivity on its 短信 tab. Covered are the conversation
 * list with its 通知短信 header and the archive behind it, a conversation's bubbles, layout and menus,
 * and an MMS in another charset. Read state, empty and long threads, launch intents, claiming new
 * messages and the default-app prompt are tested too. Messages are inserted through the harness's
 * sms and mms helpers with times offset from one now, so their order is fixed. Results are read
 * back from the store, from the rows the lists render, and from the intents the app started.
 */
package com.sms.conversation;

import static net.velvilia.im.Screen.choose;
import static net.velvilia.im.Screen.click;
import static net.velvilia.im.Screen.column;
import static net.velvilia.im.Screen.findText;
import static net.velvilia.im.Screen.findView;
import static net.velvilia.im.Screen.longPressRow;
import static net.velvilia.im.Screen.nextStarted;
import static net.velvilia.im.Screen.rowOf;
import static net.velvilia.im.Screen.rows;
import static net.velvilia.im.Screen.swipe;
import static net.velvilia.im.Screen.tapRow;
import static net.velvilia.im.Screen.texts;
import static net.velvilia.im.Screen.titleAction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityThread;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;
import android.view.View;
import android.widget.ListView;

import com.google.android.mms.pdu.CharacterSets;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.PduBody;
import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.pdu.RetrieveConf;
import com.zentarel.ContactEditFragment;

import java.util.ArrayList;
import java.util.List;

import net.velvilia.im.MainActivity;
import net.velvilia.sms.BlockList;
import net.velvilia.sms.SmsReceived;
import net.velvilia.ui.widget.list.item.MessageItemView;
import net.velvilia.util.bus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephony;

/** The SMS screens, each job run from the main activity's 短信 tab. */
@RunWith(RobolectricTestRunner.class)
public class SmsScreensTest extends SmsScreensHarness {
    /**
     * One timestamp for the whole test, so offsets such as now - 60000 order messages exactly: a
     * smaller offset is newer.
     */
    private final long now = System.currentTimeMillis();

    /**
     * Returns the text of the primary clip's first item, which the copy actions set.
     */
    private String clipboard() {
        return ((ClipboardManager) app.getSystemService(ClipboardManager.class)).getPrimaryClip()
                .getItemAt(0).getText().toString();
    }

    @Test
    public void conversationListShowsThreadsSwipesSelectsAndLongPresses() {
        // Three person threads and 10086; the 10086 message is the newest, but it shows under the
        // 通知短信 header row instead of among the threads.
        sms("13800138001", "明天见", now - 60000, 1, false);
        sms("13900139002", "好的", now - 120000, 2, true);
        sms("13700137003", "收到", now - 180000, 1, true);
        sms("10086", "话费余额", now - 30000, 1, false);
        SessionListFragment list = openTab();

        // rows gives one string per row, with fields joined by |: the header first, then the three
        // person threads, newest first.
        List<String> rows = rows(list);
        assertEquals(4, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("通知短信("));
        // A person row splits into three | fields, with the address first and the latest body
        // last.
        assertEquals(3, rows.get(1).split("\\|").length);
        assertTrue(rows.get(1), rows.get(1).startsWith("13800138001|") && rows.get(1).endsWith("|明天见"));
        assertTrue(rows.get(3), rows.get(3).startsWith("13700137003|"));

        // Swiping a row shows its actions; 通话 starts a call intent for that number.
        swipe(list, "13800138001", "通话");
        assertEquals("tel:13800138001", nextStarted(Intent.ACTION_CALL).getDataString());
        // Delete asks first: the message stays in the store until the dialog is confirmed.
        swipe(list, "13900139002", "删除");
        assertEquals(1, smsCount("13900139002"));
        confirm();
        assertEquals(0, smsCount("13900139002"));
        assertEquals(3, rows(list).size());

        // In selection mode, tapping a row selects it, and 短信 in the bottom bar opens that thread.
        titleAction(list, "选择");
        tapRow(list, "13800138001");
        click(list.getBottomBar().getContainer(), "短信");
        assertEquals("13800138001", opened(SmsConversationFragment.class).thread.getAddress());

        // The long-press menu deletes the whole conversation after confirmation.
        longPressRow(list, "13700137003");
        choose("删除会话");
        confirm();
        assertEquals(0, smsCount("13700137003"));
        assertEquals(2, rows(list).size());
    }

    @Test
    public void notificationListOpensFromTheHeaderWithTheSameMenus() {
        sms("10086", "话费余额", now - 30000, 1, false);
        sms("95588", "工资到账", now - 40000, 1, true);
        sms("13800138001", "明天见", now - 60000, 1, false);
        SessionListFragment list = openTab();
        // Row 0 is the header; its first | field is used as the text to tap.
        tapRow(list, rows(list).get(0).split("\\|")[0]);
        ArchiveListFragment archive = opened(ArchiveListFragment.class);

        // The archive holds only the two service-number threads, newest first, so 话费余额 (30 s old)
        // comes before 工资到账 (40 s old).
        assertEquals(2, rows(archive).size());
        assertTrue(rows(archive).toString(), rows(archive).get(0).endsWith("|话费余额"));
        longPressRow(archive, "话费余额");
        choose("删除会话");
        confirm();
        assertEquals(0, smsCount("10086"));
        assertEquals(1, rows(archive).size());

        titleAction(archive, "选择");
        tapRow(archive, "工资到账");
        click(archive.getBottomBar().getContainer(), "删除");
        confirm();
        assertEquals(0, smsCount("95588"));
        // Deleting in the archive leaves the person thread untouched.
        assertEquals(1, smsCount("13800138001"));
    }

    @Test
    public void conversationShowsBubblesInOrderMarksReadAndActsOnMessages() {
        // A received SMS, a sent SMS, then an MMS in the same thread: 3, 2 and 1 minute old.
        long thread = sms("13800138001", "你好", now - 180000, 1, false);
        sms("13800138001", "在吗", now - 120000, 2, true);
        mms(thread, "13800138001", "看图", now - 60000, 1);
        SmsConversationFragment page = openThread("13800138001");

        ListView list = page.getListView();
        List<String> bubbles = new ArrayList<>();
        // Each row is built fresh from the adapter; the visible bubble tells received (left) from
        // sent (right), and its first text is recorded.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            MessageRow row = (MessageRow) list.getAdapter().getView(i, null, list);
            boolean left = row.leftBubble.getVisibility() == View.VISIBLE;
            bubbles.add((left ? "左 " : "右 ") + texts(left ? row.leftBubble : row.rightBubble).get(0));
        }
        // newest first, as MessageStore.getThreadMessages sorts them
        assertEquals("[左 看图, 右 在吗, 左 你好]", bubbles.toString());
        layOut(page);
        // After layout, child 0 is the newest row, the received MMS, and child 1 is the sent SMS.
        LeftBubbleView mms = ((MessageRow) list.getChildAt(0)).leftBubble;
        RightBubbleView sent = ((MessageRow) list.getChildAt(1)).rightBubble;
        assertEquals("13800138001", mms.sender.getText().toString());
        View footer = (View) mms.sender.getParent();
        // Inside the MMS bubble, the image, body and footer each sit at least 5 pixels below the
        // one above.
        assertTrue("image, body and footer stack with their gaps",
                mms.attachment.getBottom() + 5 <= mms.body.getTop() && mms.body.getBottom() + 5 <= footer.getTop());
        // sent.getTop() is relative to its row, so the row's top is added to compare in list
        // coordinates; consecutive rows must be at least 10 apart.
        assertTrue("rows keep their gaps", list.getChildAt(0).getBottom() + 10 <= sent.getTop() + list.getChildAt(1).getTop());
        // In a received bubble the sender comes before the time; in a sent bubble the time comes
        // before the sender; each pair is at least 10 apart.
        assertTrue("sender and time stand apart",
                mms.sender.getRight() + 10 <= mms.time.getLeft() && sent.time.getRight() + 10 <= sent.sender.getLeft());
        // Opening the conversation leaves no unread SMS anywhere in the store.
        assertTrue(column(Uri.parse("content://sms"), "_id", "read = 0").isEmpty());

        longPressRow(page, "你好");
        choose("复制文本");
        assertEquals("你好", clipboard());
        longPressRow(page, "在吗");
        choose("删除");
        // After 在吗 is deleted, only 你好 remains among this number's SMS, since smsCount skips the
        // MMS.
        assertEquals(1, smsCount("13800138001"));
        longPressRow(page, "看图");
        choose("转发");
        NewMessageFragment forward = opened(NewMessageFragment.class);
        // Forwarding the MMS opens a new message page whose view holds the text 13800138001看图.
        assertNotNull(findText(forward.getView(), "13800138001看图"));
    }

    @Test
    public void anMmsInALegacyCharsetShowsItsTextAndSubject() throws Exception {
        long thread = sms("13800138001", "你好", now - 180000, 1, true);
        // a text part stored decoded, beside the charset it came in
        ContentValues big5 = new ContentValues();
        // Only the text part's chset changes to BIG5; its stored text stays the decoded 看圖 that
        // mms wrote.
        big5.put("chset", CharacterSets.BIG5);
        resolver.update(Uri.parse("content://mms/" + mms(thread, "13800138001", "看圖", now - 120000, 1) + "/part"),
                big5, "ct = 'text/plain'", null);
        // a download with a subject alone, stored as the app stores what it retrieves
        RetrieveConf conf = new RetrieveConf();
        // The retrieved PDU has a subject encoded in Big5 and an empty body, so the subject is its
        // only text.
        conf.setFrom(new EncodedStringValue("13800138001"));
        conf.setSubject(new EncodedStringValue(CharacterSets.BIG5, "週末見".getBytes("Big5")));
        conf.setMessageId("m1".getBytes());
        conf.setDate(now / 1000L - 60);
        conf.setBody(new PduBody());
        // The PDU is written into the inbox through PduPersister, which must leave both this
        // subject and the earlier MMS text readable by the page.
        PduPersister.getPduPersister(app).persist(conf, Telephony.Mms.Inbox.CONTENT_URI, true, false, null);

        SmsConversationFragment page = openThread("13800138001");
        // No assertion follows these lookups; finding each text in a conversation row is the
        // check.
        rowOf(page, "看圖");
        rowOf(page, "週末見");
    }

    private static boolean unread(View row) {
        // A row counts as unread when its time text has a drawable at index 2 of its compound
        // drawables, the end after the text.
        return findView(row, MessageItemView.class).timeText.getCompoundDrawables()[2] != null;
    }

    @Test
    public void aReadThreadShowsReadInTheListAndTheNotificationHeader() {
        sms("13800138001", "明天见", now - 60000, 1, false);
        sms("10086", "话费余额", now - 30000, 1, false);
        SessionListFragment list = openTab();
        ListView rows = list.getListView();
        // Both the header and the thread row at adapter position 1 start unread.
        assertTrue(unread(list.headerView) && unread(rows.getAdapter().getView(1, null, rows)));

        tapRow(list, "13800138001");
        opened(SmsConversationFragment.class);
        // The 10086 thread is opened through the archive; reading it must clear the header's mark
        // too.
        tapRow(list, rows(list).get(0).split("\\|")[0]);
        tapRow(opened(ArchiveListFragment.class), "话费余额");
        opened(SmsConversationFragment.class);
        // The same list is checked again without being reopened, so it must have refreshed its
        // read state.
        assertFalse(unread(list.headerView) || unread(rows.getAdapter().getView(1, null, rows)));
    }

    @Test
    public void aConversationLeftWithoutMessagesShowsInNeitherList() {
        sms("10086", "话费余额", now - 30000, 1, true);
        // Two smsto launches open conversations for numbers with no messages, which are then left
        // empty.
        openTab(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:13900139002")));
        opened(SmsConversationFragment.class);
        openTab(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:10010")));
        opened(SmsConversationFragment.class);

        SessionListFragment list = openTab();
        // Only the 10086 message is left: the empty 13900139002 and 10010 conversations appear in
        // neither list, and the single row ends with |10086.
        assertEquals(1, rows(list).size());
        assertTrue(rows(list).get(0), rows(list).get(0).endsWith("|10086"));
        tapRow(list, "通知短信");
        assertEquals(1, rows(opened(ArchiveListFragment.class)).size());
    }

    @Test
    public void aLongConversationOpensOnItsNewestMessage() {
        // 100 messages one second apart, so 第100条 is the newest.
        for (int i = 1; i <= 100; i++) {
            sms("13800138001", "第" + i + "条", now - 200000 + i * 1000, 1, true);
        }
        // a phone's screen is in touch mode, where a jump set before the layout is kept
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
        SmsConversationFragment page = openThread("13800138001");
        layOut(page);
        // After layout, 第100条 must be among the drawn rows, which shows the list opened at its
        // newest end.
        assertNotNull(findText(page.getListView(), "第100条"));
    }

    @Test
    public void titleMenuDialsCopiesBlocksOpensContactAndDeletes() {
        sms("13800138001", "你好", now - 60000, 1, true);
        SmsConversationFragment page = openThread("你好");

        // Each title menu item is used in turn on the same page; 删除会话 comes last because it
        // finishes the activity.
        titleMenu(page, "拨号");
        assertEquals("tel:13800138001", nextStarted(Intent.ACTION_CALL).getDataString());
        titleMenu(page, "复制号码");
        assertEquals("13800138001", clipboard());
        titleMenu(page, "加入黑名单");
        assertTrue(BlockList.isBlocked("13800138001"));
        titleMenu(page, "新建联系人");
        // 新建联系人 starts the contact editor, which must open as a page.
        opened(ContactEditFragment.class);
        titleMenu(page, "删除会话");
        confirm();
        assertEquals(0, smsCount("13800138001"));
        // Deleting the conversation also closes its page.
        assertTrue(page.getActivity().isFinishing());
    }

    @Test
    public void mainActivityOpensTheNotifiedThreadAndSmstoNumbers() {
        long thread = sms("13800138001", "你好", now - 60000, 1, true);
        // The threadid extra opens that thread directly.
        openTab(new Intent(app, MainActivity.class).putExtra("threadid", thread));
        assertEquals(thread, opened(SmsConversationFragment.class).thread.threadId);

        // An smsto intent for a number that already has a thread reuses that thread and puts
        // sms_body into the input.
        openTab(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:13800138001")).putExtra("sms_body", "回复"));
        SmsConversationFragment page = opened(SmsConversationFragment.class);
        assertEquals(thread, page.thread.threadId);
        assertEquals("回复", findView(page.getView(), MessageComposerView.class).input.getText().toString());

        openTab(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:13900139002")));
        // A number without messages opens a conversation whose only recipient is that number.
        assertEquals("[13900139002]", opened(SmsConversationFragment.class).thread.recipients.toString());
    }

    @Test
    public void onlyAShownConversationClaimsItsNewMessages() {
        long thread = sms("13800138001", "你好", now - 60000, 1, true);
        openThread("你好");
        // With the conversation shown, collectDelayed for its thread gives a single true, and for
        // any other thread id it gives nothing.
        assertEquals("[true]", EventBus.collectDelayed(SmsReceived.class, thread).toString());
        assertTrue(EventBus.collectDelayed(SmsReceived.class, thread + 1).isEmpty());
        // Pausing the page drops its claim and resuming restores it, so only a resumed
        // conversation claims its new messages.
        lastPage.pause();
        assertTrue(EventBus.collectDelayed(SmsReceived.class, thread).isEmpty());
        lastPage.resume();
        assertEquals("[true]", EventBus.collectDelayed(SmsReceived.class, thread).toString());
    }

    @Test
    public void listAsksToBecomeTheDefaultSmsAppOnlyWhenItIsNot() {
        // While this app is the default, as setUpHost makes it, the list shows no 设置 prompt.
        assertNull(findText(openTab().getView(), "设置"));
        ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.other");
        SessionListFragment list = openTab();
        click(list.getView(), "设置");
        // Tapping 设置 starts the system's change-default request, with this app's package in the
        // package extra.
        Intent intent = nextStarted("android.provider.Telephony.ACTION_CHANGE_DEFAULT");
        assertEquals(app.getPackageName(), intent.getStringExtra("package"));
    }
}
