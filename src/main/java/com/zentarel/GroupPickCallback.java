/*
 * Dialog that lists contact groups by title. Picking a group stores its id in the
 * MultiSelectContacts page's groupId and reloads the page, so sortItems keeps only that group's
 * members.
 */
package com.zentarel;

import net.velvilia.phonesdk.contacts.ContactGroup;
import net.velvilia.ui.dialog.ItemAdapterDialog;
import net.velvilia.ui.list.adapter.view.ItemView;

class GroupPickCallback extends ItemAdapterDialog<ContactGroup> {

    final MultiSelectContacts page;

    GroupPickCallback(MultiSelectContacts page) {
        this.page = page;
    }

    @Override
    public void onItemClick(int idx, ContactGroup item) {
        page.groupId = item.groupId;
        page.reload();
    }

    @Override
    public void bindItem(ItemView holder, int position, ContactGroup item) {
        holder.bind(item.title, null);

    }

}
