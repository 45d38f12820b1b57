/*
 * Entry points for update checks that share one UpdateInfo instance. One check is silent and ends
 * in a bus event; the other is interactive and ends in a dialog. Both run as Lifecycle tasks
 * through MainHandler.
 */
package net.velvilia.im.settings;

import android.content.Context;

import com.google.gson.JsonObject;

import net.velvilia.util.HttpRequest;
import net.velvilia.util.JsonUtil;
import net.velvilia.util.MainHandler;

public class UpdateChecker {
    public final static UpdateInfo updateInfo = new UpdateInfo();

    public static void checkInBackground() {
        MainHandler.post(new UpdateCheckTask());
    }

    public static void checkWithDialog(Context context) {
        MainHandler.post(new UpgradePromptTask(context));
    }

    /**
     * The fields change only when the response parses as JSON; on failure the earlier values stay
     * and the same instance is returned. The time parameter makes each request's query differ.
     */
    public static UpdateInfo fetchInfo() {
        HttpRequest req = HttpRequest.get("https://api.example/update.php");
        req.addParam("time", System.currentTimeMillis());
        JsonObject json = req.send().asJson();
        if (json != null) {
            updateInfo.currentVersion = JsonUtil.optString(json, "current", null);
            updateInfo.downloadUrl = JsonUtil.optString(json, "url", null);
            updateInfo.notice = JsonUtil.optString(json, "msg", "");
            updateInfo.versionCode = JsonUtil.optInt(json, "code", 0);
        }
        return updateInfo;
    }
}
