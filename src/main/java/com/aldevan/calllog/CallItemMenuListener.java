/*
 * Handles the two extra options of the contact menu opened from a call-log row. It acts on the
 * record captured at construction, not on the contact or number passed in, and its option texts
 * must match those given in CallLogFragment.onListItemClick.
 */
package com.aldevan.calllog;

import android.content.Context;

import com.zentarel.ContactOptionCallback;

import net.velvilia.phonesdk.calllog.CallRecord;
import net.velvilia.phonesdk.contacts.Contact;
import net.velvilia.util.StringUtils;

class CallItemMenuListener implements ContactOptionCallback {
	@Override
	public void onOptionSelected(Context context, String text,
			Contact contact, String number) {
		if ("删除此条记录".equals(text)) {
			owner.confirmDelete(StringUtils.listOf(record));
		} else if ("更多通话记录".equals(text)) {
			CallDetailFragment.startDetail(owner.getContext(), record.number);
		}
	}

	final CallLogFragment owner;
	final CallRecord record;
	CallItemMenuListener(CallLogFragment owner, CallRecord record) {
		this.owner = owner;
		this.record = record;
	}
}
