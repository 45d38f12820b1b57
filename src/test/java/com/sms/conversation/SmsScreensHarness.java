/*
 * Base class for the SMS screen tests. setUpHost calls Host.install before the resolver is fetched
 * and any activity is built. It also makes this app the default SMS package and reloads
 * AddressCache so each test's ids start fresh. sms and mms insert messages straight through the
 * resolver. openTab starts MainActivity on its 短信 tab, and opened builds the activity for a page
 * the app asked to start; both keep their controllers so tearDownActivities can destroy every
 * activity after the test.
 */
package com.sms.conversation;

import static net.velvilia.im.Screen.button;
import static net.velvilia.im.Screen.click;
import static net.velvilia.im.Screen.column;
import static net.velvilia.im.Screen.destroyAll;
import static net.velvilia.im.Screen.openStarted;
import static net.velvilia.im.Screen.refreshCache;
import static net.velvilia.im.Screen.settle;
import static net.velvilia.im.Screen.tapRow;
import static net.velvilia.im.Screen.titleAction;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

import net.velvilia.im.Host;
import net.velvilia.im.MainActivity;
import net.velvilia.sms.AddressCache;
import net.velvilia.ui.activities.ContainerActivity;
import net.velvilia.ui.list.BaseContentFragment;
import net.velvilia.ui.list.BaseFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTelephony;

/**
 * What the SMS screen tests share: the stand-in message store registered before the app starts,
 * messages put straight into it, the main activity opened on its 短信 tab, the pages the app starts
 * opened as the system would, and its title menu (taps, rows and dialogs: Screen).
 */
abstract class SmsScreensHarness {
    /**
     * Set in setUpHost before each test; subclasses use it for the cache directory, the package
     * name and system services.
     */
    Application app;
    ContentResolver resolver;
    /**
     * The MainActivity from the latest openTab; each call replaces it.
     */
    MainActivity main;
    /** The controller of the page opened last. */
    ActivityController<ContainerActivity> lastPage;
    /**
     * Every controller from openTab or opened, in order; tearDownActivities passes them all to
     * destroyAll so no activity outlives its test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUpHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Runs before getContentResolver and before any activity starts, so every later insert and
        // query goes through the resolver fetched after it.
        Host.install();
        resolver = app.getContentResolver();
        // listAsksToBecomeTheDefaultSmsAppOnlyWhenItIsNot relies on this default to see no 设置
        // prompt before it changes the package.
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        // the address cache is a static: this test's store starts its ids again at 1
        refreshCache(AddressCache.class, "cache");
    }

    @After
    public void tearDownActivities() {
        destroyAll(controllers);
    }

    // ---- messages put straight into the store ----

    /** An SMS (type 1 received, 2 sent); returns its thread. */
    long sms(String address, String body, long date, int type, boolean read) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        values.put("date", date);
        values.put("type", type);
        values.put("read", read ? 1 : 0);
        Uri uri = resolver.insert(Uri.parse("content://sms"), values);
        // The thread id is not passed in; it is read back from the inserted row's own URI, so the
        // store assigns it from the address.
        return Long.parseLong(column(uri, "thread_id", null).get(0));
    }

    /**
     * An MMS in a thread (msg_box 1 received from, 2 sent to, address) with a text part and an
     * image part.
     */
    long mms(long threadId, String address, String text, long date, int box) {
        ContentValues values = new ContentValues();
        values.put("thread_id", threadId);
        // MMS dates are stored in seconds while the SMS helper takes milliseconds, so 61500 ms
        // becomes 61.
        values.put("date", date / 1000L);
        values.put("msg_box", box);
        values.put("read", 1);
        // m_type, and below it the address type, is picked from msg_box: one value for box 1 and
        // the other for any other box.
        values.put("m_type", box == 1 ? 132 : 128);
        long id = ContentUris.parseId(resolver.insert(Uri.parse("content://mms"), values));
        ContentValues part = new ContentValues();
        part.put("ct", "text/plain");
        part.put("chset", 106);
        part.put("text", text);
        // Parts are inserted under the new message's id, so both parts belong to it.
        resolver.insert(Uri.parse("content://mms/" + id + "/part"), part);
        ContentValues image = new ContentValues();
        image.put("ct", "image/png");
        // The image part has a content type and no data.
        resolver.insert(Uri.parse("content://mms/" + id + "/part"), image);
        ContentValues addr = new ContentValues();
        addr.put("address", address);
        addr.put("type", box == 1 ? 137 : 151);
        resolver.insert(Uri.parse("content://mms/" + id + "/addr"), addr);
        return id;
    }

    // ---- the app's pages ----

    /** Starts the main activity (with intent, if given) and switches to the 短信 tab. */
    SessionListFragment openTab(Intent intent) {
        // setup() takes the activity through create, start and resume; the intent decides what
        // MainActivity opens, such as a thread id or an smsto number.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        controllers.add(controller);
        main = controller.get();
        click(main.getTabBar().getContainer(), "短信");
        // Fails early if tapping 短信 did not switch to the conversation list.
        assertTrue(main.getCurrentPage() instanceof SessionListFragment);
        settle();
        return (SessionListFragment) main.getCurrentPage();
    }

    SessionListFragment openTab() {
        return openTab(new Intent(app, MainActivity.class));
    }

    /** Opens the page the app asked the system to start. */
    <T extends BaseFragment> T opened(Class<T> type) {
        // openStarted builds the ContainerActivity the app asked to start; its fragment is cast to
        // the expected type, so a wrong page fails with a ClassCastException.
        ActivityController<ContainerActivity> controller = openStarted(type);
        controllers.add(controller);
        // Kept so a test can pause and resume exactly this page.
        lastPage = controller;
        return type.cast(controller.get().getFragment());
    }

    /** Lays the page's window out on a 1080 x 1920 screen. */
    static void layOut(BaseFragment page) {
        View root = page.getActivity().getWindow().getDecorView();
        // EXACTLY specs make the decor view take the whole 1080 x 1920 whatever its content wants;
        // layout then gives every view real bounds for the tests to read.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    int smsCount(String address) {
        // Counts SMS rows from one address across all threads; MMS rows are not counted.
        return column(Uri.parse("content://sms"), "_id", "address = ?", address).size();
    }

    SmsConversationFragment openThread(String text) {
        // Taps the row matching text on a freshly started main activity, then builds the
        // conversation page that tap started.
        tapRow(openTab(), text);
        return opened(SmsConversationFragment.class);
    }

    /** Opens the title bar's 菜单 and picks item. */
    void titleMenu(BaseContentFragment page, String item) {
        titleAction(page, "菜单");
        // The popup is the latest one shown in the app; it is dismissed after the click so it does
        // not stay open over later steps.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull("no menu", popup);
        click(popup.getContentView(), item);
        popup.dismiss();
    }

    static void confirm() {
        // Presses the positive button of the dialog showing at the time, such as a delete
        // confirmation.
        button(DialogInterface.BUTTON_POSITIVE);
    }
}
