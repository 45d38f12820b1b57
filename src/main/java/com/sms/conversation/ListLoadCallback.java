/*
 * stop sorts the items in place by display name using KeyComparator. start pushes the items into
 * owner.chips and sets the title with the count, e.g. three items give "新建短信(3)" and none gives
 * plain "新建短信".
 */
package com.sms.conversation;

import java.util.Collections;
import java.util.List;

import net.velvilia.util.Lifecycle;

class ListLoadCallback implements Lifecycle {

    final NewMessageFragment owner;
    final List items;

    ListLoadCallback(NewMessageFragment owner,List list) {
        this.owner = owner;
        this.items = list;
    }

    @Override
    public void start() {
        owner.chips.setItems(items);
        String msg = items.size() == 0 ? "" : ("(" + items.size() + ")");
        owner.topBar.setTitle("新建短信" + msg).show();
    }

    @Override
    public void stop() {
        Collections.sort(items, new KeyComparator(this));
    }
}
