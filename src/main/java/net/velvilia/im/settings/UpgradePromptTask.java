/*
 * Interactive update check. stop refreshes UpdateChecker.updateInfo, and then start shows an
 * UpgradeDialog with the server's notice when needsUpdate holds, or a plain up-to-date message
 * otherwise. A failed fetch with no earlier data leaves versionCode at 0 and the fields null, so
 * it reports up to date.
 */
package net.velvilia.im.settings;

import android.content.Context;

import net.velvilia.ui.dialog.Dialogs;
import net.velvilia.util.Lifecycle;

final class UpgradePromptTask implements Lifecycle {
    final Context context;

    UpgradePromptTask(Context ctx) {
        this.context = ctx;
    }

    @Override
    public void start() {
        if (UpdateChecker.updateInfo != null && UpdateChecker.updateInfo.needsUpdate()) {
            UpgradeDialog dialog = new UpgradeDialog(this);
            dialog.setConfirmText("升级").show(this.context, "发现新版本", UpdateChecker.updateInfo.notice);
        } else {
            Dialogs.showMessage(this.context, "已经是最新版本");
        }
    }

    @Override
    public void stop() {
        UpdateChecker.fetchInfo();
    }
}
