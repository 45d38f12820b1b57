/*
 * Reads and flips the SMS vibrate and sound flags in PrefsStore; vibrate defaults to off and sound
 * defaults to on.
 */
package net.velvilia.sms;

import net.velvilia.util.PrefsStore;

public class NotificationPrefs {
    public static boolean isVibrateOn() {
        return PrefsStore.instance().getBoolean("sms.vib", false);
    }

    public static boolean isSoundOn() {
        return PrefsStore.instance().getBoolean("sms.sound", true);
    }

    /**
     * Each toggle uses the same default as its getter, saves at once, and returns the store's
     * toggle result.
     */
    public static boolean toggleVibrate() {
        PrefsStore store=PrefsStore.instance();
        boolean b=store.toggle("sms.vib", false);
        store.save();
        return b;
    }

    public static boolean toggleSound() {
        PrefsStore store=PrefsStore.instance();
        boolean b=store.toggle("sms.sound", true);
        store.save();
        return b;
    }

}
