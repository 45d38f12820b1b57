/*
 * Runs started intents strictly one at a time: onStart queues each as a TaskItem, and runNextTask
 * hands the head of the queue to handleTask on the main handler only while no task is current. The
 * current task ends only when finishTask is called with its id, which then starts the next one; an
 * empty queue schedules a stop one second later.
 */
package net.velvilia.util.app;

import android.content.Intent;

import java.util.LinkedList;

import net.velvilia.util.LogUtil;
import net.velvilia.util.MainHandler;
import net.velvilia.util.StringUtils;

public abstract class SeqTaskService extends BaseTaskService {

    final LinkedList<TaskItem> taskQueue = new LinkedList<TaskItem>();

    private TaskItem pollTask() {
        synchronized (taskQueue) {
            return taskQueue.pollFirst();
        }
    }

    TaskItem currentTask = null;

    private void runNextTask() {
        // A task already running stays current, so new arrivals wait in the queue.
        if (null == currentTask) {
            TaskItem next = pollTask();
            if (null != next) {
                currentTask = next;
                MainHandler.post(new SeqTaskWrapper(this, next)).setListener(taskListener);
            } else {
                scheduleStop();
            }
        }
    }

    public final void finishTask(int taskId) {
        if (null == currentTask) {
            LogUtil.warn("没有正在执行的任务");
        } else {
            StringUtils.check(currentTask.id != taskId, "要结束的task和正在运行的不一样!");
            currentTask = null;
            runNextTask();
        }
    }

    @Override
    final protected void scheduleStop() {
        MainHandler.postDelayed(1000, new SeqTaskStopper(this));
    }

    @Override
    public void onStart(Intent intent, final int taskId) {
        TaskItem item = new TaskItem(intent, taskId);
        synchronized (taskQueue) {
            taskQueue.offerLast(item);
        }
        runNextTask();
    }
}
