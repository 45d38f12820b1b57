/*
 * Menu for one composer attachment: 删除 removes its Uri from the attachments and refreshes their
 * display, and any other item does nothing.
 */
package com.sms.conversation;

import android.net.Uri;

import net.velvilia.ui.dialog.ListDialog;

class UriDeleteAction extends ListDialog {

    final MessageComposerView owner;
    final Uri uri;

    UriDeleteAction(MessageComposerView owner, Uri uri) {
        this.owner = owner;
        this.uri = uri;
    }

    @Override
    protected void onItemSelected(int position, String menuText) {
        // delete attachment
        if ("删除".equals(menuText)) {
            // Removal comes before the refresh, so the redrawn attachments no longer include it.
            owner.attachments.remove(uri);
            owner.refreshAttachments();
        }
    }

}
