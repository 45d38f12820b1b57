/*
 * Adapts SimProvider to devices that expose the first slot under the plain phone and isms service
 * names and the second under phone2 and isms2. Every method picks the slot with a simId ≤ 0 test.
 * Outgoing SMS go to the ISms binder through the inherited sendMultipartSms, and incoming ones are
 * attributed by a network string.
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

public class DefaultSimAdapter extends SimProvider {
	private TelephonyManager getTelephonyManager(int simId) {
		return simId <= 0 ? TelephonyServices.getPhoneTelephonyManager() : TelephonyServices.getPhone2TelephonyManager();
	}
	
	private ITelephony getTelephonyService(int simId) {
		return simId <= 0 ? TelephonyServices.getTelephony() : TelephonyServices.getTelephonyPhone2();
	}
	
	private ISms getSmsService(int simId) {
		return simId <= 0 ? SmsServices.getIsms() : SmsServices.getIsms2();
	}	

	@Override
	public String getNetworkOperator(int simId) {
		return this.getTelephonyManager(simId).getNetworkOperator();
	}

	@Override
	protected void putSimSlotExtra(Intent intent, int simId) {
		// Slot 0 is tagged CDMA and every other slot GSM.
		intent.putExtra("phone", simId <= 0 ? "CDMA" : "GSM");
	}

	@Override
	public boolean sendMultipart(int simId, String destinationAddress, String scAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
		ISms iSms = this.getSmsService(simId);
		return this.sendMultipartSms(iSms, destinationAddress, scAddress, parts, sentIntents, deliveryIntents);
	}

	@Override
	public void readIntentAddress(Intent intent, ContentValues sms) {
        // The default is "2". A "from" extra of GSM gives "1" and any other value gives "2".
        // Without that extra the broadcast action decides: SMS_RECEIVED gives "2", SMS_RECEIVED_2
        // gives "1", and any other action keeps the default.
        String network = "2";
        String phoneType = intent.getStringExtra("from");

        if (phoneType != null) {
            network = phoneType.equals("GSM") ? "1" : "2";
        } else {
            String action = intent.getAction();
            if (action.equals("android.provider.Telephony.SMS_RECEIVED")) {
                network = "2";
            } else if (action.equals("android.provider.Telephony.SMS_RECEIVED_2")) {
                network = "1";
            }
        }

        // The column name comes from the inherited smsField, and the value is written only through
        // putStringIfSmsField.
        this.putStringIfSmsField(sms, smsField.name, network);		
	}

	@Override
	public boolean isSimSupported(int simId) {
		return TelephonyManager.SIM_STATE_READY == this.getTelephonyManager(simId).getSimState();
	}

	@Override
	protected String getSubscriberId(int simId) {
		return this.getTelephonyManager(simId).getSubscriberId();
	}

	@Override
	protected boolean checkSupport() {
		boolean isSupport = false;
		// Besides the six per-slot handles, slot 0's manager must have a no-argument
		// getSubscriberId before any field is registered.
		if(SimUtil.allAvailable(getTelephonyManager(0), getTelephonyManager(1), getTelephonyService(0), getTelephonyService(1), getSmsService(0), getSmsService(1))
				&& ReflectUtil.hasMethod(getTelephonyManager(0), "getSubscriberId", new Class[0])
				) {
			initCallField("network", 1, 2);
			// The SMS mode values are listed in the reverse order of the call network values.
			// readIntentAddress writes "1" for GSM, which is the type putSimSlotExtra gives to
			// slots above 0.
			initSmsField("mode", 2, 1);
			isSupport = true;
		}
		return isSupport;
	}

}
