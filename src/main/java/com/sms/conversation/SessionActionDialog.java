/*
 * Long-press menu for a multi-number thread in ArchiveListFragment. Choosing "删除会话" passes the
 * thread as a one-item list to confirmDelete; the index is ignored because matching is by item
 * name.
 */
package com.sms.conversation;

import net.velvilia.sms.ConversationThread;
import net.velvilia.ui.dialog.ListDialog;
import net.velvilia.util.StringUtils;

class SessionActionDialog extends ListDialog {
    final ArchiveListFragment owner;
    final ConversationThread session;

    SessionActionDialog(ArchiveListFragment owner, ConversationThread session) {
        this.owner = owner;
        this.session = session;
    }

    @Override
    protected void onItemSelected(int index, String name) {
        if ("删除会话".equals(name)) {
            owner.confirmDelete(StringUtils.toList(session));
        }
    }
}
