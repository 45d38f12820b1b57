/*
 * Dialog listing a conversation's recipient numbers; each row shows the resolved contact name with
 * the number, or the number alone when no name resolves.
 */
package com.sms.conversation;

import net.velvilia.sms.PhoneNames;
import net.velvilia.ui.dialog.ItemAdapterDialog;
import net.velvilia.ui.list.adapter.view.ItemView;

class RecipientPicker extends ItemAdapterDialog<String> {

	final SmsConversationFragment owner;

	RecipientPicker(SmsConversationFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(int pos, String item) {
	}

	@Override
	public void bindItem(ItemView holder, int index, String item) {
		String phone = item;
		String name = PhoneNames.resolve(phone, null);
		if (name == null) {
			holder.bind(phone, null);
		} else {
			holder.bind(name, phone);
		}
	}

}
