/*
 * Gives started services a shared pool of background threads and one start path. handleTask runs
 * canStartTask first, then either passes the request to handleIntent or ends it at once through
 * finishTask, so a refused request still reaches finishTask. The pool belongs to the service
 * instance and is shut down in onDestroy, after which it accepts no new tasks.
 */
package net.velvilia.util.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.velvilia.util.LogUtil;
import net.velvilia.util.Task;

/**
 * A started service that hands each start request to handleIntent, through the subclass's own
 * queueing (TaskService: all at once on the executor; SeqTaskService: one at a time on the main
 * thread). Each request ends with finishTask(startId).
 */
public abstract class BaseTaskService extends Service {

    private final TaskExecutor executor = new TaskExecutor();

    /**
     * Logs a task that ended with an error.
     */
    protected final Task.Listener taskListener = new TaskErrorLogger();

    /**
     * Checked before each request runs; a request that may not start is finished at once.
     */
    protected boolean canStartTask(Intent intent, int startId) {
        return true;
    }

    protected abstract void handleIntent(Intent intent, int startId);

    public abstract void finishTask(int startId);

    protected abstract void scheduleStop();

    /**
     * Final and package-private, so subclasses cannot change the check-then-handle order; only the
     * queueing around it is theirs.
     */
    final void handleTask(Intent intent, int startId) {
        if (canStartTask(intent, startId)) {
            handleIntent(intent, startId);
        } else {
            // Without this call a refused startId would never be finished.
            finishTask(startId);
        }
    }

    protected TaskExecutor getExecutor() {
        return executor;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown() stops new submissions but does not interrupt tasks that are already running.
        executor.service.shutdown();
    }

    /**
     * Runs tasks on a pool of background threads.
     */
    public static class TaskExecutor {
        /**
         * A cached pool creates a new thread whenever none is idle, so submitted tasks run side by
         * side with no fixed upper bound.
         */
        final ExecutorService service = Executors.newCachedThreadPool();

        public Task submit(Task task) {
            // execute gives back no Future, so the task itself is returned as the caller's handle.
            service.execute(task);
            return task;
        }
    }

    static final class TaskErrorLogger implements Task.Listener {
        @Override
        public void onTaskFinished(Task task, Throwable error) {
            // Tasks that finished without an error produce no log line.
            if (error != null) {
                LogUtil.warn(task, error);
            }
        }
    }
}
