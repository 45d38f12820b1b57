/*
 * Click listener that ignores the clicked view and calls sendPlainText on the MessageComposerView
 * it was built with.
 */
package com.sms.conversation;

import android.view.View;

/**
 * The first compose button sends the composed text as a plain message.
 */
class SendButtonListener implements View.OnClickListener {

    final MessageComposerView owner;

    SendButtonListener(MessageComposerView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.sendPlainText();
    }
}
