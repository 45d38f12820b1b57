/*
 * Every call posts ConversationThread.changedEvent so conversation views refresh; notifyFailed
 * shows a toast first.
 */
package net.velvilia.sms;

import net.velvilia.util.ToastUtil;
import net.velvilia.util.bus.EventBus;

/**
 * 短信发送状态变化时通知界面
 */
public class SmsMonitor {
	/**
	 * 起机后刷新会话
	 */
	public static void start() {
		EventBus.postAsync(ConversationThread.changedEvent);
	}

	public static void notifySent() {
		EventBus.postAsync(ConversationThread.changedEvent);
	}

	public static void notifyFailed() {
		ToastUtil.show("短信发送失败");
		EventBus.postAsync(ConversationThread.changedEvent);
	}
}
