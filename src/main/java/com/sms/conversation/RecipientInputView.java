/*
 * Recipient field for the new-message screen: a submitted number is toasted, then handed to
 * updateRecipients as a recipient to add.
 */
package com.sms.conversation;

import android.content.Context;

class RecipientInputView extends BaseRecipientInputView {

	final NewMessageFragment owner;

	RecipientInputView(NewMessageFragment owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	protected void onSubmit(String phone) {
		owner.toast(new Object[] { phone });
		owner.updateRecipients(phone, null);
	}
}
