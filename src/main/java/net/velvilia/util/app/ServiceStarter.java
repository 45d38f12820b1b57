/*
 * Builds PendingIntents that carry a Condition's values as extras. One overload starts an activity
 * and the other sends a broadcast to this app. Both add FLAG_IMMUTABLE to the caller's flags and
 * use request code 0.
 */
package net.velvilia.util.app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import net.velvilia.util.database.Condition;

/**
 * Builds the pending intents of notifications, with the condition's values as extras.
 */
public class ServiceStarter {

    /**
     * Opens the activity class.
     */
    public static PendingIntent buildPendingIntent(Class<?> clazz, int flags, Condition condition) {
        Context context = AppContext.getApplicationContext();
        Intent intent = new Intent(context, clazz);
        // Needed because the activity is started from the application context, which belongs to no
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(condition.toBundle());
        // With request code 0, two intents that differ only in their extras match the same
        // PendingIntent, so the caller's flags (for example FLAG_UPDATE_CURRENT) decide whether
        // the extras are replaced.
        return PendingIntent.getActivity(context, 0, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Sends the action as a broadcast within this app.
     */
    public static PendingIntent buildPendingIntent(String action, int flags, Condition condition) {
        Context context = AppContext.getApplicationContext();
        Intent intent = new Intent(action);
        // The package restriction means only this app's receivers get the broadcast.
        intent.setPackage(context.getPackageName());
        intent.putExtras(condition.toBundle());
        return PendingIntent.getBroadcast(context, 0, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }
}
