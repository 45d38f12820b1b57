/*
 * Routes the push SDK's broadcasts by action: a bind result stores the user id on success and then
 * always reports the outcome, and a message is passed to the listener with its text and title.
 * PushManager.listener must be set before any broadcast arrives.
 */
package net.velvilia.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the push SDK's bind result and messages and hands them on to the listener that
 * PushManager.start was given.
 */
public class PushEventReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (com.baidu.android.pushservice.PushManager.ACTION_BIND_RESULT.equals(intent.getAction())) {
			// A missing error code reads as 0, which counts as success.
			int errorCode = intent.getIntExtra(com.baidu.android.pushservice.PushManager.EXTRA_ERROR_CODE, 0);
			String appid = intent.getStringExtra(com.baidu.android.pushservice.PushManager.EXTRA_APP_ID);
			String userId = intent.getStringExtra(com.baidu.android.pushservice.PushManager.EXTRA_USER_ID);
			String channelid = intent.getStringExtra(com.baidu.android.pushservice.PushManager.EXTRA_CHANNEL_ID);
			if (errorCode == 0) {
				PushManager.userId = userId;
				PushManager.listener.onBind(context, userId, appid, channelid);
			}
			// Reported for failed binds too, carrying the SDK's errorCode; onBind has already run
			// when it was 0.
			PushManager.listener.onResult(true, errorCode, "bind", appid, userId, channelid);
		} else if (com.baidu.android.pushservice.PushManager.ACTION_MESSAGE.equals(intent.getAction())) {
			PushManager.listener.onMessage(intent.getStringExtra(com.baidu.android.pushservice.PushManager.EXTRA_MESSAGE),
					intent.getStringExtra(com.baidu.android.pushservice.PushManager.EXTRA_TITLE));
		}
	}
}
