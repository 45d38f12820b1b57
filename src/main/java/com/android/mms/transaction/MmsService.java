/*
 * Runs MMS send and receive work as a sequential task service. canStartTask admits a start only
 * for the default SMS app with mobile data allowed, an available MMS network and a successful
 * MmsConnection request. handleIntent then turns the intent into MmsTask objects: one notification
 * or retrieve task for the intent's data URI, or every pending message loaded from PduPersister.
 * The list goes to MmsConnection.request with a PendingTaskRunner, and processTask handles each
 * outcome by marking failures for retry and refreshing the cache or broadcasting on success. A
 * 30-second continuation tagged mmsContinue is posted per task; onDestroy cancels it and releases
 * the MMS connection.
 */
package com.android.mms.transaction;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.android.mms.data.DataCache;
import com.google.android.mms.pdu.PduPersister;

import java.util.ArrayList;
import java.util.LinkedList;

import net.velvilia.sms.MmsConnection;
import net.velvilia.sms.MmsNetwork;
import net.velvilia.sms.MessageStore;
import net.velvilia.util.LogUtil;
import net.velvilia.util.MainHandler;
import net.velvilia.util.StringUtils;
import net.velvilia.util.Tasks;
import net.velvilia.util.ToastUtil;
import net.velvilia.util.app.AppContext;
import net.velvilia.util.app.IntentUtil;
import net.velvilia.util.app.SeqTaskService;
import net.velvilia.util.database.Condition;
import net.velvilia.util.database.SqliteWrapper2;

/**
 * 该服务用于处理彩信的发送与接收任务
 */
public class MmsService extends SeqTaskService {
    /**
     * Fetched in onCreate. A null value makes canStartTask refuse every start, and onDestroy
     * releases the MMS connection only when it is set.
     */
    ConnectivityManager connectivityManager;

    /**
     * 启动服务，发送等待队列中的彩信
     */
    public static void pollTask() {
        // ACTION_ON_SEND falls into the handleIntent branch that loads every queued message from
        // the database, so no data URI is needed.
        AppContext.getApplication().startService(
                new Intent("android.intent.action.ACTION_ON_SEND", null,
                        AppContext.getApplication(), MmsService.class));
        LogUtil.debug("启动发送彩信");
    }

    /**
     * A null or empty list finishes the start id at once, so no connection is requested for
     * nothing; otherwise the MMS connection is requested with a PendingTaskRunner built over this
     * service, the tasks and the start id.
     */
    private void processPending(final int startId,
                                final LinkedList<MmsTask> tasks) {
        // 队列中是空的
        if (tasks == null || tasks.isEmpty()) {
            finishTask(startId);
            return;
        }

        MmsConnection
                .request(connectivityManager, null, new PendingTaskRunner(this, tasks, startId));
    }

    /**
     * The notification URI travels as the intent data; handleIntent wraps it in a single
     * notification task and adds nothing when the data is null.
     */
    public static void startOnNotification(Uri uri) {
        Intent intent = new Intent("android.intent.action.ACTION_ON_NOTIFICATION", uri,
                AppContext.getApplication(), MmsService.class);
        LogUtil.debug("启动TransactionService");
        AppContext.getApplication().startService(intent);
    }

    /**
     * Errors from execute are only logged, so the result is inspected in every case. A failed
     * result with a URI is marked for retry; a successful one with a URI refreshes DataCache for
     * send tasks, or broadcasts net.velvilia.mms.received with the URI for notification and
     * retrieve tasks.
     */
    void processTask(MmsTask task) {
        try {
            LogUtil.debug("开始接收彩信.....");
            // Posted before execute, so the 30-second ContinueTask is already pending while
            // execute runs; every call posts another one under the mmsContinue tag.
            scheduleContinue();
            task.execute();
        } catch (Throwable e) {
            LogUtil.warn(e);
        }
        try {
            TransactionResult trans = task.getResult();
            Uri uri = trans.getUri();
            LogUtil.debug("彩信任务完成", uri);
            if (trans.isFailed()) { // 发送或下载没成功
                LogUtil.debug("失败");
                if (uri != null) {
                    LogUtil.debug("设置重试");
                    RetryScheduler.markForRetry(uri);
                    // The retry alarm is set only when MmsNetwork allows retrying now; otherwise
                    // the URI stays marked for retry with no alarm.
                    if (shouldRetryNow()) {
                        RetryScheduler.setRetryAlarm();
                    }
                }
            } else if (trans.isSucceeded() && uri != null) {
                LogUtil.debug("成功 ", uri);
                // Notification and retrieve tasks take the broadcast branch; a succeeded task of
                // none of the three kinds does nothing here.
                if (!task.isNotificationTask() && !task.isRetrieveTask()) {
                    if (task.isSendTask()) {
                        LogUtil.debug("是发信");
                        DataCache.getInstance().refresh();
                    }
                } else {
                    LogUtil.debug("是收信, 发广播", "net.velvilia.mms.received");
                    IntentUtil.sendBroadcast("net.velvilia.mms.received",
                            Condition.of("uri", uri.toString(), new String[0]));
                }
            }
        } catch (Throwable e) {
            LogUtil.warn(e);
        }
    }

