/*
 * Implements the SimProvider hooks for devices below API 22, where SubscriptionManager identifies
 * SIMs by long sub ids. Most calls first turn the 0-based slot into a sub id with getSubIdForSlot
 * and then invoke the hidden per-subscriber method reflectively. Incoming intents go the other way
 * through getSlotId. Stored SMS rows get the slot values from the base class plus the sub id and
 * subscriber id columns. checkSupport probes the SDK level and the hidden methods, then sets call
 * and SMS column values, some derived from each slot's sub id and SIM serial.
 */
package net.velvilia.sim;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISms;

import java.util.ArrayList;
import java.util.List;

import net.velvilia.dualsim.SimProvider;
import net.velvilia.dualsim.SmsServices;
import net.velvilia.dualsim.TelephonyServices;
import net.velvilia.util.ReflectUtil;
import net.velvilia.util.LogUtil;
import net.velvilia.util.StringUtils;
import net.velvilia.util.app.DeviceInfo;
import net.velvilia.util.app.AppContext;
import net.velvilia.util.database.Condition;

/**
 * Dual SIM support through SubscriptionManager sub ids (long based, before API 22).
 */
public class SubscriptionIdSimTelephony extends SimProvider {
    /**
     * Matches sendMultipartTextForSubscriber: sub id, calling package, destination, service
     * center, then the parts, sent and delivery lists. The array is used both for probing and for
     * the call.
     */
    private static Class<?>[] sendParamTypes = new Class[] {
      long.class, String.class, String.class, String.class, List.class, List.class, List.class
    };

    public static int getSlotId(long sub_id) {
      Integer slotId = (Integer) ReflectUtil.callStatic("android.telephony.SubscriptionManager", "getSlotId",
        long.class, sub_id);
      // Returns -1 when the reflective call gives null.
      return slotId == null ? -1 : slotId.intValue();
    }

    public static long getSubIdForSlot(int slot) {
      long subId = 0L;
      long sub_ids[] = null;
      try {
        if (ReflectUtil.hasMethod("android.telephony.SubscriptionManager", "getSubId", new Class[] {int.class}))
          sub_ids = (long[]) ReflectUtil.callStatic("android.telephony.SubscriptionManager", "getSubId", int.class, slot);
        // When both the int and long overloads exist, the long one runs second and its result is
        // kept.
        if (ReflectUtil.hasMethod("android.telephony.SubscriptionManager", "getSubId", new Class[] {long.class}))
          sub_ids = (long[]) ReflectUtil.callStatic("android.telephony.SubscriptionManager", "getSubId", long.class, (long) slot);
        // Only the first sub id for the slot is used, with 0 as the fallback.
        subId = StringUtils.firstOr(sub_ids, 0L);
      } catch (Throwable ex) {
        // Any failure, including a result that is not a long array, is logged and leaves the sub
        // id at 0.
        LogUtil.warn(ex);
      }

      return subId;
    }

    private String getSimSerialNumber(int sim_slot) {
      return (String) ReflectUtil.invoke("phone", "getSimSerialNumber",
        long.class, getSubIdForSlot(sim_slot));
    }

    private TelephonyManager getTelephonyManager() {
      return TelephonyServices.getPhoneTelephonyManager();
    }

    private ISms getSmsService() {
      return SmsServices.getIsms();
    }

    @Override
    public String getNetworkOperator(int sim_slot) {
      // Any positive slot is looked up as slot 1, and anything else as slot 0.
      return (String) ReflectUtil.invoke("phone", "getNetworkOperator", new Object[] {getSubIdForSlot(sim_slot > 0 ? 1 : 0)});
    }

    @Override
    protected void putSimSlotExtra(Intent intent, int phoneSlot) {
        // subscription carries the long sub id, while the other keys carry the plain slot index.
        intent.putExtra("subscription", getSubIdForSlot(phoneSlot));
        intent.putExtra("simId", phoneSlot);
        intent.putExtra("simSlot", phoneSlot);
        intent.putExtra("slot", phoneSlot);
        intent.putExtra("phone", phoneSlot);
    }

