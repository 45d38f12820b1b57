/*
 * Creates and fills message rows for a conversation list. createItemView builds a long-clickable
 * MessageRow, and bindItemView casts to that type without checking. The first bindMessage argument
 * is the negation of isOutgoing, so incoming messages pass true.
 */
package com.sms.conversation;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import net.velvilia.dualsim.DualSimManager;
import net.velvilia.sms.ThreadMessage;
import net.velvilia.util.DateUtil;
import net.velvilia.util.FastStringBuilder;

public class ItemBinder {
    public static View createItemView(Context context) {
        MessageRow row = new MessageRow(context);
        row.setLongClickable(true);
        return row;
    }

    /**
     * Binds from the sms when isSms is set, otherwise from the mms. Both bubbles get
     * long-click and the attachment listener, whichever side shows the message.
     */
    public static void bindItemView(View itemView, ThreadMessage item) {
        MessageRow row = (MessageRow) itemView;
        if (item.isSms) {
            String body = item.sms.body;
            if(DualSimManager.isDualSimReady()){
                // When dual SIM is ready, the sms's sim value is appended to the shown text after
                // a space.
                body = body+ " "+item.sms.sim;
            }
            row.bindMessage(!item.sms.isOutgoing(), body, item.sms.address,
                    DateUtil.formatSmart(item.sms.date), null);
        } else {
            Uri uri = null;
            // Only the first image returned by the iterator is previewed. With no images, the uri
            // stays null.
            if (item.mms.images.size() > 0) {
                uri = item.mms.images.iterator().next();
            }
            row.bindMessage(!item.mms.isOutgoing(), item.mms.getBody(),
                    FastStringBuilder.join(item.mms.name, item.mms.number),
                    DateUtil.formatSmart(item.mms.date), uri);
        }
        row.leftBubble.setLongClickable(true);
        row.rightBubble.setLongClickable(true);

        row.leftBubble.attachment.setOnClickListener(item.clickListener);
        row.rightBubble.attachment.setOnClickListener(item.clickListener);
    }
}
