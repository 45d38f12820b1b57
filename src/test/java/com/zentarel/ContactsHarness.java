/*
 * Base class for the contacts tests. `setUpHost` installs the Host before a resolver is taken or
 * any activity is built. Tests then seed raw contacts, data rows and groups through that resolver
 * before `openTab` starts MainActivity, so the list's first load already sees them. Every activity
 * controller built by `openTab` or `opened` is remembered and destroyed after the test. `main` is
 * set only by `openTab`, so helpers and tests that use it must come after that call. The dialog
 * and field helpers find EditTexts in the view tree and confirm with the positive button.
 */
package com.zentarel;

import static net.velvilia.im.Screen.button;
import static net.velvilia.im.Screen.click;
import static net.velvilia.im.Screen.column;
import static net.velvilia.im.Screen.destroyAll;
import static net.velvilia.im.Screen.dialog;
import static net.velvilia.im.Screen.findView;
import static net.velvilia.im.Screen.openStarted;
import static net.velvilia.im.Screen.settle;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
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

import java.util.ArrayList;
import java.util.List;

import net.velvilia.im.Host;
import net.velvilia.im.MainActivity;
import net.velvilia.ui.activities.ContainerActivity;
import net.velvilia.ui.list.BaseContentFragment;
import net.velvilia.ui.list.BaseFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * What the contacts tests share: the stand-in provider registered before the app starts, contacts
 * and groups put straight into it (as the phone would hold them), the main activity opened on its
 * 联系人 tab, pages the app starts opened as the system would, its text fields and input dialog
 * (taps, rows and other dialogs: Screen).
 * The repository keeps its cache and observer in statics, so each test class holds one test.
 */
abstract class ContactsHarness {
    Application app;
    ContentResolver resolver;
    /**
     * Null until openTab has run.
     */
    MainActivity main;
    /**
     * Holds every controller this test built, in build order, for teardown.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUpHost() {
        app = RuntimeEnvironment.getApplication();
        // Runs first, before the resolver is fetched and before any activity exists.
        Host.install();
        resolver = app.getContentResolver();
    }

    @After
    public void tearDownActivities() {
        // Destroys every activity this test started, so none outlive it.
        destroyAll(controllers);
    }

    // ---- data put straight into the provider ----

    long seed(String name, String... phones) {
        // An empty insert creates the raw contact, and its id is read from the returned URI. A
        // null name skips the name row, and each phone becomes its own row in argument order,
        // duplicates included.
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
        // Stored as a string, so a long group id becomes its decimal text, matching the
        // String.valueOf comparisons in the tests.
        values.put(Data.DATA1, String.valueOf(data1));
        // Phones get the mobile type and emails the work type; other mimetypes get no type column.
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
        // Each member gets a membership row whose data1 is this new group's id.
        long id = ContentUris_parse(resolver.insert(Groups.CONTENT_URI, values));
        for (long member : members) {
            row(member, GroupMembership.CONTENT_ITEM_TYPE, id);
        }
        return id;
    }

    private static long ContentUris_parse(Uri uri) {
        // Takes the last path segment as the id; a non-numeric segment throws
        // NumberFormatException.
        return Long.parseLong(uri.getLastPathSegment());
    }

    /** The data1 values of one raw contact's rows of a mimetype, in insert order. */
    List<String> values(long rawId, String mimetype) {
        // The raw contact id and the mimetype are passed as selection arguments rather than joined
        // into the selection text.
        return column(Data.CONTENT_URI, Data.DATA1, "raw_contact_id=? AND mimetype=?",
                String.valueOf(rawId), mimetype);
    }

    // ---- the app's pages ----

    /** Starts the main activity and switches to the 联系人 tab. */
    ContactListPage openTab() {
        // setup takes the activity through create, start and resume before the tab is clicked.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(controller);
        main = controller.get();
        click(main.getTabBar().getContainer(), "联系人");
        assertTrue(main.getCurrentPage() instanceof ContactListPage);
        ContactListPage page = (ContactListPage) main.getCurrentPage();
        // Lets the list's pending load finish, so callers see the seeded rows.
        settle();
        return page;
    }

    /** Opens the page the app asked the system to start. */
    <T extends BaseFragment> T opened(Class<T> type) {
        ActivityController<ContainerActivity> controller = openStarted(type);
        // Recorded so teardown destroys this activity as well.
        controllers.add(controller);
        // Throws ClassCastException when the started page is of a different type.
        return type.cast(controller.get().getFragment());
    }

    boolean closed(BaseFragment page) {
        // Counts as closed when the page is detached or its activity is finishing.
        return page.getActivity() == null || page.getActivity().isFinishing();
    }

    /** The nth (from 0) text field of the page showing this hint. */
    static EditText field(BaseFragment page, String hint, int nth) {
        List<EditText> fields = new ArrayList<>();
        fields(page.getView(), hint, fields);
        // Fails with the hint and index when fewer than nth + 1 matching fields exist.
        assertTrue(hint + " #" + nth, fields.size() > nth);
        return fields.get(nth);
    }

    private static void fields(View view, String hint, List<EditText> found) {
        // The hint is compared as text, and children are visited depth-first, so nth follows
        // view-tree order.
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
        EditText box = findView(page.getView(), EditText.class);
        assertNotNull("no search box", box);
        // Setting the text is what drives the filter, and settle lets the filtered rows arrive.
        box.setText(text);
        settle();
    }

    // ---- dialogs ----

    /** Types into the open input dialog and confirms. */
    static void input(String text) {
        // Writes into the first EditText of the dialog currently shown, then presses its positive
        // button.
        AlertDialog dialog = dialog();
        EditText field = findView(dialog.getWindow().getDecorView(), EditText.class);
        field.setText(text);
        button(DialogInterface.BUTTON_POSITIVE);
    }
}
