/*
 * Exit action of AddressCache's watcher; it refreshes the shared lazy address map.
 */
package net.velvilia.sms;

final class CacheRefresher implements Runnable {
    @Override
    public void run() {
        AddressCache.cache.refresh();
    }
}
