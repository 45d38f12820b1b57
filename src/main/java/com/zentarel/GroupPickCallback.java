package com.zentarel;

import net.velvilia.phonesdk.contacts.ContactGroup;
import net.velvilia.ui.dialog.ListDialog;
import net.velvilia.ui.widget.list.item.SimpleItemView;

/**
 * Dialog listing the contact groups. Picking one limits the page to that group's members.
 */
class GroupPickCallback extends ListDialog<ContactGroup> {

    final MultiSelectContacts page;

    GroupPickCallback(MultiSelectContacts page) {
        this.page = page;
    }

    @Override
    public void onItemSelected(int idx, ContactGroup item) {
        // groupId is set before reload because sortItems reads it during the reload.
        page.groupId = item.groupId;
        page.reload();
    }

    @Override
    public void bindItem(SimpleItemView holder, int position, ContactGroup item) {
        holder.setContent(item.title, null);

    }

}
