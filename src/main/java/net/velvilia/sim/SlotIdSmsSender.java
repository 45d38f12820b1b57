/*
 * Treats each SIM as its own TelephonyManager, taken from the per-slot services phone.0 and
 * phone.1. When those are absent, the manager is constructed reflectively from the application
 * context and the slot number. Operator, SIM state, subscriber id and serial all go through that
 * per-slot manager, and sending uses the slot's own ISms. checkSupport requires API level 19 or
 * higher and non-null managers, ITelephony objects and ISms objects for both slots. Only then does
 * it resolve slot indexes and register the simid call field and the sim_id SMS field.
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
import net.velvilia.dualsim.SimSlotLookup;
import net.velvilia.dualsim.SmsServices;
import net.velvilia.dualsim.TelephonyServices;
import net.velvilia.util.ReflectUtil;
import net.velvilia.util.SimUtil;
import net.velvilia.util.StringUtils;
import net.velvilia.util.app.AppContext;
import net.velvilia.util.app.DeviceInfo;

public class SlotIdSmsSender extends SimProvider {

	public SlotIdSmsSender() {
		super();
	}



	private ISms getSmsForSlot(int simid) {
		return (simid <= 0) ? SmsServices.getIsms0(): SmsServices.getIsms1();
	}

	private ITelephony getTelephonyForSlot(int simid) {
		return (simid <= 0) ? TelephonyServices.getTelephonyDot0(): TelephonyServices.getTelephonyDot1();
	}

	/**
	 * Any simid of 0 or below maps to slot 0 and every other value to slot 1. When the service
	 * lookup yields null, a new manager is constructed on every call.
	 */
	private TelephonyManager getTelephonyManagerForSlot(int simid) {
		TelephonyManager telMan = null;

		if (simid <= 0) {
			telMan = (TelephonyManager)StringUtils.getSystemService("phone.0");
			if (telMan == null)
				telMan = (TelephonyManager)ReflectUtil.newInstance("android.telephony.TelephonyManager", new Object[]{AppContext.getApplicationContext(), Integer.valueOf(0)});
		} else {
			telMan = (TelephonyManager)StringUtils.getSystemService("phone.1");
			if (telMan == null)
				telMan = (TelephonyManager)ReflectUtil.newInstance("android.telephony.TelephonyManager", new Object[]{AppContext.getApplicationContext(), Integer.valueOf(1)});
		}
		return telMan;
	}

	private String getSimSerialNumber(int simid) {
		// The serial is read from the slot's manager. checkSupport confirms that both managers
		// exist before it calls this through getSimIndex.
		return getTelephonyManagerForSlot(simid).getSimSerialNumber();
	}

	private int getSimIndex(int simid) {
		int sim0 = ((simid <= 0) ? 0: 1);
		return SimSlotLookup.resolveSlot(sim0, getSimSerialNumber(sim0));
	}

	@Override
	public String getNetworkOperator(int simid) {
		return getTelephonyManagerForSlot(simid).getNetworkOperator();
	}

	@Override
	protected void putSimSlotExtra(Intent intent, int simid) {
		intent.putExtra("simId", simid);
		intent.putExtra("slot_id", simid);
		intent.putExtra("com.android.phone.extra.slot", simid);
	}

	@Override
	public boolean sendMultipart(int simid, String destAddr, String scAddr, ArrayList<String> list, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents)  {

		return sendMultipartSms(getSmsForSlot(simid), destAddr, scAddr, list, sentIntents, deliveryIntents);

	}


	@Override
	public void readIntentAddress(Intent intent, ContentValues v) {

		// The slot_id extra reads as 0 when absent, and any positive value, such as 2, collapses
		// to 1.
		putSmsAddress(v, intent.getIntExtra("slot_id", 0) > 0 ? 1: 0);

	}

	@Override
	public boolean isSimSupported(int simid) {
		return getTelephonyManagerForSlot(simid).getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	@Override
	protected String getSubscriberId(int simid) {
		return getTelephonyManagerForSlot(simid).getSubscriberId();
	}

	@Override
	protected boolean checkSupport() {
		boolean bReturn = false;
		do {
			// The API level test comes first, so below API 19 no service lookups are made at all.
			if (DeviceInfo.sdkInt < 19 || !SimUtil.allNotNull(getTelephonyManagerForSlot(0),
			        getTelephonyManagerForSlot(1),
			        getTelephonyForSlot(0),
			        getTelephonyForSlot(1), getSmsForSlot(0), getSmsForSlot(1)))
				break;
			int sim0 = getSimIndex(0);
			int sim1 = getSimIndex(1);
			// A negative second index, such as -1, is registered as -2 in both fields.
			if (sim1 < 0)
				sim1 = -2;
			initCallField("simid", sim0, sim1);
			initSmsField("sim_id", sim0, sim1);
			bReturn = true;
		} while(false);

		return bReturn;

	}
}
