/*
 * Static gateway to the telephony SMS and MMS providers: reading threads and single messages into
 * ThreadMessage, SmsRecord and MmsRecord, counting and marking unread, deleting, sending, and
 * reflective calls into hidden telephony methods. Reads go through QueryBuilder; readMessage and
 * readMms are package-visible row parsers that take the dual-SIM column index, or a negative one
 * to skip it. Changes that alter the conversation list post ConversationThread.changedEvent on the
 * EventBus. addressSet is filled once when the class loads and cleared by release.
 */
package net.velvilia.sms;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.ServiceState;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import com.android.mms.transaction.SmsReceiverService;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.velvilia.dualsim.DualSimManager;
import net.velvilia.util.LogUtil;
import net.velvilia.util.MainHandler;
import net.velvilia.util.ReflectUtil;
import net.velvilia.util.StringUtils;
import net.velvilia.util.ToastUtil;
import net.velvilia.util.app.AppContext;
import net.velvilia.util.app.AppProviderUris;
import net.velvilia.util.app.DeviceInfo;
import net.velvilia.util.app.MessagingProvider;
import net.velvilia.util.app.MmsInbox;
import net.velvilia.util.app.SmsInboxUris;
import net.velvilia.util.app.SmsUris;
import net.velvilia.util.bus.EventBus;
import net.velvilia.util.database.Selection;
import net.velvilia.util.database.ContentHelper;
import net.velvilia.util.database.QueryBuilder;
import net.velvilia.util.database.SqliteWrapper2;

public class MessageStore {
	/**
	 * 内容, 短信和彩信
	 */
	public static final Uri smsUri = SmsUris.sms;
	public static final Uri mmsUri = AppProviderUris.mmsContent;
	/**
	 * 收件箱, 短信和彩信
	 */
	public static final Uri smsInboxUri = SmsInboxUris.smsInbox;
	public static final Uri mmsInboxUri = MmsInbox.inbox;
	/**
	 * Filled by the static block, so that query runs on whichever thread first touches
	 * MessageStore; null after release.
	 */
	private static Set<String> addressSet;

	static {
		addressSet = QueryBuilder.from(smsUri).stringSet();
	}

	public static Class<? extends Activity> activityClass = null;

	/**
	 * 默认短信应用可能变化时的总线事件名
	 */
	public static final String defaultAppEvent = "net.velvilia.sms.default";

	/**
	 * 释放启动时读入的号码集合
	 */
	public static void release() {
		// Only drops the reference; nothing in this class fills it again.
		addressSet = null;
	}

	public static int deleteAll() {
		// 只删除已经没有消息的会话
		return SqliteWrapper2.delete(StringUtils.appendPath(MessagingProvider.allMessagesUri, "obsolete"), null, null);
	}

	public static int updateMessage(Uri messageUri, ContentValues values) {
		// A null selection updates every row the URI addresses, which for a single-message URI is
		// that message.
		return ContentHelper.updateWhere(messageUri, values, null);
	}

	/**
	 * 发送信息
	 *
	 * @param addresses 收件人
	 * @param mediaUris 附件
	 * @return 总是0
	 */
	public static long sendMessage(int subId, long threadId, Collection<String> addresses, String body, Collection<Uri> mediaUris) {
		// The caller's recipients and attachments are copied in with addAll, so changing those
		// collections later does not affect this send.
		OutgoingMessage om = new OutgoingMessage();
		om.recipients.addAll(addresses);
		om.body = body;
		om.attachments.addAll(mediaUris);
		try {
			long messageId = om.send(subId);
			// The token ties the new message id to the caller's thread id.
			com.android.mms.transaction.SendingProgressTokenManager.put(messageId, threadId);
		} catch (com.google.android.mms.MmsException e) {
			e.printStackTrace();
			LogUtil.exception(e);
			ToastUtil.show("发送失败, 可能是网络连接, 或应用权限问题");
		}
		return 0;
	}

	public static long threadIdFor(String address) {
		// A one-element set, so the thread is the one whose only recipient is this address.
		Set<String> set = StringUtils.setOf(address);
		return threadIdForAddresses(set);
	}

