/*
 * Model and store for system messages, kept as JSON in the "push_msg" DateFlagMap, keyed by time
 * and flagged 1 while unread. Static helpers save, delete, mark all read and clear entries. Most
 * changes post a SystemMessage event, which the settings badge and the message list listen for.
 */
package net.velvilia.im.settings;

import android.util.LongSparseArray;

import com.google.gson.JsonObject;

import net.velvilia.util.JsonUtil;
import net.velvilia.util.bus.Event;
import net.velvilia.util.database.DateFlagMap;
import net.velvilia.util.database.FlagEntry;

import java.util.ArrayList;
import java.util.List;

public class SystemMessage implements FlagEntry {

    public String title;
    public String content;
    public String payload;
    /**
     * time doubles as the store key through getKey, so it must not change once saved or delete
     * will miss the entry; 0 means it has not been assigned yet.
     */
    public long time = 0;
    public boolean unread = true;

    public static DateFlagMap pushStore() {
        return DateFlagMap.of("push_msg");
    }

    public static void delete(SystemMessage sms) {
        pushStore().deleteKey(sms.time);
    }

    /**
     * Fills in the time on first save. When no title is set, it takes the title from the payload's
     * "title" field if the payload parses as JSON. The event is posted only when flagAdded is
     * true, so callers can save without notifying.
     */
    public static void save(SystemMessage sms, boolean flagAdded) {
        if (sms.time == 0) {
            sms.time = System.currentTimeMillis();
        }
        if (sms.title == null && sms.payload != null) {
            JsonObject json = JsonUtil.parseJsonObject(sms.payload);
            if (json != null) {
                sms.title = JsonUtil.optString(json, "title", null);
            }
        }
        pushStore().put(sms);
        if (flagAdded) {
            Event.of(SystemMessage.class).post();
        }
    }

    /**
     * Counts entries whose flag is 1, which getFlag returns for unread messages.
     */
    public static int countUnread() {
        return pushStore().countByFlag(1);
    }

    /**
     * Rewrites every stored message with unread set to false, so countUnread drops to 0, and then
     * notifies listeners once.
     */
    public static void markAllRead() {
        List<SystemMessage> items = loadAll();
        for (SystemMessage sms : items) {
            sms.unread = false;
        }
        pushStore().putAll(items);
        Event.of(SystemMessage.class).post();
    }

    public static void clearAll() {
        pushStore().clear();
        Event.of(SystemMessage.class).post();
    }

    public static List<SystemMessage> loadAll() {
        LongSparseArray<String> m = pushStore().getAll();
        List<SystemMessage> list = new ArrayList<>(m.size());
        for (int i = 0; i < m.size(); i++) {
            String json = m.valueAt(i);
            SystemMessage sms = JsonUtil.fromJson(json, SystemMessage.class);
            list.add(sms);
        }
        return list;
    }

    public String getTitle(String dflt) {
        if (this.title != null) {
            return this.title;
        } else {
            return dflt;
        }
    }

    public void markRead() {
        this.unread = false;
        SystemMessage.save(this, true);
    }

    /**
     * Unlike the static delete, this also posts the change event.
     */
    public void remove() {
        SystemMessage.delete(this);
        Event.of(SystemMessage.class).post();
    }

    @Override
    public long getKey() {
        return this.time;
    }

    @Override
    public int getFlag() {
        return this.unread ? 1 : 0;
    }

    @Override
    public String toString() {
        return JsonUtil.toJson(this);
    }
}
