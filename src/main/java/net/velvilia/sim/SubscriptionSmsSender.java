/*
 * Addresses each SIM by a subscription number passed as an int argument. Operator, SIM state and
 * subscriber id are invoked by name on the target named phone. Multipart SMS goes through
 * SmsServices.sendMultipartText with the MSim SMS manager and the slot. checkSupport needs the
 * telephony manager, ITelephony and that SMS object, plus int-argument getSubscriberId and
 * getSimState on the manager, before it registers call and SMS fields. Outgoing intents carry the
 * slot under four spellings of the subscription extra.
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
import net.velvilia.util.StringUtils;

public class SubscriptionSmsSender extends SimProvider {
	public SubscriptionSmsSender() {
		super();
	}

	protected ITelephony getTelephony() {
		return TelephonyServices.getTelephony();
	}

	protected TelephonyManager getTelephonyManager() {
		return TelephonyServices.getPhoneTelephonyManager();
	}

	protected Object getSmsInterface() {
		return SmsServices.getMSimSmsManager();
	}

	@Override
	public String getNetworkOperator(int simid)
	{
		return (String)ReflectUtil.invoke("phone", "getNetworkOperator", new Object[]{Integer.valueOf(simid)});
	}

	@Override
	protected void putSimSlotExtra(Intent intent, int simid) {
		intent.putExtra("Subscription", simid);
		intent.putExtra("subscription", simid);
		intent.putExtra("SUBSCRIPTION", simid);
		intent.putExtra("Sub_ID", simid);
	}

	@Override
	public boolean sendMultipart(int simid, String destAddr, String scAddr, ArrayList<String> list, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
		return SmsServices.sendMultipartText(getSmsInterface(), destAddr, scAddr, list, sentIntents, deliveryIntents, simid);

	}



	@Override
	public void readIntentAddress(Intent intent, ContentValues v) {

		// Both extras default to 0 when absent and are combined through StringUtils.max into the
		// single slot value recorded for the message.
		int slot = StringUtils.max(new int[]{intent.getIntExtra("sub_id", 0), intent.getIntExtra("subscription", 0)});
		putSmsAddress(v, slot);

	}


	@Override
	public boolean isSimSupported(int simid) {

		Integer state = (Integer)ReflectUtil.invoke("phone", "getSimState", new Object[]{Integer.valueOf(simid)});
		// A null state counts as not ready.
		return state != null && TelephonyManager.SIM_STATE_READY == state.intValue();
	}

	@Override
	protected String getSubscriberId(int simid) {
		return (String)ReflectUtil.invoke("phone", "getSubscriberId", new Object[]{Integer.valueOf(simid)});
	}

	@Override
	protected boolean checkSupport() {
		boolean bReturn = false;
		do {
			if (!SimUtil.allNotNull(getTelephonyManager(), getTelephony(), getSmsInterface()))
				break;
			// Our getSubscriberId and isSimSupported call the int-argument getSubscriberId and getSimState
			// by name. Without both methods the provider is rejected.
			if (!ReflectUtil.hasMethod(getTelephonyManager(), "getSubscriberId", new Class[]{int.class}))
				break;
			if (!ReflectUtil.hasMethod(getTelephonyManager(), "getSimState", new Class[]{int.class}))
				break;
			// The simtype call field uses 1 and 2, while subslotcard and sub_id use 0 and 1. The
			// SMS sub_id field also uses 0 and 1.
			initCallField("simtype", 1, 2);
			initCallField("subslotcard", 0, 1);
			initCallField("sub_id", 0, 1);
			initSmsField("sub_id", 0, 1);
			bReturn = true;
		} while(false);

		return bReturn;
	}
}
