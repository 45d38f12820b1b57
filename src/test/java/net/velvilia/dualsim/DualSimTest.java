/*
 * Tests the dual-SIM layer on top of Robolectric's telephony shadows. twoSims() sets up two ready
 * cards, each with its own carrier, and then runs DualSimManager.detect(). Each test reads what
 * detection chose, places calls, sends texts or opens the check page. detect() comes after the
 * shadow setup and is run again whenever a label or the call log changes. Started activities and
 * services are read from the application's shadow, and services are run by hand through
 * runStartedServicesUntil. SplittingSmsManager is registered as the SMS shadow so that texts can
 * be divided.
 */
package net.velvilia.dualsim;

import static net.velvilia.im.Screen.click;
import static net.velvilia.im.Screen.findText;
import static net.velvilia.im.Screen.startNextService;
import static net.velvilia.im.Screen.startedPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import net.velvilia.im.Host;
import net.velvilia.phonesdk.PhoneArea;
import net.velvilia.phonesdk.UnReadManager;
import net.velvilia.phonesdk.calllog.CallLogHelper;
import net.velvilia.sim.SubscriptionSimAdapter;
import net.velvilia.ui.activities.ContainerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;

/**
 * Dual-SIM detection, calling and sending on a chosen card, the UnReadManager facade and
 * PhoneArea, with two active subscriptions (ids 11 and 12) faked through Robolectric's shadows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DualSimTest.SplittingSmsManager.class)
public class DualSimTest {
    /**
     * Robolectric builds a new application for each test, so it is fetched again in every setUp.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Two READY cards in slots 0/1 (subscriptions 11/12), carriers 46000 and 46001. */
    private void twoSims() {
        // Host.install grants the app's permissions and registers its providers before the phone
        // state is set.
        Host.install();
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(11).setSimSlotIndex(0).buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(12).setSimSlotIndex(1).buildSubscriptionInfo());
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setSimState(0, TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSimState(1, TelephonyManager.SIM_STATE_READY);
        // Each subscription gets its own TelephonyManager with a network operator. The card labels
        // asserted later are the ones detection derives for these two.
        shadowOf(tm).setTelephonyManagerForSubscriptionId(11, carrier("46000"));
        shadowOf(tm).setTelephonyManagerForSubscriptionId(12, carrier("46001"));
        DualSimManager.detect();
    }

    private static TelephonyManager carrier(String operator) {
        // newInstanceOf builds the manager without running its constructor, so only the operator
        // set on its shadow matters.
        TelephonyManager tm = Shadow.newInstanceOf(TelephonyManager.class);
        shadowOf(tm).setNetworkOperator(operator);
        return tm;
    }

    @Test
    public void detectsTwoSubscriptionsWithCarrierAndUserLabels() {
        twoSims();

        assertTrue(DualSimManager.getAdapter() instanceof SubscriptionSimAdapter);
        assertTrue(DualSimManager.hasTwoSimCards());
        assertTrue(UnReadManager.isEnabled());
        assertEquals("sub_id", DualSimManager.getAdapter().getSmsField().name);
        assertEquals("subscription_id", DualSimManager.getAdapter().getCallField().name);
        assertEquals("移动卡", UnReadManager.getPrimaryName());
        assertEquals("联通卡", UnReadManager.getSecondaryName());

        // A user label for card 2 must survive a new detection, while card 1 keeps its carrier
        // label.
        DualSimManager.setSim2Label("工作");
        DualSimManager.detect();
        assertEquals("移动卡", DualSimManager.getSim1Label());
        assertEquals("工作", DualSimManager.getSim2Label());
    }

    @Test
    public void callsOnlyFromTheSecondCardShowItsLabel() {
        twoSims();
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, "10086");
        values.put(CallLog.Calls.DATE, 1000L);
        values.put(CallLog.Calls.TYPE, CallLog.Calls.OUTGOING_TYPE);
        // The account id names subscription 12, the second card, so the loaded log entry must
        // carry card 2's label. detect runs again with the row already in the provider.
        values.put(CallLog.Calls.PHONE_ACCOUNT_ID, "12");
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
        DualSimManager.detect();

        assertEquals(DualSimManager.getSim2Label(), CallLogHelper.loadAllLogs().get(0).getSimLabel());
    }

    @Test
    public void noProvidersMeansSingleSim() {
        // Without twoSims() there are no subscriptions and Host.install is never called. Detection
        // finds no adapter, and the names fall back to 卡1.
        DualSimManager.detect();

        assertNull(DualSimManager.getAdapter());
        assertFalse(DualSimManager.hasTwoSimCards());
        assertFalse(UnReadManager.isEnabled());
        assertEquals("卡1", UnReadManager.getPrimaryName());

        // without an adapter every dial goes out as a plain call
        UnReadManager.dialOnSim(app, "10086", 1);
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
        assertFalse(call.hasExtra("slot"));
    }

    @Test
    public void dialsOnTheChosenCardAndRemembersTheNumber() {
        twoSims();

        UnReadManager.dialOnSim(app, "10086", 1);

        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
        // The extras show that slot 1 maps to subscription 12 and slot 0 to 11. The dialled number
        // is remembered under the slot, given as a string key.
        assertEquals(1, call.getIntExtra("slot", -1));
        assertEquals(12, call.getIntExtra("subscription", -1));
        assertEquals("10086", UnReadManager.getLastPhone("1"));

        UnReadManager.dialOnSim(app, "10010", 0);
        call = shadowOf(app).getNextStartedActivity();
        assertEquals("tel:10010", call.getDataString());
        assertEquals(0, call.getIntExtra("slot", -1));
        assertEquals(11, call.getIntExtra("subscription", -1));
    }

    @Test
    public void dialWithoutCallPermissionOnlyToasts() {
        twoSims();
        // Host.install granted CALL_PHONE, so it is denied afterwards. The looper is idled so that
        // work queued on the main thread runs before the toast is read.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);

        DualSimManager.getAdapter().callNumber(app, "10086", 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("没有获取打电话的权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendsThroughTheChosenSubscriptionsSmsManager() {
        twoSims();
        ArrayList<String> parts = new ArrayList<String>(Arrays.asList("hello", "world"));

        // Slot 1 must send through subscription 12's SmsManager with the parts unchanged, and
        // subscription 11's manager must record no send.
        assertTrue(DualSimManager.getAdapter().sendMultipart(1, "10086", null, parts, null, null));

        ShadowSmsManager second = shadowOf(SmsManager.getSmsManagerForSubscriptionId(12));
        assertEquals("10086", second.getLastSentMultipartTextMessageParams().getDestinationAddress());
        assertEquals(parts, second.getLastSentMultipartTextMessageParams().getParts());
        assertNull(shadowOf(SmsManager.getSmsManagerForSubscriptionId(11)).getLastSentMultipartTextMessageParams());
    }

    @Test
    public void checkPageShowsEachSlotAndItsActionsRun() {
        twoSims();

        SimTestActivity.launch(app);
        ContainerActivity page = startedPage().get();
        View root = page.getWindow().getDecorView();
        // Texts the page must show for both slots, including both subscription ids under each
        // field name.
        for (String text : new String[]{"网络1", "网络2", "Sim卡可用1", "Sim卡可用2", "是",
                "sub_id(11,12)", "subscription_id(11,12)", "卡1拨号", "卡2发短信", "打印TelMgr"}) {
            assertNotNull(text, findText(root, text));
        }

        click(root, "卡2拨号");
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // 卡2拨号 dials the page's card-2 number on slot 1.
        assertEquals("tel:" + SimTestActivity.sim2Number, call.getDataString());
        assertEquals(1, call.getIntExtra("slot", -1));

        click(root, "卡2发短信");
        ShadowSmsManager second = shadowOf(SmsManager.getSmsManagerForSubscriptionId(12));
        // The text is sent by a started service, so services are run by hand until subscription 12
        // records a multipart send. SplittingSmsManager splits the text.
        runStartedServicesUntil(() -> second.getLastSentMultipartTextMessageParams() != null);
        assertEquals(SimTestActivity.sim2Number, second.getLastSentMultipartTextMessageParams().getDestinationAddress());
        assertTrue(second.getLastSentMultipartTextMessageParams().getParts().get(0).startsWith("HelloB "));
    }

    /**
     * Runs the services the app started (the SMS queue), as the system would, until the condition
     * holds; their work runs on a background thread.
     */
    private void runStartedServicesUntil(BooleanSupplier done) {
        // The deadline is wall-clock time because the service works on a real background thread.
        // Each round idles the main looper and starts the next pending service. It sleeps 20 ms
        // only when no service was pending, which gives that thread time to progress.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            if (!startNextService()) {
                SystemClock.sleep(20);
            }
        }
    }

    /** Robolectric's SmsManager cannot split a text (no SMS service); one part per 70 characters. */
    @Implements(SmsManager.class)
    public static class SplittingSmsManager extends ShadowSmsManager {
        @Implementation
        protected ArrayList<String> divideMessage(String text) {
            ArrayList<String> parts = new ArrayList<String>();
            // Fixed 70-character slices: a 150-character text gives parts 0–70, 70–140 and
            // 140–150, and an empty text gives an empty list.
            for (int i = 0; i < text.length(); i += 70) {
                parts.add(text.substring(i, Math.min(text.length(), i + 70)));
            }
            return parts;
        }
    }

    @Test
    public void phoneAreaKnowsChineseNumbersOnly() {
        assertEquals("北京市", PhoneArea.getArea("13800138000"));
        assertEquals("广东省广州市", PhoneArea.queryArea("02087654321"));
        // A number that is too short and null both give an empty string rather than an error.
        assertEquals("", PhoneArea.getArea("123"));
        assertEquals("", PhoneArea.getArea(null));
    }
}
