/*
 * Turns each pushed message into a stored SystemMessage, keeping the raw text as payload only when
 * it parses as a JSON object; binding is ignored and results are only logged.
 */
package net.velvilia.im.settings;

import android.content.Context;

import com.google.gson.JsonParseException;

import net.velvilia.push.PushCallbacks;
import net.velvilia.util.JsonUtil;
import net.velvilia.util.LogUtil;

/** Stores each pushed message as a SystemMessage, shown on 系统消息 and as the 我的信息 badge. */
public class SystemMessageCallbacks implements PushCallbacks {

    @Override
    public void onBind(Context context, String userId, String appid, String channelid) {
    }

    @Override
    public void onResult(boolean isBind, int errorCode, String operation, String appid, String userId, String channelid) {
        LogUtil.debug("push", operation, " ", errorCode);
    }

    @Override
    public void onMessage(String msg, String title) {
        SystemMessage sms = new SystemMessage();
        sms.content = msg;
        sms.title = title;
        try {
            // A non-null parse marks the text as JSON; a parse error or a null result leaves
            // payload unset.
            if (JsonUtil.parseJsonObject(msg) != null) {
                sms.payload = msg;
            }
        } catch (JsonParseException e) {
            // plain text: no payload
        }
        SystemMessage.save(sms, true);
    }
}
