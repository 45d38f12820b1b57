/*
 * Gathers the SMS entry points a dual-SIM device may expose: the platform SmsManager, per-slot and
 * vendor SmsManager variants reached by reflection, and ISms binder interfaces fetched from the
 * service registry under several names. The getters share no state, so callers can probe each one
 * and keep whichever is present. The ISms getters and getMSimSmsManager swallow any Throwable and
 * return null instead.
 */
package net.velvilia.dualsim;

import android.app.PendingIntent;
import android.telephony.SmsManager;

import com.android.internal.telephony.ISms;

import java.util.ArrayList;

import net.velvilia.util.ReflectUtil;
import net.velvilia.util.StringUtils;
import net.velvilia.util.app.ServiceManagerHelper;

public class SmsServices {

    public static SmsManager getDefaultSmsManager() {
        return SmsManager.getDefault();
    }

    public static SmsManager getSlotSmsManager(int simId) {
        // Folds any id of zero or less to 0 and anything above to 1 before calling a static
        // getDefault(int) by reflection; for example -1 and 0 both select 0, and 2 selects 1.
        return (SmsManager) ReflectUtil.callStatic("android.telephony.SmsManager", "getDefault", simId <= 0 ? 0 : 1);
    }

    private static ISms lookupSms(String key) {
        ISms iSms = null;
        try {
            // Any Throwable from the lookup or the conversion leaves iSms null, so callers only
            // have to test for null.
            iSms = ISms.Stub.asInterface(ServiceManagerHelper.getService(key));
        } catch (Throwable e) {
        }
        return iSms;
    }

    /**
     * Calls sendMultipartTextMessage with a trailing int subscription argument on whatever object
     * is passed in. A true result means only that the reflective call returned without throwing,
     * not that the message went out.
     */
    public static boolean sendMultipartText(Object smsManager, String destinationAddress, String scAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents, int subscriptionId) {
        try {
            ReflectUtil.callMethodTyped(smsManager, "sendMultipartTextMessage", StringUtils.toClassArray(new Class[]{String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class, Integer.TYPE}), destinationAddress, scAddress, parts, sentIntents, deliveryIntents, subscriptionId);
            return true;
        } catch (Throwable th) {
        }
        return false;
    }

    public static Object getMSimSmsManager() {
        Object smsManager = null;
        try {
            smsManager = ReflectUtil.callStatic("android.telephony.MSimSmsManager", "getDefault", new Object[0]);
        } catch (Throwable th) {
        }
        return smsManager;
    }

    public static Object getCPSmsManager() {
        return ReflectUtil.callStatic("com.yulong.android.telephony.CPSmsManager", "getDefault", new Object[0]);
    }

    public static ISms getIsms() {
        return lookupSms("isms");
    }

    public static ISms getIsms2() {
        return lookupSms("isms2");
    }

    public static ISms getIsms0() {
        return lookupSms("isms.0");
    }

    public static ISms getIsms1() {
        return lookupSms("isms.1");
    }

}
