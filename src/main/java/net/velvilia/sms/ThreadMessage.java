/*
 * Wraps either an SMS or an MMS record for a single conversation list, so date, size and click
 * handling work on both kinds alike.
 */
package net.velvilia.sms;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.velvilia.util.JsonUtil;

/**
 * Exactly one of mms and sms is set, and isSms says which. The other field stays null.
 */
public class ThreadMessage {
    public MmsRecord mms;
    public SmsRecord sms;
    public boolean isSms=true;
    public View.OnClickListener clickListener;

    public ThreadMessage(MmsRecord mms) {
        this.isSms = false;
        this.mms = mms;
        // Each message gets its own AttachmentClickListener bound to this wrapper.
        clickListener = new AttachmentClickListener(this);
    }

    public ThreadMessage(SmsRecord sms) {
        this.isSms = true;
        this.sms = sms;
        clickListener = new AttachmentClickListener(this);
    }

    /**
     * Reads mms, so it only works for messages built from an MmsRecord. Opens the first
     * element of mms.images, and an empty set throws NoSuchElementException.
     */
    final void openImage(Context context) {
        Uri uri=mms.images.iterator().next();
        Intent intent=new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "image/*");
        context.startActivity(intent);
    }

    public long getTotalSize() {
        // Reads only the field that the chosen constructor filled in.
        return isSms ? sms.getSize() : mms.getSize();
    }

    public long date() {
        return isSms ? sms.date : mms.date;
    }

    @Override
    public String toString() {
        // Serializes the whole wrapper with JsonUtil, including the record and clickListener
        // fields.
        return JsonUtil.toJson(this);
    }
}