    @Override
    public boolean sendMultipart(int phoneSlot, String address, String serviceCenterAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
        long subId = getSubIdForSlot(phoneSlot);
        try {
          ReflectUtil.call(getSmsService(), "sendMultipartTextForSubscriber", sendParamTypes, subId, AppContext.getPackageName(),
            address, serviceCenterAddress, parts, sentIntents, deliveryIntents);
          return true;
        } catch (Throwable ex) {
          LogUtil.warn(ex);
          // Any failure of the reflective call is logged and reported as false.
          return false;
        }
    }

    @Override
    public void putSmsAddress(ContentValues values, int sim_slot) {
        super.putSmsAddress(values, sim_slot);
        // Both sub id columns receive the same long value for the slot.
        putLongIfSmsField(values, "sub_id", getSubIdForSlot(sim_slot));
        putLongIfSmsField(values, "subscription_id", getSubIdForSlot(sim_slot));
        putStringIfSmsField(values, "sim_imsi", getSubscriberId(sim_slot));
    }

    @Override
    public void readIntentAddress(Intent intent, ContentValues values) {
      Condition condition = Condition.of(intent);
      int sim_slot = condition.getInt("slot", -1);
      // Without a "slot" value, the subscription extra is treated as a sub id and mapped back to
      // its slot.
      if (sim_slot < 0) sim_slot = getSlotId(condition.getInt("subscription", -1));
      // The result is clamped to 0 or 1, so a failed lookup of -1 becomes slot 0 and slot 2
      // becomes 1.
      sim_slot = (sim_slot > 0) ? 1 : 0;
      putSmsAddress(values, sim_slot);
    }

    @Override
    public boolean isSimSupported(int slot) {
      int phoneId = slot > 0 ? 1 : 0;
      Integer state = (Integer) ReflectUtil.invoke(getTelephonyManager(), "getSimState", new Object[] {phoneId});
      return state != null && TelephonyManager.SIM_STATE_READY == state;
    }

    @Override
    protected String getSubscriberId(int sim_slot) {
      return (String) ReflectUtil.invoke("phone", "getSubscriberId", long.class, getSubIdForSlot(sim_slot));
    }

    @Override
    protected void loadCallFields() {
      // Skips the inherited loading when the call field's name is subscription_id, a column whose
      // per-slot values checkSupport sets from the sub ids.
      if (!"subscription_id".equals(callField.name)) super.loadCallFields();
    }

    @Override
    protected void loadSmsFields() {
      // The same rule applies to the SMS field named sub_id.
      if (!"sub_id".equals(smsField.name)) super.loadSmsFields();
    }



    @Override
    protected boolean checkSupport() {
        boolean isSupported = DeviceInfo.sdkVersion < 22
                && ReflectUtil.classExists("android.telephony.SubscriptionManager")
                && ReflectUtil.hasMethod("android.telephony.SubscriptionManager", "getActiveSubInfoCount", new Class[0])
                && ReflectUtil.hasMethod(getTelephonyManager(), "getLine1NumberForSubscriber", new Class[] {long.class})
                && ReflectUtil.hasMethod(getSmsService(), "sendMultipartTextForSubscriber", sendParamTypes)
                && ReflectUtil.hasMethod(TelephonyManager.class.getName(), "getDeviceId", new Class[] {int.class});
        if (isSupported) {
          LogUtil.stringify(8888);
            initCallField("simid", 0, 1);
            initCallField("sim_id", 0, 1);
            initCallField("iccid", getSimSerialNumber(0), getSimSerialNumber(1));
            // Sub ids are narrowed to int for the column values.
            initCallField("subscription_id", (int) getSubIdForSlot(0), (int) getSubIdForSlot(1));
            initSmsField("sim_slot", 0, 1);
            initSmsField("phone_id", 0, 1);
            initSmsField("sim_id", 0, 1);
            // Each slot's value joins its SIM serial number and subscriber id into one string.
            initSmsField("sms_imsi_data", getSimSerialNumber(0) + getSubscriberId(0), getSimSerialNumber(1) + getSubscriberId(1));
            initSmsField("sub_id", (int) getSubIdForSlot(0), (int) getSubIdForSlot(1));
        }
        return isSupported;

    }
}
