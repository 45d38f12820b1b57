/*
 * Adapts SimProvider to devices with one TelephonyManager, one ISms and one ITelephony, whose
 * extended methods take a phone-type number to pick a slot. getPhoneType turns a slot into that
 * number by reading getMainPhoneType or getSubPhoneType through reflection, and falls back to two
 * per-instance defaults when the answer is not positive. Operator, SIM state, subscriber id,
 * outgoing intents and SMS sends all pass that number, and incoming intents are matched back
 * against slot 0's type. checkSupport can rewrite the defaults for certain models before it
 * registers the types it reads.
 */
package net.velvilia.sim;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISms;
import com.android.internal.telephony.ITelephony;

import java.util.ArrayList;
import java.util.List;

import net.velvilia.dualsim.SimProvider;
import net.velvilia.dualsim.SmsServices;
import net.velvilia.dualsim.TelephonyServices;
import net.velvilia.dualsim.VendorDetector;
import net.velvilia.util.ReflectUtil;
import net.velvilia.util.SimUtil;
import net.velvilia.util.StringUtils;
import net.velvilia.util.app.AppContext;
import net.velvilia.util.app.DeviceInfo;

public class ExtPhoneSimAdapter extends SimProvider {
	/**
	 * Fallback phone types for slot 0 and slot 1, used only when the manager reports none;
	 * checkSupport can change them to 2 and 1.
	 */
	private int defaultMainPhoneType = 1;
	private int defaultSubPhoneType = 5;
	
	private int getPhoneType(int simId) {
		TelephonyManager tm = getTelephonyManager();
		// Only simId 1 asks for the sub type; every other value, including 2 or -1, is treated as
		// the main slot.
		Integer phoneType = simId == 1 ? (Integer) ReflectUtil.callMethod(tm, "getSubPhoneType") : (Integer) ReflectUtil.callMethod(tm, "getMainPhoneType");
		// A null answer becomes -1, so it and any non-positive type fall back to the defaults; for
		// example, a main type of 0 yields 1 unless checkSupport has set the default to 2.
		int phoneTypeT = phoneType == null ? -1 : phoneType;
		if (phoneTypeT <= 0) {
			phoneTypeT = simId == 1 ? defaultSubPhoneType : defaultMainPhoneType;
		}
		return phoneTypeT;
	}
	
	private ISms getSmsService() {
		return SmsServices.getIsms();
	}
	
	private ITelephony getTelephonyService() {
		return TelephonyServices.getTelephony();
	}

	private TelephonyManager getTelephonyManager() {
		return TelephonyServices.getPhoneTelephonyManager();
	}

	@Override
	public String getNetworkOperator(int simId) {
		return (String) ReflectUtil.callMethod(getTelephonyManager(), "getNetworkOperatorExt", Integer.valueOf(getPhoneType(simId)));
	}

	@Override
	protected void putSimSlotExtra(Intent intent, int simId) {
		// Carries the phone type rather than the slot index, so the receiver has to map it back,
		// as readIntentAddress does.
		intent.putExtra(PhoneTypeKeys.KEY, getPhoneType(simId));
	}

	@Override
	public boolean sendMultipart(int simId, String destinationAddress, String scAddress, ArrayList<String> parts, ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
		ISms iSms = this.getSmsService();
		boolean result = true;
		try {
			// Any Throwable from this seven-argument form moves on to the eight-argument form
			// below. The Bundle argument is always null, and result stays true unless both
			// attempts throw.
			ReflectUtil.callMethodTyped(iSms, "sendMultipartTextExt", StringUtils.toClassArray(new Class[]{String.class, String.class, List.class, List.class, List.class, Bundle.class, Integer.TYPE}), destinationAddress, scAddress, parts, sentIntents, deliveryIntents, null, getPhoneType(simId));
		} catch (Throwable th) {
			// newer signature takes the calling package name first
			try {
				ReflectUtil.callMethodTyped(iSms, "sendMultipartTextExt", StringUtils.toClassArray(new Class[]{String.class, String.class, String.class, List.class, List.class, List.class, Bundle.class, Integer.TYPE}), AppContext.getPackageName(), destinationAddress, scAddress, parts, sentIntents, deliveryIntents, null, getPhoneType(simId));
			} catch (Throwable e) {
				result = false;
			}
		}
		return result;		
	}

	@Override
	public void readIntentAddress(Intent intent, ContentValues sms) {
		// A missing extra defaults to 1, and any type that differs from slot 0's type is read as
		// slot 1. With the fallback types 1 and 5, a value of 1 means slot 0, while 5 or any other
		// value means slot 1.
		int phoneType = intent.getIntExtra(PhoneTypeKeys.KEY, 1);
        this.putSmsAddress(sms, phoneType != this.getPhoneType(0) ? 1 : 0);
	}

	@Override
	public boolean isSimSupported(int simId) {
		Integer state = (Integer) ReflectUtil.callMethod(getTelephonyManager(), "getIccState", Integer.valueOf(getPhoneType(simId)));
		// A null state counts as not ready.
		return state != null && TelephonyManager.SIM_STATE_READY == state;
	}

	@Override
	protected String getSubscriberId(int simId) {
		return (String) ReflectUtil.callMethod(getTelephonyManager(), "getSubscriberIdExt", Integer.valueOf(getPhoneType(simId)));
	}

	@Override
	protected boolean checkSupport() {
		boolean isSupport = false;
		if(SimUtil.allAvailable(getTelephonyManager(), getTelephonyService(), getSmsService())
				&& ReflectUtil.hasMethod(getTelephonyManager(), "getSubscriberIdExt", Integer.TYPE)
				) {
			// Devices passing this vendor and model test swap the fallbacks to 2 for slot 0 and 1
			// for slot 1.
			if(VendorDetector.isHtc() && (DeviceInfo.isModel("603e") || DeviceInfo.getModel().toLowerCase().endsWith("d"))) {
                defaultMainPhoneType = 2;
                defaultSubPhoneType = 1;
            }
			
			// These types are read after the model-specific defaults above, so the registered
			// values match the ones later getPhoneType calls give.
			int mainType = getPhoneType(0);
			int subType = getPhoneType(1);
			
			initCallField("phone_type", mainType, subType);
			initSmsField("phone_type", mainType, subType);
			initSmsField("sim_slot", 1, 2);
			initSmsField("is_cdma_format", 1, 0);
			
			isSupport = true;
		}
		return isSupport;
	}

}
