/*
 * Answers questions about the MMS network and does the HTTP exchange with the MMS centre. The MMSC
 * address comes from the MMSC_KEY setting or from the current APN; the proxy and port always come
 * from the APN. currentApn is the single place that reads the carrier table, and both getMmscUrl
 * and getMmsProxy depend on it. httpConnection combines them for one POST or GET.
 */
package net.velvilia.sms;

import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Telephony;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;

import net.velvilia.util.LogUtil;
import net.velvilia.util.PrefsStore;
import net.velvilia.util.StringUtils;
import net.velvilia.util.app.AppContext;

/**
 * 彩信网络: 是否可用, 彩信中心地址, 与彩信中心的HTTP交换
 */
public class MmsNetwork {
	/**
	 * 设置项: 彩信中心地址; 没有设置时用当前APN的彩信中心
	 */
	public static final String MMSC_KEY = "mms.mmsc";

	/**
	 * Checks the plain mobile data network, not the MMS one; gives false when the device reports
	 * no such network.
	 */
	public static boolean isDataAllowed(ConnectivityManager cm) {
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		return mobile != null && mobile.isAvailable();
	}

	/**
	 * 有网络连接时才值得定时重试
	 */
	public static boolean shouldRetryNow() {
		ConnectivityManager cm = (ConnectivityManager) StringUtils.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts as no connection.
		NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

	public static String getMmscUrl() {
		// A non-empty setting wins; otherwise the current APN's MMSC is used, which is null when
		// the APN query finds no row or fails.
		String mmsc = PrefsStore.instance().getString(MMSC_KEY, null);
		if (StringUtils.notEmpty(mmsc)) {
			return mmsc;
		}
		return currentApn()[0];
	}

	/**
	 * @return 当前APN的彩信代理, 没有时 null
	 */
	static Proxy getMmsProxy() {
		String[] apn = currentApn();
		if (StringUtils.isEmpty(apn[1])) {
			return null;
		}
		// Example: mmsport "8080" gives 8080; null or "" fails to parse and keeps 80.
		int port = 80;
		try {
			port = Integer.parseInt(apn[2]);
		} catch (NumberFormatException e) {
			// 没有端口时用 HTTP 默认端口
		}
		// createUnresolved leaves the proxy host name unresolved, so name lookup happens when the
		// connection is made.
		return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(apn[1], port));
	}

	/**
	 * @return 当前APN的彩信中心, 彩信代理, 代理端口; 没有的为 null
	 */
	private static String[] currentApn() {
		// The slots follow the projection order mmsc, mmsproxy, mmsport. They stay all null when
		// the query throws, returns no cursor or finds no row.
		String[] apn = new String[3];
		try {
			Cursor cursor = AppContext.getContentResolver().query(
					Uri.withAppendedPath(Telephony.Carriers.CONTENT_URI, "current"),
					new String[]{"mmsc", "mmsproxy", "mmsport"}, "type LIKE ?", new String[]{"%mms%"}, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						for (int i = 0; i < apn.length; i++) {
							apn[i] = cursor.getString(i);
						}
					}
				} finally {
					cursor.close();
				}
			}
		} catch (RuntimeException e) {
			LogUtil.warn(e);
		}
		return apn;
	}

	/**
	 * 有 pdu 时 POST 给彩信中心, 否则从 url 下载; APN 有彩信代理时经过代理
	 *
	 * @return 应答内容, 出错时 null
	 */
	public static byte[] httpConnection(String url, byte[] pdu) throws IOException {
		// With no URL, no connection is opened at all.
		if (StringUtils.isEmpty(url)) {
			LogUtil.warn("没有彩信中心地址");
			return null;
		}
		Proxy proxy = getMmsProxy();
		HttpURLConnection connection = (HttpURLConnection) (proxy == null ? new URL(url).openConnection()
				: new URL(url).openConnection(proxy));
		try {
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			connection.setRequestProperty("Accept", "*/*, application/vnd.wap.mms-message, application/vnd.wap.sic");
			// With a pdu the request is a POST of exactly pdu.length bytes; without one it is a
			// plain GET.
			if (pdu != null) {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/vnd.wap.mms-message");
				connection.setFixedLengthStreamingMode(pdu.length);
				try (OutputStream out = connection.getOutputStream()) {
					out.write(pdu);
				}
			}
			// Any status other than 200, including other 2xx codes, gives null.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogUtil.warn("彩信中心应答 " + connection.getResponseCode());
				return null;
			}
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
				return out.toByteArray();
			}
		} finally {
			// Runs on every return and exception, so the connection is always released.
			connection.disconnect();
		}
	}
}
