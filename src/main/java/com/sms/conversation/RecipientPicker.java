package com.sms.conversation;

import net.velvilia.sms.PhoneNames;
import net.velvilia.ui.dialog.ListItemBinder;
import net.velvilia.ui.widget.list.row.ItemHolder;

/**
 * Lists the thread's recipients, with the resolved name above the number, or only the number when
 * no name resolves. Selecting a row does nothing.
 */
class RecipientPicker extends ListItemBinder<String> {

	final SmsConversationFragment owner;

	RecipientPicker(SmsConversationFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onSelectionChanged(int pos, String item) {
	}

	@Override
	public void bindItem(ItemHolder holder, int index, String item) {
		String phone = item;
		String name = PhoneNames.resolve(phone, null);
		if (name == null) {
			holder.bind(phone, null);
		} else {
			holder.bind(name, phone);
		}
	}

}
