/*
 * Exercises the 我的信息 tab of MainActivity. Each test calls openTab to start the activity and switch
 * tabs, reads rows through row, subtitle and badged, taps them with Screen.click, and follows
 * started pages with openFrom. Rows are found by their visible label text, two parents above the
 * label's view, so a layout that moves the label breaks row. Work that answers after a delay
 * (update check, feedback, pushed messages, list refreshes) is polled with Screen.await rather
 * than asserted at once. The controller field is kept so that tearDown can destroy the activity
 * between tests.
 */
package net.velvilia.im.settings;

import static net.velvilia.im.Screen.await;
import static net.velvilia.im.Screen.click;
import static net.velvilia.im.Screen.findText;
import static net.velvilia.im.Screen.findView;
import static net.velvilia.im.Screen.refreshCache;
import static net.velvilia.im.Screen.startedPage;
import static net.velvilia.im.Screen.titleAction;
import static net.velvilia.im.Screen.twoSims;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.sms.conversation.MessageComposerView;

import net.velvilia.dualsim.DualSimManager;
import net.velvilia.im.Host;
import net.velvilia.im.MainActivity;
import net.velvilia.sms.BlockList;
import net.velvilia.sms.NotificationPrefs;
import net.velvilia.ui.activities.ContainerActivity;
import net.velvilia.ui.list.BaseContentFragment;
import net.velvilia.ui.widget.item.view.ItemView;
import net.velvilia.util.app.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowTelephony;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs of the 我的信息 tab, each run from the main activity: settings rows, SIM names, block
 * list, update check and feedback against the stand-in server (Host.api), about and system
 * messages.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {
    private Application app;
    /**
     * Set by openTab. tearDown destroys it, and a test that reopens the tab destroys it first, so
     * only one main activity is live at a time.
     */
    private ActivityController<MainActivity> controller;
    /**
     * The activity started by openTab. row, subtitle and openFrom all read its current page, so
     * they need openTab to have run.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Host.install();
    }

    @After
    public void tearDown() {
        // Pages leave the event bus when destroyed, so no page of this test hears the next one.
        if (controller != null) {
            // pause, stop, then destroy walks the lifecycle in order. A test that never opened the
            // tab leaves controller null and skips this.
            controller.pause().stop().destroy();
        }
    }

    /** Starts the main activity and switches to the 我的信息 tab. */
    private SettingsPage openTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        click(main.getTabBar().getContainer(), "我的信息");
        // Runs what the tab switch posted, so the settings page is current before the check and
        // the cast.
        ShadowLooper.idleMainLooper();
        assertTrue(main.getCurrentPage() instanceof SettingsPage);
        return (SettingsPage) main.getCurrentPage();
    }

    private ItemView row(String label) {
        // Searches the current page's view for the label text. A missing label fails with the
        // label itself as the message.
        View found = findText(main.getCurrentPage().getView(), label);
        assertNotNull(label, found);
        // The label text sits in a container inside the ItemView, hence the two getParent calls.
        // The cast fails if that nesting changes.
        return (ItemView) found.getParent().getParent();
    }

    /** The orange dot at the end of the row (a placeholder there is a plain colour). */
    private boolean badged(String label) {
        // Idling first lets posted badge updates land before the end drawable is read.
        ShadowLooper.idleMainLooper();
        // Index 2 of getCompoundDrawables is the right-hand (end) drawable.
        Drawable end = row(label).label.getCompoundDrawables()[2];
        return end != null && !(end instanceof ColorDrawable);
    }

    private String subtitle(String label) {
        ShadowLooper.idleMainLooper();
        ItemView row = row(label);
        // A hidden subtitle reads as an empty string; sameVersionSaysUpToDate relies on this.
        return row.subtitle.getVisibility() == View.VISIBLE ? row.subtitle.getText().toString() : "";
    }

    /** Taps a row and opens the page it started, as the system would. */
    private ContainerActivity openFrom(String label) {
        click(main.getCurrentPage().getView(), label);
        // startedPage takes the activity intent the tap fired, so no other activity may be started
        // between the click and this call.
        return startedPage().get();
    }

    private static AlertDialog awaitDialog(AlertDialog previous) {
        // Passing the dialog seen before the action makes the wait ignore it and hold out for a
        // newer one. Passing null accepts any dialog.
        await("dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog() != previous);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void defaultSmsAppItemShowsStateAndAsksToBecomeIt() {
        openTab();
        assertEquals("未设置", subtitle("默认短信应用"));

        click(main.getCurrentPage().getView(), "默认短信应用");
        // The tap must start the platform's change-default request, and that request must name
        // this package.
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals("android.provider.Telephony.ACTION_CHANGE_DEFAULT", ask.getAction());
        assertEquals(app.getPackageName(), ask.getStringExtra("package"));

        // After this package becomes the default, a pause and resume is enough to change the
        // subtitle, so the state is re-read on resume and not only at creation.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        controller.pause().resume();
        assertEquals("已设置", subtitle("默认短信应用"));
    }

    @Test
    public void vibrateAndSoundTogglesPersistAndShowTheirState() {
        openTab();
        // The defaults are vibrate off and sound on. Each tap below flips one setting and stores
        // it in NotificationPrefs.
        assertEquals("已关闭", subtitle("短信震动"));
        assertEquals("已打开", subtitle("短信声音"));

        click(main.getCurrentPage().getView(), "短信震动");
        click(main.getCurrentPage().getView(), "短信声音");
        assertEquals("已打开", subtitle("短信震动"));
        assertEquals("已关闭", subtitle("短信声音"));
        assertTrue(NotificationPrefs.isVibrateOn());
        assertFalse(NotificationPrefs.isSoundOn());

        // a new start reads the saved state
        controller.pause().stop().destroy();
        // The first activity was destroyed before this openTab, so the subtitles below can only
        // come from stored state.
        openTab();
        assertEquals("已打开", subtitle("短信震动"));
        assertEquals("已关闭", subtitle("短信声音"));
    }

    /** Two READY cards (subscriptions 11/12) on carriers 46000 and 46001. */
    private void twoSimsOnCarriers() {
        twoSims();
        // The numeric property holds one operator per card, comma-separated. detect reads it
        // afterwards, so it must be set first.
        ShadowSystemProperties.override("gsm.operator.numeric", "46000,46001");
        DualSimManager.detect();
    }

    private void rename(String label, String name) {
        // The latest dialog before the tap is kept so the assertion below proves the tap opened a
        // new one.
        AlertDialog previous = ShadowAlertDialog.getLatestAlertDialog();
        click(main.getCurrentPage().getView(), label);
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(previous, input);
        ((EditText) shadowOf(input).getView()).setText(name);
        // The positive button commits the name, and idling lets the row subtitle refresh.
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void simNamesAreSetAndShownOnTheItemAndTheDialButtons() {
        twoSimsOnCarriers();
        openTab();
        // Before any rename, the subtitles show the labels DualSimManager derived in detect.
        assertEquals(DualSimManager.getSim1Label(), subtitle("卡1名字"));
        assertEquals(DualSimManager.getSim2Label(), subtitle("卡2名字"));

        rename("卡1名字", "工作卡");
        rename("卡2名字", "家里");
        assertEquals("工作卡", subtitle("卡1名字"));
        assertEquals("家里", subtitle("卡2名字"));
        // kept for the next start
        DualSimManager.detect();
        // Running detect again still yields the new names, so they are stored and not only held on
        // the page.
        assertEquals("工作卡", DualSimManager.getSim1Label());
        assertEquals("家里", DualSimManager.getSim2Label());

        // an empty (blank) name is not taken
        rename("卡1名字", "  ");
        // A name of spaces only leaves both the subtitle and the stored label at the previous
        // name.
        assertEquals("工作卡", subtitle("卡1名字"));
        assertEquals("工作卡", DualSimManager.getSim1Label());

        // the dial page's card buttons follow
        click(main.getTabBar().getContainer(), "拨号");
        // After switching to the dial tab, its card buttons show the new names.
        assertNotNull(findText(main.getCurrentPage().getView(), "工作卡"));
        assertNotNull(findText(main.getCurrentPage().getView(), "家里"));
    }

    @Test
    public void blockListPageListsAndUnblocksAfterConfirm() {
        BlockList.block("13700137000");
        BlockList.block("13500135000");
        openTab();
        ContainerActivity page = openFrom("短信黑名单");
        ListView list = ((net.velvilia.sms.BlockListScreen) page.getFragment()).getListView();
        assertEquals(2, list.getAdapter().getCount());
        // Position 0 holds 13500135000, which is the row the tap below targets.
        assertEquals("13500135000", list.getAdapter().getItem(0));

        shadowOf(list).performItemClick(0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The number stays blocked while the confirm dialog is open; only its positive button
        // unblocks it.
        assertTrue(BlockList.isBlocked("13500135000"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(BlockList.isBlocked("13500135000"));
        assertTrue(BlockList.isBlocked("13700137000"));
        // The adapter drops the unblocked row without the page being reopened, and the other
        // number stays blocked.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void newerVersionShowsTheDotAndTheUpgradeDialog() {
        // A version code one above the app's own makes the offer newer. The dot must show on the
        // row before anything is tapped, so the check runs when the tab opens.
        Host.api.offer("9.0", AppContext.getVersionCode() + 1, "http://download.example/im.apk", "修复了问题");
        openTab();
        await("update dot", () -> "发现新版本".equals(subtitle("检查更新")));

        click(main.getCurrentPage().getView(), "检查更新");
        // awaitDialog(null) accepts the first dialog that appears, because the answer comes some
        // time after the tap.
        AlertDialog dialog = awaitDialog(null);
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        assertEquals("修复了问题", shadowOf(dialog).getMessage().toString());
        assertEquals("升级", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // 升级 opens the download URL with ACTION_VIEW and leaves the download to whatever handles
        // that intent.
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://download.example/im.apk", browser.getDataString());
    }

    @Test
    public void sameVersionSaysUpToDate() {
        // Offering the app's own name and code is not newer, so the dialog says up to date and the
        // row shows no subtitle.
        Host.api.offer(AppContext.getVersionName(), AppContext.getVersionCode(), "http://download.example/im.apk", "");
        openTab();
        click(main.getCurrentPage().getView(), "检查更新");
        AlertDialog dialog = awaitDialog(null);
        assertEquals("已经是最新版本", shadowOf(dialog).getTitle().toString());
        assertEquals("", subtitle("检查更新"));
    }

    @Test
    public void updateRuleNeedsUrlVersionAndAHigherCode() {
        // needsUpdate requires a non-empty downloadUrl, a non-null currentVersion and a
        // versionCode above the app's. Each step below breaks one condition and restores the
        // others.
        UpdateInfo info = new UpdateInfo();
        info.currentVersion = "2.0";
        info.downloadUrl = "http://download.example/im.apk";
        info.versionCode = AppContext.getVersionCode() + 1;
        assertTrue(info.needsUpdate());
        info.downloadUrl = "";
        assertFalse(info.needsUpdate());
        info.downloadUrl = "http://download.example/im.apk";
        info.currentVersion = null;
        assertFalse(info.needsUpdate());
        info.currentVersion = "2.0";
        // An equal code is not enough; the offered code must be strictly higher.
        info.versionCode = AppContext.getVersionCode();
        assertFalse(info.needsUpdate());
    }

    @Test
    public void feedbackIsPostedAndTheAnswerShownButEmptyTextIsNotSent() {
        openTab();
        ContainerActivity activity = openFrom("反馈建议");
        FeedbackPage page = (FeedbackPage) activity.getFragment();
        // Host.api.feedback may already hold entries, so the counts below are taken relative to
        // before.
        int before = Host.api.feedback.size();
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out the window at 1080x1920 gives the button real bounds. It must
        // have height and end above the bottom edge, so it is not pushed off screen by the box.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View submit = findText(root, "提交");
        assertTrue("提交 is shown below the box", submit.getHeight() > 0 && submit.getBottom() < 1920);

        // Submitting with an empty box sends nothing and shows no toast.
        click(page.getView(), "提交");
        assertEquals(0, ShadowToast.shownToastCount());

        page.inputBox.setText("希望支持夜间模式");
        click(page.getView(), "提交");
        await("answer", () -> ShadowToast.shownToastCount() > 0);
        assertEquals(1, ShadowToast.shownToastCount());
        // The answer toast numbers the entry as before + 1. The message is stored under the key
        // msg, and the page finishes after the answer.
        assertEquals("已收到第" + (before + 1) + "条建议", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, Host.api.feedback.size());
        assertEquals("希望支持夜间模式", Host.api.feedback.get(before).get("msg"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackIsSentWhereTheSystemRefusesTheDeviceId() throws Exception {
        // The read-phone-state permission is refused, then refreshCache runs on AppContext's
        // deviceIdProvider so the refusal applies in this test. Feedback must still be posted.
        shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        refreshCache(AppContext.class, "deviceIdProvider");
        openTab();
        FeedbackPage page = (FeedbackPage) openFrom("反馈建议").getFragment();
        page.inputBox.setText("无");
        click(page.getView(), "提交");
        await("answer", () -> ShadowToast.shownToastCount() > 0);
        assertEquals("无", Host.api.feedback.get(Host.api.feedback.size() - 1).get("msg"));
    }

    @Test
    public void aboutShowsTheAppNameAndVersion() {
        openTab();
        View about = openFrom("关于").getWindow().getDecorView();
        // Title, name and version lines are all built from AppContext. The empty-name check below
        // keeps the first lookup from passing on a bare 关于.
        assertNotNull(findText(about, "关于" + AppContext.getAppName()));
        assertNotNull(findText(about, "软件名称: " + AppContext.getAppName()));
        assertNotNull(findText(about, "软件版本: " + AppContext.getVersionName()));
        assertFalse(AppContext.getAppName().isEmpty());
    }

    /** Lays the list out (as the next frame would) and counts its rows. */
    private static int rows(ListView list) {
        // A ListView creates child views only on layout, so counting children needs a measure and
        // layout first. The count is the number of rows that fit in 1920 px, which covers the few
        // rows used here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildCount();
    }

    private static SystemMessage message(long time, String title) {
        // Each message gets its own time. payload is a JSON object whose title the page shows, and
        // content is separate text.
        SystemMessage sms = new SystemMessage();
        sms.time = time;
        sms.payload = "{\"title\":\"" + title + "\"}";
        sms.content = title + "的内容";
        return sms;
    }

    @Test
    public void systemMessagesAreMarkedReadDeletedAndCleared() {
        // Three messages are saved before the tab opens, so the badge is already up when the row
        // is first drawn.
        SystemMessage.save(message(1000L, "甲"), false);
        SystemMessage.save(message(2000L, "乙"), false);
        SystemMessage.save(message(3000L, "丙"), false);
        openTab();
        assertTrue(badged("系统消息"));

        ContainerActivity activity = openFrom("系统消息");
        SystemMessagePage page = (SystemMessagePage) activity.getFragment();
        ListView list = page.getListView();
        assertEquals(3, list.getAdapter().getCount());
        // titles are taken from the payload
        assertEquals("甲", page.getItemAt(0).title);
        assertNotNull(findText(list, "乙"));

        // Tapping row 0 marks it read in storage at once (unread goes from 3 to 2), while the list
        // refreshes later, hence the await.
        shadowOf(list).performItemClick(0);
        assertEquals(2, SystemMessage.countUnread());
        await("marked read", () -> rows(list) == 3 && !page.getItemAt(0).unread);

        // swipe action 删除 on the second row (乙)
        click(list.getChildAt(1), "删除");
        // Deleting 乙 leaves 甲 and 丙, so 丙 moves to position 1.
        await("deleted", () -> rows(list) == 2);
        assertEquals("丙", page.getItemAt(1).title);

        click(page.getTopBar().getContainer(), "全部已读");
        // 全部已读 clears every unread flag but keeps the messages: two remain afterwards, and the
        // badge goes away.
        assertEquals(0, SystemMessage.countUnread());
        await("badge gone", () -> !badged("系统消息"));
        assertEquals(2, SystemMessage.loadAll().size());

        click(page.getTopBar().getContainer(), "清空");
        // 清空 deletes every stored message, and the list empties.
        await("cleared", () -> rows(list) == 0);
        assertEquals(0, SystemMessage.loadAll().size());
    }

    @Test
    public void aPushedMessageShowsAsAnUnreadSystemMessageAndTheBadge() {
        openTab();
        assertFalse(badged("系统消息"));
        // push returns true when the message is taken. This first one is plain text with a
        // separate title, and it must raise the badge on the already open tab.
        assertTrue(com.baidu.android.pushservice.PushManager.push("今晚十点系统维护", "维护通知"));
        await("badge", () -> badged("系统消息"));
        // pushed once the first is stored (messages are keyed by their time); a JSON one gives its title
        assertTrue(com.baidu.android.pushservice.PushManager.push("{\"title\":\"新版本\"}", null));

        SystemMessagePage page = (SystemMessagePage) openFrom("系统消息").getFragment();
        // Both pushed messages are listed and both stay unread until opened.
        await("rows", () -> rows(page.getListView()) == 2);
        assertNotNull(findText(page.getListView(), "维护通知"));
        assertNotNull(findText(page.getListView(), "今晚十点系统维护"));
        assertNotNull(findText(page.getListView(), "新版本"));
        assertTrue(page.getItemAt(0).unread && page.getItemAt(1).unread);
    }

    /** Picks 我的位置 from the composer's attach menu (its first clickable image). */
    private static void pickMyLocation(MessageComposerView composer) {
        // The first clickable ImageView in the composer opens the attach menu. Item 4 must be
        // 我的位置, so a reordered menu fails the assertion instead of picking the wrong item.
        findView(composer, ImageView.class, true).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("我的位置", menu.getListView().getAdapter().getItem(4));
        shadowOf(menu).clickOnItem(4);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void myLocationInTheComposerAppendsTheStandInAddress() {
        openTab();
        click(main.getTabBar().getContainer(), "短信");
        // The new-message page is reached through the 添加 title action of the 短信 tab, which starts
        // a ContainerActivity.
        titleAction((BaseContentFragment) main.getCurrentPage(), "添加");
        ContainerActivity compose = startedPage().get();
        MessageComposerView composer = findView(compose.getWindow().getDecorView(), MessageComposerView.class);
        findView(composer, EditText.class).setText("我在");

        // without a fix nothing is added
        pickMyLocation(composer);
        // With no location properties set, the pick adds nothing to the text.
        assertEquals("我在", findView(composer, EditText.class).getText().toString());

        // These system properties supply the address and description that the pick inserts.
        // finally clears them so no later test sees a location.
        System.setProperty("stub.location.address", "北京市海淀区中关村大街1号");
        System.setProperty("stub.location.describe", "在中关村附近");
        try {
            pickMyLocation(composer);
        } finally {
            System.clearProperty("stub.location.address");
            System.clearProperty("stub.location.describe");
        }
        // The address is appended directly after the existing text, followed by a space and the
        // description.
        assertEquals("我在北京市海淀区中关村大街1号 在中关村附近", findView(composer, EditText.class).getText().toString());
    }
}
