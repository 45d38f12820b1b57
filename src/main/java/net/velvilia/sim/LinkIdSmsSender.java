/*
 * Implements dual SIM through MSMS-suffixed methods, called by name with the slot number as an
 * int. Operator, SIM state and subscriber id are read from the target named phone. Multipart SMS
 * goes through sendMultipartTextMessageMSMS on the default SmsManager. checkSupport accepts the
 * provider when the phone object, ITelephony and SmsManager exist and getSubscriberIdMSMS(int) is
 * present on the phone object. The slot travels in a linkID extra, both on outgoing intents and
 * when reading incoming SMS.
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
import net.velvilia.util.ReflectUtil;
import net.velvilia.util.SimUtil;
import net.velvilia.util.StringUtils;

public class LinkIdSmsSender extends SimProvider {


	public LinkIdSmsSender() {
		super();
	}

	private Object getPhoneObject() {
		return TelephonyServices.getPhoneTelephonyManager();
	}

	private ITelephony getTelephony() {
		return TelephonyServices.getTelephony();
	}

	private SmsManager getSmsManager() { return SmsServices.getDefaultSmsManager(); }

	@Override
	public String getNetworkOperator(int slotid)   {
		return (String)ReflectUtil.invoke("phone", "getNetworkOperatorMSMS", new Object[]{Integer.valueOf(slotid)});

	}


	@Override
	protected void putSimSlotExtra(Intent intent, int slotid) {
		intent.putExtra("linkID", slotid);
	}

	@Override
	public boolean sendMultipart(int simid, String destAddr, String scAddr, ArrayList<String> list, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents)  {
		// The method returns true whatever the reflective call yields.
		ReflectUtil.invokeWithTypes(getSmsManager(), "sendMultipartTextMessageMSMS", StringUtils.arrayOf(new Class[] { String.class, String.class, ArrayList.class, ArrayList.class, ArrayList.class, Integer.TYPE }), new Object[] { destAddr, scAddr, list, sentIntents, deliveryIntents, Integer.valueOf(simid) });


		return true;

	}

	@Override
	public void readIntentAddress(Intent intent, ContentValues v)
	{
		// The linkID extra is passed through unchanged, or 0 when it is absent.
		putSmsAddress(v,intent.getIntExtra("linkID", 0));
	}


	@Override
	public boolean isSimSupported(int slotid) {

		Integer state = (Integer)ReflectUtil.invoke("phone", "getSimStateMSMS", new Object[]{Integer.valueOf(slotid)});
		// A null state counts as not ready.
		return state != null && TelephonyManager.SIM_STATE_READY == state.intValue();

	}

	@Override
	protected String getSubscriberId(int slotid) {
		return (String)ReflectUtil.invoke("phone", "getSubscriberIdMSMS", new Object[]{Integer.valueOf(slotid)});
	}

	@Override
	protected boolean checkSupport() {
		boolean bReturn = false;
		do {
			if (!SimUtil.allNotNull(getPhoneObject(), getTelephony(),getSmsManager()))
				break;
			if (!ReflectUtil.hasMethod(getPhoneObject(), "getSubscriberIdMSMS", new Class[]{Integer.TYPE}))
				break;
			// The call field uses 1 and 2 for the two slots, while the SMS field with the same
			// name uses 0 and 1.
			initCallField("sim_id", 1, 2);
			initSmsField("sim_id", 0, 1);
			bReturn = true;
		} while(false);

		return bReturn;
	}
}
