/*
 * Reads the system conversation list and builds one object per row, turning the space-separated
 * recipient ids into addresses through AddressCache. loadAll and findById share one query over the
 * simple view, newest first. The first resolved address also becomes address, which isNotification
 * relies on. delete removes a thread and posts changedEvent so listeners reload.
 */
package net.velvilia.sms;

import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import net.velvilia.util.StringUtils;
import net.velvilia.util.app.AppContext;
import net.velvilia.util.bus.EventBus;

/**
 * 短信会话, 一行 content://mms-sms/conversations
 */
public class ConversationThread implements Comparable<ConversationThread> {
	public static final Uri URI = Uri.parse("content://mms-sms/conversations");
	/**
	 * simple=true selects the provider's per-thread summary view, which carries recipient_ids and
	 * message_count.
	 */
	private static final Uri simpleUri = URI.buildUpon().appendQueryParameter("simple", "true").build();
	/**
	 * 会话变化的总线事件名, 与按类订阅的名字相同
	 */
	public static final String changedEvent = ConversationThread.class.getName();

	/**
	 * Whole-string match, e.g. 13812345678 or +8613812345678 passes as a mobile number and
	 * 0101234567 as a landline, while 1065795555 fails since 10 is not 1[3-9] and it does not
	 * start with 0.
	 */
	private static final Pattern PERSONAL_NUMBER = Pattern.compile("(\\+?86)?(1[3-9]\\d{9}|0\\d{9,11})");

	public long threadId;
	public long date;
	public String snippet;
	public boolean read;
	public int messageCount;
	/**
	 * 第一个收件人
	 */
	public String address;
	/**
	 * Insertion order follows recipient_ids, so the first entry is the first id that resolved.
	 */
	public Set<String> recipients = new LinkedHashSet<>();

	public static List<ConversationThread> loadAll() {
		return query(null, null);
	}

	public static ConversationThread findById(long threadId) {
		List<ConversationThread> list = query("_id = ?", new String[]{String.valueOf(threadId)});
		// An _id matches at most one row, so this is that row or null.
		return list.isEmpty() ? null : list.get(0);
	}

	private static List<ConversationThread> query(String selection, String[] args) {
		List<ConversationThread> result = new ArrayList<>();
		Cursor cursor = AppContext.getContentResolver().query(simpleUri,
				new String[]{"_id", "date", "recipient_ids", "snippet", "read", "message_count"},
				selection, args, "date DESC");
		if (cursor == null) {
			// A null cursor gives an empty list, never null.
			return result;
		}
		try {
			while (cursor.moveToNext()) {
				ConversationThread thread = new ConversationThread();
				thread.threadId = cursor.getLong(0);
				thread.date = cursor.getLong(1);
				String ids = cursor.getString(2);
				if (ids != null) {
					// E.g. "12 15" gives ids 12 and 15; pieces that are not digits, such as empty
					// strings from doubled spaces, are skipped.
					for (String id : ids.split(" ")) {
						if (!StringUtils.isDigits(id)) {
							continue;
						}
						String recipient = AddressCache.getAddress(Long.parseLong(id));
						if (recipient == null) {
							// 新号码, 缓存还没有更新
							AddressCache.cache.refresh();
							// One refresh per unknown id; an id still unknown after it is left out
							// of recipients.
							recipient = AddressCache.getAddress(Long.parseLong(id));
						}
						if (recipient != null) {
							thread.recipients.add(recipient);
						}
					}
				}
				// With no resolved recipient, address becomes "" instead of null.
				thread.address = thread.recipients.isEmpty() ? "" : thread.recipients.iterator().next();
				thread.snippet = cursor.getString(3);
				thread.read = cursor.getInt(4) != 0;
				thread.messageCount = cursor.getInt(5);
				result.add(thread);
			}
		} finally {
			// Closed in finally so an exception while reading still releases the cursor.
			cursor.close();
		}
		return result;
	}

	public String getDisplayName() {
		StringBuilder names = new StringBuilder();
		for (String recipient : recipients) {
			if (names.length() > 0) {
				names.append(", ");
			}
			// Each recipient shows as PhoneNames.resolve with the number itself as fallback,
			// joined by ", ", e.g. a known contact plus 10086 gives the contact's name, then ",
			// 10086".
			names.append(PhoneNames.resolve(recipient, recipient));
		}
		return names.toString();
	}

	public String getAddress() {
		return address;
	}

	/**
	 * 新号码打开后没发送的会话没有消息
	 */
	public boolean hasMessages() {
		return messageCount > 0;
	}

	/**
	 * 头像图片名(assets images/), 群发会话用 group, 单个号码没有
	 */
	public String getAvatar() {
		return isSinglePhone() ? null : "group";
	}

	public boolean isSinglePhone() {
		return recipients.size() == 1;
	}

	/**
	 * 通知短信: 发件人是服务号(不是手机或固话号码), 例如 10086, 1065795555
	 */
	public boolean isNotification() {
		// Group threads are never notifications; a single address that fails the PERSONAL_NUMBER
		// match is.
		return isSinglePhone() && !PERSONAL_NUMBER.matcher(StringUtils.normalize(address)).matches();
	}

	/**
	 * 删除会话及其中全部短信彩信
	 *
	 * @return 删除的条数
	 */
	public int delete() {
		int count = AppContext.getContentResolver().delete(StringUtils.appendId(URI, threadId), null, null);
		// Posted after the delete so listeners reload lists that no longer hold the thread.
		EventBus.postAsync(changedEvent);
		return count;
	}

	/**
	 * 新的在前
	 */
	@Override
	public int compareTo(ConversationThread another) {
		// Negated so a larger date sorts first, e.g. date 200 before date 100.
		return -StringUtils.compare(date, another.date);
	}
}
