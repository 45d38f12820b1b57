/*
 * Builds and posts a notification through a fluent chain: create(id) gives a builder already set
 * to auto-cancel, titled with the app name and using the app icon unless defaults were set, the
 * chained calls fill it in, and show() posts it under that id. Sound and vibration are collected
 * as default flags and applied only at show time, where from Android 8 they also pick the channel.
 * Actions and the content intent carry the id as the "notify.id" extra, which getNotifyId reads
 * back.
 */
package net.velvilia.util.app;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.SparseArray;

import net.velvilia.util.BitmapUtil;
import net.velvilia.util.StringUtils;
import net.velvilia.util.database.Condition;

public class NotificationHelper {

    private final static SparseArray<Object> cache = new SparseArray<Object>();

    private int id = 0;
    /**
     * Bit set of Notification.DEFAULT_* values built by sound() and vibrate(); 0 means none were
     * asked for.
     */
    private int flags = 0;

    public Notification.Builder builder;

    private static int defaultSmallIcon = 0;
    private static int defaultLargeIcon = 0;

    private NotificationHelper(int id) {
        super();
        this.id = id;
        // The package name is the first channel id; from Android 8 show() replaces it with one
        // that depends on flags.
        builder = new Notification.Builder(
                AppContext.getApplicationContext(), AppContext.getPackageName());
        autoCancel(true);
        title(AppContext.appName);
        smallIcon(defaultSmallIcon == 0 ? AppContext.appIcon : defaultSmallIcon);
        largeIcon(defaultLargeIcon == 0 ? AppContext.appIcon : defaultLargeIcon);
    }

    /**
     * Use this to get the notify id, given the intent started through this
     * notification builder.
     */
    public static int getNotifyId(Intent intent) {
        // 0 when the intent carries no "notify.id" extra.
        return intent.getIntExtra("notify.id", 0);
    }

    public static void setDefaultSmallIcon(int resId) {
        defaultSmallIcon = resId;
    }

    public static NotificationHelper create(int id) {
        return new NotificationHelper(id);

    }

    public static void cancel(int id) {
        NotificationManager nm = (NotificationManager) StringUtils.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(id);
    }

    public NotificationHelper vibrate() {
        flags |= Notification.DEFAULT_VIBRATE;
        return this;
    }

    /**
     * Adds an action. The notify id is always put into the condition; a null
     * condition is replaced by a new one.
     */
    public NotificationHelper addAction(int iconRes, String title, String className,
            Condition condition) {

        if (null == condition) {
            condition = Condition.of("notify.id", id);
        } else {
            condition.put("notify.id", id);
        }
        builder.addAction(iconRes, title, ServiceStarter.buildPendingIntent(className,
                PendingIntent.FLAG_UPDATE_CURRENT, condition));
        return this;
    }

    public NotificationHelper largeIcon(Bitmap bitmap) {
        builder.setLargeIcon(bitmap);
        return this;
    }

    public NotificationHelper contentIntent(Class<? extends Activity> clazz, Condition condition) {
        // Same id tagging as addAction, but the pending intent starts the given Activity class.
        if (null == condition) {
            condition = Condition.of("notify.id", id);
        } else {
            condition.put("notify.id", id);
        }
        builder.setContentIntent(ServiceStarter.buildPendingIntent(clazz,
                PendingIntent.FLAG_UPDATE_CURRENT, condition));
        return this;
    }

    public NotificationHelper title(String title) {
        builder.setContentTitle(title);
        return this;
    }

    public NotificationHelper autoCancel(boolean bool) {
        builder.setAutoCancel(bool);
        return this;
    }

    public NotificationHelper sound() {
        flags |= Notification.DEFAULT_SOUND;
        return this;
    }

    public NotificationHelper text(String text) {
        builder.setContentText(text);
        return this;
    }

    public NotificationHelper message(String message) {
        text(message);
        ticker(message);
        return this;
    }

    public void show() {
        // With nothing requested, setDefaults is not called and the builder keeps its own
        // settings.
        if (0 != flags) {
            builder.setDefaults(flags);
        }
        NotificationManager nm = (NotificationManager) StringUtils.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android 8 the channel's settings stand in for the defaults: one channel for each set
        // of flags, which rings and vibrates as they say; creating it again changes nothing.
        if (DeviceInfo.sdkInt >= 26) {
            // With DEFAULT_SOUND = 1 and DEFAULT_VIBRATE = 2, sound plus vibrate gives flags 3 and
            // channel "<package>.3"; plain notifications share "<package>.0".
            createChannel(nm, AppContext.getPackageName() + "." + flags);
        }
        nm.notify(id, builder.build());
    }

    private void createChannel(NotificationManager nm, String channel) {
        builder.setChannelId(channel);
        // The visible channel name is the app name plus a marker for each enabled default, so
        // users see one entry for each combination.
        NotificationChannel settings = new NotificationChannel(channel,
                AppContext.appName + ((flags & Notification.DEFAULT_SOUND) != 0 ? " 声音" : "")
                        + ((flags & Notification.DEFAULT_VIBRATE) != 0 ? " 震动" : ""),
                NotificationManager.IMPORTANCE_DEFAULT);
        if ((flags & Notification.DEFAULT_SOUND) == 0) {
            // Without this the channel would play the system default sound even though sound() was
            // never called.
            settings.setSound(null, null);
        }
        settings.enableVibration((flags & Notification.DEFAULT_VIBRATE) != 0);
        nm.createNotificationChannel(settings);
    }

    public NotificationHelper smallIcon(int resId) {
        builder.setSmallIcon(resId);
        return this;
    }

    public NotificationHelper ticker(String ticker) {
        builder.setTicker(ticker);
        return this;
    }

    public NotificationHelper largeIcon(int resId) {
        // Decodes the drawable resource into a Bitmap before handing it to the builder.
        return largeIcon(BitmapUtil.decodeResource(resId));
    }

}
