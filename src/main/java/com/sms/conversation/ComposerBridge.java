/*
 * Adapts the abstract composer to NewMessageFragment: every send, whichever button starts it, is
 * forwarded unchanged to owner.sendMessage with its SIM subtype, text and attachment set.
 */
package com.sms.conversation;

import android.content.Context;
import android.net.Uri;

import java.util.Set;

import net.velvilia.ui.list.BaseFragment;

class ComposerBridge extends MessageComposerView {

    final NewMessageFragment owner;

    ComposerBridge(NewMessageFragment owner, Context context,BaseFragment fragment) {
        super(context,fragment);
        this.owner = owner;
    }

    @Override
    protected void send(int subType, String content, Set<Uri> attachments) {
        owner.sendMessage(subType,content,attachments);
    }
}
