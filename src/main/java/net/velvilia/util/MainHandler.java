/*
 * Holds two shared statics: a Handler on the main Looper for post and postDelayed, and a cached
 * thread pool for postAsync, which reuses idle threads and creates new ones as needed. The
 * remaining methods only forward to these.
 */
package net.velvilia.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts work to the main thread or to a background thread. The Runnable forms hand back what was
 * posted, so a Task can be chained (setListener, setTag). A Lifecycle runs stop() in the
 * background first, then start() on the main thread.
 */
public class MainHandler {

    static final Handler handler = new Handler(Looper.getMainLooper());

    static final ExecutorService background = Executors.newCachedThreadPool();

    public static <T extends Runnable> T post(T runnable) {
        handler.post(runnable);
        return runnable;
    }

    /**
     * The Lifecycle is wrapped in LifecycleRunner and handed to the pool, so this returns at once
     * and stop() runs on a pool thread.
     */
    public static void post(Lifecycle lifecycle) {
        postAsync(new LifecycleRunner(lifecycle));
    }

    public static void execute(Lifecycle lifecycle) {
        post(lifecycle);
    }

    /**
     * Takes the delay first, the reverse of Handler.postDelayed's order.
     */
    public static <T extends Runnable> T postDelayed(long delayMillis, T runnable) {
        handler.postDelayed(runnable, delayMillis);
        return runnable;
    }

    public static <T extends Runnable> T postRunnable(long delayMillis, T runnable) {
        return postDelayed(delayMillis, runnable);
    }

    public static <T extends Runnable> T postTask(long delayMillis, T runnable) {
        return postDelayed(delayMillis, runnable);
    }

    public static void postAsync(Runnable runnable) {
        background.execute(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        postAsync(runnable);
    }

    public static void back(Runnable runnable) {
        postAsync(runnable);
    }

    public static void fore(Runnable runnable) {
        post(runnable);
    }
}
