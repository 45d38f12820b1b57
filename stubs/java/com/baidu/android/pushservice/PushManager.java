/*
 * Stand-in for the push SDK's PushManager. The real service keeps a connection to the vendor's
 * push servers, which cannot be had here; this one plays both ends in the app's own process.
 * startWork binds the app: it gives it a user id and a channel id and answers with the bind result,
 * a broadcast ACTION_BIND_RESULT to the app's own package. push then delivers a message to the
 * bound app as the server would, a broadcast ACTION_MESSAGE to that package; the app's receiver
 * (net.velvilia.push.PushEventReceiver, named in the manifest for both actions) takes both. It needs
 * no api key.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {

    public static final String ACTION_BIND_RESULT = "com.baidu.android.pushservice.BIND_RESULT";
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.MESSAGE";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_TITLE = "title";

    private static Context bound;

    /**
     * In this stub loginType and apiKey are ignored, and the bind always reports error code 0 with
     * fresh random ids. The real SDK binds through its push service using the api key, and that
     * bind can fail.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        bound = context.getApplicationContext();
        Intent result = new Intent(ACTION_BIND_RESULT).setPackage(bound.getPackageName());
        result.putExtra(EXTRA_ERROR_CODE, 0);
        result.putExtra(EXTRA_APP_ID, bound.getPackageName());
        result.putExtra(EXTRA_USER_ID, UUID.randomUUID().toString());
        result.putExtra(EXTRA_CHANNEL_ID, Long.toString(UUID.randomUUID().getMostSignificantBits() >>> 1));
        bound.sendBroadcast(result);
    }

    /** Pushes a message to the bound app; false when no app has bound yet. */
    public static boolean push(String message, String title) {
        if (bound == null) {
            return false;
        }
        Intent intent = new Intent(ACTION_MESSAGE).setPackage(bound.getPackageName());
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra(EXTRA_TITLE, title);
        bound.sendBroadcast(intent);
        return true;
    }
}
