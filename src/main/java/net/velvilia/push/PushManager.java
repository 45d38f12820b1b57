/*
 * Static entry point for push: start keeps the context and listener in static fields, then asks
 * the push service library to begin work.
 */
package net.velvilia.push;

import android.content.Context;

public class PushManager {

	static PushCallbacks listener;

	static String userId = null;
	static String secretKey = null;
	static String apiKey = null;

	private static Context context;

	public static void start(Context context, String apiKey, PushCallbacks listener) {
		PushManager.context = context;
		PushManager.listener = listener;

		// The 0 argument and the apiKey are passed straight to the library's startWork.
		com.baidu.android.pushservice.PushManager.startWork(context, 0, apiKey);
	}
}
