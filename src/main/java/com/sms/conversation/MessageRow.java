/*
 * A list row that holds both a left and a right bubble and shows exactly one per bound message.
 * bindMessage picks the side, writes body, sender and time into that bubble's text fields, and
 * shows or hides its attachment image.
 */
package com.sms.conversation;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import net.velvilia.im.R;
import net.velvilia.ui.builder.LinearLayoutBuilder;
import net.velvilia.ui.builder.Layouts;
import net.velvilia.util.StringUtils;

public class MessageRow extends LinearLayout {

	public LeftBubbleView leftBubble;
	public RightBubbleView rightBubble;

	public MessageRow(Context context) {
		super(context);
		Layouts.layoutOf(this).gravityCenterVertical();
		// The list gives each row its own params: the gaps around the bubbles are the row's padding
		Layouts.forView(this).setPadding(20, 10, 20, 5);
		leftBubble = new LeftBubbleView(context);
		rightBubble = new RightBubbleView(context);
		leftBubble.setBackgroundDrawable(StringUtils.stateDrawable(R.drawable.msg_left_normal, R.drawable.msg_left_pressed));
		rightBubble.setBackgroundDrawable(StringUtils.stateDrawable(R.drawable.msg_right_normal, R.drawable.msg_right_pressed));
		addView(leftBubble, Layouts.builder().wrap().margins(0, 0, 30, 0).build());
		// A zero-width spacer with weight 1 takes all spare width, pushing the right bubble to the
		// far edge while the left bubble stays at the start.
		addView(Layouts.prepare(new View(context)), ((LinearLayoutBuilder) Layouts.builder().widthDp(0).weight(1.0F).heightFill()).build());
		addView(rightBubble, Layouts.builder().wrap().margins(30, 0, 0, 0).gravityEnd().build());
	}

	public void bindMessage(boolean left, String body, String sender, String time, Uri attachment) {
		if (left) {
			leftBubble.setVisibility(VISIBLE);
			rightBubble.setVisibility(GONE);

			leftBubble.body.setText(body);
			leftBubble.sender.setText(sender);
			leftBubble.time.setText(time);

			// Visibility is set on both branches so a row bound again never shows the image of an
			// earlier message; the right bubble below follows the same rule.
			if (attachment != null) {
				leftBubble.attachment.setVisibility(VISIBLE);
				leftBubble.attachment.setImageURI(attachment);
			} else {
				leftBubble.attachment.setVisibility(GONE);
			}

		} else {
			leftBubble.setVisibility(GONE);
			rightBubble.setVisibility(VISIBLE);

			rightBubble.body.setText(body);
			rightBubble.sender.setText(sender);
			rightBubble.time.setText(time);

			if (attachment != null) {
				rightBubble.attachment.setVisibility(VISIBLE);
				rightBubble.attachment.setImageURI(attachment);
			} else {
				rightBubble.attachment.setVisibility(GONE);
			}
		}
	}
}
