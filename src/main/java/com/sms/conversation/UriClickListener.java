/*
 * Opens the composer's menu for the tapped attachment, identified by the Uri this listener was
 * made with.
 */
package com.sms.conversation;

import android.net.Uri;
import android.view.View;

class UriClickListener implements View.OnClickListener {

    final MessageComposerView owner;
    final Uri uri;

    UriClickListener(MessageComposerView owner, Uri uri) {
        this.owner = owner;
        this.uri = uri;
    }

    @Override
    public void onClick(View view) {
        owner.showAttachmentMenu(uri);
    }
}
