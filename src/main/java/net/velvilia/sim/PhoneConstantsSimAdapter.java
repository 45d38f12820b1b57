/*
 * Adapts SimProvider to devices whose TelephonyManager offers Ds methods that take a SIM index,
 * and whose PhoneConstants class holds a SimId enum. Slots map to the SIM1 and SIM2 constants when
 * that enum can be read, and the enum's ordinal becomes the index passed to getNetworkOperatorDs,
 * getSimStateDs and getSubscriberIdDs. SMS go through the isms or isms2 binder via the inherited
 * sendMultipartSms.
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
import net.velvilia.util.StringUtils;

public class PhoneConstantsSimAdapter extends SimProvider {
	
	private Enum<?> getSimId(int simId) {
		return simId <= 0 ? (Enum<?>) ReflectUtil.getStaticField("com.android.internal.telephony.PhoneConstants$SimId", "SIM1")
				: (Enum<?>) ReflectUtil.getStaticField("com.android.internal.telephony.PhoneConstants$SimId", "SIM2");
	}
	
	private int getSimIdOrdinal(int simId) {
		Enum<?> o = getSimId(simId);
		// Without the enum the raw simId is passed on unchanged, so -1 stays -1 here even though
		// getSimId would have treated it as SIM1.
		return o != null ? o.ordinal() : simId;
	}
	
	private ITelephony getTelephonyService(int simId) {
		return simId <= 0 ? TelephonyServices.getTelephony() : TelephonyServices.getTelephonyPhone2();
	}
	
	private ISms getSmsService(int simId) {
		return simId <= 0 ? SmsServices.getIsms() : SmsServices.getIsms2();
	}
	
	private TelephonyManager getTelephonyManager() {
		return TelephonyServices.getPhoneTelephonyManager();
	}	
	
	@Override
	public String getNetworkOperator(int simId) {
		return (String) ReflectUtil.callMethod(getTelephonyManager(), "getNetworkOperatorDs", getSimIdOrdinal(simId));
	}

	@Override
	protected void putSimSlotExtra(Intent intent, int simId) {
		Enum<?> simIdObj = getSimId(simId);
		// The enum constant goes in as a Serializable extra when it can be read, and the int
		// otherwise; simnum is 1-based, so slot 0 gives 1.
		intent.putExtra("simId", simIdObj != null ? simIdObj : simId);
		intent.putExtra("simSlot", simId);
		intent.putExtra("simnum", simId + 1);
	}

	@Override
	public boolean sendMultipart(int simId, String destinationAddress, String scAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
		ISms iSms = this.getSmsService(simId);
		return this.sendMultipartSms(iSms, destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
	}

	@Override
	public void readIntentAddress(Intent intent, ContentValues sms) {
		int simIdEnum = 0;
		// The simId extra may hold an enum or an int. When it holds an enum, getIntExtra returns
		// its default 0, so the ordinal, the int form and simSlot, each 0 when absent, are all
		// handed to StringUtils.firstValid to choose the slot.
		if (intent.getExtras() != null && intent.getExtras().get("simId") instanceof Enum) {
			simIdEnum = ((Enum<?>) intent.getExtras().get("simId")).ordinal();
        }
        int simIdInt = intent.getIntExtra("simId", 0);
        int simSlot = intent.getIntExtra("simSlot", 0);
        
		this.putSmsAddress(sms, StringUtils.firstValid(simIdEnum, simIdInt, simSlot));
	}

	@Override
	public boolean isSimSupported(int simId) {
		Integer state = (Integer) ReflectUtil.callMethod(getTelephonyManager(), "getSimStateDs", getSimIdOrdinal(simId));
		// A null state counts as not ready.
		return state != null && TelephonyManager.SIM_STATE_READY == state;
	}

	@Override
	protected String getSubscriberId(int simId) {
		return (String) ReflectUtil.callMethod(getTelephonyManager(), "getSubscriberIdDs", getSimIdOrdinal(simId));
	}

	@Override
	protected boolean checkSupport() {
		boolean isSupport = false;
		// A getLine1NumberDs(int) method on the manager's class is what marks a device as suited
		// to this adapter.
		if (SimUtil.allAvailable(getTelephonyManager(), getTelephonyService(0), getTelephonyService(1), getSmsService(0), getSmsService(1))
				&& ReflectUtil.hasMethod(getTelephonyManager().getClass(), "getLine1NumberDs", int.class)
				) {
			initCallField("subslotcard", 0, 1);
			initCallField("sim_id", 0, 1);
			initSmsField("sim_id", 0, 1);
			initSmsField("sim_slot", 0, 1);
			isSupport = true;
		}
		return isSupport;
	}

}
