/*
 * Routes dual-SIM queries to the object that getPhoneService returns, calling its operator, SIM
 * state, subscriber id and serial methods by name with the slot as argument. Sending uses the ISms
 * for the slot. checkSupport accepts the provider when that object and both ISms objects exist. It
 * then registers call fields, including the two subscriber ids under imsi, and SMS fields, with
 * each slot's index resolved from its serial. Below API level 16, calls are placed through a
 * direct broadcast to the phone app.
 */
package net.velvilia.sim;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISms;

import java.util.ArrayList;

import net.velvilia.dualsim.SimProvider;
import net.velvilia.dualsim.SimSlotLookup;
import net.velvilia.dualsim.SmsServices;
import net.velvilia.dualsim.TelephonyServices;
import net.velvilia.util.LogUtil;
import net.velvilia.util.ReflectUtil;
import net.velvilia.util.SimUtil;
import net.velvilia.util.app.DeviceInfo;

public class SimIdSmsSender extends SimProvider {

	public SimIdSmsSender() {
		super();
	}

	private ISms getSmsForSlot(int simid) {
		return (simid <= 0) ? SmsServices.getIsms(): SmsServices.getIsms2();
	}

	private String getSimSerialNumber(int simid) {
		String simSerial = (String)ReflectUtil.invoke(getPhoneService(), "getSimSerialNumber", new Object[]{Integer.valueOf(simid)});
		return simSerial;
	}

	/**
	 * Normalizes simid to 0 or 1 and resolves the index from that slot's serial; a null serial is
	 * passed on unchanged.
	 */
	private int getSimIndex(int simid) {
		int sim0 = ((simid <= 0) ? 0: 1);
		return SimSlotLookup.resolveSlot(sim0, getSimSerialNumber(sim0));
	}

	private Object getPhoneService() {
		return TelephonyServices.getMtkTelephonyManagerEx();
	}

	@Override
	public String getNetworkOperator(int simid) {
		return (String)ReflectUtil.invoke(getPhoneService(), "getNetworkOperator", new Object[]{Integer.valueOf(simid)});
	}

	@Override
	public void callNumber(Context context, String number, int simid) {

		// From API level 16 the inherited path dials. Below that, an explicit broadcast to
		// com.android.phone's OutgoingCallReceiver names and forces the slot, and a failed
		// broadcast is only logged.
		if (DeviceInfo.sdkInt >= 16) {
			super.callNumber(context, number, simid);
		} else {
			Intent intent = new Intent("com.android.phone.OutgoingCallReceiver");
			intent.putExtra("com.android.phone.extra.slot", simid);
			intent.putExtra("simId", simid);
			intent.putExtra("com.android.phone.force.slot", true);
			intent.setClassName("com.android.phone", "com.android.phone.OutgoingCallReceiver");
			intent.setData(Uri.fromParts("tel", number, null));
			try {
				context.sendBroadcast(intent);
			} catch(Throwable t) {
				LogUtil.warn(t);
			}

		}
	}


	@Override
	protected void putSimSlotExtra(Intent intent, int simid) {
		intent.putExtra("simId", simid);
		intent.putExtra("com.android.phone.extra.slot", simid);
	}

	@Override
	public boolean sendMultipart(int simid, String destAddr, String scAddr, ArrayList<String> list, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents)  {

		return sendMultipartSms(getSmsForSlot(simid), destAddr, scAddr, list, sentIntents, deliveryIntents);

	}

	@Override
	public void readIntentAddress(Intent intent, ContentValues v) {
		// The simId extra is passed through unchanged, or 0 when it is absent.
		putSmsAddress(v, intent.getIntExtra("simId", 0));
	}


	@Override
	public boolean isSimSupported(int simid) {
		Integer state = (Integer)ReflectUtil.invoke(getPhoneService(), "getSimState", new Object[]{Integer.valueOf(simid)});
		// A null state counts as not ready.
		return state != null && TelephonyManager.SIM_STATE_READY == state.intValue();


	}

	@Override
	protected String getSubscriberId(int simid) {
		return (String)ReflectUtil.invoke(getPhoneService(), "getSubscriberId", new Object[]{Integer.valueOf(simid)});
	}

	@Override
	protected boolean checkSupport() {
		boolean bReturn = false;

		do {

			if (!SimUtil.allNotNull(getPhoneService(), getSmsForSlot(0), getSmsForSlot(1)))
				break;


			int sim0 = getSimIndex(0);
			int sim1 = getSimIndex(1);
			// A negative second index, such as -1, becomes -2.
			if (sim1 < 0)
				sim1 = -2;

			initCallField("subscription", 0, 1);
			initCallField("subtype", 0, 1);
			initCallField("moduletype", 1, 2);
			// The imsi values come from this class's getSubscriberId, so they are read only after
			// the availability check above has passed.
			initCallField("imsi", getSubscriberId(0), getSubscriberId(1));
			initCallField("simid", sim0, sim1);



			initSmsField("sub_id", 0, 1);
			initSmsField("network_type", 1, 2);
			initSmsField("itemInfoid", 1, 2);
			initSmsField("sim_id", sim0, sim1);

			bReturn = true;
		} while(false);

		return bReturn;

	}

}
