/*
 * run wraps onRun and calls the listener from finally, once per run, whether onRun returns or
 * throws. A RuntimeException is handed to the listener and then rethrown. An Error still reaches
 * the listener, but with a null error.
 */
package net.velvilia.util;

/**
 * A unit of work posted through MainHandler or a service executor. onRun holds the work; the
 * listener, when set, hears once the run ends, with the error it threw if any.
 */
public abstract class Task implements Runnable {

    public interface Listener {
        void onTaskFinished(Task task, Throwable error);
    }

    private Listener listener;

    public Task setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void run() {
        Throwable error = null;
        try {
            onRun();
        } catch (RuntimeException e) {
            error = e;
            throw e;
        } finally {
            if (listener != null) {
                listener.onTaskFinished(this, error);
            }
        }
    }

    protected abstract void onRun();
}
