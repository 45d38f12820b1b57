/*
 * Handles the dial pad's paste menu: choosing 粘贴 reads the clipboard and, if the text is a phone
 * number, puts the number extracted from it into the owner's phoneText field.
 */
package com.ralnotia.dial;

import net.velvilia.im.Analytics;
import net.velvilia.ui.dialog.ListDialog;
import net.velvilia.util.LogUtil;
import net.velvilia.util.StringUtils;

class PasteMenuListener extends ListDialog {

    final PhoneInputView owner;

    PasteMenuListener(PhoneInputView owner) {
        this.owner = owner;
    }

    @Override
    protected void onItemSelected(int position, String menuText) {
        if (StringUtils.equal("粘贴", menuText)) {
            LogUtil.debug("粘贴");
            String clipboardText = StringUtils.getClipboardText();
            if (StringUtils.notEmpty(clipboardText)) {
                // Text made only of spaces stops here, and text that fails isPhoneNumber leaves
                // the field unchanged.
                if (clipboardText.trim().length() > 0) {
                    if (StringUtils.isPhoneNumber(clipboardText)) {
                        owner.phoneText.setText(StringUtils.extractPhone(clipboardText));
                    }
                }
            }
            // The event is recorded whenever 粘贴 is chosen, even if nothing was pasted.
            Analytics.track(owner.getContext(), "拨号盘/粘贴");
        }
    }
}
