/*
 * Runs when the 设置 action on the default-app prompt is chosen. It requests through MessageStore
 * that this app become the default SMS app and records the choice.
 */
package com.sms.conversation;

import net.velvilia.im.Analytics;
import net.velvilia.sms.MessageStore;
import net.velvilia.ui.list.StringCallback;

class SetDefaultSmsCallback implements StringCallback {

    final SessionListFragment owner;

    SetDefaultSmsCallback(SessionListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(String data) {
        MessageStore.requestDefaultSmsApp(owner.getContext());
        Analytics.track(owner.getContext(), "会话列表页/设置默认短信应用");
    }
}
