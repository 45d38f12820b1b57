/*
 * Carries one MMS network request's outcome to an optional Consumer. onAvailable binds the whole
 * process to the network it found and reports true; onUnavailable reports false. MmsConnection
 * also posts it as a Runnable when the MMS network is already up.
 */
package net.velvilia.sms;

import android.net.ConnectivityManager;
import android.net.Network;

import net.velvilia.util.callback.Consumer;

/**
 * 彩信连接请求的结果; 连上后本进程的连接走彩信网络. 作为 Runnable: 彩信连接已经可用
 */
final class MmsNetworkCallback extends ConnectivityManager.NetworkCallback implements Runnable {
	final ConnectivityManager cm;
	final Consumer<Boolean> callback;

	MmsNetworkCallback(ConnectivityManager cm, Consumer<Boolean> callback) {
		this.cm = cm;
		this.callback = callback;
	}

	@Override
	public void onAvailable(Network network) {
		cm.bindProcessToNetwork(network);
		if (callback != null) {
			callback.accept(true);
		}
	}

	@Override
	public void onUnavailable() {
		if (callback != null) {
			callback.accept(false);
		}
	}

	@Override
	public void run() {
		callback.accept(true);
	}
}
