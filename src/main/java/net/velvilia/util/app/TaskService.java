/*
 * Runs started intents in parallel on the executor from getExecutor, tracking their ids in
 * runningIds. finishTask drops an id and schedules a check after getStopDelay milliseconds (1000
 * unless overridden) that stops the service once no id remains.
 */
package net.velvilia.util.app;

import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

import net.velvilia.util.MainHandler;

public abstract class TaskService extends BaseTaskService {

    protected int getStopDelay() {
        return 1000;
    }

    Set<Integer> runningIds = new HashSet<Integer>();

    public final void finishTask(int taskId) {
        synchronized (runningIds) {
            runningIds.remove(taskId);
        }
        scheduleStop();
    }

    @Override
    final protected void scheduleStop() {
        MainHandler.postDelayed(getStopDelay(), new TaskStopper(this));
    }

    @Override
    final public void onStart(Intent intent, final int taskId) {
        synchronized (runningIds) {
            runningIds.add(taskId);
        }
        getExecutor().submit(new TaskWrapper(this, intent, taskId)).setListener(taskListener);
    }
}
