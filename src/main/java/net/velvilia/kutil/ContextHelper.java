/*
 * Builds the shared main-thread Handler, the main Thread and a cached thread pool once, in the
 * static initializer, and exposes them through the single instance. Code that posts work to the UI
 * thread or to background threads reads them through the getters.
 */
package net.velvilia.kutil;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Context help.  Don't Change!!
 */
public final class ContextHelper {

    public static ContextHelper INSTANCE = null;
    public static ContextHelper INSTANCE$ = null;

    /**
     * Sets both INSTANCE and INSTANCE$, so the one object made in the static block is reachable
     * under either name.
     */
    private ContextHelper() {
        INSTANCE = this;
        INSTANCE$ = this;
    }

    /**
     * These null initializers run before the static block below, in textual order, so the values
     * the block assigns are the ones that remain.
     */
    public static ExecutorService executor = null;
    public static Handler handler = null;
    public static Thread mainThread = null;
    static {
        INSTANCE = new ContextHelper();
        // Bound to the main looper, so runnables posted to this Handler run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        mainThread = Looper.getMainLooper().getThread();
        // Threads are non-daemon, so a running task keeps the JVM alive, and priority 4 is one
        // below Thread.NORM_PRIORITY (5).
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r);
                t.setDaemon(false);
                t.setPriority(4);
                t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread thread, Throwable e) {
                        // Only tasks started with execute reach this handler; submit keeps the
                        // exception inside the returned Future.
                        UncaughtExceptionReference.INSTANCE.invoke(thread, e);
                    }
                });
                return t;
            }
        });
    }

    public ExecutorService getEs(){
        return executor;
    }

    public Handler getHandler(){
        return handler;
    }

    public Thread getMainThread(){
        return mainThread;
    }


}
