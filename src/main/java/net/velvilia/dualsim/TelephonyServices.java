/*
 * Collects the telephony handles a dual-SIM device may offer: ITelephony binders registered under
 * several service names, TelephonyManager instances fetched as system services under per-slot
 * names, and static factory methods reached by reflection on platform and vendor classes. Each
 * getter stands alone and shares no state, and callers try several and keep the ones that are
 * non-null. Only lookupTelephony catches failures; the reflective getters leave absent classes or
 * methods to whatever ReflectUtil does.
 */
package net.velvilia.dualsim;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import net.velvilia.util.ReflectUtil;
import net.velvilia.util.StringUtils;
import net.velvilia.util.app.AppContext;
import net.velvilia.util.app.ServiceManagerHelper;

public class TelephonyServices {

    /**
     * Wraps the binder registered under key as an ITelephony; any Throwable in the lookup yields
     * null.
     */
    private static ITelephony lookupTelephony(String key) {
        ITelephony iTelephony = null;
        try {
            iTelephony = ITelephony.Stub.asInterface(ServiceManagerHelper.getService(key));
        } catch (Throwable e) {
        }
        return iTelephony;
    }

    public static ITelephony getTelephony() {
        return lookupTelephony("phone");
    }

    public static ITelephony getTelephonyPhone0() {
        return lookupTelephony("phone0");
    }

    public static ITelephony getTelephonyPhone1() {
        return lookupTelephony("phone1");
    }

    public static ITelephony getTelephonyPhone2() {
        return lookupTelephony("phone2");
    }

    public static ITelephony getTelephonyDot0() {
        return lookupTelephony("phone.0");
    }

    public static ITelephony getTelephonyDot1() {
        return lookupTelephony("phone.1");
    }

    /**
     * The system-service names used here follow the binder keys above, and the cast assumes each
     * returned service is a TelephonyManager.
     */
    public static TelephonyManager getPhoneTelephonyManager() {
        return (TelephonyManager) StringUtils.getSystemService("phone");
    }

    public static TelephonyManager getPhone0TelephonyManager() {
        return (TelephonyManager) StringUtils.getSystemService("phone0");
    }

    public static TelephonyManager getPhone1TelephonyManager() {
        return (TelephonyManager) StringUtils.getSystemService("phone1");
    }

    public static TelephonyManager getPhone2TelephonyManager() {
        return (TelephonyManager) StringUtils.getSystemService("phone2");
    }

    public static TelephonyManager getDefaultTelephonyManager() {
        return (TelephonyManager) ReflectUtil.callStatic("android.telephony.TelephonyManager", "getDefault", new Object[0]);
    }

    public static TelephonyManager getSlotTelephonyManager(int simId) {
        // Folds simId the same way as the SmsManager variant: 0 or less becomes 0 and anything
        // higher becomes 1, so only two slots can be reached.
        return (TelephonyManager) ReflectUtil.callStatic("android.telephony.TelephonyManager", "getDefault", simId <= 0 ? 0 : 1);
    }

    public static TelephonyManager getSecondTelephonyManager() {
        return (TelephonyManager) ReflectUtil.callStatic("android.telephony.TelephonyManager", "get2ndTm", new Object[0]);
    }

    public static TelephonyManager getFirstTelephonyManager() {
        return (TelephonyManager) ReflectUtil.callStatic("android.telephony.TelephonyManager", "getFirst", new Object[0]);
    }

    public static TelephonyManager getSecondaryTelephonyManager() {
        return (TelephonyManager) ReflectUtil.callStatic("android.telephony.TelephonyManager", "getSecondary", new Object[0]);
    }

    public static TelephonyManager getCPTelephonyManager() {
        return (TelephonyManager) ReflectUtil.callStatic("com.yulong.android.telephony.CPTelephonyManager", "getDefault", new Object[0]);
    }

    public static TelephonyManager getMultiSimTelephonyManager(int simId) {
        return (TelephonyManager) ReflectUtil.callStatic("android.telephony.MultiSimTelephonyManager", "getDefault", simId <= 0 ? 0 : 1);
    }

    public static Object getMtkTelephonyManagerEx() {
        Object object = ReflectUtil.newInstance("com.mediatek.telephony.TelephonyManagerEx", Context.class, AppContext.getApplicationContext());
        // A null result from the constructor route leads to the static getDefault. That instance
        // then has the application context written into its mContext field, because no constructor
        // supplied one.
        if (object == null) {
            object = ReflectUtil.callStatic("com.mediatek.telephony.TelephonyManagerEx", "getDefault", new Object[0]);
            if (object != null) {
                ReflectUtil.setField(object, "mContext", AppContext.getApplicationContext());
            }
        }
        return object;
    }

}
