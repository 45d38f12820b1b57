/*
 * Robolectric tests for the dial page, driven through the keypad and the call bar that share a
 * parent view with the phone input. start runs DualSimManager.detect and then builds the main
 * activity, whose current page is the DialFragment, so any SIM setup is seen. press, type, input
 * and callBar all read through the dial field that start sets. Contact searches do part of their
 * work off the main thread, so settle alternates real sleeps with looper runs before results are
 * read. The contact cache is process-wide, so tests that add contacts reload it before start.
 */
package com.ralnotia.dial;

import static net.velvilia.im.Screen.clickListDialogItem;
import static net.velvilia.im.Screen.findText;
import static net.velvilia.im.Screen.nextStarted;
import static net.velvilia.im.Screen.refreshCache;
import static net.velvilia.im.Screen.twoSims;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Collections;

import net.velvilia.dualsim.DualSimManager;
import net.velvilia.im.Host;
import net.velvilia.im.MainActivity;
import net.velvilia.phonesdk.UnReadManager;
import net.velvilia.phonesdk.contacts.ContactsRepository;
import net.velvilia.ui.activities.ContainerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * The dial tab of the main activity: keypad, paste, the call buttons and redial, T9 search, the
 * favorites and recent lists, and a tel: intent handed to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class DialJobsTest {
    private Application app;
    private DialFragment dial;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Host.install();
    }

    private void start(Intent intent) {
        DualSimManager.detect();
        // The intent goes to the activity, which is how aTelIntentFillsTheDialInput hands the page
        // a tel: URI.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        dial = (DialFragment) main.getCurrentPage();
        // Runs work posted during setup before the test reads the page.
        ShadowLooper.idleMainLooper();
    }

    private void start() {
        start(new Intent(app, MainActivity.class));
    }

    /** Presses keypad cells by their big label ("0".."9", 收藏, 最近). */
    private void press(String... keys) {
        for (String key : keys) {
            // Child 1 of the input's parent is the keypad and child 2 is the call bar; the keypad
            // is looked up again on every press.
            View keyPad = ((ViewGroup) dial.phoneInput.getParent()).getChildAt(1);
            View label = findText(keyPad, key);
            // a digit label sits inside its cell; 收藏 / 最近 are cells themselves
            View cell = label.getParent() instanceof KeyCellView ? (View) label.getParent() : label;
            cell.performClick();
        }
        // One looper run after all the keys, so effects posted by the clicks are applied.
        ShadowLooper.idleMainLooper();
    }

    private void type(String digits) {
        for (char c : digits.toCharArray()) {
            press(String.valueOf(c));
        }
    }

    private String input() {
        return dial.phoneInput.phoneText.getText().toString();
    }

    private CallBarView callBar() {
        return (CallBarView) ((ViewGroup) dial.phoneInput.getParent()).getChildAt(2);
    }

    /** Waits for the background lookup and its hand-over on the main thread. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            // 50 rounds of a 20 ms real sleep followed by a looper run give the lookup about one
            // second.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The contact list is a process-wide cache; a new test's contacts need a fresh load. */
    private static void reloadContacts() throws Exception {
        refreshCache(ContactsRepository.class, "contactListCache");
    }

    private long contact(String name, String number) {
        // Returns the new contact's id, which the favorites test uses to star it.
        return ContactsRepository.createContact(name, Collections.singleton(number), null, null);
    }

    private void call(String number, long date, int type) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.DATE, date);
        // Duration is fixed; only number, date and type vary between these tests.
        values.put(CallLog.Calls.DURATION, 30);
        values.put(CallLog.Calls.TYPE, type);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    @Test
    public void keypadTypesDigitsBackspaceRemovesOneAndLongPressClears() {
        start();
        type("13800");
        assertEquals("13800", input());

        dial.phoneInput.deleteButton.performClick();
        // Backspace removes only the last digit.
        assertEquals("1380", input());

        dial.phoneInput.deleteButton.performLongClick();
        // A long press clears the whole input.
        assertEquals("", input());
    }

    @Test
    public void pasteTakesTheNumberFromTheClipboardAndRefusesOtherText() throws Exception {
        contact("张三", "+86 138 0013 8000");
        reloadContacts();
        start();
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);

        // The clip has a label and separators around the number.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "电话: +86 138-0013-8000"));
        dial.phoneInput.phoneText.performLongClick();
        clickListDialogItem("粘贴");
        // Only the plus sign and the digits are kept.
        assertEquals("+8613800138000", input());
        // a leading + is searched as typed
        settle();
        // The contact stored as "+86 138 0013 8000" is found for the pasted number.
        assertEquals("张三", dial.phoneInput.candidateList.getItemAt(0).getDisplayName());

        // setPhone replaces the input without using the keypad.
        dial.phoneInput.setPhone("12");
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "hello"));
        dial.phoneInput.phoneText.performLongClick();
        clickListDialogItem("粘贴");
        // Text without a number is refused, and the input keeps "12".
        assertEquals("12", input());
    }

    @Test
    public void callButtonDialsOnTheDefaultSimAndSideButtonsOnEachCard() {
        start();
        // With one card there are no side buttons, only the main call layout.
        assertNull(callBar().leftButton);
        type("10086");
        callBar().callLayout.performClick();
        Intent call = nextStarted(Intent.ACTION_CALL);
        assertEquals("tel:10086", call.getDataString());
        // A call on the default card carries no slot extra.
        assertFalse(call.hasExtra("slot"));
        // The input is cleared once the call starts.
        assertEquals("", input());

        twoSims();
        // Set before the restart, together with twoSims, so the new page builds both card buttons.
        ShadowSystemProperties.override("gsm.operator.numeric", "46000,46001");
        // A second start builds a fresh activity, and dial now points to its page.
        start();
        assertEquals(DualSimManager.getSim1Label(), callBar().leftButton.getText().toString());
        type("10010");
        callBar().leftButton.performClick();
        call = nextStarted(Intent.ACTION_CALL);
        assertEquals("tel:10010", call.getDataString());
        // The left button dials on slot 0 and the right button on slot 1.
        assertEquals(0, call.getIntExtra("slot", -1));

        type("95588");
        callBar().rightButton.performClick();
        call = nextStarted(Intent.ACTION_CALL);
        assertEquals("tel:95588", call.getDataString());
        assertEquals(1, call.getIntExtra("slot", -1));
    }

    @Test
    public void twoCharactersOrFewerRedialTheLastNumberInsteadOfCalling() {
        start();
        type("12345");
        callBar().callLayout.performClick();
        assertNotNull(nextStarted(Intent.ACTION_CALL));

        type("12");
        callBar().callLayout.performClick();
        // Two characters do not dial; instead the input is refilled with the last dialled number,
        // 12345.
        assertNull(nextStarted(Intent.ACTION_CALL));
        assertEquals("12345", input());

        // three characters are dialled as typed
        dial.phoneInput.setPhone("");
        type("110");
        callBar().callLayout.performClick();
        // Three characters are the cut-off: "110" dials.
        assertEquals("tel:110", nextStarted(Intent.ACTION_CALL).getDataString());
    }

    @Test
    public void redialAfterARestartRefillsTheNewestOutgoingNumberOfTheCallLog() throws Exception {
        call("10086", 1000L, CallLog.Calls.OUTGOING_TYPE);
        call("10010", 2000L, CallLog.Calls.OUTGOING_TYPE);
        call("95588", 3000L, CallLog.Calls.INCOMING_TYPE);
        // a restart: nothing dialled in this run
        Field last = UnReadManager.class.getDeclaredField("lastPhone");
        last.setAccessible(true);
        // Clears the static last-dialled number through reflection, leaving it as a restart would.
        last.set(null, null);
        start();
        callBar().callLayout.performClick();
        // With an empty input and no last number, the call log is used: the newest outgoing call
        // is 10010 at 2000, because 95588 at 3000 is incoming.
        assertNull(nextStarted(Intent.ACTION_CALL));
        assertEquals("10010", input());
    }

    @Test
    public void aSearchForEarlierInputArrivingLateIsNotShown() throws Exception {
        contact("李四", "02087654321");
        reloadContacts();
        start();
        settle();
        dial.phoneInput.setPhone("57");
        // the search for "57" is done and its result waits for the main thread
        for (int i = 0; i < 100 && ShadowLooper.shadowMainLooper().isIdle(); i++) {
            // Sleeps in 10 ms steps, at most 100 times, until the main looper has work waiting.
            Thread.sleep(10);
        }
        // While this lock is held, the static synchronized methods of ContactsRepository block, so
        // the new search cannot finish.
        synchronized (ContactsRepository.class) {
            // the search for "579" waits for the contact list while the one for "57" arrives
            press("9");
            // press runs the looper, which delivers the "57" result after the input already reads
            // "579"; an empty list shows that result was dropped.
            assertEquals(0, dial.phoneInput.candidateList.getItemCount());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void callButtonsShowAWordAndIconsThatStandOutFromTheirBackground() {
        // Native graphics mode makes draw produce real pixels, which the checks below read.
        start();
        // The call layout's first child is the dial icon.
        ImageView dialIcon = (ImageView) callBar().callLayout.getChildAt(0);
        Bitmap screen = screen();
        int[] at = new int[2];
        dialIcon.getLocationInWindow(at);
        int light = 0;
        for (int x = 0; x < dialIcon.getWidth(); x++) {
            // Counts pixels along the icon's middle row that lie within distance 150 of white; at
            // least one means light text is drawn there.
            light += distance(screen.getPixel(at[0] + x, at[1] + dialIcon.getHeight() / 2), Color.WHITE) < 150 ? 1 : 0;
        }
        assertTrue("a word on the call button", light > 0);

        twoSims();
        ShadowSystemProperties.override("gsm.operator.numeric", "46000,46001");
        start();
        TextView left = callBar().leftButton;
        screen = screen();
        left.getLocationInWindow(at);
        int y = at[1] + left.getHeight() / 2;
        // Samples the middle of the left compound drawable, measured from the padding edge.
        int icon = screen.getPixel(at[0] + left.getPaddingLeft() + left.getCompoundDrawables()[0].getBounds().width() / 2, y);
        // Samples the button's own background just inside its right padding.
        int background = screen.getPixel(at[0] + left.getWidth() - left.getPaddingRight() - 1, y);
        // The threshold is 150 on a scale where the largest possible distance is 765.
        assertTrue("the card 1 icon stands out", distance(icon, background) > 150);
    }

    /** The screen laid out and drawn at 1080x1920. */
    private Bitmap screen() {
        // Measure and layout must come first, or getLocationInWindow and getPixel would read a
        // view that was never laid out.
        View root = dial.getActivity().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int distance(int a, int b) {
        // Adds the absolute red, green and blue differences, giving 0 to 765: white against black
        // gives 765.
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b));
    }

    @Test
    public void typingSearchesContactsByNumberInitialsAndPinyinAndShowsTheArea() throws Exception {
        contact("张三", "13800138000");
        contact("李四", "02087654321");
        reloadContacts();
        start();

        type("13800138000");
        settle();
        // The area line is filled in for the full number.
        assertEquals("北京市", dial.phoneInput.matchText.getText().toString());
        assertEquals("张三", dial.phoneInput.candidateList.getItemAt(0).getDisplayName());
        // Only one contact matches the full number.
        assertEquals(1, dial.phoneInput.candidateList.getItemCount());

        // initials: L S = 5 7
        dial.phoneInput.setPhone("");
        type("57");
        settle();
        assertEquals("李四", dial.phoneInput.candidateList.getItemAt(0).getDisplayName());

        // full pinyin: zhangsan = 94264726
        dial.phoneInput.setPhone("");
        type("94264726");
        settle();
        assertEquals("张三", dial.phoneInput.candidateList.getItemAt(0).getDisplayName());

        // Clearing the input empties both the candidate list and the area line.
        dial.phoneInput.deleteButton.performLongClick();
        settle();
        assertEquals(0, dial.phoneInput.candidateList.getItemCount());
        assertEquals("", dial.phoneInput.matchText.getText().toString());
    }

    @Test
    public void favoritesAndRecentListsDialOrTextARow() throws Exception {
        long id = contact("王五", "13912345678");
        ContactsRepository.setStarred(id, true);
        reloadContacts();
        call("10086", 1000L, CallLog.Calls.OUTGOING_TYPE);
        call("95588", 2000L, CallLog.Calls.INCOMING_TYPE);
        start();
        settle();

        press("收藏");
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Only the starred contact is listed.
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        // Clicking a row dials that row's number.
        assertEquals("tel:13912345678", nextStarted(Intent.ACTION_CALL).getDataString());

        // recent: oldest first, so the newest sits at the bottom
        press("最近");
        list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the newest call, 95588.
        shadowOf(list).performItemClick(1);
        assertEquals("tel:95588", nextStarted(Intent.ACTION_CALL).getDataString());

        // the row's message icon opens an SMS page
        View row = list.getAdapter().getView(0, null, list);
        ((net.velvilia.ui.widget.list.row.ListRowView) row).actionView.performClick();
        ShadowLooper.idleMainLooper();
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), sms.getComponent().getClassName());
    }

    @Test
    public void noFavoritesShowsAHint() throws Exception {
        reloadContacts();
        start();
        press("收藏");
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // With no starred contact the dialog is still shown, under its title.
        assertEquals("收藏的联系人", dialog.getTitle().toString());
    }

    @Test
    public void aTelIntentFillsTheDialInput() {
        // setClass makes the dial intent start MainActivity itself.
        start(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10086")).setClass(app, MainActivity.class));
        // The number from the tel: URI is placed in the input without any typing.
        assertEquals("10086", input());
    }
}
