/*
 * Takes the photo file from the camera. Only on success does it add the file to the composer as a
 * file Uri attachment; a failure is ignored.
 */
package com.sms.conversation;

import android.net.Uri;

import java.io.File;

import net.velvilia.util.TypedResultCallback;

class CameraCaptureCallback implements TypedResultCallback<File> {

    final AttachMenuListener owner;

    CameraCaptureCallback(AttachMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResultWithData(boolean success, int code, String message, File data) {
        if (success) {
            owner.owner.addAttachment(Uri.fromFile(data));
        }
    }
}
