/*
 * Builds option menus for a contact, or for a key that may not match any saved contact.
 * showContactMenu looks the key up and adapts the items: a key with no contact gets entries to
 * create a contact or add to one, while a found contact gets group and view entries plus name
 * copying. showContactMenuFor starts from a known contact and also offers deletion. showGroupMenu
 * opens the group picker with the contact's current groups already checked.
 */
package com.zentarel;

import android.content.Context;

import net.velvilia.phonesdk.UnReadManager;
import net.velvilia.phonesdk.contacts.Contact;
import net.velvilia.phonesdk.contacts.ContactsRepository;
import net.velvilia.ui.dialog.ListDialog;

public class ContactActions {

	public static final ContactOptionCallback DEFAULT_LISTENER = new ContactMenuHandler();

	public static void showContactMenu(Context context, String key) {
		ContactActions.showContactMenu(context, key, null);
	}

	public static void showContactMenu(Context context, String key, ContactOptionCallback listener, String... moreItems) {
		Contact contact = ContactsRepository.getContactByKey(key);
		ListDialog dialog = new ContactOptionCallbackListener(context, contact, key, listener);
		// When UnReadManager is enabled, the two dial entries it names replace the single 拨号
		// entry.
		if (UnReadManager.isEnabled()) {
			dialog.addItems(UnReadManager.getPrimaryDialName(), UnReadManager.getSecondaryDialName());
		} else {
			dialog.addItems("拨号");
		}

		dialog.addItems("发短信", "复制号码");
		if (contact != null)
			dialog.addItems("复制名字和号码");

		// moreItems are only shown when a listener is supplied, so the one-argument overload never
		// adds extra items.
		if (listener != null)
			dialog.addItems(moreItems);

		if (contact == null) {
			dialog.addItems("新建联系人", "添加号码到联系人");
		} else {
			dialog.addItems("编辑分组");
			dialog.addItems("查看联系人");
		}
		// The dialog title falls back to the raw key when no contact matches it.
		dialog.show(context, contact != null ? contact.getLabel() : key);
	}

	static void showGroupMenu(Context context, Contact contact) {
		GroupPickerBase picker = new GroupUpdateListener(contact);
		picker.addSelected(contact.getGroups());
		picker.show(context);
	}

	public static void showContactMenuFor(Context context, Contact contact) {
		ListDialog dialog = new ContactOptionClickListener(context, contact);
		if (UnReadManager.isEnabled()) {
			dialog.addItems(UnReadManager.getPrimaryDialName(), UnReadManager.getSecondaryDialName());
		} else {
			dialog.addItems("拨号");
		}

		dialog.addItems("发短信", "复制号码", "复制名字和号码", "编辑分组", "删除联系人", "查看联系人");
		dialog.show(context, contact.getLabel());
	}

}
