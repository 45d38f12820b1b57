/*
 * Click listener holding its MessageComposerView. It ignores the clicked view and calls
 * showAttachMenu on that owner for every click.
 */
package com.sms.conversation;

import android.view.View;

/**
 * The second compose button opens the menu of attachment sources.
 */
class AttachButtonListener implements View.OnClickListener {

    final MessageComposerView owner;

    AttachButtonListener(MessageComposerView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.showAttachMenu();
    }
}