	/**
	 * 获取短信线程id,在会话的id 与回话中的联系人相关
	 */
	public static long threadIdForAddresses(Set<String> addresses) {
		Context context = AppContext.getApplicationContext();
		return MessagingProvider.getThreadId(context, addresses);
	}

	public static Uri addMessage(ContentResolver resolver, Uri sms, String address, String msg, String subject, Long date, boolean read, boolean deliveryReport, long threadId) {
		// The class array must match the hidden signature exactly, including the boxed Long date
		// and primitive booleans and long, or the method is not found.
		Uri result = (Uri) ReflectUtil.invokeByName("android.provider.Telephony$Sms", "addMessageToUri",
				new Class[]{ContentResolver.class, Uri.class, String.class, String.class,
						String.class, Long.class, boolean.class, boolean.class, long.class},
				new Object[]{resolver, sms, address, msg, subject, date, read, deliveryReport, threadId});
		return result;
	}

	/** 反射, 会获取一个隐藏的静态方法 newFromBundle() */
	public static ServiceState newServiceState(Bundle bundle) {
		return (ServiceState) ReflectUtil.invokeStatic(ServiceState.class, "newFromBundle", new Object[]{bundle});
	}

	/**
	 * 短信信息
	 */
	public static SmsMessage createSmsMessage(byte[] pdu, String messageInfo) {
		SmsMessage result = null;
		// With a format string the hidden two-argument createFromPdu is tried first; without one,
		// or when it yields null, the one-argument form is used.
		if (messageInfo != null) {
			result = (SmsMessage) ReflectUtil.invokeStatic(SmsMessage.class, "createFromPdu", new Object[]{pdu, messageInfo});
		}
		if (result == null) {
			result = SmsMessage.createFromPdu(pdu);
		}
		return result;
	}

	public static String getMessageBody(SmsMessage[] msgs) {
		String text = null;
		// No parts give "", one part gives its body, and several are concatenated in order with
		// null bodies skipped.
		if (msgs == null || msgs.length == 0) {
			text = null;
		} else if (msgs.length == 1) {
			text = msgs[0].getDisplayMessageBody();
		} else {
			StringBuilder body = new StringBuilder();
			for (SmsMessage msg : msgs) {
				if (msg.getDisplayMessageBody() != null) {
					body.append(msg.getDisplayMessageBody());
				}
			}
			text = body.toString();
		}
		if (text == null) {
			text = "";
		}
		// Form feeds become newlines, e.g. "a\fb" turns into "a\nb".
		return text.replace('\f', '\n');
	}

	/**
	 * 获取会话中的消息
	 */
	public static List<ThreadMessage> getThreadMessages(long threadId) {
		List<ThreadMessage> smsItems = getSmsInThread(threadId);
		List<ThreadMessage> mmsItems = getMmsInThread(threadId);
		// The extra 8 is spare capacity only.
		List<ThreadMessage> list = new ArrayList<>(smsItems.size() + mmsItems.size() + 8);
		for (ThreadMessage item : smsItems) {
			// SMS rows with an empty body are left out.
			if (StringUtils.notEmpty(item.sms.body)) {
				list.add(item);
			}
		}
		for (ThreadMessage item : mmsItems) {
			// An MMS is kept if it has text, a subject or at least one image; one with none of
			// these is dropped.
			if (StringUtils.notEmpty(item.mms.text)) {
				list.add(item);
			} else if (StringUtils.notEmpty(item.mms.subject)) {
				list.add(item);
			} else if (item.mms.images.size() > 0) {
				list.add(item);
			}
		}
		// The two lists are ordered separately, so the merged list is sorted again with
		// ThreadDateComparator.
		Collections.sort(list, new ThreadDateComparator());
		return list;
	}

