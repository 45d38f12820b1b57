package com.android.mms.transaction;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.telephony.ServiceState;
import android.telephony.SmsManager;

import java.util.ArrayList;

import net.velvilia.dualsim.DualSimManager;
import net.velvilia.sms.R;
import net.velvilia.sms.SmsHandler;
import net.velvilia.sms.SmsMonitor;
import net.velvilia.sms.MessageStore;
import net.velvilia.util.LogUtil;
import net.velvilia.util.MainHandler;
import net.velvilia.util.Tasks;
import net.velvilia.util.ToastUtil;
import net.velvilia.util.app.IntentUtil;
import net.velvilia.util.app.SmsOutboxColumns;
import net.velvilia.util.app.SmsUris;
import net.velvilia.util.app.TaskService;
import net.velvilia.util.database.QueryBuilder;
import net.velvilia.util.database.SqliteWrapper2;

public class SmsReceiverService extends TaskService {
    /**
     * sendNextQueued reads this URI in date order and sends only the first row per call.
     */
    public static final Uri queuedUri = Uri.parse("content://sms/queued");
    private boolean sending;
    /**
     * Set to the current wall-clock time when sending turns on and to 0 when it turns off.
     */
    private long sendStartTime = 0;

    /**
     * Always returns null, so no service-centre address is passed on; SmsManager uses the default
     * centre for a null address.
     */
    private static String getSmsCenter(long smsCenterId) {
        return null;
    }

    /**
     * Routed through SmsReceiver, whose dispatch forwards any action other than SMS_DELIVER here
     * when READ_SMS is granted, so it arrives in handleIntent as SEND_MESSAGE.
     */
    public static void sendMessageBroadcast(Context context) {
        context.sendBroadcast(new Intent("net.velvilia.transaction.SEND_MESSAGE",
                null, context, SmsReceiver.class));
    }

    /**
     * Only STATE_IN_SERVICE restarts sending; a null state or any other state is ignored.
     */
    private void handleServiceState(Intent intent) {
        ServiceState state = MessageStore.newServiceState(intent.getExtras());
        if (state != null) {
            if (state.getState() == ServiceState.STATE_IN_SERVICE) {
                sendNextQueued();
            }
        }
    }

    /**
     * Moves the row to folder 5 with the given error code, then calls SmsMonitor.notifyFailed.
     */
    private void markFailed(Uri uri, int error) {
        MessageStore.moveMessage(this, uri, 5, error);
        SmsMonitor.notifyFailed();
    }

    /**
     * 设置是否正在发信的旗标, 由{@link #isSending()}读取
     */
    private void setSending(boolean active) {
        sending = active;
        if (sending) {
            sendStartTime = System.currentTimeMillis();
        } else {
            sendStartTime = 0;
        }
        // Turning sending on replaces any earlier timeout: the task tagged sending is cancelled
        // and a new SendTimeoutTask is posted 60 seconds out.
        if (sending) {
            Tasks.cancel("sending");
            MainHandler
                    .postTask(60000L,
                            new SendTimeoutTask(
                                    this)
                                    .tag("sending"));
        }
    }

