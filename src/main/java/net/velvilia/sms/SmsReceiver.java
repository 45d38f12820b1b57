/*
 * Handles SMS_DELIVER broadcasts by passing them to SmsHandler.handle under a partial wake lock;
 * other actions are only logged and dumped.
 */
package net.velvilia.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Telephony;

import net.velvilia.util.app.IntentUtil;
import net.velvilia.util.StringUtils;
import net.velvilia.util.LogUtil;

/**
 * 短信接收
 *
 */
public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.debug(new Object[] {"短信Receiving"});
        IntentUtil.dump(intent);
        String action = intent.getAction();
        if(StringUtils.equal(action, Telephony.Sms.Intents.SMS_DELIVER_ACTION))
        {
            /* 短信传递Receiving */
            PowerManager.WakeLock wl = StringUtils.getPowerManager().newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
                , "sms.lock");
            // Without reference counting, release() after the 5 s timeout has already freed the
            // lock does not throw, and the timeout still frees the lock if handling throws first.
            wl.setReferenceCounted(false);
            wl.acquire(5000L);   //持有5s
            /* 处理短信消息*/
            SmsHandler.handle(intent);
            wl.release();
        }
    }

}
