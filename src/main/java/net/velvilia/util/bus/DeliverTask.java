/*
 * Runnable that dispatches one stored event through EventBus; Event.post sends it to
 * MainHandler.runInBackground.
 */
package net.velvilia.util.bus;

class DeliverTask implements Runnable {
    private final Event event;

    DeliverTask(Event event) {
        this.event = event;
    }

    @Override
    public void run() {
        EventBus.dispatch(this.event);
    }
}
