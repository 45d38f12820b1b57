/*
 * Records the outcome of sending an SMS: for the sent action it reads the broadcast result code
 * and marks the message named by the "msgid" extra as sent or failed.
 */
package net.velvilia.sms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import net.velvilia.util.LogUtil;

/**
 * 短信发送状态的接收
 *
 */
public class SmsSentReceiver extends BroadcastReceiver {

    private void handleSendResult(Intent intent) {
        // Read from the broadcast itself, not from an intent extra.
        int resultCode = getResultCode();
        intent.getLongExtra("threadid", 0L);
        // A missing "msgid" extra yields 0, which is still passed to markSent or markFailed.
        long msgid = intent.getLongExtra("msgid", 0L);
        switch (resultCode)
        {
            case Activity.RESULT_OK:    //发送成功
                LogUtil.debug(new Object[] {"短信发送:  OK"});
                Sms.markSent(msgid);
                break;
            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
            case SmsManager.RESULT_ERROR_RADIO_OFF:
            case SmsManager.RESULT_ERROR_NULL_PDU:
                /* 失败 */
                LogUtil.debug(new Object[] {"短信发送失败: ",
                    Integer.valueOf(resultCode)});
                Sms.markFailed(msgid);
                break;
            // Other codes, such as RESULT_ERROR_NO_SERVICE, mark nothing.
            default:
                break;
        }
    }

    @Override
    public  void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.debug(new Object[] { "短信状态接收", action });
        if ("net.velvilia.sms.SmsSentReceiver.sent".equals(action)) {
            handleSendResult(intent);
        }
    }

}
