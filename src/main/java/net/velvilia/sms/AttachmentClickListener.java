/*
 * Forwards a click on an attachment view to its ThreadMessage, which opens the image using the
 * view's context.
 */
package net.velvilia.sms;

import android.view.View;

class AttachmentClickListener implements View.OnClickListener {
    final ThreadMessage owner;

    AttachmentClickListener(ThreadMessage o) {
        owner=o;
    }

    @Override
    public void onClick(View v) {
        owner.openImage(v.getContext());
    }
}
