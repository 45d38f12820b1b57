/*
 * Routes a chosen contact-menu option to its action in three groups: SIM-specific dialing when
 * UnReadManager is enabled, then actions that need a contact object, then actions that use only
 * the label string. Each handled branch returns, so an option matched by an earlier group never
 * reaches a later one. Most branches also record an analytics event. Deleting a contact and adding
 * a number to a contact are handed to ContactMenuDeleteListener and AddNumberCallback, which
 * receive this handler and the context.
 */
package com.zentarel;

import android.content.Context;

import net.velvilia.im.Analytics;
import net.velvilia.phonesdk.UnReadManager;
import net.velvilia.phonesdk.contacts.Contact;
import net.velvilia.ui.dialog.Dialogs;
import net.velvilia.util.StringUtils;

final class ContactMenuHandler implements ContactOptionCallback {

    @Override
    public void onOptionSelected(Context context, String option, Contact selectedContact, String label) {
        // The two SIM titles are checked first, so an option equal to one of them dials on SIM
        // index 0 or 1 even when a contact is selected.
        if (UnReadManager.isEnabled()) {
            String firstTitle = UnReadManager.getPrimaryDialName();
            String secondTitle = UnReadManager.getSecondaryDialName();

            if (firstTitle.equals(option)) {
                UnReadManager.dialOnSim(context, label, 0);
                Analytics.trackEvent(context, "联系人菜单/拨号1");
                return;
            } else if (secondTitle.equals(option)) {
                Analytics.trackEvent(context, "联系人菜单/拨号2");
                UnReadManager.dialOnSim(context, label, 1);
                return;
            }
        }

        // These options need a contact; when selectedContact is null they fall through and,
        // matching none of the number options below, do nothing.
        if (selectedContact != null) {
            if (("查看联系人").equals(option)) {
                ContactDetailPage.open(context, selectedContact.rawContactId);
                Analytics.trackEvent(context, "联系人菜单/查看联系人");
                return;
            } else if ("复制名字和号码".equals(option)) {
                StringUtils.copyToClipboard(selectedContact.getLabel());
                Analytics.trackEvent(context, "联系人菜单/拷贝名片");
                return;
            } else if ("删除联系人".equals(option)) {
                // Nothing is deleted here; the confirm dialog's listener performs the deletion.
                String prompt = "要删除" + selectedContact.getLabel() + "吗?";
                Dialogs.showConfirm(context, "删除确认", prompt, new ContactMenuDeleteListener(this, selectedContact, context));
                return;
            } else if ("编辑分组".equals(option)) {
                ContactActions.showGroupMenu(context, selectedContact);
                return;
            }
        }

        // These options use only the label, so they work whether or not a contact was selected,
        // and an option matching none of them is ignored.
        if ("拨号".equals(option)) {
            UnReadManager.dial(context, label);
            Analytics.trackEvent(context, "联系人菜单/拨号");
        } else if ("发短信".equals(option)) {
            UnReadManager.openSms(context, new String[]{label});
            Analytics.trackEvent(context, "联系人菜单/短信");
        } else if ("复制号码".equals(option)) {
            StringUtils.copyToClipboard(label);
            Analytics.trackEvent(context, "联系人菜单/拷贝号码");
        } else if ("新建联系人".equals(option)) {
            ContactEditFragment.open(context, label);
            Analytics.trackEvent(context, "联系人菜单/新建联系人");
        } else if ("添加号码到联系人".equals(option)) {
            // No analytics event is recorded for this option here.
            SingleSelectContacts.open(context, new AddNumberCallback(this, label, context));
        }
    }
}
