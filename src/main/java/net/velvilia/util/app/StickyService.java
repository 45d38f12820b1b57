/*
 * Base for started services: each start intent goes synchronously to handleIntent under a short
 * wake lock, binding returns null, and START_STICKY asks the system to restart the service,
 * possibly with a null intent.
 */
package net.velvilia.util.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import net.velvilia.util.StringUtils;

public abstract class StickyService extends Service {

    /**
     * 处理对应的Service请求。
     */
    protected abstract void handleIntent(Intent intent);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        handleIntent(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PowerManager pm = StringUtils.getPowerManager();
        WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "StickyService.lock");
        // Not reference-counted and capped at 5000 ms, so the release below frees it and a
        // throwing handleIntent still loses it after five seconds.
        wl.setReferenceCounted(false);
        wl.acquire(5000);
        onStart(intent, startId);
        wl.release();
        return START_STICKY;
    }

}
