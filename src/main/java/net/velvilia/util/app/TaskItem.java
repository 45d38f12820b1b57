/*
 * Pairs a start intent with its id; equality and hash use only the id, so two items with the same
 * id match whatever their intents.
 */
package net.velvilia.util.app;

import android.content.Intent;

class TaskItem {

    public final int id;
    public final Intent intent;

    public TaskItem(Intent intent, int id) {
        this.id = id;
        this.intent = intent;
    }

    @Override
    public boolean equals(Object o) {
        return (o instanceof TaskItem) && id == ((TaskItem) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
