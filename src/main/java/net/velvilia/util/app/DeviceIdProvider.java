package net.velvilia.util.app;

import android.content.Context;
import android.telephony.TelephonyManager;

import net.velvilia.util.LazyValue;

/**
 * Needs the phone state permission and may be null on devices without telephony.
 */
final class DeviceIdProvider extends LazyValue {

    @Override
    protected String create() {
        TelephonyManager telephonyManager = (TelephonyManager) AppContext.application.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

}
