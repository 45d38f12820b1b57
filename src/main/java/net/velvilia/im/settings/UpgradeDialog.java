/*
 * Confirmation dialog for an available update. Confirming opens the shared downloadUrl using the
 * Context held by the UpgradePromptTask that created the dialog.
 */
package net.velvilia.im.settings;

import net.velvilia.ui.dialog.ConfirmDialog;
import net.velvilia.util.StringUtils;

class UpgradeDialog extends ConfirmDialog {
    final UpgradePromptTask parent;

    UpgradeDialog(UpgradePromptTask parent) {
        this.parent = parent;
    }

    @Override
    public void onConfirm() {
        StringUtils.openUrl(this.parent.context, UpdateChecker.updateInfo.downloadUrl);
    }
}
