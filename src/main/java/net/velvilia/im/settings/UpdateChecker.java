package net.velvilia.im.settings;

import android.content.Context;

import com.google.gson.w;

import net.velvilia.util.HttpRequest;
import net.velvilia.util.MainHandler;

public class UpdateChecker {
    public final static UpdateInfo updateInfo = new UpdateInfo();

    public static void checkInBackground() {
        MainHandler.post(new UpdateCheckTask());
    }

    public static void checkWithDialog(Context context) {
        MainHandler.post(new UpgradePromptTask(context));
    }

    public static UpdateInfo fetchInfo() {
        HttpRequest req = HttpRequest.get("http://api.example/update.php");
        req.addParam("time", System.currentTimeMillis());
        w json = req.send().asJson();
        if (json != null) {
            updateInfo.currentVersion = json.c("current", null);
            updateInfo.downloadUrl = json.c("url", null);
            updateInfo.notice = json.c("msg", "");
            updateInfo.versionCode = json.a("code", 0);
        }
        return updateInfo;
    }
}
