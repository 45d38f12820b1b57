/*
 * Runnable that runs a synchronous EventBus collection for the stored event name and drops the
 * returned payloads.
 */
package net.velvilia.util.bus;

final class CollectNameTask implements Runnable {
    private final String name;

    CollectNameTask(String name) {
        this.name = name;
    }

    @Override
    public void run() {
        EventBus.collect(name);
    }
}
