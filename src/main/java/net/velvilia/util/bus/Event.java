/*
 * Describes a named bus event that listeners receive and can answer by appending objects to its
 * payload list. The name comes either from a string or from a class's fully qualified name, and
 * that name alone is the event's identity: equals and hashCode ignore extras, payloads, result,
 * delay and interval. post hands the event to a background task that calls EventBus.dispatch,
 * while matchesAny lets a listener check the name against several candidates at once.
 */
package net.velvilia.util.bus;

import java.util.ArrayList;

import net.velvilia.util.JsonUtil;
import net.velvilia.util.MainHandler;
import net.velvilia.util.StringUtils;
import net.velvilia.util.database.Condition;

public class Event {

    public String name;

    public final Condition extras = new Condition();

    /**
     * 事件消费者可以添加数据
     */
    public final ArrayList<Object> payloads = new ArrayList<Object>();

    public Object result = null;


    public long delay = 0;

    public long interval = 0;

    public Event(String name) {
        this.name = name;
    }



    public static Event of(Class<?> cls) {
        return new Event(cls.getName());
    }

    public static Event of(String name) {
        return new Event(name);
    }

    public Event setDelay(long delay) {
        this.delay = delay;
        return this;
    }

    /**
     * Wraps the event in a DeliverTask for MainHandler.runInBackground; unlike EventBus.collect,
     * the caller gets no payload list back.
     */
    public void post() {
        MainHandler.runInBackground(new DeliverTask(this));
    }

    public void addPayload(Object payload) {
        payloads.add(payload);
    }

    /**
     * Returns true at the first class whose fully qualified name equals this name, for example
     * Event.of(Foo.class) matches Foo.class; with no arguments it returns false.
     */
    public boolean matchesAny(Class<?>... tagets) {
        boolean same = false;

        for (Class<?> clazz : tagets) {
            if (StringUtils.isEqual(name, clazz.getName())) {
                same = true;
                break;
            }
        }

        return same;
    }

    /**
     * Same check against raw names; an empty argument list returns false.
     */
    public boolean matchesAny(String... tagets) {
        boolean same = false;

        for (String key : tagets) {
            if (StringUtils.isEqual(name, key)) {
                same = true;
                break;
            }
        }

        return same;
    }

    public Event setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    @Override
    public boolean equals(Object target) {

        if (target instanceof Event) {
            Event event = (Event) target;

            // Only names are compared, consistent with hashCode; an event whose name is null
            // throws NullPointerException here.
            if (this.name.equals(event.name)) {

                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {

        return this.name.hashCode();
    }

    @Override
    public String toString() {

        return JsonUtil.toJson(this);
    }
}
