package net.velvilia.sms;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.velvilia.util.JsonUtil;

/**
 * Exactly one of part and slide is set, and useSlide says which. The other field stays null.
 */
public class MediaAttachment {
    public MmsRecord part;
    public SmsRecord slide;
    public boolean useSlide=true;
    public View.OnClickListener clickListener;

    public MediaAttachment(MmsRecord part) {
        this.useSlide = false;
        this.part = part;
        clickListener = new AttachmentClickListener(this);
    }

    public MediaAttachment(SmsRecord slide) {
        this.useSlide = true;
        this.slide = slide;
        clickListener = new AttachmentClickListener(this);
    }

    /**
     * Reads part, so it only works for attachments built from an MmsRecord. Opens the first
     * element of part.images, and an empty set throws NoSuchElementException.
     */
    final void openImage(Context context) {
        Uri uri=(Uri) part.images.iterator().next();
        Intent intent=new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "image/*");
        context.startActivity(intent);
    }

    public long getTotalSize() {
        // Reads only the field that the chosen constructor filled in.
        return useSlide ? slide.getSize() : part.getSize();
    }

    public long date() {
        return useSlide ? slide.date : part.date;
    }

    @Override
    public String toString() {
        return JsonUtil.toJson(this);
    }
}
