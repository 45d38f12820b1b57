/*
 * Debounced job of PhoneNames; it passes the PhoneNames class to EventBus.collect.
 */
package net.velvilia.sms;

import net.velvilia.util.bus.EventBus;

final class PhoneNameRefresher implements Runnable {
    @Override
    public void run() {
        EventBus.collect(PhoneNames.class);
    }
}
