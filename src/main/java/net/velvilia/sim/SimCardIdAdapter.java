/*
 * Adapts SimProvider to devices that register slot 0 as phone1 with isms and slot 1 as phone2 with
 * isms2, and that identify SIMs by the ID_ZERO and ID_ONE constants of the SimCardID enum.
 * Outgoing intents carry the enum constant and incoming intents are matched on its name. SIM
 * state, operator and subscriber id come from the per-slot TelephonyManager.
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
import net.velvilia.util.database.Condition;

public class SimCardIdAdapter extends SimProvider {
	
	private Enum<?> getSimCardId(int simId) {
		// Every simId ≤ 0 selects ID_ZERO and every other value selects ID_ONE.
		return (Enum<?>) ReflectUtil.getStaticField("com.android.internal.telephony.RILConstants$SimCardID", simId <= 0 ? "ID_ZERO" : "ID_ONE");
	}
	
	protected ITelephony getTelephonyService(int simId) {
		// Unlike the other adapters, slot 0 here is the phone1 service rather than phone or
		// phone0.
		return simId <= 0 ? TelephonyServices.getTelephonyPhone1() : TelephonyServices.getTelephonyPhone2();
	}

	protected TelephonyManager getTelephonyManager(int simId) {
		return simId <= 0 ? TelephonyServices.getPhone1TelephonyManager() : TelephonyServices.getPhone2TelephonyManager();
	}

	public ISms getSmsService(int simId) {
		return simId <= 0 ? SmsServices.getIsms() : SmsServices.getIsms2();
	}	

	@Override
	public String getNetworkOperator(int simId) {
		return getTelephonyManager(simId).getNetworkOperator();
	}

	@Override
	protected void putSimSlotExtra(Intent intent, int simId) {
		intent.putExtra("simId", getSimCardId(simId));
	}

	@Override
	public boolean sendMultipart(int simId, String destinationAddress, String scAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
		ISms iSms = this.getSmsService(simId);
		return this.sendMultipartSms(iSms, destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
	}

	@Override
	public void readIntentAddress(Intent intent, ContentValues sms) {
		Condition condition = Condition.fromIntent(intent);
		// The simId extra is compared as a string; a null read, or any value other than ID_ZERO or
		// ID_ONE, leaves the result at 0.
		String simId = condition.getString("simId", null);
        int result = 0;
        if ("ID_ZERO".equals(simId)) {
            result = 0;
        }
        if ("ID_ONE".equals(simId)) {
            result = 1;
        }
        // The slot is stored under SimExtraKeys.KEY directly instead of through putSmsAddress.
        this.putLongIfSmsField(sms, SimExtraKeys.KEY, result);
	}

	@Override
	public boolean isSimSupported(int simId) {
		return TelephonyManager.SIM_STATE_READY == getTelephonyManager(simId).getSimState();
	}

	@Override
	protected String getSubscriberId(int simId) {
		return this.getTelephonyManager(simId).getSubscriberId();
	}

	@Override
	protected boolean checkSupport() {
		boolean isSupport = false;
		// Only the six per-slot handles are checked, with no method or field probe, unlike the
		// other adapters.
		if (SimUtil.allAvailable(getTelephonyManager(0), getTelephonyManager(1), getTelephonyService(0), getTelephonyService(1), getSmsService(0), getSmsService(1))
				) {
			initCallField("sim_id", 0, 1);
			initSmsField("sim_id", 0, 1);
			isSupport = true;
		}
		return isSupport;
	}

}
