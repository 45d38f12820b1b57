/*
 * Builds the left-side bubble for one message: an attachment image, the autolinked body, then an
 * inner row holding sender and time. MessageRow fills the package-private text fields directly and
 * toggles the attachment's visibility.
 */
package com.sms.conversation;

import android.content.Context;
import android.text.util.Linkify;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.velvilia.ui.builder.LinearLayoutBuilder;
import net.velvilia.ui.builder.Layouts;
import net.velvilia.util.app.AppContext;

public class LeftBubbleView extends LinearLayout {

	TextView body;
	TextView sender;
	TextView time;
	public ImageView attachment;

	public LeftBubbleView(Context context) {
		super(context);
		Layouts.prepare(this);
		Layouts.layoutOf(this).gravityRightCenter();

		// The image stays hidden until a message with an attachment is bound; when shown it is at
		// least 100 dp on each side.
		attachment = Layouts.imageView(context);
		attachment.setVisibility(GONE);
		attachment.setMinimumHeight(AppContext.dp(100));
		attachment.setMinimumWidth(AppContext.dp(100));
		addView(attachment, ((LinearLayoutBuilder) Layouts.builder().wrap()).build());

		body = Layouts.textView(context);
		// Linkify.ALL turns web addresses, emails, phone numbers and map addresses in the body
		// into tappable links.
		body.setAutoLinkMask(Linkify.ALL);
		addView(body, Layouts.builder().wrap().gravityLeft().build());
		Layouts.layoutOf(body).setMargins(10, 5, 10, 5);

		LinearLayout inner = Layouts.linearLayout(context);

		sender = Layouts.subText(context);
		inner.addView(sender, Layouts.builder().wrap().gravityLeft().build());
		time = Layouts.subText(context);

		inner.addView(time, Layouts.builder().wrap().gravityLeft().build());
		Layouts.layoutOf(time).setMargins(10, 0, 0, 0);
		addView(inner, Layouts.builder().wrap().gravityLeft().build());
		Layouts.layoutOf(inner).setMargins(10, 0, 10, 0);

		setClickable(true);
	}
}
