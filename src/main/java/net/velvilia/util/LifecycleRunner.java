/*
 * start() is posted only after stop() returns, so if stop() throws, start() is never posted for
 * that lifecycle.
 */
package net.velvilia.util;

/**
 * Runs a lifecycle's stop() on the calling (background) thread, then posts its start() to the
 * main thread.
 */
class LifecycleRunner implements Runnable {
    private final Lifecycle lifecycle;

    LifecycleRunner(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public void run() {
        lifecycle.stop();
        MainHandler.post(new LifecycleStarter(lifecycle));
    }
}
