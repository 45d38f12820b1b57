/*
 * Bus listener that ignores the event's content and only triggers the owning watcher's debouncer,
 * so every subscribed event requests a refresh.
 */
package net.velvilia.util.watch;

import net.velvilia.util.bus.Event;
import net.velvilia.util.bus.EventListener;

class EventCallback implements EventListener {
    private final DataWatcher watcher;

    EventCallback(DataWatcher dataWatcher) {
        this.watcher = dataWatcher;
    }

    @Override
    public void onEvent(Event event) {
        watcher.debouncer.trigger();
    }
}
