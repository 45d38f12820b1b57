/*
 * Adds a fixed phone number to whichever contact the user picks, shows a toast naming that contact
 * and records an analytics event; the number and context are captured at construction.
 */
package com.zentarel;

import android.content.Context;
import net.velvilia.im.Analytics;
import net.velvilia.phonesdk.contacts.Contact;
import net.velvilia.util.ToastUtil;

class AddNumberCallback implements ContactPickListener {
	final ContactMenuHandler page;
	final String phone;
	final Context context;

	AddNumberCallback(ContactMenuHandler page, String phone, Context context) {
		this.page = page;
		this.phone = phone;
		this.context = context;
	}

	@Override
	public void onContactPicked(Contact contact) {
		contact.addPhone(phone);
		ToastUtil.showToast("已添加到" + contact.getDisplayName());
		Analytics.trackEvent(context, "联系人菜单/添加号码到联系人");
	}
}
