/*
 * One MMS job whose kind is chosen after construction: send by default, or notification or
 * retrieve, and the last two both take the download path. execute first marks the shared
 * TransactionResult as failed on the job's URI. It then either sends the outbox PDU to the MMSC
 * and moves it to Sent, or loads the notification, fetches the message from its content location,
 * stores it in the inbox, deletes the notification and acknowledges the MMSC. Only a path that
 * runs to completion overwrites the result with success and a new URI, so any early return or
 * exception leaves the failure in place.
 */
package com.android.mms.transaction;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.Telephony;

import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.GenericPdu;
import com.google.android.mms.pdu.NotificationInd;
import com.google.android.mms.pdu.NotifyRespInd;
import com.google.android.mms.pdu.PduComposer;
import com.google.android.mms.pdu.PduHeaders;
import com.google.android.mms.pdu.PduParser;
import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.pdu.RetrieveConf;
import com.google.android.mms.pdu.SendConf;
import com.google.android.mms.pdu.SendReq;

import java.io.IOException;

import net.velvilia.sms.MmsNetwork;
import net.velvilia.util.LogUtil;
import net.velvilia.util.app.AppContext;
import net.velvilia.util.database.SqliteWrapper2;

/**
 * 一个彩信任务: 发送发件箱中的彩信, 或按通知下载彩信到收件箱
 */
public class MmsTask {
	/**
	 * Kind codes held in type. Anything but SEND goes through retrieve(), so NOTIFICATION and
	 * RETRIEVE behave identically in execute.
	 */
	private static final int SEND = 0;
	private static final int NOTIFICATION = 1;
	private static final int RETRIEVE = 2;

	/**
	 * Service start id carried with the task for its owner.
	 */
	final int startId;
	/**
	 * 发送时是发件箱中的彩信, 下载时是彩信通知
	 */
	final Uri uri;
	private int type = SEND;
	/**
	 * One result object per task, reused across runs. execute resets it every time, so callers
	 * must read it before running the task again.
	 */
	final TransactionResult result = new TransactionResult();

	public MmsTask(int startId, Uri uri) {
		this.startId = startId;
		this.uri = uri;
	}

	/**
	 * Returns this so it can be chained onto the constructor, as in new MmsTask(id,
	 * uri).forNotification().
	 */
	public MmsTask forNotification() {
		type = NOTIFICATION;
		return this;
	}

	public MmsTask forRetrieve() {
		type = RETRIEVE;
		return this;
	}

	public boolean isSendTask() {
		return type == SEND;
	}

	public boolean isNotificationTask() {
		return type == NOTIFICATION;
	}

	public boolean isRetrieveTask() {
		return type == RETRIEVE;
	}

	public TransactionResult getResult() {
		return result;
	}

	public void execute() throws MmsException, IOException {
		result.reset();
		// 没有完成时按失败处理, 以便重试
		result.finish(false, uri);
		if (isSendTask()) {
			send();
		} else {
			retrieve();
		}
	}

	/**
	 * Progress for the message's conversation is posted as 0 at the start, -2 when the MMSC reply
	 * is missing or not OK, and -1 on success. The token mapping is removed only after success.
	 */
	private void send() throws MmsException, IOException {
		Context context = AppContext.getApplicationContext();
		PduPersister persister = PduPersister.getPduPersister(context);
		long messageId = ContentUris.parseId(uri);
		SendingProgressTokenManager.postProgress(messageId, 0);
		SendReq sendReq = (SendReq) persister.load(uri);
		// A null response from the network call is handled below the same way as a reply of the
		// wrong PDU type.
		byte[] response = MmsNetwork.httpConnection(MmsNetwork.getMmscUrl(), new PduComposer(context, sendReq).make());
		GenericPdu pdu = response == null ? null : new PduParser(response, false).parse();
		if (!(pdu instanceof SendConf)) {
			LogUtil.warn("彩信中心没有返回发送确认");
			SendingProgressTokenManager.postProgress(messageId, -2);
			return;
		}
		SendConf conf = (SendConf) pdu;
		// The MMSC's status and message id are written to the outbox row before the status check,
		// so they are stored even when the status is an error.
		ContentValues values = new ContentValues(2);
		values.put("resp_st", conf.getResponseStatus());
		if (conf.getMessageId() != null) {
			values.put("m_id", PduPersister.toIsoString(conf.getMessageId()));
		}
		SqliteWrapper2.update(uri, values, null, null);
		if (conf.getResponseStatus() != PduHeaders.RESPONSE_STATUS_OK) {
			SendingProgressTokenManager.postProgress(messageId, -2);
			return;
		}
		// The result reports the URI returned by the move into Sent, not the outbox uri this task
		// was built with.
		Uri sent = persister.move(uri, Telephony.Mms.Sent.CONTENT_URI);
		SendingProgressTokenManager.postProgress(messageId, -1);
		SendingProgressTokenManager.remove(messageId);
		result.finish(true, sent);
	}

	/**
	 * The task URI must point at a stored NotificationInd, or the cast fails with
	 * ClassCastException.
	 */
	private void retrieve() throws MmsException, IOException {
		Context context = AppContext.getApplicationContext();
		PduPersister persister = PduPersister.getPduPersister(context);
		NotificationInd ind = (NotificationInd) persister.load(uri);
		// The content-location bytes become the URL through the platform default charset, and null
		// is passed where send passes the PDU bytes.
		byte[] data = MmsNetwork.httpConnection(new String(ind.getContentLocation()), null);
		GenericPdu pdu = data == null ? null : new PduParser(data, false).parse();
		if (!(pdu instanceof RetrieveConf)) {
			LogUtil.warn("彩信下载失败", uri);
			return;
		}
		// The downloaded PDU is persisted into the inbox before the notification row is deleted,
		// so a failure here leaves the notification row in place.
		Uri inbox = persister.persist(pdu, Telephony.Mms.Inbox.CONTENT_URI, true, false, null);
		// 通知已完成, 删除
		SqliteWrapper2.delete(uri, null, null);
		// Success is recorded before the acknowledgement is sent. If the acknowledgement then
		// throws, the result still reads as succeeded while the exception propagates out of
		// execute.
		result.finish(true, inbox);
		// 应答彩信中心已取到(m-notifyresp-ind), 它不再保留和推送这条彩信
		try {
			NotifyRespInd resp = new NotifyRespInd(PduHeaders.CURRENT_MMS_VERSION, ind.getTransactionId(),
					PduHeaders.STATUS_RETRIEVED);
			MmsNetwork.httpConnection(MmsNetwork.getMmscUrl(), new PduComposer(context, resp).make());
		} catch (com.google.android.mms.InvalidHeaderValueException e) {
			// Rewrapped so that callers of execute only ever see MmsException or IOException.
			throw new MmsException(e);
		}
	}
}
