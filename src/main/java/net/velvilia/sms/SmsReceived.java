/*
 * Receives SMS, MMS and notification-action broadcasts and routes them by action in onReceive.
 * Incoming SMS are resolved to a thread and checked against the block list and the event bus.
 * Messages that pass are posted as a notification whose delete and read actions come back to this
 * receiver with the thread id, body and address. All notifications share id 902, which the delete
 * and read actions cancel. A blocked sender's message is removed later by DelayedSmsDeleter.
 */
package net.velvilia.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.SmsMessage;

import java.util.List;

import net.velvilia.util.FastStringBuilder;
import net.velvilia.util.LogUtil;
import net.velvilia.util.MainHandler;
import net.velvilia.util.SimUtil;
import net.velvilia.util.StringUtils;
import net.velvilia.util.app.NotificationHelper;
import net.velvilia.util.bus.EventBus;
import net.velvilia.util.database.Condition;

public class SmsReceived extends BroadcastReceiver {

	/**
	 * Takes the sender from the first part only and the body from all parts together, so msg needs
	 * at least one element.
	 */
	public static Condition buildSmsParams(SmsMessage[] msg) {
		String from = StringUtils.normalizeNumber(msg[0].getDisplayOriginatingAddress());

		Condition result = new Condition(8);
		result.put("address", from);
		result.put("body", MessageStore.getMessageBody(msg));
		return result;
	}

	/**
	 * 显示彩信通知
	 */
	private void showMmsNotification(final Intent intent) {
		String uri = intent.getStringExtra("uri");
		if (uri == null)
			return;

		MmsRecord mms = MessageStore.queryMms(Uri.parse(uri));
		if (mms == null)
			return;

		ConversationThread conversation = ConversationThread.findById(mms.threadId);
		// With no thread or an empty address, a generic text is used; otherwise the contact name
		// is resolved, falling back to the address itself.
		String from = (conversation == null || !StringUtils.notEmpty(conversation.getAddress()))
				? "您收到一条彩信"
				: FastStringBuilder.concat("来自", PhoneNames.resolve(conversation.getAddress(), conversation.getAddress()), "的彩信");

		NotificationHelper notification = NotificationHelper.create(902).title("彩信通知").text(from);
		applyPrefs(notification);
		notification.contentIntent(MessageStore.activityClass, Condition.of("threadid", mms.threadId));
		notification.show();
	}

	/**
	 *
	 * 收到短信
	 */
	private void handleSmsReceived(final Intent intent) {

		SmsMessage[] message = MessageStore.getMessagesFromIntent(intent);
		Condition params = buildSmsParams(message);

		String body = params.getString("body", null);
		String address = params.getString("address", null);

		if (address == null) {
			// 地址必须有
			return;
		}

		// A thread id of zero or below stops processing, so no notification is shown.
		long threadId = MessageStore.threadIdFor(address);
		if (threadId <= 0) {
			LogUtil.error("会话ID是0");
			// 会话ID必须有效
			return;
		}

		if (BlockList.isBlocked(address)) {
			// A blocked message is not deleted here; a deleter is posted with delay 300L and the
			// thread id and body.
			MainHandler.postDelayed(300L, new DelayedSmsDeleter(this, threadId, body));
			return;
		}

		// If the event bus returns a true result for this thread, another component has claimed
		// the message and no notification is shown.
		if (SimUtil.isTrue(EventBus.collectDelayed(SmsReceived.class, threadId))) {
			return;
		}

		ConversationThread thread = ConversationThread.findById(threadId);
		if (thread == null) {
			LogUtil.error("没有找到会话");
			return;
		}

		String from = "来自" + PhoneNames.resolve(address, address) + "的短信";

		NotificationHelper notification = NotificationHelper.create(902).title(from).text(body);
		applyPrefs(notification);
		notification.contentIntent(MessageStore.activityClass, Condition.of("threadid", threadId));
		// The action extras carry what deleteMessage and markThreadRead need when the broadcast
		// comes back to onReceive.
		notification.addAction(0, "删除", "net.velvilia.sms.make.delete", Condition.of("threadid", threadId, "body", body, "address", address));
		notification.addAction(0, "已读", "net.velvilia.sms.make.read", Condition.of("threadid", threadId, "body", body, "address", address));
		notification.show();
	}

	/**
	 * 按通知设置响铃, 振动
	 */
	private static void applyPrefs(NotificationHelper notification) {
		if (NotificationPrefs.isSoundOn()) {
			notification.sound();
		}
		if (NotificationPrefs.isVibrateOn()) {
			notification.vibrate();
		}
	}

	/**
	 * Deletes the first recent message in the thread whose body equals the given body, and returns
	 * whether one matched. The comparison calls body.equals, so body must be non-null; the delete
	 * action supplies "" as its default.
	 */
	static boolean deleteMessage(long threadId, String body) {
		if (threadId <= 0) {
			return false;
		}
		List<SmsRecord> records = MessageStore.getRecentMessages(threadId);
		for (SmsRecord record : records) {
			if (body.equals(record.body)) {
				MessageStore.deleteSms(record.id);
				MessageStore.deleteAll();
				return true;
			}
		}
		return false;
	}

	@Override
	public final void onReceive(Context context, final Intent intent) {
		String action = intent.getAction();
		if ("android.provider.Telephony.SMS_RECEIVED".equals(action)) {
			handleSmsReceived(intent);
		} else if ("net.velvilia.mms.received".equals(action)) {
			showMmsNotification(intent);
		} else if (("net.velvilia.sms.make.delete").equals(action)) {
			// 删除会话
			Condition options = Condition.fromIntent(intent);
			// The notification is cancelled and the event posted only when a message was actually
			// deleted.
			boolean ok = deleteMessage(options.getLong("threadid", 0L), options.getString("body", ""));
			if (ok) {
				NotificationHelper.cancel(902);
				EventBus.postAsync("net.velvilia.sms.make.delete");
			}
		} else if (("net.velvilia.sms.make.read").equals(action)) {
			Condition options = Condition.fromIntent(intent);
			long threadId = options.getLong("threadid", 0L);
			// A missing thread id defaults to 0, so nothing is marked read and the notification
			// stays up.
			if (threadId > 0) {
				MessageStore.markThreadRead(threadId);
				NotificationHelper.cancel(902);
				EventBus.postAsync("net.velvilia.sms.make.read");
			}
		}

	}
}
