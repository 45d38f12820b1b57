/*
 * Turns incoming SMS and MMS broadcasts into user notifications. onReceive first passes every
 * intent to IntentHelper.handle and then dispatches by action. SMS_RECEIVED goes through
 * Sms.fromIntent and SmsHandler.toValues into showSmsNotification. The custom MMS action reads the
 * "uri" extra and hands it to handleMms. Both notification paths use id 902 and open the
 * conversation screen.
 */
package net.velvilia.phonesdk.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Telephony;

import net.velvilia.phonesdk.AppState;
import net.velvilia.phonesdk.Screens;
import net.velvilia.sms.Contacts;
import net.velvilia.sms.Sms;
import net.velvilia.sms.SmsHandler;
import net.velvilia.util.Dumper;
import net.velvilia.util.LogUtil;
import net.velvilia.util.Util;
import net.velvilia.util.app.IntentHelper;
import net.velvilia.util.app.Notifier;

/**
 * 手机短信的接收
 *
 */
public class SmsReceived extends BroadcastReceiver {
    /**
     * 处理彩信接收过程
     *
     * @param uri 彩信的 Uri
     */
    private void handleMms(Uri uri) {
        MmsInfo conv = MmsReader.read(uri);
        // A null result from MmsReader.read means no notification is shown, but the log line below
        // still runs and prints "null".
        if (conv != null) {
            Notifier.create(902)
            .title("彩信通知")
            .text("您收到一条彩信")
            .sound().vibrate()
            .target(Screens.CONVERSATION,
                net.velvilia.util.data.KeyValues.of("threadid",
                    Long.valueOf(conv.threadId),
                    new Object[0]))
            .show();
        }
        LogUtil.debug(new Object[] {"彩信通知:" ,
            conv == null ? "null" : Dumper.dump(conv)});
    }

    /**
     * 显示短信通知
     */
    private void showSmsNotification(net.velvilia.util.data.KeyValues message) {
        String body = message.getString("body");
        String from = message.getString("address");
        // No notification is shown when there is no body or when AppState.isForeground() reports
        // the app in front.
        if (body == null
            || AppState.isForeground()) return;
        String title = "短信通知";
        // The title falls back from the contact name to the raw address; with a null address the
        // generic title stays.
        if (from != null) {
            String name = Contacts.findName(from, null);
            if (name != null) {
                title = "来自" + name + "的短信";
            }
            else title = "来自" + from + "的短信";
        }
        /* 尝试将phone转换为canonical格式 */
        String cfrom = Util.canonicalPhone(from);
        // The target carries the canonical phone form under "phone", while the title above uses
        // the raw address.
        Notifier.create(902)
        .title(title)
        .text(body)
        .sound().vibrate()
        .target(Screens.CONVERSATION,
            net.velvilia.util.data.KeyValues.of("phone",
                cfrom,
                new Object[0]))
        .show();
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        /* 短信Receiver只用于提示用户 */
        LogUtil.debug(new Object[] {"短信Received",
            action});
        // Runs for every action, before the action is checked.
        IntentHelper.handle(intent);
        if(Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(action)) {
            LogUtil.debug(new Object[] {"SMS_RECEIVED_ACTION"});
            /* 对于单条短信的接收，只是用来显示短信通知。 */
            /* 显示短信通知 */
            showSmsNotification(
                SmsHandler.toValues(
                    Sms.fromIntent(intent)
                    ));
        }
        else if("net.velvilia.mms.received".equals(action)) {
            String finaluri = intent.getStringExtra("uri");
            // An MMS broadcast without a "uri" extra is ignored.
            if(finaluri != null) {
                Uri furi = Uri.parse(finaluri);
                if (furi != null) {
                    handleMms(furi);
                }
            }
        }
    }

}
