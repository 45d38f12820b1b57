package net.velvilia.util.app;

import android.content.Context;
import android.telephony.TelephonyManager;

import net.velvilia.util.LazyValue;

/**
 * Needs the phone state permission; null on devices without telephony and where the system refuses
 * it (Android 10 and later).
 */
final class DeviceIdProvider extends LazyValue {

    @Override
    protected String create() {
        TelephonyManager telephonyManager = (TelephonyManager) AppContext.application.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return telephonyManager.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

}
