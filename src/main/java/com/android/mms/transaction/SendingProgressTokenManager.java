/*
 * Static map from message id to conversation token, guarded by the class lock through the
 * synchronized accessors. postProgress posts nothing when no token is stored, because get returns
 * -1 for a missing id. Any negative stored token is skipped the same way.
 */
package com.android.mms.transaction;

import java.util.HashMap;

import net.velvilia.util.bus.Event;
import net.velvilia.util.bus.EventBus;

/**
 * 正在发送的彩信与其会话的对应, 用于发布发送进度(总线事件 com.android.mms.PROGRESS_STATUS:
 * interval 为会话ID, delay 为进度, -1 完成, -2 失败)
 */
public class SendingProgressTokenManager {
	private static final HashMap<Long, Long> tokens = new HashMap<>();

	public static synchronized void put(long messageId, long token) {
		tokens.put(messageId, token);
	}

	public static synchronized long get(long messageId) {
		Long token = tokens.get(messageId);
		return token == null ? -1L : token;
	}

	public static synchronized void remove(long messageId) {
		tokens.remove(messageId);
	}

	static void postProgress(long messageId, int progress) {
		long token = get(messageId);
		if (token < 0) {
			return;
		}
		EventBus.postAsync(Event.of("com.android.mms.PROGRESS_STATUS").setInterval(token).setDelay(progress));
	}
}
