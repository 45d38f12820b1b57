/*
 * Collects conversation threads for a notification. After sort, the first thread in their natural
 * order supplies the name, timestamp and address. An empty queue gives null, 0 and an empty
 * string.
 */
package net.velvilia.sms;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NotificationQueue {
    List<ConversationThread> items = new ArrayList<>(128);

    public ConversationThread getFirst() {
        return items.isEmpty() ? null : items.get(0);
    }

    public void add(ConversationThread item) {
        items.add(item);
    }

    /**
     * True if any thread is unread; once one is found, || skips checking the rest.
     */
    public boolean hasUnread() {
        boolean b=false;
        for (ConversationThread item : items) {
            b = b || !item.read;
        }
        return b;
    }

    public void sort() {
        Collections.sort(items);
    }

    public void clear() {
        items.clear();
    }

    public String describe() {
        // The title names the first thread even when only a later thread is unread.
        if (hasUnread()) {
            ConversationThread thread = getFirst();
            return "通知短信(" + (thread==null ? "" : thread.getDisplayName()) + ")";
        }
        else {
            return "通知短信";
        }
    }

    public long getTimestamp() {
        ConversationThread thread = getFirst();
        return thread==null ? 0 : thread.date;
    }

    public String getAddress() {
        ConversationThread thread = getFirst();
        return thread==null ? "" : thread.address;
    }
}
