/*
 * Coalesces triggers. With a positive delay, the first trigger posts one delayed run and later
 * triggers are dropped until that run clears the pending flag; with zero or less, each trigger
 * posts a run immediately.
 */
package net.velvilia.util.watch;

import java.util.concurrent.atomic.AtomicBoolean;

import net.velvilia.util.MainHandler;

public class Debouncer {
    private int delay = 0;

    private Runnable task = new DebounceTask(this);

    Runnable callback;

    AtomicBoolean pending = new AtomicBoolean(false);

    public Debouncer(int delay, Runnable callback) {
        this.callback = callback;
        this.delay = delay;
    }

    public Debouncer() {

    }

    public Debouncer setDelay(int delay) {
        this.delay = delay;
        return this;
    }

    public void trigger() {
        if (delay > 0) {
            // getAndSet ensures only the first of several concurrent triggers schedules a run.
            if (!pending.getAndSet(true)) {
                MainHandler.postDelayed(delay, task);
            }
        } else {
            MainHandler.post(task);
        }
    }
}
