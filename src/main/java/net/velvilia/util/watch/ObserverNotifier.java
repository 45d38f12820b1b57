/*
 * Debounced refresh action that hands the watcher's WatcherListener to MainHandler.execute once a
 * burst of changes settles.
 */
package net.velvilia.util.watch;

import net.velvilia.util.MainHandler;

class ObserverNotifier implements Runnable {
    private final DataWatcher watcher;

    ObserverNotifier(DataWatcher dataWatcher) {
        this.watcher = dataWatcher;
    }

    @Override
    public void run() {
        MainHandler.execute(watcher.listener);
    }
}
