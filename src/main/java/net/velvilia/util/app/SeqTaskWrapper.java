/*
 * Runs one queued TaskItem by passing its intent and id to handleTask; ending it is left to
 * finishTask.
 */
package net.velvilia.util.app;

import net.velvilia.util.Task;

class SeqTaskWrapper extends Task {

    final SeqTaskService service;
    final TaskItem item;

    SeqTaskWrapper(SeqTaskService service, TaskItem item) {
        this.service = service;
        this.item = item;
    }

    @Override
    protected void onRun() {
        service.handleTask(item.intent, item.id);
    }

}
