/*
 * Drives dual-SIM telephony by calling Gemini-suffixed TelephonyManager methods through
 * reflection. When such a call yields null, it retries the same method name without the suffix.
 * checkSupport gates the provider: it needs the telephony manager, ITelephony, both ISms objects
 * and a getCallStateGemini(int) method. It then resolves each slot's index from its SIM serial and
 * registers call and SMS field values. Sending goes through the ISms for the chosen slot. Calls
 * below API level 16 are broadcast straight to the phone app's outgoing call receiver.
 */
package net.velvilia.sim;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISms;
import com.android.internal.telephony.ITelephony;

import java.util.ArrayList;

import net.velvilia.dualsim.SimProvider;
import net.velvilia.dualsim.SimSlotLookup;
import net.velvilia.dualsim.SmsServices;
import net.velvilia.dualsim.TelephonyServices;
import net.velvilia.util.ReflectUtil;
import net.velvilia.util.SimUtil;
import net.velvilia.util.StringUtils;
import net.velvilia.util.app.DeviceInfo;

public class GeminiSmsSender extends SimProvider {


	public GeminiSmsSender() {
		super();
	}

	private ISms getSmsForSlot(int simid) {
		return (simid <= 0) ? SmsServices.getIsms(): SmsServices.getIsms2();
	}

	private String getSimSerialNumber(int simid) {
		String simSerial = (String)ReflectUtil.invoke(getTelephonyManager(), "getSimSerialNumberGemini", new Object[]{Integer.valueOf(simid)});
		return simSerial;
	}

	/**
	 * Normalizes simid to 0 or 1, reads that slot's serial via getSimSerialNumberGemini, and lets
	 * SimSlotLookup.resolveSlot turn the pair into an index.
	 */
	private int getSimIndex(int simid) {
		int sim0 = ((simid <= 0) ? 0: 1);
		return SimSlotLookup.resolveSlot(sim0, getSimSerialNumber(sim0));
	}

	private TelephonyManager getTelephonyManager() {
		return TelephonyServices.getPhoneTelephonyManager();
	}

	private ITelephony getTelephony() {
		return TelephonyServices.getTelephony();
	}

	@Override
	public String getNetworkOperator(int simid) {
		String netOp =  (String)ReflectUtil.invoke(getTelephonyManager(), "getNetworkOperatorGemini", new Object[]{Integer.valueOf(simid)}); // android.telephony.TelephonyManager
		// If the suffixed call yields null, the plain-name method is tried with the same simid.
		if (netOp == null)
			netOp = (String)ReflectUtil.invoke(getTelephonyManager(), "getNetworkOperator", new Object[]{Integer.valueOf(simid)});
		return netOp;
	}

	@Override
	public void callNumber(Context context, String number, int simid) {
		// An empty number ends the method without dialing anything.
		if (StringUtils.isEmpty(number))
			return;

		// From API level 16 the inherited dialing path is used. Below that, an explicit broadcast
		// to com.android.phone's OutgoingCallReceiver carries the slot in three extras and the
		// number as a tel URI. Any Throwable from sendBroadcast is swallowed, so the caller gets
		// no signal of failure.
		if (DeviceInfo.sdkInt >= 16) {
			super.callNumber(context, number, simid);
		} else {
			Intent intent = new Intent("com.android.phone.OutgoingCallReceiver");
			intent.putExtra("com.android.phone.extra.slot", simid);
			intent.putExtra("simId", simid);
			intent.putExtra("com.android.phone.force.slot", true);
			intent.setClassName("com.android.phone", "com.android.phone.OutgoingCallReceiver");
			intent.setData(Uri.fromParts("tel", number, null));
			try { context.sendBroadcast(intent); } catch(Throwable t) {	}
		}

	}

	@Override
	protected void putSimSlotExtra(Intent intent, int simid) {
		intent.putExtra("simId", simid);
		intent.putExtra("com.android.phone.extra.slot", simid);
		// Only simid 1 gets nettype1; 0 and every other value get nettype2, with no normalization
		// of simid first.
		intent.putExtra("netmode", (simid == 1) ? "nettype1": "nettype2");
	}

	@Override
	public boolean sendMultipart(int simid, String destAddr, String scAddr, ArrayList<String> list, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents)  {

		return sendMultipartSms(getSmsForSlot(simid), destAddr, scAddr, list, sentIntents, deliveryIntents);

	}

	@Override
	public void readIntentAddress(Intent intent, ContentValues v) {
		// A missing simId extra reads as 0, and any positive value, such as 2, is collapsed to
		// slot 1.
		putSmsAddress(v, intent.getIntExtra("simId", 0) > 0 ? 1: 0);
	}


	@Override
	public boolean isSimSupported(int simid) {

		Integer state = (Integer)ReflectUtil.invoke(getTelephonyManager(), "getSimStateGemini", new Object[]{Integer.valueOf(simid)});
		if (state == null)
			state = (Integer)ReflectUtil.invoke(getTelephonyManager(), "getSimState", new Object[]{Integer.valueOf(simid)});
		// A null state from both the suffixed and the plain lookup counts as not ready.
		return (state == null) ? false: state.intValue() == TelephonyManager.SIM_STATE_READY;

	}

	@Override
	protected String getSubscriberId(int simid) {
		// This uses the same fallback as getNetworkOperator: the suffixed name first, then the plain
		// one.
		String subscriberId = (String)ReflectUtil.invoke(getTelephonyManager(), "getSubscriberIdGemini", new Object[]{Integer.valueOf(simid)});
		if (subscriberId == null)
			subscriberId = (String)ReflectUtil.invoke(getTelephonyManager(), "getSubscriberId", new Object[]{Integer.valueOf(simid)});
		return subscriberId;
	}

	@Override
	protected boolean checkSupport() {
		boolean bReturn = false;
		do {
			if (!SimUtil.allNotNull(getTelephonyManager(), getTelephony(), getSmsForSlot(0), getSmsForSlot(1)))
				break;

			// Without getCallStateGemini(int) on the telephony manager, the provider is rejected
			// before any fields are registered.
			if (!ReflectUtil.hasMethod(getTelephonyManager(), "getCallStateGemini", new Class[] { Integer.TYPE }))
				break;

			int sim0 = getSimIndex(0);
			int sim1 = getSimIndex(1);
			// A negative index for the second slot is replaced by -2. For example, a resolved -1
			// is registered as -2 in both the simid call field and the sim_id SMS field.
			if (sim1 < 0)
				sim1 = -2;
			initCallField("subscription", 0, 1);
			initCallField("subtype", 0, 1);
			initCallField("moduletype", 1, 2);
			initCallField("simid", sim0, sim1);


			initSmsField("sub_id", 0, 1);
			initSmsField("network_type", 1, 2);
			initSmsField("sim_id", sim0, sim1);
			initSmsField("itemInfoid", 1, 2);
			bReturn = true;
		} while(false);

		return bReturn;

	}
}
