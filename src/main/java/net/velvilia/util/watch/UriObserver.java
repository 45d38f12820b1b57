/*
 * Content observer that ignores selfChange and which URI changed, turning every notification into
 * a debounced refresh trigger on the watcher.
 */
package net.velvilia.util.watch;

import android.database.ContentObserver;
import android.os.Handler;

class UriObserver extends ContentObserver {
    private final DataWatcher watcher;

    UriObserver(DataWatcher dataWatcher, Handler handler) {
        super(handler);
        this.watcher = dataWatcher;
    }

    @Override
    public void onChange(boolean selfChange) {
        watcher.debouncer.trigger();
    }
}
