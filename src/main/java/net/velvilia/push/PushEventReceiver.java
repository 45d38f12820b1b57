package net.velvilia.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import static com.baidu.android.pushservice.PushManager.*;

/**
 * Receives the push SDK's bind result and messages and hands them on to the listener that
 * PushManager.start was given.
 */
public class PushEventReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_BIND_RESULT.equals(intent.getAction())) {
			int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
			String appid = intent.getStringExtra(EXTRA_APP_ID);
			String userId = intent.getStringExtra(EXTRA_USER_ID);
			String channelid = intent.getStringExtra(EXTRA_CHANNEL_ID);
			if (errorCode == 0) {
				PushManager.userId = userId;
				PushManager.listener.onBind(context, userId, appid, channelid);
			}
			PushManager.listener.onResult(true, errorCode, "bind", appid, userId, channelid);
		} else if (ACTION_MESSAGE.equals(intent.getAction())) {
			PushManager.listener.onMessage(intent.getStringExtra(EXTRA_MESSAGE), intent.getStringExtra(EXTRA_TITLE));
		}
	}
}
