package com.android.mms.transaction;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class SmsReceiver extends BroadcastReceiver {

    private static SmsReceiver instance;

    /**
     * One shared instance lets unregisterStateReceiver remove the same object that
     * registerStateReceiver added.
     */
    public static SmsReceiver getInstance() {
        if (instance == null) {
            instance = new SmsReceiver();
        }
        return instance;
    }

    /**
     * Every action except SMS_DELIVER is forwarded to SmsReceiverService. With shouldAbort true,
     * SMS_DELIVER is forwarded too. The result code goes into the "result" extra that handleSent
     * reads. The service works on the message store, which a phone opens only once READ_SMS is
     * granted (the first start asks for it): until then nothing is forwarded.
     */
    protected void dispatch(Context context, Intent intent, boolean shouldAbort) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (shouldAbort
                || !intent.getAction().equals("android.provider.Telephony.SMS_DELIVER")) {
            intent.setClass(context, SmsReceiverService.class);
            intent.putExtra("result", getResultCode());
            context.startService(intent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        dispatch(context, intent, false);
    }
}
