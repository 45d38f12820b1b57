/*
 * Static facade over one shared SubscriberRegistry. subscribe stores listeners under an event
 * name, and collect or dispatch calls every listener for that name synchronously on the caller's
 * thread, then returns the event's payload list so listeners can hand data back. Class-based
 * overloads key on the class's fully qualified name, so subscribing with Foo.class and collecting
 * with Foo's name string reach the same listeners. The postAsync variants wrap the same calls in
 * tasks posted through MainHandler and discard the results.
 */
package net.velvilia.util.bus;

import java.util.List;

import net.velvilia.util.MainHandler;
import net.velvilia.util.StringUtils;

public class EventBus {
    private static SubscriberRegistry registry = new SubscriberRegistry();

    public static List<Object> collect(Class<?> clazz) {

        return collect(clazz.getName());
    }

    public static List<Object> collectDelayed(Class<?> clazz, long delayMis) {
        Event busEvent = new Event(clazz.getName());
        busEvent.setDelay(delayMis);
        return EventBus.dispatch(busEvent);
    }

    public static List<Object> collect(String messageName) {

        Event busEvent = new Event(messageName);
        return EventBus.dispatch(busEvent);
    }

    public static List<Object> dispatch(Event busEvent) {
        List<Object> results = null;
        // Returns null, not an empty list, when the event is null or its name has no text;
        // otherwise it returns the payloads list, which stays empty if no listener added anything.
        if (busEvent != null && StringUtils.hasText(busEvent.name)) {
            registry.dispatch(busEvent);
            results = busEvent.payloads;
        }

        return results;
    }

    public static void subscribe(Class<?> clazz, EventListener subscriber) {
        registry.subscribe(clazz.getName(), subscriber);
    }

    public static void subscribe(String eventName, EventListener subscriber) {
        registry.subscribe(eventName, subscriber);
    }

    public static void unsubscribe(EventListener subscriber) {
        registry.unsubscribe(subscriber);
    }

    /**
     * 一次性监听多个类名
     */
    public static void subscribe(EventListener listener, Class<?>... classNames) {
        for (Class<?> cls : classNames) {
            registry.subscribe(listener, cls.getName());
        }

    }

    public static void subscribe(EventListener listener, String... classNames) {
        registry.subscribe(listener, classNames);
    }

    public static void postAsync(Class<?> cls) {
        MainHandler.post(new CollectClassTask(cls));
    }

    public static void postAsync(String name) {
        MainHandler.post(new CollectNameTask(name));
    }

    public static void postAsync(Event event) {
        MainHandler.post(new DispatchTask(event));
    }
}
