/*
 * Deletes every group in the selected list when the dialog's action fires, with one deleteGroup
 * call per groupId.
 */
package com.zentarel;

import java.util.Iterator;
import java.util.List;

import net.velvilia.im.Analytics;
import net.velvilia.phonesdk.contacts.ContactGroup;
import net.velvilia.ui.dialog.ActionCallback;

class MultiDeleteAction implements ActionCallback {
    final GroupManagePage page;
    final List<ContactGroup> selected;

    MultiDeleteAction(GroupManagePage page, List<ContactGroup> selected) {
        this.page = page;
        this.selected = selected;
    }

    @Override
    public void onAction() {
        Iterator<ContactGroup> iterator = this.selected.iterator();

        while(iterator.hasNext()) {
            ContactGroup group = iterator.next();
            // Groups are deleted one by one in list order; an empty list deletes nothing but the
            // event is still logged.
            ContactGroup.deleteGroup(group.groupId);
        }

        // Logged once per action, after the loop.
        Analytics.trackEvent(this.page.getContext(), "群组管理/多选/删除");
    }
}