	/**
	 * 查询一条短信
	 *
	 * @return 短信记录
	 */
	public static SmsRecord queryMessage(Uri inboxUri) {
		// Only a URI ending in a positive id is queried; any other, or a missing row, gives null.
		if (StringUtils.parseId(inboxUri) > 0) {
			Cursor cursor = QueryBuilder.from(inboxUri).cursor();
			if (cursor != null) {
				int subIdIndex = -1;
				try {
					// The SIM column is read only when dual SIM is enabled and two cards are
					// present; otherwise -1 makes readMessage skip it.
					if (DualSimManager.isDualSimEnabled() && DualSimManager.hasTwoSimCards()) {
						// 双卡时读取卡标识所在的列
						subIdIndex = cursor.getColumnIndex(DualSimManager.getAdapter().getSmsField().name);
					}
					if (cursor.moveToFirst()) {
						return readMessage(cursor, subIdIndex);
					}
				} catch (Throwable e) {
					// A read error is logged and the method falls through to return null; finally
					// closes the cursor either way.
					LogUtil.exception(e);
				} finally {
					cursor.close();
				}
			}
		}
		return null;
	}

	/**
	 * 发送信息到指定会话, 一般回复短信时使用
	 */
	public static void sendToThreadWithType(int subId, long threadId, Set<String> addresses, String text) {
		com.android.mms.transaction.SmsMessageSender.queueMessage(AppContext.getApplication(), addresses, text, threadId, subId);
	}

	/**
	 * 发送信息到指定会话, 一般回复短信时使用
	 */
	public static void sendToThread(long threadId, Set<String> addresses, String text) {
		// SubId 为 0
		sendToThreadWithType(0, threadId, addresses, text);
	}

	public static void requestDefaultSmsApp(final Context context) {
		// Before KitKat there is no default SMS app, so nothing happens.
		if (DeviceInfo.sdkVersion >= Build.VERSION_CODES.KITKAT) {
			// The action string is the value of Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, and
			// the package extra names this app as the one to make default.
			Intent intent = new Intent("android.provider.Telephony.ACTION_CHANGE_DEFAULT");
			intent.putExtra("package", AppContext.getPackageName());
			context.startActivity(intent);

			// When the platform auto-persists messages the follow-up is skipped; otherwise
			// DefaultSmsPrompt runs 5000 ms later to refresh views and warn if the request was
			// declined.
			if (!isAutoPersisting()) {
				MainHandler.postDelayed(5000L, new DefaultSmsPrompt());
			}
		}
	}

