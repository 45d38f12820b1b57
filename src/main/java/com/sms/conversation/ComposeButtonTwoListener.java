package com.sms.conversation;

import android.view.View;

/**
 * The second compose button opens the menu of attachment sources.
 */
class ComposeButtonTwoListener implements View.OnClickListener {

    final MessageComposerView owner;

    ComposeButtonTwoListener(MessageComposerView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showAttachMenu();
    }
}