    /**
     * Splits the body with divideMessage, strips separators from the address and builds one
     * MESSAGE_SENT intent per part, each aimed at SmsReceiver with the row URI as data. Any
     * exception from sending, including the MmsException thrown when sendMultipart returns false,
     * is caught, logged and rethrown as a new MmsException, which sendNextQueued turns into a
     * failed row.
     */
    static boolean sendMessage(Context context, String dest, String body,
                               long smsCenterId, Uri uri, long delay) throws com.google.android.mms.MmsException {
        SmsManager smsManager = SmsManager.getDefault();

        ArrayList<String> messages = smsManager.divideMessage(body);
        dest = PhoneNumberUtils.stripSeparators(dest);
        int messageCount = messages.size();

        // The row must move to folder 4 before any part is sent. If the move fails, nothing is
        // sent and MmsException is thrown.
        if (!MessageStore.moveMessage(context, uri,
                4, 0)) {
            throw new com.google.android.mms.MmsException(
                    "SmsMessageSender.sendMessage: couldn't move message to outbox: "
                            + uri);
        }
        ArrayList<PendingIntent> deliveryIntents = new ArrayList<PendingIntent>(
                messageCount);
        for (int i = 0; i < messageCount; i++) {
            Intent intent = new Intent("net.velvilia.transaction.MESSAGE_SENT", uri,
                    context, SmsReceiver.class);
            // The last part uses request code 1 because PendingIntents that differ only in extras
            // resolve to the same one. A body split into three parts gives codes 0, 0 and 1, and
            // only the third carries SendNextMsg, so handleSent moves on once per message.
            if (i == messageCount - 1) {
                intent.putExtra("SendNextMsg", true);
                // FLAG_MUTABLE lets the platform add extras such as errorCode when it fires the
                // intent, and handleIntent reads that extra.
                deliveryIntents.add(PendingIntent.getBroadcast(context, 1,
                        intent, PendingIntent.FLAG_MUTABLE));
            } else {
                deliveryIntents.add(PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE));
            }
        }
        try {
            // With two SIM cards the adapter picks the SIM that matches the row URI and sends
            // through it.
            if (DualSimManager.hasTwoSimCards()) {
                int simId = DualSimManager.getAdapter().matchSimForUri(uri);
                if (!DualSimManager.getAdapter().sendMultipart(simId,
                        dest, getSmsCenter(smsCenterId), messages, deliveryIntents, null)) {
                    throw new com.google.android.mms.MmsException("sendMultipart failed");
                }
            } else {
                smsManager.sendMultipartTextMessage(dest, getSmsCenter(smsCenterId),
                        messages, deliveryIntents, null);
            }
            return false;
        } catch (Exception e) {
            LogUtil.warn(e);
            throw new com.google.android.mms.MmsException("SmsMessageSender.sendMessage: caught " + e
                    + " from SmsManager.sendTextMessage()");
        }
    }

    public static void sendInactiveBroadcast(Context context) {
        context.sendBroadcast(new Intent("net.velvilia.transaction.SEND_INACTIVE_MESSAGE",
                null, context, SmsReceiver.class));
    }

    /**
     * result is the broadcast result code SmsReceiver stored in the result extra. RESULT_OK moves
     * the row to folder 2; radio-off or no-service moves it to folder 6 and waits for service;
     * result 6 marks it failed with that code; any other result marks it failed with errorCode.
     * Sending is cleared first in every case.
     */
    private void handleSent(Intent intent, int errorCode) {
        int result = intent.getIntExtra("result", 0);

        Uri uri = intent.getData();

        setSending(false);

        boolean sendNextMsg = intent.getBooleanExtra("SendNextMsg", false);
        if (result == Activity.RESULT_OK) {
            if (!MessageStore.moveMessage(this, uri,
                    2, errorCode)) {
                LogUtil.warn("handleSmsSent: failed to move message " + uri
                        + " to sent folder");
            }
            if (sendNextMsg) {
                sendNextQueued();
            }
            SmsMonitor.notifySent();
        } else if ((result == SmsManager.RESULT_ERROR_RADIO_OFF)
                || (result == SmsManager.RESULT_ERROR_NO_SERVICE)) {
            // Registering makes SmsReceiver forward SERVICE_STATE broadcasts, so
            // handleServiceState resumes sending once the phone is in service; the next send
            // attempt in sendNextQueued unregisters it again.
            registerStateReceiver();
            MessageStore.moveMessage(this, uri, 6, 0);
            ToastUtil.show("没有手机信号, 稍后继续发送");
        } else if (result == 6) { // FDN检查失败
            markFailed(uri, result);
            ToastUtil.show(getString(R.string.fdn_check_failure));
        } else {
            markFailed(uri, errorCode);
            if (sendNextMsg) {
                sendNextQueued();
            }
        }
    }

    private boolean isSending() {
        return sending;
    }

    /**
     * Changes every row of type 4 to type 6 in one update and returns how many rows changed.
     */
    private int markOutboxFailed() {
        ContentValues values = new ContentValues(1);
        values.put("type", Integer.valueOf(6));
        return SqliteWrapper2.update(SmsOutboxColumns.CONTENT_URI,
                values, "type = 4",
                null);
    }

    /**
     * Rows still of type 4 get type 5, error_code 1 and read 0; the returned count decides whether
     * handleIntent reports a failure at boot.
     */
    private int markPendingAsError() {
        ContentValues values = new ContentValues(3);
        values.put("type", Integer.valueOf(5));
        values.put("error_code", Integer.valueOf(1));
        values.put("read", Integer.valueOf(0));
        return SqliteWrapper2.update(SmsOutboxColumns.CONTENT_URI,
                values, "type = 4",
                null);
    }

    /**
     * Unregisters first, so repeated calls leave the shared SmsReceiver instance registered only
     * once.
     */
    private void registerStateReceiver() {
        Context context = getApplicationContext();
        unregisterStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.SERVICE_STATE");
        context.registerReceiver(SmsReceiver.getInstance(), filter);
    }

    private void unregisterStateReceiver() {
        Context context = getApplicationContext();
        try {
            context.unregisterReceiver(SmsReceiver.getInstance());
        } catch (IllegalArgumentException e) {
            // 未注册时忽略
        }
    }

    @Override
    protected int getStopDelay() {
        return 8000;
    }

    /**
     * Synchronized, so two callers cannot read and send the same first row at once. A null cursor,
     * an empty queue or a successful send unregisters the state receiver. A failed send keeps it,
     * marks the row failed with code 1 and broadcasts SEND_MESSAGE to try again.
     */
    public synchronized void sendNextQueued() {
        boolean unregister = true;
        Cursor msg = QueryBuilder.from(queuedUri,
                new String[0]).orderBy("date")
                .cursor();
        if (msg != null) {
            try {
                if (msg.moveToFirst()) {
                    String body = msg.getString(msg.getColumnIndex("body"));
                    String dest = msg.getString(msg.getColumnIndex("address"));
                    long threadId = msg
                            .getInt(msg
                                    .getColumnIndex("thread_id"));
                    msg.getInt(msg
                            .getColumnIndex("status"));
                    long msgId = msg.getInt(msg.
                            getColumnIndex("_id"));

                    // The row is addressed through SmsUris.sms plus its _id rather than the queued
                    // URI; this is the URI sendMessage moves and the MESSAGE_SENT reports carry.
                    Uri uri = ContentUris.withAppendedId(
                            SmsUris.sms, msgId);

                    try {
                        sendMessage(this, dest, body, threadId,
                                uri, -1);
                        // The flag is set only after the parts are handed off and stays on until
                        // handleSent clears it.
                        setSending(true);
                        unregister = true;
                    } catch (com.google.android.mms.MmsException ex) {
                        LogUtil.warn(ex);
                        setSending(false);
                        markFailed(uri, 1);
                        sendMessageBroadcast(this);
                        unregister = false;
                    }
                }
            } finally {
                msg.close();
            }
        }
        if (unregister) {
            unregisterStateReceiver();
        }
    }

    @Override
    protected void handleIntent(Intent intent, int serial_id) {
        LogUtil.debug("SmsReceiverService: ");
        LogUtil.stringify(serial_id);
        IntentUtil.dump(intent);

        String action = intent.getAction();
        int error = intent.getIntExtra("errorCode", 0);
        if ("net.velvilia.transaction.MESSAGE_SENT".equals(intent
                .getAction())) {
            handleSent(intent, error);
        } else if ("android.provider.Telephony.SMS_DELIVER".equals(action)) {
            SmsHandler.handle(intent);
        } else if ("android.intent.action.BOOT_COMPLETED".equals(action)) {
            if (markPendingAsError() > 0) {
                SmsMonitor.notifyFailed();
            }
            // 起机发信
            sendNextQueued();
            SmsMonitor.start();
        } else if ("android.intent.action.SERVICE_STATE".equals(action)) {
            handleServiceState(intent);
        } else if ("net.velvilia.transaction.SEND_MESSAGE".equals(action)) {
            // Skipped while a send is active; handleSent continues the queue after the final part
            // instead.
            if (!isSending()) {
                sendNextQueued();
            }
        } else if ("net.velvilia.transaction.SEND_INACTIVE_MESSAGE".equals(action)) {
            // outbox中的信息重新排队
            markOutboxFailed();
            // 继续发信
            sendNextQueued();
        }
        finishTask(serial_id);
    }

}
