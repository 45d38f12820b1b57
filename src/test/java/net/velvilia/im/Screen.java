/*
 * Static helpers the Robolectric screen tests call in place of a user and of the system. View
 * searches walk the tree depth first and take the first match. List helpers build each row through
 * its adapter and match rows by the texts they show; taps, long presses and swipes then act on the
 * matched row. Every action ends with settle(), which alternates idling the main looper with short
 * real sleeps so background threads can post back, and await() repeats settle() until a condition
 * holds. Dialog, page and service helpers read what the app asked the application to start and run
 * it by hand.
 */
package net.velvilia.im;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.velvilia.ui.activities.ContainerActivity;
import net.velvilia.ui.list.BaseContentFragment;
import net.velvilia.ui.list.BaseFragment;
import net.velvilia.ui.list.BaseListFragment;
import net.velvilia.ui.widget.MenuItem;
import net.velvilia.ui.widget.list.swipe.SwipeItemLayout;
import net.velvilia.util.LazyValue;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

/**
 * What the screen tests share: finding views by text or type, taps as a user makes them, list rows,
 * dialogs, pages and services started as the system would, and waits for the app's background work.
 */
public final class Screen {

    private Screen() {
    }

    // ---- the view tree ----

    public static View findText(View view, String text) {
        // contentEquals compares the shown CharSequence, spans and all, with the plain text. The
        // first match in depth-first order wins, and null means no match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the type (with a click listener, if clickable) in the tree. */
    public static <T extends View> T findView(View view, Class<T> type, boolean clickable) {
        // When clickable is set, a view of the type that has no click listener is passed over and
        // the search goes on into its children.
        if (type.isInstance(view) && (!clickable || view.hasOnClickListeners())) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findView(((ViewGroup) view).getChildAt(i), type, clickable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static <T extends View> T findView(View view, Class<T> type) {
        return findView(view, type, false);
    }

    /** The shown texts (not those typed into fields) of the visible views, in tree order. */
    public static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        collectTexts(view, found);
        return found;
    }

    private static void collectTexts(View view, List<String> found) {
        // A view that is not visible hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add no entry, so a joined row holds only strings that are actually shown.
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Clicks the nearest clickable view holding the text. */
    public static void click(View root, String text) {
        View view = findText(root, text);
        assertNotNull(text, view);
        // The view holding the text often has no listener itself, so the walk climbs parents to
        // the nearest one that has a listener and clicks that.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /** Clicks the title bar action named name. */
    public static void titleAction(BaseContentFragment page, String name) {
        ViewGroup bar = page.getTopBar().getContainer();
        for (int i = 0; i < bar.getChildCount(); i++) {
            Object tag = bar.getChildAt(i).getTag();
            // Actions are found through the MenuItem held in each child's tag and its matches(),
            // not through view text. The first match is clicked and the search stops.
            if (tag instanceof MenuItem && ((MenuItem) tag).matches(name)) {
                bar.getChildAt(i).performClick();
                settle();
                return;
            }
        }
        fail("no title action " + name);
    }

    // ---- list rows ----

    /** The texts of the list's rows (headers first), one string a row, swipe buttons left out. */
    public static List<String> rows(BaseListFragment<?> page) {
        List<String> rows = new ArrayList<>();
        ListView list = page.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh through the adapter, so rows outside the visible part count
            // too. In a swipe row only the item view is read. For example, a group row showing 亲人
            // and 顺序3 becomes 亲人|顺序3.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(String.join("|", texts(row instanceof SwipeItemLayout ? ((SwipeItemLayout) row).getItemView() : row)));
        }
        return rows;
    }

    /** The list position of the row whose texts hold text. */
    public static int rowOf(BaseListFragment<?> page, String text) {
        List<String> rows = rows(page);
        for (int i = 0; i < rows.size(); i++) {
            // The row string is split back on the bar, which is escaped because split takes a
            // regex. A part must equal text or begin with text followed by two spaces.
            for (String shown : rows.get(i).split("\\|")) {
                // a number is shown followed by its area
                if (shown.equals(text) || shown.startsWith(text + "  ")) {
                    return i;
                }
            }
        }
        // fail throws, so the -1 is never returned.
        fail(text + " not in " + rows);
        return -1;
    }

    public static void tapRow(BaseListFragment<?> page, String text) {
        ListView list = page.getListView();
        int index = rowOf(page, text);
        // The click goes through the list with a freshly built row view and passes the position as
        // the id as well.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        settle();
    }

    public static void longPressRow(BaseListFragment<?> page, String text) {
        ListView list = page.getListView();
        int index = rowOf(page, text);
        // The long-click listener is called directly with the same arguments, bypassing touch
        // handling.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(index, null, list), index, index);
        settle();
    }

    /** Clicks a swipe button of the row on screen that shows text. */
    public static void swipe(BaseListFragment<?> page, String text, String button) {
        ListView list = page.getListView();
        // Only laid-out children can be searched, so the list is measured and laid out 480 wide
        // and 4000 tall to hold many rows. The button is then clicked by its text inside the first
        // row that shows text.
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

    public static AlertDialog dialog() {
        // Settling first lets a dialog opened by the last action appear before the latest one is
        // taken.
        settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    /** The items of the open list dialog, as shown. */
    public static List<String> items() {
        ListView list = dialog().getListView();
        List<String> found = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each item is built through the dialog list's adapter, and its texts are joined the
            // same way rows are.
            found.add(String.join("|", texts(list.getAdapter().getView(i, null, list))));
        }
        return found;
    }

    /** Picks the item showing this text in the open list dialog. */
    public static void choose(String item) {
        AlertDialog dialog = dialog();
        List<String> found = items();
        for (int i = 0; i < found.size(); i++) {
            // The item is split on the bar and must hold the text as a whole part, so 3 does not
            // pick an item showing 13.
            if (Arrays.asList(found.get(i).split("\\|")).contains(item)) {
                shadowOf(dialog).clickOnItem(i);
                settle();
                return;
            }
        }
        fail(item + " not offered in " + found);
    }

    /** Picks the item whose adapter entry is text in the latest list dialog. */
    public static void clickListDialogItem(String text) {
        // Unlike choose(), this matches the adapter's item value, and it idles the main looper
        // once instead of settling.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                shadowOf(dialog).clickOnItem(i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    public static void button(int which) {
        // The button is taken from the latest dialog after settling, and settling runs again after
        // the click.
        dialog().getButton(which).performClick();
        settle();
    }

    // ---- what the app started ----

    /** The next activity the app started with this action (any, if null), passing over the others. */
    public static Intent nextStarted(String action) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Intents with other actions are taken off the queue and dropped. null comes back when the
        // queue runs out.
        do {
            intent = shadowOf(app).getNextStartedActivity();
        } while (intent != null && action != null && !action.equals(intent.getAction()));
        return intent;
    }

    /** Starts, as the system would, the next page (ContainerActivity) the app asked for. */
    public static ActivityController<ContainerActivity> startedPage() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Intents for other components, or without a component, are consumed and skipped.
        while (intent != null && !ContainerActivity.class.getName().equals(
                intent.getComponent() == null ? null : intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("no page started", intent);
        ActivityController<ContainerActivity> controller =
                Robolectric.buildActivity(ContainerActivity.class, intent).setup();
        // Idling after setup lets work the page queued while starting run before the controller is
        // returned.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** Starts the page the app asked for once its work has settled, and checks the page's type. */
    public static ActivityController<ContainerActivity> openStarted(Class<? extends BaseFragment> type) {
        // Settling first lets the app issue its start request. The page type is then checked on
        // the fragment the container holds.
        settle();
        ActivityController<ContainerActivity> controller = startedPage();
        BaseFragment page = controller.get().getFragment();
        assertTrue(String.valueOf(page), type.isInstance(page));
        settle();
        return controller;
    }

    /** Destroys, the last started first, the activities not destroyed yet. */
    public static void destroyAll(List<ActivityController<?>> controllers) {
        // Walks from the last entry back to the first, so later activities go before the ones that
        // started them; controllers already destroyed are skipped.
        for (int i = controllers.size() - 1; i >= 0; i--) {
            if (!controllers.get(i).get().isDestroyed()) {
                controllers.get(i).pause().stop().destroy();
            }
        }
    }

    /** Runs the next service the app started, as the system would; false when there is none. */
    public static boolean startNextService() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (next == null) {
            return false;
        }
        try {
            // The service class is loaded from the intent's component and created, then given one
            // start command with flags 0 and start id 1.
            Robolectric.buildService(Class.forName(next.getComponent().getClassName()).asSubclass(Service.class), next)
                    .create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        return true;
    }

    // ---- the phone ----

    /** Two READY cards in slots 0/1 (subscriptions 11/12). */
    public static void twoSims() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                SubscriptionInfoBuilder.newBuilder().setId(11).setSimSlotIndex(0).buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(12).setSimSlotIndex(1).buildSubscriptionInfo());
        // Unlike DualSimTest's own setup, this also maps each subscription to a phone id, sets no
        // carrier and runs no detection.
        ShadowSubscriptionManager.putPhoneId(11, 0);
        ShadowSubscriptionManager.putPhoneId(12, 1);
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setSimState(0, TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setSimState(1, TelephonyManager.SIM_STATE_READY);
    }

    /** One column of a provider's rows, in _id order. */
    public static List<String> column(Uri uri, String column, String selection, String... args) {
        List<String> found = new ArrayList<>();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, new String[] { column }, selection, args, "_id")) {
            while (cursor.moveToNext()) {
                found.add(cursor.getString(0));
            }
        }
        return found;
    }

    /** Drops a process-wide cache (a static LazyValue), so the next read loads this test's data. */
    public static void refreshCache(Class<?> owner, String field) throws ReflectiveOperationException {
        // setAccessible allows a non-public field to be read, and get(null) reads it as a static
        // field.
        java.lang.reflect.Field cache = owner.getDeclaredField(field);
        cache.setAccessible(true);
        ((LazyValue<?>) cache.get(null)).refresh();
    }

    // ---- waiting ----

    /**
     * Runs the main thread's work and what the background threads post back, past the debounce of
     * the data watchers (300 ms for messages, 100 ms for contacts).
     */
    public static void settle() {
        // Each of the six rounds idles the main looper, sleeps 15 ms of real time so background
        // threads can post results, then idles again while moving the looper's clock 350 ms ahead,
        // past both debounce delays. In total the clock moves 2100 ms for about 90 ms of sleep.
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

    /** Settles until the condition holds; fails after 10 s. */
    public static void await(String what, BooleanSupplier condition) {
        // The 10 s limit is real time. The condition is checked before each settle, so one that
        // already holds returns without running anything.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out: " + what);
            }
            settle();
        }
    }
}