	private static boolean isAutoPersisting() {
		// Below KitKat this is always true; from Lollipop the hidden getAutoPersisting is asked by
		// reflection and only a true answer counts, so KitKat itself, a missing method or a null
		// answer give false.
		if (DeviceInfo.sdkVersion < Build.VERSION_CODES.KITKAT) {
			return true;
		}
		if (DeviceInfo.sdkVersion >= Build.VERSION_CODES.LOLLIPOP) {
			SmsManager smsManager = SmsManager.getDefault();
			if (ReflectUtil.hasMethod(smsManager, "getAutoPersisting", new Class[0])) {
				Boolean result = (Boolean) ReflectUtil.invoke(smsManager, "getAutoPersisting", new Object[0]);
				boolean ok = result != null && result;
				if (ok) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 设置短信Activity
	 */
	public static void setActivityClass(Context context, Class<? extends Activity> activityClass) {
		// The class is stored before the broadcast is sent, so whatever the broadcast sets off
		// already sees it.
		MessageStore.activityClass = activityClass;

		SmsReceiverService.sendInactiveBroadcast(context);
	}

	/**
	 * 移动指定 消息URI, 放到指定文件夹中
	 *
	 * @param msgbox  短信所属文件夹
	 */
	public static boolean moveMessage(final Context context, final Uri uri, final int msgbox, final int error) {
		String className = "android.provider.Telephony$Sms";
		Class<?>[] cls = StringUtils.arrayOf(
				Context.class,
				Uri.class,
				int.class,
				int.class);
		Object[] parameters = {
				context,
				uri,
				msgbox,
				error};
		// Calls the hidden Telephony.Sms.moveMessageToFolder by name; a null result is reported as
		// false.
		Boolean result = (Boolean) ReflectUtil.invokeByName(className, "moveMessageToFolder", cls, parameters);
		return result == null ? false : result;
	}

	/**
	 * 解析指定意图, 的到短信消息; 屏蔽API 级差异
	 */
	public static SmsMessage[] getMessagesFromIntent(Intent intent) {
		SmsMessage[] result;
		// From API 19 the public parser reads the intent; before it the pdus and format extras are
		// read by hand.
		if (Build.VERSION.SDK_INT >= 19) {
			result = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		} else {
			String messageInfo = intent.getStringExtra("format");
			Object[] pdus = (Object[]) intent.getSerializableExtra("pdus");
			int count = pdus.length;
			result = new SmsMessage[count];
			for (int i = 0; i < count; i++) {
				byte[] byteData = (byte[]) pdus[i];
				// Each PDU is parsed with the same format string through createSmsMessage.
				result[i] = createSmsMessage(byteData, messageInfo);
			}
		}
		return result;
	}

	public static List<ThreadMessage> getSmsInThread(long threadId) {
		// 512 is an initial capacity, not a limit.
		List<ThreadMessage> result = new ArrayList<>(512);
		// Rows come newest first and SmsThreadReader fills result as each row is read.
		QueryBuilder.from(smsUri).whereEq("thread_id", threadId).orderBy("date DESC").forEach(new SmsThreadReader(result));
		return result;
	}

	public static MmsRecord queryMms(Uri messageUri) {
		MmsRecord record = null;
		// Any URI with a non-negative id is queried.
		if (StringUtils.parseId(messageUri) >= 0) {
			Cursor cursor = QueryBuilder.from(messageUri).cursor();
			int subIdIndex = -1;
			try {
				// Here isDualSimReady alone decides whether the SIM column is read.
				if (DualSimManager.isDualSimReady()) {
					// 双卡时读取卡标识所在的列
					subIdIndex = cursor.getColumnIndex(DualSimManager.getAdapter().getSmsField().name);
				}
				if (cursor.moveToFirst()) {
					record = readMms(cursor, subIdIndex);
				}
			} catch (Throwable e) {
				// An error leaves record null; closeQuietly closes the cursor in every case.
				LogUtil.exception(e);
			} finally {
				StringUtils.closeQuietly(cursor);
			}
		}
		return record;
	}

	/**
	 * 是否默认短信APP
	 */
	@SuppressLint("NewApi")
	public static boolean isDefaultSmsApp() {
		// Below KitKat there is no default SMS app, so every app counts as the default.
		if (DeviceInfo.sdkVersion >= Build.VERSION_CODES.KITKAT) {
			String defaultPackage = Telephony.Sms.getDefaultSmsPackage(AppContext.getApplicationContext());
			return StringUtils.equal(defaultPackage, AppContext.getPackageName());
		} else {
			return true;
		}
	}

	/**
	 * 获取未读消息数
	 */
	public static int getUnreadCount() {
		// Counts inbox rows that are both unread and unseen, SMS plus MMS, e.g. 3 and 1 give 4.
		Selection where = Selection.whereEqualsZero("read").andEqualsZero("seen");
		int c1 = QueryBuilder.from(smsInboxUri).where(where).count();
		int c2 = QueryBuilder.from(mmsInboxUri).where(where).count();
		return c1 + c2;
	}

	/**
	 * 获取短信记录(最多5条)
	 *
	 * @param threadId 所属会话
	 */
	public static List<SmsRecord> getRecentMessages(long threadId) {
		List<SmsRecord> result = new ArrayList<>(512);
		// limit(5) caps the list at the five newest, so most of the 512 capacity stays unused.
		QueryBuilder.from(smsUri).whereEq("thread_id", threadId).orderBy("date DESC").limit(5).forEach(new RecentSmsReader(result));
		return result;
	}

	/**
	 * 解析一条短信记录
	 *
	 * @param cursor 光标
	 * @param subIdIndex  多卡字段的列索引, 小于0时忽略
	 * @return 短信记录
	 */
	static SmsRecord readMessage(Cursor cursor, int subIdIndex) {
		SmsRecord record = new SmsRecord();
		// Columns are looked up by name on every row, so the cursor must carry each of these
		// columns.
		record.id = cursor.getLong(cursor.getColumnIndex("_id"));
		record.threadId = cursor.getLong(cursor.getColumnIndex("thread_id"));
		record.type = cursor.getInt(cursor.getColumnIndex("type"));
		record.address = cursor.getString(cursor.getColumnIndex("address"));
		record.subject = cursor.getString(cursor.getColumnIndex("subject"));
		record.body = cursor.getString(cursor.getColumnIndex("body"));
		record.date = cursor.getLong(cursor.getColumnIndex("date"));
		record.dateSent = cursor.getLong(cursor.getColumnIndex("date_sent"));
		record.seen = cursor.getInt(cursor.getColumnIndex("seen")) != 0;
		record.status = cursor.getInt(cursor.getColumnIndex("status"));
		record.read = cursor.getInt(cursor.getColumnIndex("read")) != 0;
		record.locked = cursor.getInt(cursor.getColumnIndex("locked"));
		record.protocol = cursor.getInt(cursor.getColumnIndex("protocol"));
		record.replyPathPresent = cursor.getInt(cursor.getColumnIndex("reply_path_present")) != 0;
		record.serviceCenter = cursor.getString(cursor.getColumnIndex("service_center"));
		record.errorCode = cursor.getInt(cursor.getColumnIndex("error_code"));
		// A negative index leaves subId and sim unset.
		if (subIdIndex >= 0) {
			record.subId = cursor.getString(subIdIndex);
			record.sim = DualSimManager.getSmsSimLabel(record.subId);
		}
		return record;
	}

	/**
	 * 获取彩信
	 */
	public static List<ThreadMessage> getMmsInThread(long threadId) {
		Selection where = Selection.whereEqualsLong("thread_id", threadId);
		List<ThreadMessage> result = new ArrayList<>(512);
		// Rows come newest first and MmsThreadReader fills result.
		QueryBuilder.from(mmsUri).where(where).orderBy("date DESC").forEach(new MmsThreadReader(result));
		return result;
	}

	/**
	 * 解析一条彩信记录
	 *
	 * @param cursor 光标
	 * @param subIdIndex  多卡字段的列索引, 小于0时忽略
	 * @return 彩信记录
	 */
	static MmsRecord readMms(Cursor cursor, int subIdIndex) {
		MmsRecord record = new MmsRecord();
		record.id = cursor.getLong(cursor.getColumnIndex("_id"));
		record.threadId = cursor.getLong(cursor.getColumnIndex("thread_id"));
		// MMS dates are stored in seconds, so multiplying by 1000 gives the milliseconds SMS uses,
		// e.g. 1000 s become 1000000 ms.
		record.date = cursor.getLong(cursor.getColumnIndex("date")) * 1000L;
		// 发送时间
		record.dateSent = cursor.getLong(cursor.getColumnIndex("date_sent")) * 1000L;
		record.status = cursor.getInt(cursor.getColumnIndex("st"));
		record.read = cursor.getInt(cursor.getColumnIndex("read")) != 0;
		record.seen = cursor.getInt(cursor.getColumnIndex("seen")) != 0;
		record.locked = cursor.getInt(cursor.getColumnIndex("locked")) != 0;
		record.messageBox = cursor.getInt(cursor.getColumnIndex("msg_box"));
		// 发送内容
		record.text = getMmsText(record.id);
		// 发送图片
		record.images = getMmsImageUris(record.id);
		// 对方号码: 收到的取发件人(137), 发出的取收件人(151)
		record.number = QueryBuilder.from(StringUtils.appendPath(AppProviderUris.mmsContent, record.id + "/addr"), "address")
				.where("type", record.isOutgoing() ? 151 : 137).firstString("");
		// The name is "" when PhoneNames cannot resolve the number.
		record.name = PhoneNames.resolve(record.number, "");

		String subject = cursor.getString(cursor.getColumnIndex("sub"));
		// sub_cs 0, meaning unspecified, or an unknown code falls back to UTF-8.
		String subjectCharset = CharsetUtils.charsetName(cursor.getInt(cursor.getColumnIndex("sub_cs")), "UTF-8");
		if (subject != null) {
			try {
				// 存的是原始字节的 ISO-8859-1 字符串
				record.subject = new String(subject.getBytes("ISO-8859-1"), subjectCharset);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		if (subIdIndex >= 0) {
			record.subId = cursor.getString(subIdIndex);
			record.sim = DualSimManager.getSmsSimLabel(record.subId);
		}
		return record;
	}

	public static String getMmsText(long mmsId) {
		// Only the first text/plain part is used, so a message with several text parts shows just
		// one of them.
		Selection where = Selection.whereEqualsLong("mid", mmsId).andEqualsText("ct", "text/plain");
		Uri partUri = StringUtils.appendPath(AppProviderUris.mmsContent, "part");
		com.google.gson.JsonObject part = QueryBuilder.from(partUri).where(where).firstJson();
		if (part != null) {
			// 存的已经是解码后的文字
			return part.get("text").getAsString();
		}
		return null;
	}

	public static Set<Uri> getMmsImageUris(long mmsId) {
		// LIKE 'image/%' takes every image type, e.g. image/jpeg and image/png.
		Selection where = Selection.whereEqualsLong("mid", mmsId).andCondString("ct", "LIKE", "image/%");
		Uri partUri = StringUtils.appendPath(AppProviderUris.mmsContent, "part");
		com.google.gson.JsonArray parts = QueryBuilder.from(partUri).where(where).allJson();
		// A HashSet, so the order of the images is not kept.
		Set<Uri> uris = new HashSet<>();
		if (parts != null && parts.size() > 0) {
			for (com.google.gson.JsonElement e : parts) {
				com.google.gson.JsonObject part = e.getAsJsonObject();
				long id = part.get("_id").getAsLong();
				// Each image is addressed as part/<id> under the MMS content URI, e.g. part/42.
				Uri uri = Uri.withAppendedPath(AppProviderUris.mmsContent, "part/" + id);
				uris.add(uri);
			}
		}
		return uris;
	}

	/**
	 * 获取指定会话中的未读消息数
	 *
	 * @param threadId 所属会话
	 */
	public static int getUnreadCountInThread(long threadId) {
		// Unlike getUnreadCount, seen is not checked here, so unread but seen messages count too.
		Selection where = Selection.whereEqualsZero("read").andEqualsLong("thread_id", threadId);
		int c1 = QueryBuilder.from(smsInboxUri).where(where).count();
		int c2 = QueryBuilder.from(mmsInboxUri).where(where).count();
		return c1 + c2;
	}

	/**
	 * 标记指定的会话为已读
	 *
	 * @param threadId 会话ID
	 * @return 更新的记录数
	 */
	public static int markThreadRead(long threadId) {
		int result = 0;
		int unRead = getUnreadCountInThread(threadId);
		// Returning early skips both updates and the event when nothing is unread.
		if (unRead <= 0) {
			return result;
		}
		Selection where;
		// 同一会话的短信
		where = Selection.whereEqualsLong("thread_id", threadId).andEqualsLong("read", 0L);
		// SMS and MMS are updated separately and their changed-row counts summed.
		result += ContentHelper.updateColumn(smsUri, "read", 1, where);
		// 同一会话的彩信
		where = Selection.whereEqualsLong("thread_id", threadId).andEqualsLong("read", 0L);
		result += ContentHelper.updateColumn(mmsUri, "read", 1, where);
		System.out.println("标记已读:" + result);
		// Posted once after both updates so the conversation list refreshes.
		EventBus.postAsync(ConversationThread.changedEvent);
		return result;
	}

	/**
	 * 删除指定记录
	 */
	public static int deleteSms(long id) {
		try {
			// Deleting through the id URI comes first; if it throws, deleteById on the base URI is
			// tried instead.
			return ContentHelper.deleteAll(StringUtils.appendId(smsUri, id));
		} catch (Exception e) {
			e.printStackTrace();
			return ContentHelper.deleteById(smsUri, id);
		}
	}

	/**
	 * 删除指定彩信记录
	 */
	public static int deleteMms(long id) {
		return ContentHelper.deleteById(mmsUri, id);
	}

}
