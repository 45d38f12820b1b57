/*
 * Adapts SimProvider to devices that register per-slot telephony services under the names phone0
 * and phone1. Per-slot TelephonyManagers come from those system services and fall back to the
 * reflective getDefault(int), and SMS go through the per-slot SmsManager. checkSupport probes
 * every handle for both slots and only then registers the values that mark slot 0 and slot 1 in
 * call and SMS records.
 */
package net.velvilia.sim;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import java.util.ArrayList;

import net.velvilia.dualsim.SimProvider;
import net.velvilia.dualsim.SmsServices;
import net.velvilia.dualsim.TelephonyServices;
import net.velvilia.util.SimUtil;
import net.velvilia.util.StringUtils;

public class AsusSimAdapter extends SimProvider {
	private SmsManager getSlotSmsManager(int simId) {
		return SmsServices.getSlotSmsManager(simId);
	}

	private ITelephony getSlotTelephony(int simId) {
		return simId <= 0 ? TelephonyServices.getTelephonyPhone0() : TelephonyServices.getTelephonyPhone1();
	}

	private TelephonyManager getSlotTelephonyManager(int simId) {
		if (simId <= 0) {
			TelephonyManager tmPhone0 = TelephonyServices.getPhone0TelephonyManager();
			// When the phone0 system service is absent, the reflective per-slot getDefault(0) is
			// used instead; the else branch does the same for phone1 with getDefault(1).
			return tmPhone0 == null ? TelephonyServices.getSlotTelephonyManager(0) : tmPhone0;
		} else {
			TelephonyManager tmPhone1 = TelephonyServices.getPhone1TelephonyManager();
			return tmPhone1 == null ? TelephonyServices.getSlotTelephonyManager(1) : tmPhone1;
		}
	}

	@Override
	public String getNetworkOperator(int simId) {
		return this.getSlotTelephonyManager(simId).getNetworkOperator();
	}

	@Override
	protected void putSimSlotExtra(Intent intent, int simId) {
		// Writes the same slot under several extra keys. The boolean slot2 extra and the netmode
		// extra turn simId 1 into true and "nettype1", and every other value, including 0, into
		// false and "nettype2".
		intent.putExtra("subscription", simId);
		intent.putExtra("Subscription", simId);
		intent.putExtra("extra_asus_dial_use_dualsim", simId);
		intent.putExtra("android.phone.extra.slot2", simId == 1);
		intent.putExtra("phone_id", simId);
		intent.putExtra("com.android.phone.extra.SIM_SELECTED", true);
		intent.putExtra("netmode", simId == 1 ? "nettype1" : "nettype2");
	}

	@Override
	public boolean sendMultipart(int simId, String to, String subject, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
		// Returns true whenever sendMultipartTextMessage returns; anything it throws propagates to
		// the caller.
		getSlotSmsManager(simId).sendMultipartTextMessage(to, subject, parts, sentIntents, deliveryIntents);
		return true;
	}

	@Override
	public void readIntentAddress(Intent intent, ContentValues sms) {
		// Passes the sub_id, subscription and SimExtraKeys.KEY extras, each -1 when absent, to
		// StringUtils.firstValid. Its result becomes slot 0 when it is 0 or less and slot 1
		// otherwise, so -1 lands on slot 0.
		int simIdExtra = StringUtils.firstValid(intent.getIntExtra("sub_id", -1), intent.getIntExtra("subscription", -1), intent.getIntExtra(SimExtraKeys.KEY, -1));
		this.putSmsAddress(sms, simIdExtra <= 0 ? 0 : 1);
	}

	@Override
	public boolean isSimSupported(int simId) {
		return TelephonyManager.SIM_STATE_READY == this.getSlotTelephonyManager(simId).getSimState();
	}

	@Override
	protected String getSubscriberId(int simId) {
		return getSlotTelephonyManager(simId).getSubscriberId();
	}

	@Override
	protected boolean checkSupport() {
		boolean isSupport = false;
		// Registration happens only after both the handle check and the hasNoFinalFields check
		// pass, so an unsupported device registers no call or SMS fields.
		if (SimUtil.allAvailable(getSlotTelephonyManager(0), getSlotTelephonyManager(1), getSlotTelephony(0), getSlotTelephony(1), getSlotSmsManager(0), getSlotSmsManager(1))
				&& StringUtils.hasNoFinalFields("android.telephony.TelephonyManager", "phone0", "phone1")) {
			initCallField("phoneid", 0, 1);
			initCallField("phone_id", 0, 1);
			initCallField("sub_id", 0, 1);
			initCallField("subtype", 0, 1);

			initSmsField("sub_id", 0, 1);
			initSmsField("phone_id", 0, 1);
			isSupport = true;
		}
		return isSupport;
	}

}
