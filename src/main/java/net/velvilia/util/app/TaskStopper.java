/*
 * Stops the service only if no task id is still running when the delayed check fires.
 */
package net.velvilia.util.app;

class TaskStopper implements Runnable {

    final TaskService service;

    TaskStopper(TaskService service) {
        super();
        this.service = service;
    }

    @Override
    public void run() {
        if (service.runningIds.isEmpty()) {
            service.stopSelf();
        }
    }

}
