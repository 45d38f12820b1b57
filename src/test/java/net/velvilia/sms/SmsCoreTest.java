/*
 * Runs the SMS and MMS code end to end inside Robolectric. Tests call MessageStore, send
 * broadcasts or start services, then call settle so that posted work and any services it started
 * finish before assertions read the telephony provider, the shadow SmsManager or the notification
 * manager. setUp makes this package the default SMS app and detects cards before each test.
 * RadioSmsManager splits texts into 70-character parts, and sentResult plays the radio's answer
 * back as the broadcast the app waits for. Background work is awaited by polling: settle waits for
 * ten quiet rounds, and settleUntil waits for a condition for up to 10 s.
 */
package net.velvilia.sms;

import static net.velvilia.im.Screen.click;
import static net.velvilia.im.Screen.startNextService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsManager;

import com.android.mms.transaction.SmsReceiverService;
import com.google.android.mms.pdu.PduHeaders;
import com.google.android.mms.pdu.PduPart;
import com.google.android.mms.pdu.SendReq;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import net.velvilia.dualsim.DualSimManager;
import net.velvilia.im.Host;
import net.velvilia.im.MainActivity;
import net.velvilia.im.Screen;
import net.velvilia.stubs.MmscServer;
import net.velvilia.stubs.TelephonyProviderStub;
import net.velvilia.util.PrefsStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowTelephony;

