/*
 * Eagerly created singleton. refresh only posts ConversationThread.changedEvent through
 * EventBus.postAsync, so the subscribers do the rereading, not this class.
 */
package com.android.mms.data;

import net.velvilia.sms.ConversationThread;
import net.velvilia.util.bus.EventBus;

/**
 * 会话数据: 发出新消息后通知会话列表重新读取
 */
public class DataCache {
	private static final DataCache instance = new DataCache();

	public static DataCache getInstance() {
		return instance;
	}

	public void refresh() {
		EventBus.postAsync(ConversationThread.changedEvent);
	}
}
