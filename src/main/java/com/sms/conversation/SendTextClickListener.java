package com.sms.conversation;

import android.view.View;

/**
 * Wired to the first dual-SIM button; sends with subtype 0.
 */
class SendTextClickListener implements View.OnClickListener {
    final MessageComposerView owner;

    SendTextClickListener(MessageComposerView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.sendTextMessage();
    }
}
