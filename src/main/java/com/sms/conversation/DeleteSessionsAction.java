package com.sms.conversation;

import java.util.Iterator;
import java.util.List;

import net.velvilia.sms.ConversationThread;
import net.velvilia.ui.dialog.ActionCallback;
import net.velvilia.util.LogUtil;

class DeleteSessionsAction implements ActionCallback {

    final List sessions;
    final ArchiveListFragment owner;

    DeleteSessionsAction(ArchiveListFragment owner, List sessions) {
        this.owner = owner;
        this.sessions = sessions;
    }

    /**
     * Runs only after the user confirms. Every element must be a ConversationThread for the
     * iterator cast. Each thread is logged and deleted, then the list reloads once.
     */
    @Override
    public void onAction() {
        for (Iterator<ConversationThread> iterator = sessions.iterator(); iterator.hasNext(); ) {
            ConversationThread session = iterator.next();
            LogUtil.debug("delete sms: ", session.threadId);
            session.delete();
        }
        owner.reloadAdapter();
    }
}
