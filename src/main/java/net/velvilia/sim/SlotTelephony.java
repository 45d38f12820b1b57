/*
 * Implements the SimProvider hooks by picking a separate TelephonyManager, ITelephony and ISms
 * instance for each slot. Slot 0 or below uses the first set and any higher slot uses the second.
 * Operator, SIM state and subscriber id are plain calls on the selected manager, and sending goes
 * through the inherited sendMultipartSms with that slot's ISms. Incoming intents are mapped back
 * to a slot by checking several extras in turn. checkSupport requires all six per-slot objects
 * before setting the call and SMS column values.
 */
package net.velvilia.sim;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISms;
import com.android.internal.telephony.ITelephony;

import java.util.ArrayList;

import net.velvilia.dualsim.SimProvider;
import net.velvilia.dualsim.SmsServices;
import net.velvilia.dualsim.TelephonyServices;
import net.velvilia.util.SimUtil;

/*
 Dual SIM support through a separate telephony manager, ITelephony and ISms per slot.
 */
public class SlotTelephony extends SimProvider {
  /**
   * Checks in this order: a "from" string, an int "format" above 0, "subscription", "simSlot",
   * then the action together with a string "format". The first hit decides, and anything else
   * falls back to slot 0.
   */
  private int getSlotFromIntent(Intent intent) {
    int slot = 0;
    String from = intent.getStringExtra("from");
    if (from != null) {
      // Only a match after the first character counts, so "xGSM2" gives slot 1.
      slot = (from.indexOf("GSM2") > 0 ? 1 : 0);
    } else {
      int format = intent.getIntExtra("format", -1);
      // getIntExtra returns the default -1 when "format" holds a String. A "3gpp" extra therefore
      // skips this check and, if no other extra matches, reaches the action test and gives slot 1.
      if (format > 0) return format;

      format = intent.getIntExtra("subscription", -1);
      if (format >= 0) return format;

      format = intent.getIntExtra("simSlot", -1);
      if (format >= 0) return format;

      if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
        String format2 = intent.getStringExtra("format");
        if (format2 != null) {
          if ("3gpp".equals(format2)) return 1;
          else if ("3gpp2".equals(format2)) return 0;
        }
      } else if (intent.getAction().equals("android.provider.Telephony.GSM_SMS_RECEIVED")) return 1;
    }

    return slot;
  }

  private TelephonyManager getTelephonyManagerForSlot(int sim_slot) {
    return sim_slot <= 0
            ? (TelephonyManager) SimUtil.firstNonNull(TelephonyServices.getPhoneTelephonyManager(), TelephonyServices.getDefaultTelephonyManager(), TelephonyServices.getFirstTelephonyManager(), TelephonyServices.getSlotTelephonyManager(0))
            : (TelephonyManager) SimUtil.firstNonNull(TelephonyServices.getPhone2TelephonyManager(), TelephonyServices.getSecondTelephonyManager(), TelephonyServices.getSecondaryTelephonyManager(), TelephonyServices.getSlotTelephonyManager(1));
  }

  private ITelephony getTelephonyForSlot(int sim_slot) {
    return sim_slot <= 0? TelephonyServices.getTelephony() : TelephonyServices.getTelephonyPhone2();
  }

  private ISms getSmsForSlot(int sim_slot) {
    return sim_slot <= 0 ? SmsServices.getIsms() : SmsServices.getIsms2();
  }

  @Override
  public String getNetworkOperator(int sim_slot) {
    return getTelephonyManagerForSlot(sim_slot).getNetworkOperator();
  }

  @Override
  protected void putSimSlotExtra(Intent intent, int sim_slot) {
      intent.putExtra("subscription", sim_slot);

      intent.putExtra("extra_asus_dial_use_dualsim", sim_slot);

      intent.putExtra("android.phone.extra.slot2", sim_slot == 1);
      intent.putExtra("simId", sim_slot);
      intent.putExtra("simSlot", sim_slot);
      // Slot 0 sends the call field's first value, and any other slot sends its second.
      intent.putExtra("simnum", sim_slot == 0 ? callField.getFirstInt(0) : callField.getSecondInt(1));
  }

  @Override
  public boolean sendMultipart(int sim_slot, String address, String serviceCenterAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
    return sendMultipartSms(getSmsForSlot(sim_slot), address, serviceCenterAddress, parts, sentIntents, deliveryIntents);
  }

  @Override
  public void readIntentAddress(Intent intent, ContentValues values) {
    putSmsAddress(values, getSlotFromIntent(intent));
  }

  @Override
  public boolean isSimSupported(int slot) {
    return TelephonyManager.SIM_STATE_READY == getTelephonyManagerForSlot(slot).getSimState();
  }

  @Override
  protected String getSubscriberId(int slot) {
    return getTelephonyManagerForSlot(slot).getSubscriberId();
  }

  @Override
  protected boolean checkSupport() {
      // The manager, telephony and SMS objects for both slots must all exist.
      boolean isSupported = SimUtil.allNotNull(getTelephonyManagerForSlot(0), getTelephonyManagerForSlot(1), getTelephonyForSlot(0), getTelephonyForSlot(1), getSmsForSlot(0), getSmsForSlot(1));

      if (isSupported) {
          initCallField("sim_index", 1, 2);
          initCallField("sub_id", 1, 2);
          initCallField("simnum", 1, 2);
          initCallField("sim_id", 1, 2);
          initSmsField("sub_id", 0, 1);
          initSmsField("slot", 1, 2);
          initSmsField("phonetype", 0, 1);
          initSmsField("band", 0, 1);
          initSmsField("sim_slot", 0, 1);
      }
      return isSupported;

  }

}
