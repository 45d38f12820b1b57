/*
 * Picker listing contact groups by title. Choosing one reports its id and title through the tab
 * bar of the click listener that opened it, just as a tab click would.
 */
package com.zentarel;

import net.velvilia.phonesdk.contacts.ContactGroup;
import net.velvilia.ui.dialog.PickerDialog;

class GroupPickerDialog extends PickerDialog {
			final GroupTabClickListener clickHandler;

			GroupPickerDialog(GroupTabClickListener clickHandler) {
				this.clickHandler = clickHandler;
			}

			@Override
			protected String getLabel(int index, Object item) {
				return groupLabel(index, (ContactGroup) item);
			}

			@Override
			protected void onSelected(int index, Object data) {
				selectGroup(index,(ContactGroup)data);
			}
			protected void selectGroup(int index, ContactGroup group) {
				clickHandler.tabBar.onGroupSelected(group.groupId, group.title);
			}


		protected String groupLabel(int index, ContactGroup item) {
			return item.title;
	}
}
