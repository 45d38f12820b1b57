/*
 * Ignores the clicked view and calls sendWithSim2 on its MessageComposerView. The subtype choice
 * is made inside that method.
 */
package com.sms.conversation;

import android.view.View;

/**
 * Wired to the second dual-SIM button; sends with subtype 1.
 */
class SendSim2ClickListener implements View.OnClickListener {
    final MessageComposerView owner;


    SendSim2ClickListener(MessageComposerView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.sendWithSim2();
    }
}
