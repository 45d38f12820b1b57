/*
 * A one-item menu for long-pressed threads that are not single-number. Choosing 删除会话 wraps the
 * thread in a one-item list and passes it to deleteSessions for confirmation.
 */
package com.sms.conversation;

import net.velvilia.sms.ConversationThread;
import net.velvilia.ui.dialog.ListDialog;
import net.velvilia.util.StringUtils;

class DeleteSessionMenu extends ListDialog {

    final SessionListFragment owner;
    final ConversationThread session;

    DeleteSessionMenu(SessionListFragment owner, ConversationThread session) {
        this.owner = owner;
        this.session = session;
    }

    @Override
    protected void onItemSelected(int position, String menuText) {
        if ("删除会话".equals(menuText)) {
            owner.deleteSessions(StringUtils.asList(session));
        }
    }

}
