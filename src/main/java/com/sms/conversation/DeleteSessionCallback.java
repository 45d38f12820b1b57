/*
 * Handles the contact menu opened on a long-pressed single-number thread. Its 删除会话 option sends
 * this thread to deleteSessions, which asks for confirmation before deleting. Any other option
 * does nothing here, and context, contact and phone go unused.
 */
package com.sms.conversation;

import android.content.Context;

import com.zentarel.ContactOptionCallback;

import net.velvilia.phonesdk.contacts.Contact;
import net.velvilia.sms.ConversationThread;
import net.velvilia.util.StringUtils;

class DeleteSessionCallback implements ContactOptionCallback {

    final SessionListFragment owner;
    final ConversationThread session;

    DeleteSessionCallback(SessionListFragment owner, ConversationThread session) {
        this.owner = owner;
        this.session = session;
    }

    @Override
    public void onOptionSelected(Context context, String option,
                                 Contact contact, String phone) {
        if ("删除会话".equals(option)) {
            owner.deleteSessions(StringUtils.asList(session));
        }
    }
}
