/*
 * Runs once the delete is confirmed: it deletes every thread in the list, logs the sum of the
 * counts the deletes return, and reloads the owner's list.
 */
package com.sms.conversation;

import java.util.List;

import net.velvilia.sms.ConversationThread;
import net.velvilia.ui.dialog.ActionCallback;
import net.velvilia.util.LogUtil;

class DeleteConfirmCallback implements ActionCallback {

    final SessionListFragment owner;
    final List items;

    DeleteConfirmCallback(SessionListFragment owner, List items) {
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void onAction() {
        int count = 0;

        // The list must hold only ConversationThread objects, as handed over by deleteSessions.
        for (ConversationThread s : (List<ConversationThread>) items) {
            int c = s.delete();
            count += c;
        }

        LogUtil.debug("delete threads : ", count);

        owner.reloadAdapter();
    }
}
