/*
 * Reports whether the telephony service says this device can handle SMS; gives false when no
 * TelephonyManager is available.
 */
package net.velvilia.sms;

import android.content.Context;
import android.telephony.TelephonyManager;

import net.velvilia.util.app.AppContext;

/**
 * 设备能否收发短信
 */
public class SmsCapability {
	public static boolean canSendSms() {
		TelephonyManager tm = (TelephonyManager) AppContext.getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm != null && tm.isSmsCapable();
	}
}
