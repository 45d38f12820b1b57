/*
 * Takes the Uri chosen from the image gallery and adds it to the composer as an attachment;
 * nothing happens when the pick fails.
 */
package com.sms.conversation;

import android.net.Uri;

import net.velvilia.util.TypedResultCallback;

class ImagePickCallback implements TypedResultCallback<Uri> {

    final AttachMenuListener owner;

    ImagePickCallback(AttachMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResultWithData(boolean success, int code, String message, Uri data) {
        if (success) {
            owner.owner.addAttachment(data);
        }
    }
}
