/*
 * Debug and broadcast helpers for intents: dump writes an intent's action, data string and each
 * extra to the debug log, and sendBroadcast turns a Condition into the extras of a broadcast
 * restricted to this app's package.
 */
package net.velvilia.util.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.velvilia.util.LogUtil;
import net.velvilia.util.database.Condition;

public class IntentUtil {

    /**
     * Logs the intent's action, data and extras.
     */
    public static void dump(Intent intent) {
        // A null intent still logs one line, so the call site still shows up in the log.
        if (intent == null) {
            LogUtil.debug("intent: null");
            return;
        }
        LogUtil.debug("intent:", intent.getAction(), intent.getDataString());
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                LogUtil.debug("  extra:", key, "=", extras.get(key));
            }
        }
    }

    /**
     * Sends the action to this app's receivers, with the values as extras.
     */
    public static void sendBroadcast(String action, Condition extras) {
        Context context = AppContext.getApplicationContext();
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        // extras must not be null; toBundle leaves out null values, so those keys are absent on
        // the receiving side.
        intent.putExtras(extras.toBundle());
        context.sendBroadcast(intent);
    }
}
