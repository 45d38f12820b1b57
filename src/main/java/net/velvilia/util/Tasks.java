/*
 * Holds the TaggedTasks registered through TaggedTask.tag until they run or are cancelled. Every
 * access locks on the list, so add, remove and cancel may come from any thread.
 */
package net.velvilia.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The tagged tasks that are posted and not run yet.
 */
public class Tasks {

    private static final List<TaggedTask> pending = new ArrayList<TaggedTask>();

    static void add(TaggedTask task) {
        synchronized (pending) {
            pending.add(task);
        }
    }

    static void remove(TaggedTask task) {
        synchronized (pending) {
            pending.remove(task);
        }
    }

    /**
     * Cancels every pending task tagged with tag and takes it off the main handler.
     */
    public static void cancel(String tag) {
        synchronized (pending) {
            Iterator<TaggedTask> it = pending.iterator();
            while (it.hasNext()) {
                TaggedTask task = it.next();
                // A null tag matches nothing. The cancelled flag stops runs already dequeued or
                // queued elsewhere, while removeCallbacks drops those still waiting on the main
                // handler.
                if (tag != null && tag.equals(task.tag)) {
                    task.cancelled = true;
                    MainHandler.handler.removeCallbacks(task);
                    it.remove();
                }
            }
        }
    }
}
