/*
 * Runs doWork inside Task.run and logs any Throwable, so the listener always gets a null error.
 */
package net.velvilia.util;

/**
 * A task whose errors are logged and go no further.
 */
public abstract class SafeTask extends Task {

    @Override
    protected final void onRun() {
        try {
            doWork();
        } catch (Throwable e) {
            LogUtil.warn(e);
        }
    }

    protected abstract void doWork();
}
