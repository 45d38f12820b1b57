/*
 * Lifecycle adapter over a DataWatcher's hooks. start calls the user lifecycle's start, posts
 * onExit, then synchronously collects each recorded class name in set order. stop runs onEnter
 * inline before calling the user lifecycle's stop.
 */
package net.velvilia.util.watch;

import net.velvilia.util.Lifecycle;
import net.velvilia.util.MainHandler;
import net.velvilia.util.bus.EventBus;

class WatcherListener implements Lifecycle {
    private final DataWatcher watcher;

    WatcherListener(DataWatcher dataWatcher) {
        this.watcher = dataWatcher;
    }

    @Override
    public void start() {
        if (watcher.lifecycle != null) {
            watcher.lifecycle.start();
        }

        if (watcher.onExit != null) {
            MainHandler.post(watcher.onExit);
        }

        for (String name : watcher.classNames) {
            EventBus.collect(name);
        }
    }

    @Override
    public void stop() {
        if (watcher.onEnter != null) {
            // Runs directly on the calling thread, unlike onExit, which is posted.
            watcher.onEnter.run();
        }

        if (watcher.lifecycle != null) {
            watcher.lifecycle.stop();
        }
    }
}
