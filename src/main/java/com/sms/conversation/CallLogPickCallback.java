/*
 * Turns numbers chosen from the call log into name:number entries and adds them to the composer's
 * input text.
 */
package com.sms.conversation;

import com.aldevan.calllog.OnNumbersSelectedListener;

import java.util.Set;

import net.velvilia.phonesdk.contacts.ContactsRepository;
import net.velvilia.util.FastStringBuilder;

class CallLogPickCallback implements OnNumbersSelectedListener {

    final AttachMenuListener owner;

    CallLogPickCallback(AttachMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public void onNumbersSelected(Set<String> numbers) {
        FastStringBuilder sb = new FastStringBuilder();


        for (String number : numbers) {
            // The name comes from ContactsRepository.getNameForNumber, with "" passed as the second
            // argument.
            String name = ContactsRepository.getNameForNumber(number, "");
            // For example, the number 10086 with the found name 客服 gives the entry 客服:10086.
            String phoneStr = name + ":" + number;
            sb.append(phoneStr, ", ");

        }

        String phones = sb.toString();

        // The current input text is read first, so the new entries are added after it instead of
        // replacing it.
        String oldPhones = owner.owner.input.getText().toString();
        String mergedPhones = oldPhones + phones;

        owner.owner.input.setText(mergedPhones);
    }
}
