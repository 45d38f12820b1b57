/*
 * Logs the action of each broadcast it receives and checks it against the deliver action.
 */
package net.velvilia.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.velvilia.util.LogUtil;

/**
 * 读取短信发送状态的接收
 *
 */
public class SmsDeliveryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Logs before any check, so every action is recorded, not only the deliver one.
        LogUtil.debug(new Object[] { "短信状态接收", action });
        if ("net.velvilia.sms.SmsSentReceiver.deliver".equals(action)) {

        }
    }

}
