/*
 * Sends one feedback message and reports the result. stop performs the HTTP POST with the message,
 * the device id, the API level and the model, and keeps the parsed JSON in response. start then
 * either toasts the server's "msg" text and closes the page, or toasts a failure when response is
 * null. start therefore depends on stop having run first.
 */
package net.velvilia.im.settings;

import com.google.gson.JsonObject;

import net.velvilia.util.HttpRequest;
import net.velvilia.util.JsonUtil;
import net.velvilia.util.Lifecycle;
import net.velvilia.util.app.AppContext;
import net.velvilia.util.app.DeviceInfo;

class FeedbackTask implements Lifecycle {
    final FeedbackPage page;
    final String message;
    JsonObject response;

    FeedbackTask(FeedbackPage page, String msg) {
        this.page = page;
        this.message = msg;
    }

    @Override
    public void start() {
        if (this.response != null) {
            this.page.toast(JsonUtil.optString(this.response, "msg", null));
            this.page.finishActivity();
        } else {
            this.page.toast("提交失败");
        }
    }

    @Override
    public void stop() {
        HttpRequest req = HttpRequest.post("https://api.example/feedback.php");
        req.addParam("msg", this.message);
        req.addParam("imei", AppContext.getDeviceId());
        req.addParam("androidapi", DeviceInfo.apiLevel + "");
        req.addParam("model", DeviceInfo.getModel());
        this.response = req.send().asJson();
    }
}
