/*
 * Clears the pending flag before the callback, so changes arriving during the callback schedule
 * another run.
 */
package net.velvilia.util.watch;

class DebounceTask implements Runnable {
    private final Debouncer owner;

    DebounceTask(Debouncer debouncer) {
        this.owner = debouncer;
    }

    @Override
    public void run() {
        owner.pending.set(false);
        if (owner.callback != null) {
            owner.callback.run();
        }
    }
}
