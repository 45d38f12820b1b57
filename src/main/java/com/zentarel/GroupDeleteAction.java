/*
 * When the dialog's action fires, deletes the given contact group by its groupId.
 */
package com.zentarel;

import net.velvilia.phonesdk.contacts.ContactGroup;
import net.velvilia.ui.dialog.ActionCallback;

class GroupDeleteAction implements ActionCallback {
    final GroupManagePage page;
    final ContactGroup group;

    GroupDeleteAction(GroupManagePage page, ContactGroup group) {
        this.page = page;
        this.group = group;
    }

    @Override
    public void onAction() {
        ContactGroup.deleteGroup(this.group.groupId);
    }
}
