/*
 * Logs each broadcast's "name" extra and saves it under "name" in the "testa" PrefsStore.
 */
package net.velvilia.im.test;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.velvilia.util.LogUtil;
import net.velvilia.util.PrefsStore;

public class TestReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String name = intent.getStringExtra("name");
        LogUtil.debug(new Object[] {"TestReceiver name=", name});
        // A missing extra comes back null and is passed to put unchanged.
        PrefsStore.of("testa").put("name", name);
    }

}