/**
 * The SMS/MMS jobs: sending through the queue, receiving with its notification, the block list,
 * boot-time resend, MMS through the stand-in MMSC, respond-via-message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SmsCoreTest.RadioSmsManager.class)
public class SmsCoreTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Host.install();
        // Set before detect and settle, so the rest of setUp and every test run as the default SMS
        // app.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        DualSimManager.detect();
        // Runs whatever install and detect started, so each test begins with nothing pending.
        settle();
    }

    // ---- the jobs ----

    @Test
    public void sendingToTwoRecipientsQueuesAndSendsOneAfterTheOther() {
        Set<String> to = new HashSet<>(Arrays.asList("13800138001", "13800138002"));
        long threadId = MessageStore.threadIdForAddresses(to);
        MessageStore.sendToThreadWithType(0, threadId, to, "你好");
        // settle lets the queue store both rows and hand the first one to SmsManager.
        settle();

        // There is one row per recipient in the shared thread.
        assertEquals(2, count("thread_id = " + threadId));
        ShadowSmsManager.TextMultipartParams first = lastSent();
        String firstTo = first.getDestinationAddress();
        // HashSet order decides which number is sent first, so the second number is derived from
        // the first.
        String secondTo = firstTo.equals("13800138001") ? "13800138002" : "13800138001";
        // Before any answer, the row being sent has type 4 and the waiting row has type 6.
        assertEquals(4, typeOf(firstTo));
        assertEquals(6, typeOf(secondTo));

        // An OK answer on the first row moves it to type 2, and only then is the second row handed
        // to SmsManager, so sends go one at a time.
        sentResult(first, Activity.RESULT_OK);
        assertEquals(2, typeOf(firstTo));
        ShadowSmsManager.TextMultipartParams second = lastSent();
        assertEquals(secondTo, second.getDestinationAddress());

        // A no-service answer leaves the second row at type 6, still waiting.
        sentResult(second, SmsManager.RESULT_ERROR_NO_SERVICE);
        assertEquals(6, typeOf(secondTo));

        // A new send broadcast retries it. A generic failure this time moves it to type 5.
        SmsReceiverService.sendMessageBroadcast(app);
        settle();
        sentResult(lastSent(), SmsManager.RESULT_ERROR_GENERIC_FAILURE);
        assertEquals(5, typeOf(secondTo));
    }

    @Test
    public void deliveredSmsLandsInInboxAndNotifies() throws Exception {
        receive("13900139000", "晚上见");
        long threadId = MessageStore.threadIdFor("13900139000");
        List<SmsRecord> inbox = MessageStore.getRecentMessages(threadId);
        assertEquals(1, inbox.size());
        assertEquals("晚上见", inbox.get(0).body);
        // The received row has type 1.
        assertEquals(1, inbox.get(0).type);

        Notification n = notification();
        assertNotNull(n);
        // The tap intent opens MainActivity with the conversation's thread id in the threadid
        // extra.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(threadId, open.getLongExtra("threadid", 0));

        // 已读, also for a message already marked seen once notified
        ContentValues seen = new ContentValues();
        // Every row is set seen before the action, so marking read must not depend on the seen
        // flag.
        seen.put("seen", 1);
        app.getContentResolver().update(Telephony.Sms.CONTENT_URI, seen, null, null);
        // Action 1 marks the message read. Afterwards no unread rows remain and the notification
        // is gone.
        n.actions[1].actionIntent.send();
        settle();
        assertEquals(0, MessageStore.getUnreadCountInThread(threadId));
        assertEquals(0, count("read = 0"));
        assertNull(notification());

        receive("13900139001", "另一个会话");
        receive("13900139000", "别忘了");
        // 删除: only that message; other conversations stay
        notification().actions[0].actionIntent.send();
        // The notification stands for the latest message, 别忘了. After action 0 the thread keeps
        // only 晚上见, and the other conversation still has its one message.
        settle();
        assertEquals(1, MessageStore.getRecentMessages(MessageStore.threadIdFor("13900139001")).size());
        assertEquals(1, MessageStore.getRecentMessages(threadId).size());
        assertEquals("晚上见", MessageStore.getRecentMessages(threadId).get(0).body);
    }

    @Test
    public void smsNotificationRingsAndVibratesAsTheSettingsSay() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getTabBar().select("我的信息");
        // Tapping both rows flips vibrate on and sound off from their defaults before the message
        // arrives. The channel of the resulting notification must then vibrate and have no sound.
        click(main.getCurrentPage().getView(), "短信震动");
        click(main.getCurrentPage().getView(), "短信声音");
        receive("13900139000", "晚上见");
        NotificationChannel channel = app.getSystemService(NotificationManager.class)
                .getNotificationChannel(notification().getChannelId());
        assertTrue(channel.shouldVibrate());
        assertNull(channel.getSound());
    }

    @Test
    public void blockedSenderIsDeletedNotNotified() throws Exception {
        // A blocked sender's message leaves no row and no notification. After unblocking, the same
        // number notifies again.
        BlockList.block("13700137000");
        receive("13700137000", "广告");
        assertNull(notification());
        assertEquals(0, MessageStore.getRecentMessages(MessageStore.threadIdFor("13700137000")).size());

        BlockList.unblock("13700137000");
        receive("13700137000", "你好");
        assertNotNull(notification());
    }

    @Test
    public void bootMovesOutboxToFailedAndResends() {
        long threadId = MessageStore.threadIdFor("13600136000");
        // One row is stuck in the outbox and one is queued in the same thread.
        Uri stale = insertSms("outbox", "13600136000", "卡住的", threadId);
        insertSms("queued", "13600136000", "排队的", threadId);

        // setPackage limits the boot broadcast to this app's receivers.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        settle();

        // The stale outbox row becomes type 5 with error_code 1, and only the queued text is sent.
        assertEquals(5, intColumn(stale, "type"));
        assertEquals(1, intColumn(stale, "error_code"));
        assertEquals("13600136000", lastSent().getDestinationAddress());
        assertEquals(Arrays.asList("排队的"), lastSent().getParts());
    }

    @Test
    public void mmsWithPictureGoesThroughMmscAndNotificationIsRetrieved() throws Exception {
        // The server is started first; its URL is saved under MmsNetwork.MMSC_KEY before anything
        // is sent.
        MmscServer mmsc = MmscServer.start(app);
        // the connection asks the proxy selector on the thread that does the HTTP work
        List<Thread> http = new CopyOnWriteArrayList<>();
        ProxySelector system = ProxySelector.getDefault();
        // select runs on the thread that opens each connection, so recording that thread shows
        // where the HTTP work happened. NO_PROXY sends requests straight to the server.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                http.add(Thread.currentThread());
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
        // finally restores the default selector and stops the server, even when an assertion
        // fails.
        try {
            PrefsStore.instance().put(MmsNetwork.MMSC_KEY, mmsc.getUrl()).save();
            ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Both the mobile and the MMS network types are reported connected, so the MMS path
            // finds a network.
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true));
            shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE_MMS, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE_MMS, 0, true, true));
            File picture = new File(app.getCacheDir(), "picture.jpg");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                // The attachment is a small file in the cache directory. The request below must
                // still carry it as image/jpeg beside the text part.
                out.write(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3, 4, (byte) 0xff, (byte) 0xd9});
            }
            Set<String> to = new HashSet<>(Arrays.asList("13500135000"));
            long threadId = MessageStore.threadIdForAddresses(to);

            MessageStore.sendMessage(0, threadId, to, "看图", Arrays.asList(Uri.fromFile(picture)));
            // Sending runs off the main thread, so the test waits until one row shows in the sent
            // box.
            settleUntil(() -> count(Telephony.Mms.Sent.CONTENT_URI, null) == 1);

            assertEquals(1, mmsc.getReceived().size());
            SendReq req = mmsc.getReceived().get(0);
            assertEquals("13500135000", req.getTo()[0].getString());
            List<String> types = new ArrayList<>();
            // Collects the content type of every part in the request the server received.
            for (int i = 0; i < req.getBody().getPartsNum(); i++) {
                PduPart part = req.getBody().getPart(i);
                types.add(new String(part.getContentType()));
            }
            assertTrue(types.toString(), types.contains("image/jpeg") && types.contains("text/plain"));
            assertEquals(1, count(Telephony.Mms.Sent.CONTENT_URI, null));
            assertEquals(0, count(Telephony.Mms.Outbox.CONTENT_URI, null));

            Intent push = new Intent(Telephony.Sms.Intents.WAP_PUSH_DELIVER_ACTION);
            push.setType("application/vnd.wap.mms-message");
            // notificationFor(null) yields a notification for a message the server holds. After
            // the retrieval it yields null.
            push.putExtra("data", mmsc.notificationFor(null));
            // as the system does: to the receiver the manifest names for this push
            ResolveInfo receiver = app.getPackageManager().queryBroadcastReceivers(push, 0).get(0);
            app.sendBroadcast(push.setClassName(app, receiver.activityInfo.name));
            settleUntil(() -> notification() != null);

            Cursor inbox = app.getContentResolver().query(Telephony.Mms.Inbox.CONTENT_URI, new String[]{"_id"}, null, null, null);
            assertTrue(inbox.moveToFirst());
            // The inbox holds the retrieved message. queryMms reads it back with its text and its
            // one image.
            MmsRecord received = MessageStore.queryMms(Uri.withAppendedPath(Telephony.Mms.CONTENT_URI, inbox.getString(0)));
            inbox.close();
            assertNotNull(received);
            assertEquals("看图", received.text);
            assertEquals(1, received.images.size());
            assertEquals("彩信通知", notification().extras.getString(Notification.EXTRA_TITLE));
            // answered as retrieved, the MMSC offers it no more
            assertEquals(PduHeaders.STATUS_RETRIEVED, mmsc.getAnswers().get(0).getStatus());
            assertNull(mmsc.notificationFor(null));
            // send, download and answer, none on the main thread
            assertEquals(3, http.size());
            assertFalse(http.contains(Looper.getMainLooper().getThread()));
        } finally {
            ProxySelector.setDefault(system);
            mmsc.stop();
        }
    }

    @Test
    public void receivedSmsIsTaggedInTheSimAdaptersColumn() throws Exception {
        // a phone whose message store names the card in sim_id (a new store, renamed before it is read)
        Host.install();
        ContentProvider store = app.getContentResolver().acquireContentProviderClient("sms").getLocalContentProvider();
        // Reflection reaches the provider's private db field to rename sub_id to sim_id. detect
        // runs afterwards, so the adapter picks up sim_id.
        Field db = TelephonyProviderStub.class.getDeclaredField("db");
        db.setAccessible(true);
        ((SQLiteDatabase) db.get(store)).execSQL("ALTER TABLE sms RENAME COLUMN sub_id TO sim_id");
        Screen.twoSims();
        DualSimManager.detect();
        assertEquals("sim_id", DualSimManager.getAdapter().getSmsField().name);

        // as the platform names the card of an SMS_DELIVER
        receive("13900139000", "卡2收到", new Intent().putExtra("subscription", 12).putExtra("slot", 1).putExtra("phone", 1));
        // The stored sim_id is "1", which matches the slot and phone extras and not subscription
        // 12.
        assertEquals(Arrays.asList("1"), Screen.column(Telephony.Sms.CONTENT_URI, "sim_id", "body = ?", "卡2收到"));
    }

    @Test
    public void serviceNumbersAreNotificationThreads() throws Exception {
        receive("10086", "余额提醒");
        receive("13900139000", "在吗");
        receive("+8613900139002", "在吗");
        List<String> notifications = new ArrayList<>();
        for (ConversationThread thread : ConversationThread.loadAll()) {
            if (thread.isNotification()) {
                notifications.add(thread.getAddress());
            }
        }
        // Only 10086 is a notification thread. A mobile number is not, with or without its +86
        // prefix.
        assertEquals(Arrays.asList("10086"), notifications);
    }

    @Test
    public void respondViaMessageSendsTextToNumber() {
        RespondService service = Robolectric.buildService(RespondService.class).create().get();
        // %2B in the smsto URI decodes to +, so the number is sent with its plus sign.
        Intent intent = new Intent("android.intent.action.RESPOND_VIA_MESSAGE", Uri.parse("smsto:%2B8613400134000"));
        intent.putExtra(Intent.EXTRA_TEXT, "在开会, 稍后回电");
        service.onHandleIntent(intent);
        // no number, or no text: nothing is sent
        service.onHandleIntent(new Intent("android.intent.action.RESPOND_VIA_MESSAGE").putExtra(Intent.EXTRA_TEXT, "x"));
        // Neither the intent without a number nor the one without text sends or stores anything,
        // which leaves one row in total.
        service.onHandleIntent(new Intent("android.intent.action.RESPOND_VIA_MESSAGE", Uri.parse("smsto:13400134000")));
        settle();

        assertEquals("+8613400134000", lastSent().getDestinationAddress());
        assertEquals(Arrays.asList("在开会, 稍后回电"), lastSent().getParts());
        assertEquals(1, count(Telephony.Sms.CONTENT_URI, null));
    }

    // ---- helpers ----

    /** The radio's split of a text into parts, which SmsManager asks the phone service for. */
    @Implements(SmsManager.class)
    public static class RadioSmsManager extends ShadowSmsManager {
        @Implementation
        protected ArrayList<String> divideMessage(String text) {
            ArrayList<String> parts = new ArrayList<>();
            // Splits every 70 characters. A 150-character text gives parts of 70, 70 and 10, and
            // an empty text gives no parts at all.
            for (int i = 0; i < text.length(); i += 70) {
                parts.add(text.substring(i, Math.min(text.length(), i + 70)));
            }
            return parts;
        }
    }

    /** Runs what the app started (broadcasts, services and their background work) until quiet. */
    private void settle() {
        // A round counts as quiet only when no service was waiting to start and no TaskWrapper
        // frame is on any thread. Ten quiet rounds, 20 ms apart, end the loop, and a started
        // service or a running task resets the count to 0.
        for (int quiet = 0; quiet < 10; ) {
            ShadowLooper.idleMainLooper();
            if (!startNextService()) {
                quiet = serviceTaskRunning() ? 0 : quiet + 1;
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // An interrupt ends settling early without rethrowing.
                    return;
                }
                continue;
            }
            quiet = 0;
        }
    }

    /** Whether a TaskService's executor is still in a start request (it may take long under load). */
    private static boolean serviceTaskRunning() {
        // A TaskWrapper frame on any live thread's stack counts as a task still running.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals("net.velvilia.util.app.TaskWrapper")) {
                    return true;
                }
            }
        }
        return false;
    }

    private ShadowSmsManager.TextMultipartParams lastSent() {
        // Reads the shadow's record of the latest multipart send, so each new send replaces what
        // the previous call saw.
        ShadowSmsManager.TextMultipartParams params = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertNotNull("nothing sent", params);
        return params;
    }

    /** The radio's answer for the last part of a send, as SmsManager delivers it. */
    private void sentResult(ShadowSmsManager.TextMultipartParams params, int resultCode) {
        List<PendingIntent> sent = params.getSentIntents();
        // The PendingIntent of the last part carries the intent the app waits on for the send
        // result.
        Intent intent = shadowOf(sent.get(sent.size() - 1)).getSavedIntent();
        // It is sent as an ordered broadcast with the result code set, and settle then lets the
        // app act on that code.
        app.sendOrderedBroadcast(intent, null, null, null, resultCode, null, null);
        settle();
    }

    /** settle() until the condition holds (or 10 s pass): the MMS transfer runs in the background. */
    private void settleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        do {
            settle();
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
    }

    private void receive(String from, String text) throws Exception {
        receive(from, text, new Intent());
    }

    private void receive(String from, String text, Intent extras) throws Exception {
        // Delivers as the platform does: SMS_DELIVER first, then SMS_RECEIVED with the same
        // extras, each followed by settle.
        byte[] pdu = deliverPdu(from, text);
        Intent deliver = new Intent(Telephony.Sms.Intents.SMS_DELIVER_ACTION).putExtras(extras);
        deliver.putExtra("pdus", new Object[]{pdu});
        deliver.putExtra("format", "3gpp");
        app.sendBroadcast(deliver);
        settle();
        Intent received = new Intent(deliver).setAction(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        app.sendBroadcast(received);
        settle();
        // Advancing the main looper by one second runs work the receive posted with a delay.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        settle();
    }

    /** A 3GPP SMS-DELIVER from a number (national, or international with +), text in UCS-2. */
    private static byte[] deliverPdu(String from, String text) {
        StringBuilder hex = new StringBuilder("0004");
        String number = from.replace("+", "");
        // The address is written as the digit count, a type byte (91 with +, 81 without), then the
        // digits in swapped pairs, with F padding an odd count. For example, 10086 becomes 05 81
        // 01 80 F6.
        hex.append(String.format("%02X", number.length())).append(from.startsWith("+") ? "91" : "81");
        String digits = number.length() % 2 == 1 ? number + "F" : number;
        for (int i = 0; i < digits.length(); i += 2) {
            hex.append(digits.charAt(i + 1)).append(digits.charAt(i));
        }
        // These fixed header bytes follow the address unchanged for every message.
        hex.append("0008").append("42215101000023");
        byte[] ud = text.getBytes(StandardCharsets.UTF_16BE);
        // The text takes two bytes per character and its length is written as one byte, so texts
        // must stay within 127 characters. For example, "你好" gives 04.
        hex.append(String.format("%02X", ud.length));
        for (byte b : ud) {
            hex.append(String.format("%02X", b));
        }
        byte[] pdu = new byte[hex.length() / 2];
        for (int i = 0; i < pdu.length; i++) {
            // Each pair of hex characters becomes one byte.
            pdu[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return pdu;
    }

    private Notification notification() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Always reads notification id 902. null means the app is showing none.
        return shadowOf(nm).getNotification(902);
    }

    private Uri insertSms(String folder, String address, String body, long threadId) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        values.put("thread_id", threadId);
        return app.getContentResolver().insert(Uri.parse("content://sms/" + folder), values);
    }

    /**
     * Reads the first row for the address, and fails if there is none. The tests here hold one row
     * per address.
     */
    private int typeOf(String address) {
        Cursor c = app.getContentResolver().query(Telephony.Sms.CONTENT_URI, new String[]{"type"},
                "address = ?", new String[]{address}, null);
        try {
            assertTrue(c.moveToFirst());
            return c.getInt(0);
        } finally {
            c.close();
        }
    }

    private int intColumn(Uri uri, String column) {
        Cursor c = app.getContentResolver().query(uri, new String[]{column}, null, null, null);
        try {
            assertTrue(c.moveToFirst());
            return c.getInt(0);
        } finally {
            c.close();
        }
    }

    private int count(String selection) {
        return count(Telephony.Sms.CONTENT_URI, selection);
    }

    private int count(Uri uri, String selection) {
        // A null selection counts every row of the URI.
        Cursor c = app.getContentResolver().query(uri, null, selection, null, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }
}
