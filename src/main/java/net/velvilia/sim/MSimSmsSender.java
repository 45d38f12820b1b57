/*
 * Reaches dual SIM through the MSimTelephonyManager and MSimSmsManager classes via reflection.
 * checkSupport must run first, because its isMsimAvailable step is the only place that sets
 * msimTelephony, which the operator, SIM state, subscriber id and serial lookups all read. After
 * that, it registers call and SMS field names with per-slot values, adding vendor-specific names
 * chosen through VendorDetector ahead of a common set. On Baidu phones it then overwrites those
 * values with slot ids from VendorDetector. Outgoing intents carry the slot, normalized to 0 or 1,
 * under many extra names at once.
 */
package net.velvilia.sim;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

import net.velvilia.dualsim.SimProvider;
import net.velvilia.dualsim.SimSlotLookup;
import net.velvilia.dualsim.VendorDetector;
import net.velvilia.util.ReflectUtil;
import net.velvilia.util.StringUtils;

public class MSimSmsSender extends SimProvider {
	/**
	 * Set only in isMsimAvailable; it stays null until checkSupport has run, or when neither
	 * lookup yields an instance.
	 */
	private Object msimTelephony = null;

	public MSimSmsSender() {
		super();
	}

	/**
	* Get Sim Serial Number.
	* @param simid
	* 0 or 1 .
	* @return
	* Sim serial number, or an empty string if none.
	*/
	private String getSimSerialNumber(int simid) {
		// Because a null result becomes an empty string, this method never returns null, so the
		// iccid and sms_imsi_data fields receive non-null values.
		String simSerial = (String)ReflectUtil.invoke(msimTelephony, "getSimSerialNumber", new Object[]{Integer.valueOf(simid)});
		if (simSerial == null)
			simSerial = "";
		return simSerial;
	}

	private int getSimIndex(int simid) {
		int sim0 = ((simid <= 0) ? 0: 1);
		return SimSlotLookup.resolveSlot(sim0, getSimSerialNumber(sim0));
	}

	private boolean isMsimAvailable() {
		boolean bReturn = false;
		do {
			// Both MSim classes must exist before any instance is looked up.
			if (!ReflectUtil.classExists("android.telephony.MSimSmsManager") || !ReflectUtil.classExists("android.telephony.MSimTelephonyManager"))
				break;
			// The instance is taken first from the phone system service and otherwise from the
			// static getDefault(). The provider then also requires getSubscriberId(int) on the
			// class.
			msimTelephony = ReflectUtil.getService("phone", "android.telephony.MSimTelephonyManager");
			if (msimTelephony == null)
				msimTelephony = ReflectUtil.invokeStatic("android.telephony.MSimTelephonyManager", "getDefault", new Object[0]);
			bReturn = msimTelephony != null && ReflectUtil.hasMethod("android.telephony.MSimTelephonyManager", "getSubscriberId", new Class[]{Integer.TYPE});
		} while(false);

		return bReturn;

	}

	@Override
	public String getNetworkOperator(int simid)  {
		return (String)ReflectUtil.invoke(msimTelephony, "getNetworkOperator", new Object[]{Integer.valueOf(simid)});

	}


	@Override
	protected void putSimSlotExtra(Intent intent, int simid) {
		// Any simid of 0 or below becomes 0 and any other value becomes 1. netmode follows the
		// normalized value, so simid 3 gives slot 1 and nettype1.
		int sim0 = ((simid <= 0) ? 0: 1);
		intent.putExtra("subscription", sim0);
		intent.putExtra("SPECIFIED_SUB", sim0);
		intent.putExtra("com.android.phone.force.slot", true);
		intent.putExtra("com.android.phone.extra.slot", sim0);
		intent.putExtra("Subscription", sim0);
		intent.putExtra("Cdma_Supp", true);
		intent.putExtra("simId", sim0);
		intent.putExtra("redial", "true");
		intent.putExtra("netmode", (sim0 == 1) ? "nettype1": "nettype2");
		intent.putExtra("extra_asus_dial_use_dualsim", sim0);
	}

