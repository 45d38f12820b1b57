package net.velvilia.im;

import net.velvilia.location.BaiduLocator;
import net.velvilia.phonesdk.UnReadManager;
import net.velvilia.sms.UnreadCounter;
import net.velvilia.util.app.YetApplication;

public class ImApplication extends YetApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        BaiduLocator.init(this);
        UnreadCounter.setActivityClass(this, MainActivity.class);
        UnReadManager.activityClass = MainActivity.class;
    }
}
