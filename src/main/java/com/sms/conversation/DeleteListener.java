/*
 * Handles a choice dialog for one recipient key. When the chosen value is "删除",
 * updateRecipients(null, key) is called on the owner; any other value does nothing. The value must
 * be non-null.
 */
package com.sms.conversation;

import net.velvilia.ui.dialog.ChoiceCallback;
import net.velvilia.ui.dialog.ChoiceDialogBuilder;

class DeleteListener implements ChoiceCallback {

    final NewMessageFragment owner;
    final String key;

    DeleteListener(NewMessageFragment owner, String key) {
        this.owner = owner;
        this.key = key;
    }

    @Override
    public void onChoice(ChoiceDialogBuilder builder, final String item, String value) {
        if(value.equals("删除")){
            owner.updateRecipients(null,key);
        }
    }
}
