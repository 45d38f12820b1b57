/*
 * Receives push-service events: binding of a user to an app and channel, operation results with an
 * error code, and incoming messages.
 */
package net.velvilia.push;

import android.content.Context;

public interface PushCallbacks {

	public void onBind(Context context, String userId, String appid, String channelid);

	public void onResult(boolean isBind, int errorCode, String operation, String appid, String userId, String channelid);

	public void onMessage(String msg, String title);

}
