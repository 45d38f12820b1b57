/*
 * Renames the given contact group to the title typed into the input dialog.
 */
package com.zentarel;

import net.velvilia.phonesdk.contacts.ContactGroup;
import net.velvilia.ui.dialog.InputDialog;
import net.velvilia.util.StringUtils;

class GroupRenameInput extends InputDialog {
    final GroupManagePage page;
    final ContactGroup group;

    GroupRenameInput(GroupManagePage page, ContactGroup group) {
        this.page = page;
        this.group = group;
    }

    @Override
    public void onInput(String title) {
        // An empty title leaves the group unchanged.
        if(StringUtils.length(title) > 0) {
            ContactGroup.renameGroup(this.group.groupId, title);
        }

    }
}
