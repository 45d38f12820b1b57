/*
 * Ties a Task to a tag kept in Tasks so Tasks.cancel can stop it. tag registers the task, and
 * onRun unregisters it and then runs execute only if it was not cancelled.
 */
package net.velvilia.util;

/**
 * A task with a tag; Tasks.cancel(tag) drops every pending task carrying it before it runs.
 */
public abstract class TaggedTask extends Task {

    String tag;

    volatile boolean cancelled = false;

    public TaggedTask tag(String tag) {
        this.tag = tag;
        Tasks.add(this);
        return this;
    }

    public TaggedTask setTag(String tag) {
        return tag(tag);
    }

    public static void cancelTag(String tag) {
        Tasks.cancel(tag);
    }

    @Override
    protected final void onRun() {
        Tasks.remove(this);
        if (!cancelled) {
            execute();
        }
    }

    protected abstract void execute();
}