	@Override
	public boolean sendMultipart(int simid, String destAddr, String scAddr, ArrayList<String> list, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents)  {
		boolean bReturn = true;
		try {
			// Any Throwable, whether from obtaining the manager or from sending, turns the result
			// into false.
			Object msimSmsManager = ReflectUtil.invokeStatic("android.telephony.MSimSmsManager", "getDefault", new Object[0]);
			ReflectUtil.invokeOrThrow(msimSmsManager, "sendMultipartTextMessage", StringUtils.arrayOf(new Class[] { String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class, Integer.TYPE }), destAddr, scAddr, list, sentIntents, deliveryIntents, Integer.valueOf(simid) );

		} catch(Throwable t) {
			bReturn = false;
		}

		return bReturn;

	}

	@Override
	public void readIntentAddress(Intent intent, ContentValues v)
	{
		// The subscription extra is passed through unchanged, or 0 when it is absent.
		putSmsAddress(v,intent.getIntExtra("subscription", 0));
	}


	@Override
	public boolean isSimSupported(int simid) {
		boolean bReturn = false;
		Integer state = (Integer)ReflectUtil.invoke(msimTelephony, "getSimState", new Object[]{Integer.valueOf(simid)});

		bReturn = (state != null && state.intValue() == TelephonyManager.SIM_STATE_READY);
		return bReturn;
	}

	@Override
	protected String getSubscriberId(int simid) {
		return (String)ReflectUtil.invoke(msimTelephony, "getSubscriberId", new Object[]{Integer.valueOf(simid)});
	}

	@Override
	protected boolean checkSupport() {
		boolean bReturn = false;

		do {
			if (!isMsimAvailable())
				break;

			int sim0 = getSimIndex(0);
			int sim1 = getSimIndex(1);
			// A negative second index, such as -1, is stored as -2.
			if (sim1 < 0)
				sim1 = -2;

			initCallField("simid", sim0, sim1);
			// The sim_id SMS field is registered only if callField is non-null after the simid
			// call field has been initialized.
			if (callField != null)
				initSmsField("sim_id", sim0, sim1);
			// Vendor-specific field names are registered before the common list below, which
			// repeats several of them, in some cases with different values.
			if (VendorDetector.isSamsung())
				initCallField("sim_id", 0, 1);
			if (VendorDetector.isZte()) {
				initCallField("sub_id", 1, 2);
				initCallField("mode_id", 1, 2);
			}

			if (VendorDetector.isHisense())
				initCallField("subtype", 0, 1);
			if (VendorDetector.isHtc())
				initCallField("subscription", 0, 1);
			if (VendorDetector.isHuawei())
				initCallField("simtype", 1, 2);
			if (VendorDetector.isMotorola()) {
				initCallField("subslotcard", 0, 1);
				initCallField("simtype", 0, 1);
			}
			if (VendorDetector.isLenovo()) {
				initCallField("sim_slot_type", 0, 1);
				initCallField("sub_id", 1, 2);
			}
			if (VendorDetector.isLewa())
				initCallField("sim_id", 0, 1);

			initCallField("sub_id", 0, 1);
			initCallField("mode_id", 1, 2);
			initCallField("simtype", 1, 2);
			initCallField("sim_index", 1, 2);
			initCallField("subtype", 1, 2);
			initCallField("subscription", 0, 1);
			initCallField("subslotcard", 0, 1);
			initCallField("sim_slot_type", 0, 1);
			initCallField("sim_id", 0, 1);

			// The iccid call field carries the two SIM serials, which are empty strings when a
			// serial is unavailable.
			initCallField("iccid", getSimSerialNumber(0), getSimSerialNumber(1));


			if (VendorDetector.isLewa())
				initSmsField("sim_id", 0, 1);

			if (VendorDetector.isSamsung())
				initSmsField("sim_id", 0, 1);
			if (VendorDetector.isLenovo())
				initSmsField("sub_id", 1, 2);

			initSmsField("sub_id", 0, 1);
			initSmsField("sms_imsi_data", getSimSerialNumber(0), getSimSerialNumber(1));
			if (VendorDetector.isBaiduPhone()) {
				// This runs after every init call and assigns firstValue and secondValue directly.
				// On Baidu phones, the VendorDetector slot ids, converted to strings, therefore
				// replace whatever values the init calls stored.
				if (callField != null) { callField.firstValue = VendorDetector.getSimSlotId(true) + ""; callField.secondValue = VendorDetector.getSimSlotId(false) + ""; };
				if (smsField != null) { smsField.firstValue = VendorDetector.getSimSlotId(true) + ""; smsField.secondValue = VendorDetector.getSimSlotId(false) + ""; };
			}
			bReturn = true;

		} while(false);

		return bReturn;

	}
}
