/*
 * Runs once after the default-app request: it tells listeners through defaultAppEvent, then toasts
 * only if the app is still not the default.
 */
package net.velvilia.sms;

import net.velvilia.util.ToastUtil;
import net.velvilia.util.bus.EventBus;

/**
 * 请求成为默认短信应用几秒后: 通知界面刷新, 没有成功时提示
 */
final class DefaultSmsPrompt implements Runnable {
	@Override
	public void run() {
		EventBus.postAsync(MessageStore.defaultAppEvent);
		if (!MessageStore.isDefaultSmsApp()) {
			ToastUtil.show("没有设为默认短信应用, 将不能收发短信");
		}
	}
}
