/*
 * Stops the service only if, when the delayed check runs, no task is current and none is queued.
 */
package net.velvilia.util.app;

class SeqTaskStopper implements Runnable {

    final SeqTaskService service;

    SeqTaskStopper(SeqTaskService service) {
        super();
        this.service = service;
    }

    @Override
    public void run() {
        if (null == service.currentTask && service.taskQueue.isEmpty()) {
            service.stopSelf();
        }
    }

}
