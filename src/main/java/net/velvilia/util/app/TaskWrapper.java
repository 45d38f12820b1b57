/*
 * Carries one start request to the executor; running it calls handleTask with the intent and start
 * id, which finishTask must later receive.
 */
package net.velvilia.util.app;

import android.content.Intent;

import net.velvilia.util.Task;

class TaskWrapper extends Task {

    final TaskService service;
    final Intent intent;
    final int startId;

    TaskWrapper(TaskService service, Intent intent, int startId) {
        this.service = service;
        this.intent = intent;
        this.startId = startId;
    }

    @Override
    protected void onRun() {
        service.handleTask(intent, startId);
    }

}
