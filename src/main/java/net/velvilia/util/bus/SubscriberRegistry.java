/*
 * Thread-safe map from event names to listeners. subscribe and unsubscribe lock the registry,
 * while dispatch copies the listeners for one name under the lock and then calls them after
 * releasing it. A listener registered under several names is removed from all of them by one
 * unsubscribe call.
 */
package net.velvilia.util.bus;

import java.util.ArrayList;
import java.util.List;

import net.velvilia.util.MultiValueMap;
import net.velvilia.util.StringUtils;

public class SubscriberRegistry {

    private MultiValueMap<String, EventListener> map = new MultiValueMap<String, EventListener>(
            12);

    public synchronized void subscribe(String name, EventListener subscriber) {
        map.put(name, subscriber);
    }

    public void dispatch(Event busEvent) {

        ArrayList<EventListener> listeners = new ArrayList<EventListener>(8);
        // Copying under the lock, then calling outside it, lets a listener subscribe or
        // unsubscribe from inside onEvent without the lock held during callbacks.
        synchronized (this) {
            List<EventListener> receivers = map
                    .get(busEvent.name);
            if (StringUtils.isNotEmpty(receivers)) {
                listeners.addAll(receivers);
            }
        }
        for (EventListener subscriber : listeners) {
            // An exception from one listener is printed and the remaining listeners still run.
            try {
                subscriber.onEvent(busEvent);

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    public synchronized void unsubscribe(EventListener subscriber) {
        map.removeValueFromAll(subscriber);
    }

    public synchronized void subscribe(EventListener listener, String... names) {
        if (listener == null) {
            throw new IllegalArgumentException("listener can not be null!");
        }

        for (String name : names) {
            map.put(name, listener);
        }
    }

}
