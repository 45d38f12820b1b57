/*
 * Implements the SimProvider hooks with int-indexed and "OnSubscription" variants of
 * TelephonyManager, ITelephony and SmsManager methods, all called through ReflectUtil with the
 * 0-based slot as the index. checkSupport enables the provider only when the three services exist
 * and each exposes the method probed for it. It then sets the per-slot call and SMS column values.
 * Sending and reading intents share that subscription index, so slots 0 and 1 are subscriptions 0
 * and 1.
 */
package net.velvilia.sim;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import java.util.ArrayList;
import java.util.List;

import net.velvilia.dualsim.SimProvider;
import net.velvilia.dualsim.SmsServices;
import net.velvilia.dualsim.TelephonyServices;
import net.velvilia.dualsim.VendorDetector;
import net.velvilia.util.ReflectUtil;
import net.velvilia.util.SimUtil;
import net.velvilia.util.StringUtils;

/**
 * Dual SIM support through the hidden "...OnSubscription" and int-indexed telephony methods.
 */
public class SimSubscriptionTelephony extends SimProvider {
    private int getPhoneType(int index) {
      // Returns -1 when the reflective call yields null, and checkSupport treats that as an
      // unknown type.
      Integer phoneType = (Integer) ReflectUtil.invoke(getTelephonyManager(), "getPhoneType", new Object[] {index});
      return phoneType == null ? -1 : phoneType.intValue();
    }

    private TelephonyManager getTelephonyManager() {
      TelephonyManager mgr = TelephonyServices.getPhoneTelephonyManager();
      // Falls back to the default manager when no phone-specific one is available.
      if (mgr == null) mgr = TelephonyServices.getDefaultTelephonyManager();
      return mgr;
    }

    private ITelephony getTelephony() {
      return TelephonyServices.getTelephony();
    }

    private SmsManager getSmsManager() {
      return SmsServices.getDefaultSmsManager();
    }

    @Override
    public String getNetworkOperator(int slot) {
      String carrierId = (String) ReflectUtil.invoke(getTelephonyManager(), "getNetworkOperator", new Object[]{slot});
      // Tries the subscription-named variant only when the int overload returned null.
      if (carrierId == null) carrierId = (String) ReflectUtil.invoke(getTelephonyManager(), "getNetworkOperatorOnSubscription", new Object[]{slot});
      return carrierId;
    }

    @Override
    protected void putSimSlotExtra(Intent intent, int slot) {
        // Both spellings of the key carry the same slot.
        intent.putExtra("Subscription", slot);
        intent.putExtra("subscription", slot);
    }

    @Override
    public boolean sendMultipart(int slot, String address, String serviceCenterAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
      // The parameter types are given explicitly so the lookup matches the declared List and int
      // parameters, not the ArrayList and Integer runtime types of the arguments.
      ReflectUtil.invokeWithTypes(getSmsManager(), "sendMultipartTextOnSubscription",
        StringUtils.arrayOf(new Class[] {String.class, String.class, List.class, List.class, List.class, int.class}),
        new Object[] {address, serviceCenterAddress, parts, sentIntents, deliveryIntents, slot});
        return true;
    }

    @Override
    public void readIntentAddress(Intent intent, ContentValues values) {
      int slot = intent.getIntExtra("sub_id", -1);
      // A non-negative sub_id wins. Otherwise subscription is used, and it defaults to 0 when both
      // extras are missing.
      if (slot < 0) slot = intent.getIntExtra("subscription", 0);
      putSmsAddress(values, slot);
    }

    @Override
    public boolean isSimSupported(int slot) {
      // Any positive slot is queried as index 1 and anything else as index 0, so slot 3 checks
      // index 1 and slot -1 checks index 0.
      int index = (slot > 0 ? 1 : 0);
      Integer state = (Integer) ReflectUtil.invoke(getTelephonyManager(), "getSimState", new Object[] {index});
      return state != null && TelephonyManager.SIM_STATE_READY == state;
    }

    @Override
    protected String getSubscriberId(int slot) {
      return (String) ReflectUtil.invoke(getTelephonyManager(), "getSubscriberId", new Object[] {slot});
    }

    @Override
    protected boolean checkSupport() {
        boolean isSupported = SimUtil.allNotNull(getSmsManager(), getTelephonyManager(), getTelephony())
                && ReflectUtil.hasMethod(getTelephonyManager(), "getSubscriberId", new Class[] {int.class})
                && ReflectUtil.hasMethod(getTelephony(), "isRadioOnOnSubscription", new Class[] {int.class})
                && ReflectUtil.hasMethod(getSmsManager(), "sendMultipartTextOnSubscription", new Class[] {String.class, String.class, List.class, List.class, List.class, int.class});
        if (isSupported) {
            initCallField("subscription", 0, 1);
            initCallField("mode_id", 1, 2);
            initCallField("subtype", 0, 1);

            if (VendorDetector.isKTouch()) {
              int type0 = getPhoneType(0), type1 = getPhoneType(1);
              // On that vendor the nettype column takes the two reported phone types when both are
              // known, and otherwise the values 2 and 1.
              if (type0 >= 0 && type1 >= 0) initCallField("nettype", type0, type1);
              else initCallField("nettype", 2 , 1);
            }

            initCallField("sub_id", 0, 1);
            initSmsField("sub_id", 0, 1);
        }
        return isSupported;

    }
}
