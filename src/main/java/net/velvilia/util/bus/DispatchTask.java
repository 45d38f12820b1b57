/*
 * Runnable that dispatches one stored event through EventBus; EventBus.postAsync(Event) queues it
 * with MainHandler.post.
 */
package net.velvilia.util.bus;

final class DispatchTask implements Runnable {
    private final Event event;

    DispatchTask(Event event) {
        this.event = event;
    }

    @Override
    public void run() {
        EventBus.dispatch(event);
    }
}
