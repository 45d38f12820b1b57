/*
 * Callback that receives the option chosen for a contact, together with a number string.
 */
package com.zentarel;

import android.content.Context;
import net.velvilia.phonesdk.contacts.Contact;

public interface ContactOptionCallback {
	void onOptionSelected(Context context, String action, Contact contact,
			String number);
}
