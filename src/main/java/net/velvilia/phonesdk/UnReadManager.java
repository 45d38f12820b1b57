/*
 * Static helpers the pages call for dual-SIM names, calls and SMS. Names come from DualSimManager;
 * dialOnSim records the number and routes either to the SIM adapter or to a plain ACTION_CALL
 * through dial; openSms gathers numbers into an ordered set for SmsConversationFragment. lastPhone
 * is static state that only dialOnSim writes and getLastPhone reads.
 */
package net.velvilia.phonesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog;

import com.sms.conversation.SmsConversationFragment;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.velvilia.dualsim.DualSimManager;
import net.velvilia.phonesdk.calllog.CallLogHelper;
import net.velvilia.util.LogUtil;
import net.velvilia.util.StringUtils;
import net.velvilia.util.database.QueryBuilder;

/**
 * Call and SMS actions shared by the dialer, call log, contacts, SMS and settings: the card names
 * of DualSimManager, dialing (on the default card or on a chosen one) and opening an SMS
 * conversation with given numbers.
 */
public class UnReadManager {
    /**
     * Activity opened from notifications.
     */
    public static Class<? extends Activity> activityClass = null;

    /**
     * The number dialed last, handed back by getLastPhone.
     */
    private static String lastPhone = null;

    public static boolean isEnabled() {
        return DualSimManager.isDualSimReady();
    }

    public static String getPrimaryName() {
        return DualSimManager.getSim1Label();
    }

    public static String getSecondaryName() {
        return DualSimManager.getSim2Label();
    }

    public static String getPrimaryDialName() {
        // A card label "SIM1" gives "SIM1拨号"; the secondary name is built the same way.
        return getPrimaryName() + "拨号";
    }

    public static String getSecondaryDialName() {
        return getSecondaryName() + "拨号";
    }

    /**
     * Dials on the default card.
     */
    public static void dial(Context context, String number) {
        // Only a number passing StringUtils.notEmpty is dialed; anything else does nothing.
        if (StringUtils.notEmpty(number)) {
            try {
                // Uri.fromParts encodes the number, so a character such as # reaches the dialer as
                // part of the number instead of starting a fragment.
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
                // NEW_TASK lets a context that is not an Activity, such as the application
                // context, start the call.
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(callIntent);
            } catch (Throwable e) {
                // A failure, e.g. a refused CALL_PHONE grant or no activity to take the intent, is
                // only logged; the caller gets no signal.
                LogUtil.warn(e);
            }
        }
    }

    /**
     * Dials on card sim (0 or 1) through the detected adapter; a negative sim, or no adapter,
     * dials on the default card. The number is kept for getLastPhone.
     */
    public static void dialOnSim(Context context, String number, int sim) {
        // Recorded before dialing, so even a failed call becomes the last number.
        lastPhone = number;
        if (sim >= 0 && DualSimManager.getAdapter() != null) {
            DualSimManager.getAdapter().callNumber(context, number, sim);
        } else {
            dial(context, number);
        }
    }

    /**
     * The number dialed last; before any in this run, the newest outgoing number of the call log,
     * or def when there is none.
     */
    public static String getLastPhone(String def) {
        // lastPhone is never cleared, so after the first dialOnSim in a run the call log is no
        // longer read.
        return lastPhone != null ? lastPhone : QueryBuilder.from(CallLogHelper.CALL_LOG_URI, "number")
                .where("type", CallLog.Calls.OUTGOING_TYPE).orderBy("date DESC").stringOrDefault(def);
    }

    public static void openSms(Context context, String[] numbers) {
        Set<String> set = new LinkedHashSet<String>();
        // Order is kept and repeats are dropped, e.g. ["a", "b", "a"] becomes [a, b].
        Collections.addAll(set, numbers);
        openSms(context, set);
    }

    /**
     * Opens the SMS conversation with these numbers.
     */
    public static void openSms(Context context, Set<String> numbers) {
        SmsConversationFragment.openWithRecipients(context, numbers);
    }
}
