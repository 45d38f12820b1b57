package com.sms.conversation;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.velvilia.im.Host;
import net.velvilia.im.MainActivity;
import net.velvilia.sms.AddressCache;
import net.velvilia.ui.activities.ContainerActivity;
import net.velvilia.ui.list.BaseContentFragment;
import net.velvilia.ui.list.BaseFragment;
import net.velvilia.ui.list.BaseListFragment;
import net.velvilia.ui.widget.MenuItem;
import net.velvilia.util.LazyValue;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephony;

/**
 * What the SMS screen tests share: the stand-in message store registered before the app starts,
 * messages put straight into it, the main activity opened on its 短信 tab, the pages the app starts
 * opened as the system would, and taps on rows, title menus and dialogs.
 */
abstract class SmsScreensHarness {
    Application app;
    ContentResolver resolver;
    MainActivity main;
    /** The controller of the page opened last. */
    ActivityController<ContainerActivity> lastPage;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUpHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Host.install();
        resolver = app.getContentResolver();
        ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());
        // the address cache is a static: this test's store starts its ids again at 1
        java.lang.reflect.Field cache = AddressCache.class.getDeclaredField("cache");
        cache.setAccessible(true);
        ((LazyValue<?>) cache.get(null)).refresh();
    }

    @After
    public void tearDownActivities() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            if (!controllers.get(i).get().isDestroyed()) {
                controllers.get(i).pause().stop().destroy();
            }
        }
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
        return Long.parseLong(column(uri, "thread_id").get(0));
    }

    /** An MMS in a thread (msg_box 1 received, 2 sent) with a text part and an image part. */
    long mms(long threadId, String text, long date, int box) {
        ContentValues values = new ContentValues();
        values.put("thread_id", threadId);
        values.put("date", date / 1000L);
        values.put("msg_box", box);
        values.put("read", 1);
        values.put("m_type", box == 1 ? 132 : 128);
        long id = ContentUris.parseId(resolver.insert(Uri.parse("content://mms"), values));
        ContentValues part = new ContentValues();
        part.put("ct", "text/plain");
        part.put("chset", 106);
        part.put("text", text);
        resolver.insert(Uri.parse("content://mms/" + id + "/part"), part);
        ContentValues image = new ContentValues();
        image.put("ct", "image/png");
        resolver.insert(Uri.parse("content://mms/" + id + "/part"), image);
        return id;
    }

    List<String> column(Uri uri, String column) {
        return column(uri, column, null);
    }

    List<String> column(Uri uri, String column, String selection, String... args) {
        List<String> found = new ArrayList<>();
        try (Cursor cursor = resolver.query(uri, new String[] { column }, selection, args, "_id")) {
            while (cursor.moveToNext()) {
                found.add(cursor.getString(0));
            }
        }
        return found;
    }

    // ---- the app's pages ----

    /** Starts the main activity (with intent, if given) and switches to the 短信 tab. */
    SessionListFragment openTab(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        controllers.add(controller);
        main = controller.get();
        click(main.getTabBar().getContainer(), "短信");
        assertTrue(main.getCurrentPage() instanceof SessionListFragment);
        settle();
        return (SessionListFragment) main.getCurrentPage();
    }

    SessionListFragment openTab() {
        return openTab(new Intent(app, MainActivity.class));
    }

    /** Opens the page the app asked the system to start. */
    @SuppressWarnings("unchecked")
    <T extends BaseFragment> T opened(Class<T> type) {
        settle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        while (intent != null && !ContainerActivity.class.getName().equals(
                intent.getComponent() == null ? null : intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("no page started", intent);
        ActivityController<ContainerActivity> controller =
                Robolectric.buildActivity(ContainerActivity.class, intent).setup();
        controllers.add(controller);
        lastPage = controller;
        BaseFragment page = controller.get().getFragment();
        assertTrue(String.valueOf(page), type.isInstance(page));
        settle();
        return (T) page;
    }

    int smsCount(String address) {
        return column(Uri.parse("content://sms"), "_id", "address = ?", address).size();
    }

    SmsConversationFragment openThread(String text) {
        tapRow(openTab(), text);
        return opened(SmsConversationFragment.class);
    }

    static MessageComposerView findComposer(View view) {
        if (view instanceof MessageComposerView) {
            return (MessageComposerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                MessageComposerView found = findComposer(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the list's rows (headers first), one string a row. */
    static List<String> rows(BaseListFragment<?> page) {
        List<String> rows = new ArrayList<>();
        ListView list = page.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(String.join("|", texts(row)));
        }
        return rows;
    }

    static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        collect(view, found);
        return found;
    }

    private static void collect(View view, List<String> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** The list position of the row whose texts hold text. */
    static int rowOf(BaseListFragment<?> page, String text) {
        List<String> rows = rows(page);
        for (int i = 0; i < rows.size(); i++) {
            if (Arrays.asList(rows.get(i).split("\\|")).contains(text)) {
                return i;
            }
        }
        fail(text + " not in " + rows);
        return -1;
    }

    static void tapRow(BaseListFragment<?> page, String text) {
        ListView list = page.getListView();
        int index = rowOf(page, text);
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        settle();
    }

    static void longPressRow(BaseListFragment<?> page, String text) {
        ListView list = page.getListView();
        int index = rowOf(page, text);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(index, null, list), index, index);
        settle();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the nearest clickable view holding the text. */
    static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /** Clicks the title bar action named name. */
    static void titleAction(BaseContentFragment page, String name) {
        ViewGroup bar = page.topBar.getContainer();
        for (int i = 0; i < bar.getChildCount(); i++) {
            Object tag = bar.getChildAt(i).getTag();
            if (tag instanceof MenuItem && ((MenuItem) tag).matches(name)) {
                bar.getChildAt(i).performClick();
                settle();
                return;
            }
        }
        fail("no title action " + name);
    }

    /** Opens the title bar's 菜单 and picks item. */
    void titleMenu(SmsConversationFragment page, String item) {
        titleAction(page, "菜单");
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertNotNull("no menu", popup);
        click(popup.getContentView(), item);
        popup.dismiss();
    }

    /** Clicks a swipe button of the row on screen that shows text. */
    static void swipe(BaseListFragment<?> page, String text, String button) {
        ListView list = page.getListView();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                click(row, button);
                return;
            }
        }
        fail(text + " not on screen");
    }

    // ---- dialogs ----

    static AlertDialog dialog() {
        settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    /** The items of the open list dialog. */
    static List<String> items() {
        ListView list = dialog().getListView();
        List<String> found = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            found.add(String.join("|", texts(list.getAdapter().getView(i, null, list))));
        }
        return found;
    }

    /** Picks the item with this text in the open list dialog. */
    static void choose(String item) {
        AlertDialog dialog = dialog();
        List<String> found = items();
        for (int i = 0; i < found.size(); i++) {
            if (Arrays.asList(found.get(i).split("\\|")).contains(item)) {
                shadowOf(dialog).clickOnItem(i);
                settle();
                return;
            }
        }
        fail(item + " not offered in " + found);
    }

    static void button(int which) {
        dialog().getButton(which).performClick();
        settle();
    }

    static void confirm() {
        button(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Runs the main thread's work and what the background threads post back, past the 300 ms
     * debounce of the data watchers.
     */
    static void settle() {
        for (int i = 0; i < 6; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            ShadowLooper.idleMainLooper(350, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }
}
