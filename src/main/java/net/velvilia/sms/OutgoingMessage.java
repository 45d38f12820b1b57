/*
 * Builds an MMS send request from the recipients, optional text body and attachment URIs, saves it
 * in the outbox and asks MmsService to send it. Callers fill the three fields first, then call
 * send. send puts the text and each attachment into its own PDU part, with attachment bytes read
 * through the ContentResolver, and sums the part sizes as the message size. It then persists the
 * PDU and, when dual SIM is ready, writes the chosen card into the stored row before polling the
 * service.
 */
package net.velvilia.sms;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.Telephony;

import com.android.mms.transaction.MmsService;
import com.google.android.mms.ContentType;
import com.google.android.mms.MmsException;
import com.google.android.mms.pdu.CharacterSets;
import com.google.android.mms.pdu.EncodedStringValue;
import com.google.android.mms.pdu.PduBody;
import com.google.android.mms.pdu.PduHeaders;
import com.google.android.mms.pdu.PduPart;
import com.google.android.mms.pdu.PduPersister;
import com.google.android.mms.pdu.SendReq;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.velvilia.dualsim.DualSimManager;
import net.velvilia.dualsim.SimFieldInfo;
import net.velvilia.util.StringUtils;
import net.velvilia.util.app.AppContext;
import net.velvilia.util.database.SqliteWrapper2;

/**
 * 要发送的彩信: 收件人, 正文和附件(图片)
 */
public class OutgoingMessage {
	/**
	 * A LinkedHashSet drops duplicate numbers but keeps the order they were added, which becomes
	 * the order of the To header.
	 */
	public final Set<String> recipients = new LinkedHashSet<>();
	public final List<Uri> attachments = new ArrayList<>();
	public String body;

	/**
	 * 存入发件箱并启动 MmsService 发送
	 *
	 * @param subId 用哪张卡发送, 0 卡1, 1 卡2
	 * @return 彩信ID
	 */
	public long send(int subId) throws MmsException {
		Context context = AppContext.getApplicationContext();
		SendReq sendReq = new SendReq();
		sendReq.setTo(EncodedStringValue.encodeStrings(recipients.toArray(new String[0])));
		// The MMS date header counts seconds, not milliseconds.
		sendReq.setDate(System.currentTimeMillis() / 1000L);
		sendReq.setMessageClass(PduHeaders.MESSAGE_CLASS_PERSONAL_STR.getBytes());
		// 7 × 24 × 3600 = 604800 seconds, one week.
		sendReq.setExpiry(7 * 24 * 3600L);
		try {
			sendReq.setPriority(PduHeaders.PRIORITY_NORMAL);
			sendReq.setDeliveryReport(PduHeaders.VALUE_NO);
			sendReq.setReadReport(PduHeaders.VALUE_NO);
		} catch (com.google.android.mms.InvalidHeaderValueException e) {
			throw new MmsException(e);
		}
		PduBody pduBody = new PduBody();
		long size = 0;
		if (StringUtils.notEmpty(body)) {
			PduPart part = new PduPart();
			part.setCharset(CharacterSets.UTF_8);
			part.setContentType(ContentType.TEXT_PLAIN.getBytes());
			part.setContentLocation("text_0.txt".getBytes());
			part.setContentId("<text_0>".getBytes());
			part.setData(body.getBytes(StandardCharsets.UTF_8));
			pduBody.addPart(part);
			// Size counts UTF-8 bytes, not characters: a body of "你好" adds 6.
			size += part.getData().length;
		}
		ContentResolver resolver = context.getContentResolver();
		// Numbers only the image parts, so the first attachment is image_0 even after a text part.
		int index = 0;
		for (Uri uri : attachments) {
			// 类型取自附件: 内容提供者给出的, 否则按文件名
			String type = resolver.getType(uri);
			if (type == null) {
				type = URLConnection.guessContentTypeFromName(uri.toString());
			}
			if (type == null) {
				type = ContentType.IMAGE_JPEG;
			}
			PduPart part = new PduPart();
			part.setContentType(type.getBytes());
			// The file extension is the subtype after '/': image/png at index 2 gives image_2.png.
			// A type with no '/' gives indexOf -1, so the whole type is used.
			part.setContentLocation(("image_" + index + "." + type.substring(type.indexOf('/') + 1)).getBytes());
			part.setContentId(("<image_" + index + ">").getBytes());
			// The whole attachment is held in memory.
			part.setData(readAll(resolver, uri));
			pduBody.addPart(part);
			size += part.getData().length;
			index++;
		}
		sendReq.setBody(pduBody);
		// The size is the sum of the part data only; headers are not counted.
		sendReq.setMessageSize(size);
		Uri uri = PduPersister.getPduPersister(context).persist(sendReq, Telephony.Mms.Outbox.CONTENT_URI, true, false, null);
		if (DualSimManager.isDualSimReady()) {
			// 发送时按这一列选卡
			SimFieldInfo field = DualSimManager.getAdapter().getSmsField();
			ContentValues values = new ContentValues(1);
			// Only subId 1 selects the second card's value; 0 or any other number selects the
			// first.
			values.put(field.name, subId == 1 ? field.secondValue : field.firstValue);
			SqliteWrapper2.update(uri, values, null, null);
		}
		// Runs after the card column is written, so the row is complete when the service is
		// polled.
		MmsService.pollTask();
		return ContentUris.parseId(uri);
	}

	/**
	 * Reads the stream to its end in 8 KB chunks. A null stream or an IOException becomes an
	 * MmsException, and try-with-resources closes the stream either way.
	 */
	private static byte[] readAll(ContentResolver resolver, Uri uri) throws MmsException {
		try (InputStream in = resolver.openInputStream(uri)) {
			if (in == null) {
				throw new MmsException("不能读取附件: " + uri);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			// read on a non-empty buffer returns at least one byte or -1, so the loop ends only at
			// end of stream.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			throw new MmsException(e);
		}
	}
}
