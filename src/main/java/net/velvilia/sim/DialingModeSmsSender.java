/*
 * Provides a dual-SIM backend where slot 0 uses the default telephony and SMS services, and the
 * other slot uses second-instance services or reflective calls that pass the integer 2.
 * checkSupport must succeed first. It confirms that the telephony manager, both ITelephony objects
 * and both ISms objects exist, then registers the mode_id call field and the mode SMS field with
 * values 1 and 2. The slot extra put on outgoing intents is read back from callField, so it
 * depends on that setup.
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
import net.velvilia.util.ReflectUtil;
import net.velvilia.util.SimUtil;

public class DialingModeSmsSender extends SimProvider {
	public DialingModeSmsSender() {
		super();
	}

	/**
	 * Any simid of 0 or below, including negatives, selects the first ISms; every other value
	 * selects the second.
	 */
	private ISms getSmsForSlot(int simid) {
		return (simid <= 0) ? SmsServices.getIsms(): SmsServices.getIsms2();
	}

	private ITelephony getTelephonyForSlot(int simid) {
		return (simid == 0) ? TelephonyServices.getTelephony(): (ITelephony)ReflectUtil.invoke(TelephonyServices.getPhoneTelephonyManager(), "getITelephonyExtend", new Object[]{Integer.valueOf(2)});
	}

	private TelephonyManager getTelephonyManager() {
		return TelephonyServices.getPhoneTelephonyManager();
	}

	@Override
	public String getNetworkOperator(int simid) {
		return simid <= 0 ? getTelephonyManager().getNetworkOperator(): (String)ReflectUtil.invoke(getTelephonyManager(), "getNetworkOperator", new Object[]{Integer.valueOf(2)});
	}

	@Override
	protected void putSimSlotExtra(Intent intent, int simid) {
		// Only simid 0 takes the first value from callField. Any other simid, such as 1 or -1,
		// takes the second value.
		intent.putExtra("com.android.phone.DialingModeNo", (simid == 0) ? callField.getFirstInt(0): callField.getSecondInt(1));
	}

	@Override
	public boolean sendMultipart(int simid, String destAddr, String scAddr, ArrayList<String> list, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents)  {

		return sendMultipartSms(getSmsForSlot(simid), destAddr, scAddr, list, sentIntents, deliveryIntents);

	}

	@Override
	public void readIntentAddress(Intent intent, ContentValues v) {
		// Slot 1 is recorded only when the action is exactly SMS_RECEIVED2. SMS_RECEIVED and every
		// other action map to slot 0.
		putSmsAddress(v, (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED") || !intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED2")) ? 0 : 1);
	}

	@Override
	public boolean isSimSupported(int simid) {
		boolean bReturn;
		// The reflective slot-2 result must equal the same value as the plain call.
		if (simid <= 0)
			bReturn = TelephonyManager.SIM_STATE_READY == getTelephonyManager().getSimState();
		else {
			// For the second slot, the state comes from a reflective getSimState call with
			// argument 2, and a null result counts as not ready.
			Integer state = (Integer)ReflectUtil.invoke(getTelephonyManager(), "getSimState", new Object[]{Integer.valueOf(2)});
			bReturn = state != null && TelephonyManager.SIM_STATE_READY == state.intValue();
		}
		return bReturn;

	}

	@Override
	protected String getSubscriberId(int simid) {
		return simid <= 0 ? getTelephonyManager().getSubscriberId(): (String)ReflectUtil.invoke(getTelephonyManager(), "getSubscriberId", new Object[]{Integer.valueOf(2)});
	}

	@Override
	protected boolean checkSupport() {
		boolean bReturn = false;
		// The body runs once. A missing service breaks out with false; otherwise the fields are
		// registered and the final break ends the loop with true.
		do {
			if (!SimUtil.allNotNull(getTelephonyManager(), getTelephonyForSlot(0), getTelephonyForSlot(1), getSmsForSlot(0), getSmsForSlot(1)))
				break;
			initCallField("mode_id", 1, 2);
			initSmsField("mode", 1, 2);
			bReturn = true;
			break;
		} while(true);

		return bReturn;

	}
}
