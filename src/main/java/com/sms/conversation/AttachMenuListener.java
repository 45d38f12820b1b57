/*
 * Sends the message composer's attach menu to a picker by its label text. The gallery and camera
 * pickers add an attachment, the contact and call-log pickers add numbers to the input, and the
 * locator adds an address description. Each callback is given this listener and reaches the
 * composer through owner.owner.
 */
package com.sms.conversation;

import com.aldevan.calllog.MultiSelectCallLogFragment;
import com.zentarel.MultiSelectContacts;

import net.velvilia.im.Analytics;
import net.velvilia.location.BaiduLocator;
import net.velvilia.ui.dialog.ListDialog;

class AttachMenuListener extends ListDialog {

    final MessageComposerView owner;

    AttachMenuListener(MessageComposerView owner) {
        this.owner = owner;
    }

    @Override
    protected void onItemSelected(int position, String menuText) {
        // Labels are compared exactly, and a label not listed here does nothing. Each branch
        // records its choice before it starts the pick.
        if ("图片库".equals(menuText)) {
            Analytics.track(owner.getContext(), "短信页面/添加图片");
            owner.fragment.pickImage(new ImagePickCallback(this));
        } else if ("拍照".equals(menuText)) {
            Analytics.track(owner.getContext(), "短信页面/拍照");
            owner.fragment.captureDefaultImage(new CameraCaptureCallback(this));
        } else if ("通讯录号码".equals(menuText)) {
            Analytics.track(owner.getContext(), "短信页面/通讯录号码");
            MultiSelectContacts.open(owner.getContext(), new ContactsPickCallback(this));
        } else if ("通话记录号码".equals(menuText)) {
            Analytics.track(owner.getContext(), "短信页面/通话记录号码");
            MultiSelectCallLogFragment.open(owner.getContext(), new CallLogPickCallback(this));
        } else if ("我的位置".equals(menuText)) {
            Analytics.track(owner.getContext(), "短信页面/我的位置");
            BaiduLocator.requestLocation(new LocationPickCallback(this));
        }
    }
}
