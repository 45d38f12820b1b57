package com.zentarel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.velvilia.im.Host;
import net.velvilia.im.MainActivity;
import net.velvilia.ui.activities.ContainerActivity;
import net.velvilia.ui.list.BaseContentFragment;
import net.velvilia.ui.list.BaseFragment;
import net.velvilia.ui.list.BaseListFragment;
import net.velvilia.ui.widget.MenuItem;
import net.velvilia.ui.widget.list.swipe.SwipeItemLayout;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * What the contacts tests share: the stand-in provider registered before the app starts, contacts
 * and groups put straight into it (as the phone would hold them), the main activity opened on its
 * 联系人 tab, pages the app starts opened as the system would, and taps on rows and dialogs.
 * The repository keeps its cache and observer in statics, so each test class holds one test.
 */
abstract class ContactsHarness {
    Application app;
    ContentResolver resolver;
    MainActivity main;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUpHost() {
        app = RuntimeEnvironment.getApplication();
        Host.install();
        resolver = app.getContentResolver();
    }

    @After
    public void tearDownActivities() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            if (!controllers.get(i).get().isDestroyed()) {
                controllers.get(i).pause().stop().destroy();
            }
        }
    }

    // ---- data put straight into the provider ----

    long seed(String name, String... phones) {
        long id = ContentUris_parse(resolver.insert(RawContacts.CONTENT_URI, new ContentValues()));
        if (name != null) {
            row(id, StructuredName.CONTENT_ITEM_TYPE, name);
        }
        for (String phone : phones) {
            row(id, Phone.CONTENT_ITEM_TYPE, phone);
        }
        return id;
    }

    void row(long rawId, String mimetype, Object data1) {
        ContentValues values = new ContentValues();
        values.put(Data.RAW_CONTACT_ID, rawId);
        values.put(Data.MIMETYPE, mimetype);
        values.put(Data.DATA1, String.valueOf(data1));
        if (Phone.CONTENT_ITEM_TYPE.equals(mimetype)) {
            values.put(Phone.TYPE, Phone.TYPE_MOBILE);
        } else if (Email.CONTENT_ITEM_TYPE.equals(mimetype)) {
            values.put(Email.TYPE, Email.TYPE_WORK);
        }
        resolver.insert(Data.CONTENT_URI, values);
    }

    long group(String title, long... members) {
        ContentValues values = new ContentValues();
        values.put(Groups.TITLE, title);
        long id = ContentUris_parse(resolver.insert(Groups.CONTENT_URI, values));
        for (long member : members) {
            row(member, GroupMembership.CONTENT_ITEM_TYPE, id);
        }
        return id;
    }

    private static long ContentUris_parse(Uri uri) {
        return Long.parseLong(uri.getLastPathSegment());
    }

    /** The data1 values of one raw contact's rows of a mimetype, in insert order. */
    List<String> values(long rawId, String mimetype) {
        return column(Data.CONTENT_URI, Data.DATA1, "raw_contact_id=? AND mimetype=?",
                String.valueOf(rawId), mimetype);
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

    /** Starts the main activity and switches to the 联系人 tab. */
    ContactListPage openTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(controller);
        main = controller.get();
        click(main.getTabBar().getContainer(), "联系人");
        assertTrue(main.getCurrentPage() instanceof ContactListPage);
        ContactListPage page = (ContactListPage) main.getCurrentPage();
        settle();
        return page;
    }

    /** Opens the page the app asked the system to start. */
    @SuppressWarnings("unchecked")
    <T extends BaseFragment> T opened(Class<T> type) {
        settle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no page started", intent);
        ActivityController<ContainerActivity> controller =
                Robolectric.buildActivity(ContainerActivity.class, intent).setup();
        controllers.add(controller);
        BaseFragment page = controller.get().getFragment();
        assertTrue(String.valueOf(page), type.isInstance(page));
        settle();
        return (T) page;
    }

    boolean closed(BaseFragment page) {
        return page.getActivity() == null || page.getActivity().isFinishing();
    }

    /** The texts of the list's rows, one string a row. */
    static List<String> rows(BaseListFragment<?> page) {
        List<String> rows = new ArrayList<>();
        ListView list = page.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // the row without its swipe buttons
            rows.add(String.join("|", texts(row instanceof SwipeItemLayout ? ((SwipeItemLayout) row).getItemView() : row)));
        }
        return rows;
    }

    static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        collect(view, found);
        return found;
    }

    private static void collect(View view, List<String> found) {
        if (view instanceof TextView && !(view instanceof EditText) && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** The index of the row whose texts hold text. */
    static int rowOf(BaseListFragment<?> page, String text) {
        List<String> rows = rows(page);
        for (int i = 0; i < rows.size(); i++) {
            for (String shown : rows.get(i).split("\\|")) {
                // a number is shown followed by its area
                if (shown.equals(text) || shown.startsWith(text + "  ")) {
                    return i;
                }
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

    /** The nth (from 0) text field of the page showing this hint. */
    static EditText field(BaseFragment page, String hint, int nth) {
        List<EditText> fields = new ArrayList<>();
        fields(page.getView(), hint, fields);
        assertTrue(hint + " #" + nth, fields.size() > nth);
        return fields.get(nth);
    }

    private static void fields(View view, String hint, List<EditText> found) {
        if (view instanceof EditText && hint.contentEquals(String.valueOf(((EditText) view).getHint()))) {
            found.add((EditText) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                fields(((ViewGroup) view).getChildAt(i), hint, found);
            }
        }
    }

    /** Types into the page's search box. */
    static void search(BaseContentFragment page, String text) {
        EditText box = (EditText) find(page.getView(), EditText.class);
        assertNotNull("no search box", box);
        box.setText(text);
        settle();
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

    /** Picks the item with this text in the open list dialog. */
    static void choose(String item) {
        AlertDialog dialog = dialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(item)) {
                shadowOf(dialog).clickOnItem(i);
                settle();
                return;
            }
        }
        fail(item + " not offered");
    }

    /** Types into the open input dialog and confirms. */
    static void input(String text) {
        AlertDialog dialog = dialog();
        EditText field = (EditText) find(dialog.getWindow().getDecorView(), EditText.class);
        field.setText(text);
        button(DialogInterface.BUTTON_POSITIVE);
    }

    static void button(int which) {
        dialog().getButton(which).performClick();
        settle();
    }

    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs the main thread's work and what the background threads post back, past the 100 ms
     * debounce of the data watchers.
     */
    static void settle() {
        for (int i = 0; i < 6; i++) {
            ShadowLooper.idleMainLooper();
            pause(15);
            ShadowLooper.idleMainLooper(150, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out: " + what);
            }
            settle();
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
