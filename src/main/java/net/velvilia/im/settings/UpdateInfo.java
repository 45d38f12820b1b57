/*
 * needsUpdate is true only when SimUtil.bothNotEmpty accepts the URL and version text and the
 * server's versionCode is greater than the installed one. For example, 12 against 11 is true and
 * 11 against 11 is false.
 */
package net.velvilia.im.settings;

import net.velvilia.util.SimUtil;
import net.velvilia.util.app.AppContext;

public class UpdateInfo {
    public String notice;
    public String downloadUrl;
    public String currentVersion;
    public int versionCode = 0;

    public boolean needsUpdate() {
        boolean ok = SimUtil.bothNotEmpty(this.downloadUrl, this.currentVersion);
        if (!ok) {
            return false;
        }
        return this.versionCode > AppContext.getVersionCode();
    }
}
