/*
 * Runnable that calls start() on the Lifecycle it holds; LifecycleRunner posts it to the main
 * thread after stop().
 */
package net.velvilia.util;

class LifecycleStarter implements Runnable {
    private final Lifecycle lifecycle;

    LifecycleStarter(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public void run() {
        lifecycle.start();
    }
}
