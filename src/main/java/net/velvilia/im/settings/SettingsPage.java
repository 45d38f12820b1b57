/*
 * The main settings menu. setupLayout adds the menu items; some are added only on API 19+, some
 * only when dual-SIM unread support is on, and some only in debug builds. It then subscribes to
 * update-check and system-message events and starts a background update check. Taps arrive in
 * onEvent(MenuItem), which dispatches by item name to other screens, dialogs or preference
 * toggles. Subtitles and badges are re-read from shared stores on resume, on visibility change,
 * after toggles and when bus events arrive.
 */
package net.velvilia.im.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import net.velvilia.dualsim.SimTestActivity;
import net.velvilia.im.Analytics;
import net.velvilia.im.bootstrap.Bootstrap;
import net.velvilia.phonesdk.UnReadManager;
import net.velvilia.sms.BlockListScreen;
import net.velvilia.sms.NotificationPrefs;
import net.velvilia.sms.MessageStore;
import net.velvilia.theme.ThemeColors;
import net.velvilia.ui.builder.ContainerLauncher;
import net.velvilia.ui.dialog.Dialogs;
import net.velvilia.ui.drawable.DotDrawables;
import net.velvilia.ui.list.MenuPage;
import net.velvilia.ui.widget.MenuItem;
import net.velvilia.util.LogUtil;
import net.velvilia.util.StringUtils;
import net.velvilia.util.app.DeviceInfo;
import net.velvilia.util.bus.Event;

public class SettingsPage extends MenuPage {

    /**
     * Only the items whose subtitle, icon or badge change later are kept as fields. defaultSmsItem
     * stays null below API 19, which is why refreshStatus checks it for null.
     */
    private MenuItem defaultSmsItem;
    private MenuItem vibrateItem;
    private MenuItem soundItem;

    private MenuItem updateItem;
    private MenuItem systemMsgItem;

    /**
     * Sets the 系统消息 badge to the number of stored messages flagged unread. systemMsgItem must
     * already exist, so this works only after setupLayout has added it.
     */
    private void refreshSystemMsgCount() {
        int n = SystemMessage.countUnread();
        this.systemMsgItem.setBadge(n).apply();
    }

    /**
     * Re-reads the default-SMS status and the vibrate and sound preferences into subtitles and
     * icon colours: green when on, the sub-text colour when off. It then calls update to redraw.
     * The null checks cover items that have not been added yet or were skipped on this API level.
     */
    private void refreshStatus() {
        if (this.defaultSmsItem != null) {
            this.defaultSmsItem.setSubtitle(MessageStore.isDefaultSmsApp() ? "已设置" : "未设置");
            this.defaultSmsItem.apply();
        }
        if (this.vibrateItem != null) {
            boolean isOn = NotificationPrefs.isVibrateOn();
            this.vibrateItem.setSubtitle(isOn ? "已打开" : "已关闭");
            this.vibrateItem.setIconColor(isOn ? ThemeColors.colorGreen : ThemeColors.colorSubText);
            this.vibrateItem.apply();
        }
        if (this.soundItem != null) {
            boolean isOn = NotificationPrefs.isSoundOn();
            this.soundItem.setSubtitle(isOn ? "已打开" : "已关闭");
            this.soundItem.setIconColor(isOn ? ThemeColors.colorGreen : ThemeColors.colorSubText);
            this.soundItem.apply();
        }
        this.update();
    }

    private void checkUpdate() {
        UpdateChecker.checkWithDialog(this.getContext());
    }

    @Override
    protected void setupLayout(Context ctx, LinearLayout body) {
        super.setupLayout(ctx, body);
        this.topBar.setTitle("我的信息");
        this.topBar.build();
        // The default SMS app item and the block list are offered only from API 19 (Android 4.4)
        // onward.
        if (DeviceInfo.apiLevel >= 19) {
            this.defaultSmsItem = this.addItem("默认短信应用", false);
        }

        this.vibrateItem = this.addItem("短信震动", false);
        this.soundItem = this.addItem("短信声音", false);
        if (DeviceInfo.apiLevel >= 19) {
            this.addItem("短信黑名单", false); //可用=4.4
        }
        if (UnReadManager.isEnabled()) {
            this.addItem("卡1名字", UnReadManager.getPrimaryName());
            this.addItem("卡2名字", UnReadManager.getSecondaryName());
        }
        this.updateItem = this.addItem("检查更新", false);
        this.addItem("双卡必读", false);
        this.systemMsgItem = this.addItem("系统消息", false);
        this.addItem("反馈建议", true);
        this.addItem("关于", false);
        if (StringUtils.isDebugBuild()) {
            this.addItem("双卡检测", true);
            this.addItem("test", true);
            this.addItem("test2", true);
            LogUtil.debug("调试版本");
        } else {
            LogUtil.debug("正式版本");
        }
        // The subscription is made before the check starts, so the UpdateChecker event posted when
        // the check finishes finds this page listening.
        this.subscribe(UpdateChecker.class, SystemMessage.class);
        UpdateChecker.checkInBackground();
        this.refreshSystemMsgCount();
    }

