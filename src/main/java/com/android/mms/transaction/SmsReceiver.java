package com.android.mms.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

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
     * reads.
     */
    protected void dispatch(Context context, Intent intent, boolean shouldAbort) {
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
