/*
 * Turns content URI changes and bus events into a single debounced refresh. UriObserver and
 * EventCallback both call debouncer.trigger; when it fires, ObserverNotifier hands the
 * WatcherListener to MainHandler.execute, and that listener drives the optional lifecycle hooks
 * and re-collects each name added with addClass. stop clears the hooks and names and unregisters
 * both the observer and the bus listener.
 */
package net.velvilia.util.watch;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

import net.velvilia.util.Lifecycle;
import net.velvilia.util.app.AppContext;
import net.velvilia.util.bus.EventBus;
import net.velvilia.util.bus.EventListener;

public class DataWatcher {
    Set<String> classNames = new HashSet<>();

    Runnable onEnter;

    Runnable onExit;

    Lifecycle lifecycle;

    Lifecycle listener = new WatcherListener(this);

    private Runnable refresh = new ObserverNotifier(this);

    Debouncer debouncer = new Debouncer(0, refresh);

    private EventListener eventListener = new EventCallback(this);

    /**
     * Observer notifications are delivered through a handler on the main looper.
     */
    private ContentObserver observer = new UriObserver(this,
            new Handler(Looper.getMainLooper()));

    /**
     * A delay of zero or less makes every change post its own refresh instead of coalescing them.
     */
    public static DataWatcher create(int delay) {
        DataWatcher core = new DataWatcher();
        core.debouncer.setDelay(delay);
        return core;
    }

    /**
     * Only records a name to collect during a refresh; it does not subscribe to that event, unlike
     * addClasses.
     */
    public DataWatcher addClass(Class<?> cls) {
        classNames.add(cls.getName());
        return this;

    }

    public DataWatcher setOnEnter(Runnable task) {
        onEnter = task;
        return this;
    }

    public DataWatcher whenDone(Runnable runnable) {
        return setOnExit(runnable);
    }

    public DataWatcher setOnExit(Runnable task) {
        onExit = task;
        return this;
    }

    public DataWatcher addEvent(String eventName) {
        EventBus.subscribe(eventListener, eventName);
        return this;
    }

    public DataWatcher watchUris(Uri... uris) {
        for (Uri uri : uris) {
            AppContext.getContentResolver().registerContentObserver(uri, true,
                    observer);
        }

        return this;
    }

    public DataWatcher addClasses(Class<?>... classes) {
        EventBus.subscribe(eventListener, classes);
        return this;
    }

    public void stop() {
        classNames.clear();
        onEnter = null;
        onExit = null;
        lifecycle = null;
        AppContext.getContentResolver().unregisterContentObserver(observer);
        EventBus.unsubscribe(eventListener);
    }

}
