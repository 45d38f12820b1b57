package com.sms.conversation;

import android.view.View;

/**
 * Wired to the second dual-SIM button; sends with subtype 1.
 */
class SendRichClickListener implements View.OnClickListener {
    final MessageComposerView owner;


    SendRichClickListener(MessageComposerView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.sendRichMessage();
    }
}
