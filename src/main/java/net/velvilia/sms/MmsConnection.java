/*
 * Gets the process onto the carrier's MMS network before MMS traffic is sent or fetched. request
 * either reports an MMS network that is already up, or asks ConnectivityManager for a cellular
 * network with the MMS capability and hands the outcome to an MmsNetworkCallback. release
 * unregisters every outstanding request and unbinds the process. The static requests list is
 * shared by both methods and guarded by its own lock.
 */
package net.velvilia.sms;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import net.velvilia.util.LogUtil;
import net.velvilia.util.MainHandler;
import net.velvilia.util.callback.Consumer;

/**
 * 请求彩信数据连接
 */
public class MmsConnection {
	/**
	 * One minute, in milliseconds; a request not met in this time ends in onUnavailable, so the
	 * callback gets false.
	 */
	private static final int TIMEOUT_MS = 60000;
	private static final List<MmsNetworkCallback> requests = new ArrayList<>();

	/**
	 * 彩信连接已经可用时不用请求就回调, 否则请求连接, 连上或超时后回调
	 *
	 * @param handler  回调所在的线程, null 时在后台线程; 回调里做彩信的网络收发, 不能在主线程
	 * @param callback 可以为 null, 只请求连接
	 * @return 是否有连接或已发出请求
	 */
	public static boolean request(ConnectivityManager cm, Handler handler, Consumer<Boolean> callback) {
		NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_MMS);
		MmsNetworkCallback networkCallback = new MmsNetworkCallback(cm, callback);
		// Already connected: no request is made and nothing joins requests, so the process is not
		// bound here. The callback object runs as a Runnable and gets true.
		if (ni != null && ni.isConnected()) {
			if (callback != null && handler != null) {
				handler.post(networkCallback);
			} else if (callback != null) {
				MainHandler.postAsync(networkCallback);
			}
			return true;
		}
		NetworkRequest request = new NetworkRequest.Builder()
				.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
				.addCapability(NetworkCapabilities.NET_CAPABILITY_MMS)
				.build();
		// If requestNetwork throws, false is returned, nothing is stored and the callback is never
		// called.
		try {
			if (handler != null) {
				cm.requestNetwork(request, networkCallback, handler, TIMEOUT_MS);
			} else {
				cm.requestNetwork(request, networkCallback, TIMEOUT_MS);
			}
		} catch (RuntimeException e) {
			LogUtil.warn(e);
			return false;
		}
		// Added only after requestNetwork succeeded, so release unregisters only callbacks that
		// really were registered.
		synchronized (requests) {
			requests.add(networkCallback);
		}
		return true;
	}

	public static void release(ConnectivityManager cm) {
		synchronized (requests) {
			for (MmsNetworkCallback networkCallback : requests) {
				try {
					cm.unregisterNetworkCallback(networkCallback);
				} catch (RuntimeException e) {
					LogUtil.warn(e);
				}
			}
			requests.clear();
		}
		// Undoes the process binding that onAvailable set, even when the list was empty.
		cm.bindProcessToNetwork(null);
	}
}
