/*
 * Logs the app's current connectivity on every broadcast it receives and ignores the intent's
 * contents.
 */
package net.velvilia.util.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.velvilia.util.LogUtil;

/**
 * Registered by AppContext.init for connectivity changes; logs whether the network is up.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Asks AppContext instead of reading the intent, so the logged value is the state at the
        // moment of receipt.
        LogUtil.debug("network connected:", AppContext.isNetworkConnected());
    }
}
