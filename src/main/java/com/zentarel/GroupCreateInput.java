/*
 * Creates a contact group from the title typed into the input dialog, unless a group with that
 * title already exists.
 */
package com.zentarel;

import net.velvilia.im.Analytics;
import net.velvilia.phonesdk.contacts.ContactGroup;
import net.velvilia.ui.dialog.InputDialog;
import net.velvilia.util.StringUtils;

class GroupCreateInput extends InputDialog {
    final GroupManagePage page;

    GroupCreateInput(GroupManagePage page) {
        this.page = page;
    }

    @Override
    public void onInput(String title) {
        // An empty title does nothing, and no analytics event is logged.
        if(StringUtils.length(title) > 0) {
            Analytics.trackEvent(this.page.getContext(), "群组管理/新建组");
            ContactGroup existing = ContactGroup.findByTitle(title);
            // A matching title only shows a toast. Otherwise the group is created and the page
            // reloads its list.
            if(existing != null) {
                this.page.toast(new Object[]{"该组已经存在"});
            } else {
                ContactGroup.createGroup(title);
                this.page.reloadAdapter();
            }
        }

    }
}