    /**
     * 对发信任务写入响应状态
     *
     * @param tasks
     */
    void updateResponseStatus(LinkedList<MmsTask> tasks) {
        // result is reset for every task, but only send tasks get result.update and the resp_st
        // write on their own URI.
        for (MmsTask task : tasks) {
            task.result.reset();
            if (!task.isSendTask()) {
                continue;
            }
            Uri uri = task.uri;
            task.result.update(uri);
            ContentValues values = new ContentValues(1);
            values.put("resp_st", Integer.valueOf(134));
            // No selection is given, so the update covers whatever rows the task's own URI
            // addresses.
            SqliteWrapper2.update(uri,
                    values, null, null);
        }
    }

    private boolean shouldRetryNow() {
        return MmsNetwork.shouldRetryNow();
    }

    /**
     * @return 从数据库加载的待处理彩信任务
     */
    private ArrayList<MmsTask> loadQueuedMessages(final Intent intent, final int startId) {
        // The current time is the cutoff passed to getPendingMessages. StringUtils.forEachRow
        // hands each row to a QueuedTaskCollector built over this list, and the list is returned
        // after that loop.
        final ArrayList<MmsTask> tasks = new ArrayList<MmsTask>();
        long currenttime = System.currentTimeMillis();
        StringUtils.forEachRow(PduPersister.getPduPersister(this).getPendingMessages(currenttime),
                new QueuedTaskCollector(this, startId, tasks));
        LogUtil.debug("数据库中有N个: ", tasks.size());
        return tasks;
    }

    /**
     * Each call posts a fresh 30-second ContinueTask tagged mmsContinue; onDestroy cancels by that
     * tag.
     */
    final void scheduleContinue() {
        MainHandler
                .postRunnable(30000L, new ContinueTask(this)).tag("mmsContinue");
    }

    /**
     * Checks run in a fixed order, and each failing one shows a toast and returns false: default
     * SMS role, then a non-null ConnectivityManager with data allowed, then an available
     * TYPE_MOBILE_MMS network. The final answer is the result of MmsConnection.request with no
     * runner.
     */
    @Override
    protected boolean canStartTask(Intent intent, int startId) {
        if (!MessageStore
                .isDefaultSmsApp()) {
            ToastUtil.show("不是默认短信应用");
            return false;
        }
        if (connectivityManager == null
                || !MmsNetwork.isDataAllowed(connectivityManager)) {
            ToastUtil.show("没有移动网络数据连接");
            LogUtil.debug("ConnectivityManager是空, 或不允许数据连接.");
            return false;
        }
        // getNetworkInfo returns null when the device has no network of that type, which is
        // treated like an unavailable one.
        NetworkInfo ni = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_MMS);
        if (ni == null || !ni.isAvailable()) {
            ToastUtil.show("没有可用的彩信连接");
            return false;
        }
        return MmsConnection
                .request(connectivityManager, null, null);
    }

    /**
     * Notification and retrieve actions add one task each, and only when the intent carries a data
     * URI. Alarm and send actions, and any intent without extras, load all queued messages. Any
     * other action leaves the list empty, and processPending then finishes the start id at once.
     */
    @Override
    protected void handleIntent(Intent intent, int startId) {
        LinkedList<MmsTask> tasks = new LinkedList<MmsTask>();
        final String action = intent.getAction();
        if ("android.intent.action.ACTION_ON_NOTIFICATION".equals(action)) {
            if (intent.getData() != null) {
                tasks.add(new MmsTask(startId, intent
                        .getData()).forNotification());
            }
        } else if ("android.intent.action.ACTION_ON_RETRIVE".equals(action)) {
            if (intent.getData() != null) {
                tasks.add(new MmsTask(startId, intent
                        .getData()).forRetrieve());
            }
        } else if ("android.intent.action.ACTION_ONALARM".equals(action)
                || "android.intent.action.ACTION_ON_SEND".equals(action)
                || intent.getExtras() == null) {
            LogUtil.debug("查找数据库待处理彩信");
            tasks.addAll(loadQueuedMessages(intent,
                    startId));
        }
        processPending(startId, tasks);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the continuation posted by scheduleContinue before the MMS connection is
        // released.
        Tasks.cancel("mmsContinue");
        if (connectivityManager != null) {
            MmsConnection.release(connectivityManager);
        }
    }
}
