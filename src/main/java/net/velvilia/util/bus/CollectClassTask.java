/*
 * Runnable that runs a synchronous EventBus collection for the stored class's name and drops the
 * returned payloads.
 */
package net.velvilia.util.bus;

final class CollectClassTask implements Runnable {
    private final Class type;

    CollectClassTask(Class type) {
        this.type = type;
    }

    @Override
    public void run() {
        EventBus.collect(type);
    }
}
