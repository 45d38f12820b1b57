package com.sms.conversation;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import net.velvilia.dualsim.DualSimManager;
import net.velvilia.sms.MediaAttachment;
import net.velvilia.util.DateUtil;
import net.velvilia.util.FastStringBuilder;

public class ItemBinder {
    public static View createItemView(Context context) {
        MessageRow row = new MessageRow(context);
        row.setLongClickable(true);
        return row;
    }

    /**
     * Binds from the slide when useSlide is set, otherwise from the part. Both bubbles get
     * long-click and the attachment listener, whichever side shows the message.
     */
    public static void bindItemView(View itemView, MediaAttachment item) {
        MessageRow row = (MessageRow) itemView;
        if (item.useSlide) {
            String body = item.slide.body;
            // The SIM label is appended only when dual SIM is ready: body "hi" becomes "hi " plus
            // the label.
            if(DualSimManager.isDualSimReady()){
                body = body+ " "+item.slide.sim;
            }
            row.bindMessage(!item.slide.isOutgoing(), body, item.slide.address,
                    DateUtil.formatSmart(item.slide.date), null);
        } else {
            Uri uri = null;
            // Only the first URI is shown. With none, null is passed and the row gets no
            // attachment.
            if (item.part.images.size() > 0) {
                uri = (Uri) item.part.images.iterator().next();
            }
            row.bindMessage(!item.part.isOutgoing(), item.part.getBody(),
                    FastStringBuilder.join(item.part.name, item.part.number),
                    DateUtil.formatSmart(item.part.date), uri);
        }
        row.leftBubble.setLongClickable(true);
        row.rightBubble.setLongClickable(true);

        row.leftBubble.attachment.setOnClickListener(item.clickListener);
        row.rightBubble.attachment.setOnClickListener(item.clickListener);
    }
}
