/*
 * Handles the contact menu that ArchiveListFragment opens on a long press of a single-number
 * thread. Only the extra "删除会话" option is handled; it wraps the thread as a one-item list for
 * confirmDelete, so the single-thread confirmation appears. Other options are ignored here.
 */
package com.sms.conversation;

import android.content.Context;

import com.zentarel.ContactOptionCallback;
import net.velvilia.phonesdk.contacts.Contact;
import net.velvilia.sms.ConversationThread;
import net.velvilia.util.StringUtils;

class DeleteConfirmListener implements ContactOptionCallback {

    final ArchiveListFragment owner;
    final ConversationThread session;

    DeleteConfirmListener(ArchiveListFragment owner, ConversationThread session) {
        this.owner = owner;
        this.session = session;
    }

    @Override
    public void onOptionSelected(Context context, String item, Contact target, String value) {
        if ("删除会话".equals(item)) {
            owner.confirmDelete(StringUtils.toList(session));
        }
    }
}
