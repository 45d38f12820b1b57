/*
 * Builds the right-side bubble as a mirror of LeftBubbleView: attachment image, autolinked body,
 * then a row with time before sender, all aligned right. MessageRow sets the text fields and
 * attachment visibility directly.
 */
package com.sms.conversation;

import android.content.Context;
import android.text.util.Linkify;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.velvilia.ui.builder.LinearLayoutBuilder;
import net.velvilia.ui.builder.Layouts;

public class RightBubbleView extends LinearLayout {

	TextView body;
	TextView sender;
	TextView time;
	public ImageView attachment;

	public RightBubbleView(Context context) {
		super(context);
		Layouts.prepare(this);
		Layouts.layoutOf(this).gravityRightCenter();

		// Unlike the left bubble, the hidden attachment gets no minimum size, so when shown it
		// only wraps its image.
		attachment = Layouts.imageView(context);
		attachment.setVisibility(GONE);
		addView(attachment, ((LinearLayoutBuilder) Layouts.builder().gravityRight().wrap()).build());

		body = Layouts.textView(context);
		body.setAutoLinkMask(Linkify.ALL);
		addView(body, Layouts.builder().wrap().gravityRight().build());
		Layouts.layoutOf(body).setMargins(10, 5, 10, 5);

		LinearLayout inner = Layouts.linearLayout(context);
		time = Layouts.subText(context);

		// Time comes first here, with its margin on the right, the reverse of the left bubble's
		// sender-then-time row.
		inner.addView(time, Layouts.builder().wrap().gravityRight().build());
		Layouts.layoutOf(time).setMargins(0, 0, 10, 0);
		sender = Layouts.subText(context);
		inner.addView(sender, Layouts.builder().wrap().gravityRight().build());

		addView(inner, Layouts.builder().wrap().gravityRight().build());
		Layouts.layoutOf(inner).setMargins(10, 0, 10, 0);
		setClickable(true);
	}
}