    /**
     * Dispatches on the item name using the two matchers MenuItem provides, isNamed and
     * matchesName. The order of the branches decides which one wins if more than one name could
     * match.
     */
    @Override
    protected void onEvent(MenuItem item) {
        LogUtil.debug("action ", item.getName());
        if (item.isNamed("短信黑名单")) {
            ContainerLauncher.start(this.getContext(), new BlockListScreen());
        } else if (item.isNamed("卡1名字")) {
            Analytics.trackEvent(this.getContext(), "设置/双卡名字A");
            // The dialog is prefilled with the current primary name; Sim1NameInput saves the new
            // label and updates this item's subtitle.
            new Sim1NameInput(this, item).show(this.getContext(), "请输入卡1的名字", UnReadManager.getPrimaryName());
        } else if (item.isNamed("卡2名字")) {
            Analytics.trackEvent(this.getContext(), "设置/双卡名字B");
            new Sim2NameInput(this, item).show(this.getContext(), "请输入卡2的名字", UnReadManager.getSecondaryName());
        } else if (item.isNamed("反馈建议")) {
            Analytics.trackEvent(this.getContext(), "设置/反馈");
            ContainerLauncher.start(this.getContext(), new FeedbackPage());
        } else if (item.isNamed("双卡必读")) {
            Analytics.trackEvent(this.getContext(), "设置/双卡必读");
            String content;
            // API 19 devices get an extra paragraph advising that incoming SMS be checked as well
            // before use.
            if (DeviceInfo.apiLevel == 19) {
                content = "        如果您的手机插了两张手机卡, 在使用此电话本之前, 建议您先验证一下是否能识别您的双卡."
                        + "\n        分别通过卡1和卡2拨号/发短信, 然后打开系统电话本,验证是否是通过对应的卡1和卡2拨出的号码或发出的短信. "
                        + "\n        您的手机是Android4.4版本, 接收短信也建议您先进行验证后再使用.";
            } else {
                content = "        如果您的手机插了两张手机卡, 在使用此电话本之前, 建议您先验证一下是否能识别您的双卡."
                        + "\n        分别通过卡1和卡2拨号/发短信, 然后打开系统电话本,验证是否是通过对应的卡1和卡2拨出的号码或发出的短信. ";
            }
            Dialogs.showMessage(this.getContext(), "双卡必读", content);
        } else if (item.matchesName("双卡检测")) {
            SimTestActivity.launch(this.getActivity());
        }
        //switch
        else if (item.matchesName("短信震动")) {
            Analytics.trackEvent(this.getContext(), "设置/震动");
            NotificationPrefs.toggleVibrate();
            this.refreshStatus();
        } else if (item.matchesName("短信声音")) {
            Analytics.trackEvent(this.getContext(), "设置/声音");
            NotificationPrefs.toggleSound();
            this.refreshStatus();
        }
        //others
        else if (item.matchesName("默认短信应用")) {
            Analytics.trackEvent(this.getContext(), "设置/默认短信应用");
            MessageStore.requestDefaultSmsApp(this.getActivity());
        } else if (item.matchesName("检查更新")) {
            Analytics.trackEvent(this.getContext(), "设置/更新");
            this.checkUpdate();
        } else if (item.isNamed("系统消息")) {
            SystemMessagePage.open(this.getContext());
        } else if (item.matchesName("关于")) {
            Analytics.trackEvent(this.getContext(), "设置/关于");
            AboutPage.open(this.getContext());
        } else if (item.matchesName("test")) {
            Bootstrap.init(this.getActivity());
        } else if (item.matchesName("test2")) {
            Bootstrap.attach(this.getActivity());
        }
    }

    @Override
    public void onEvent(Event evt) {
        if (evt.matchesAny(SystemMessage.class)) {
            this.refreshSystemMsgCount();
        } else if (evt.matchesAny(UpdateChecker.class)) {
            if (UpdateChecker.updateInfo.needsUpdate()) {
                this.updateItem.setIcon(DotDrawables.createOrangeDot()).setSubtitle("发现新版本").apply();
            } else {
                this.updateItem.setIcon((Drawable) null).setSubtitle(null).apply();
            }
        } else {
            super.onEvent(evt);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.refreshStatus();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.refreshStatus();
    }
}
