/*
 * Callback the bus invokes with each event whose name it subscribed to.
 */
package net.velvilia.util.bus;

public interface EventListener {
    void onEvent(Event event);
}
