/*
 * Application subclass whose onCreate initializes the locator, registers MainActivity with
 * MessageStore and UnReadManager, and starts PushManager with a key read through
 * AppContext.getMetaData and a SystemMessageCallbacks instance.
 */
package net.velvilia.im;

import net.velvilia.im.settings.SystemMessageCallbacks;
import net.velvilia.location.BaiduLocator;
import net.velvilia.phonesdk.UnReadManager;
import net.velvilia.push.PushManager;
import net.velvilia.sms.MessageStore;
import net.velvilia.util.app.AppContext;
import net.velvilia.util.app.YetApplication;

public class ImApplication extends YetApplication {

    @Override
    public void onCreate() {
        // The base setup runs first, so anything it prepares, AppContext included, is in place
        // before the calls below.
        super.onCreate();
        BaiduLocator.init(this);
        MessageStore.setActivityClass(this, MainActivity.class);
        UnReadManager.activityClass = MainActivity.class;
        PushManager.start(this, AppContext.getMetaData("PUSH_API_KEY"), new SystemMessageCallbacks());
    }
}
