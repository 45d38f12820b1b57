/*
 * Implements the SimProvider hooks for devices whose phone and SMS managers expose hidden "Dual"
 * methods, reached only through ReflectUtil and taking a 1-based SIM number. Each per-slot query
 * adds one to the 0-based slot, so slot 0 becomes 1 and slot 1 becomes 2. checkSupport enables the
 * provider only when the three services are present and the phone service has
 * getDualSubscriberId(int). It then sets the call and SMS column values the base class uses for
 * the two slots.
 */
package net.velvilia.sim;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import java.util.ArrayList;

import net.velvilia.dualsim.SimProvider;
import net.velvilia.dualsim.SmsServices;
import net.velvilia.dualsim.TelephonyServices;
import net.velvilia.util.ReflectUtil;
import net.velvilia.util.SimUtil;

public class DualSimTelephony extends SimProvider {

    @Override
    public String getNetworkOperator(int slot) {
      return (String) ReflectUtil.invoke(getPhoneService(), "getDualNetworkOperator", new Object[] {slot+1});
    }

    @Override
    protected void putSimSlotExtra(Intent intent, int slot) {
        // Slot 1 maps to "nettype1", and every other slot, including 0, maps to "nettype2".
        intent.putExtra("netmode", slot == 1 ? "nettype1" : "nettype2");
    }

    @Override
    public boolean sendMultipart(int slot, String address, String serviceCenterAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
      ReflectUtil.invoke(getSmsService(), "sendDualMultipartTextMessage", new Object[] {address, serviceCenterAddress, parts, sentIntents, deliveryIntents, slot+1});
      // Reports success without looking at what the reflective call returned.
      return true;
    }

    @Override
    public void readIntentAddress(Intent intent, ContentValues values) {
        // The extra is passed on as the slot without conversion, and an intent without it counts
        // as slot 0.
        putSmsAddress(values, intent.getIntExtra("phoneIdKey", 0));
    }

    @Override
    public boolean isSimSupported(int slot) {
      Integer state = (Integer) ReflectUtil.invoke(getPhoneService(), "getDualSimState", new Object[] {slot+1});
      // A null result from the reflective call counts as not ready.
      return state != null && TelephonyManager.SIM_STATE_READY == state;
    }

    @Override
    protected String getSubscriberId(int slot) {
      return (String) ReflectUtil.invoke(getPhoneService(), "getDualSubscriberId", new Object[] {slot+1});
    }

    protected ITelephony getTelephony() {
        return TelephonyServices.getTelephony();
    }

    protected Object getPhoneService() {
      return TelephonyServices.getCPTelephonyManager();
    }

    protected Object getSmsService() {
        return SmsServices.getCPSmsManager();
    }

    @Override
    protected boolean checkSupport() {
      boolean isSupported = SimUtil.allNotNull(getPhoneService(), getTelephony(), getSmsService())
        && ReflectUtil.hasMethod(getPhoneService(), "getDualSubscriberId", new Class[] {int.class});
      if (isSupported) {
          initCallField("moduletype", 1, 2);
          initSmsField("itemInfoid", 1, 2);
          initSmsField("network_type", 1, 2);
      }
      return isSupported;
    }
}
