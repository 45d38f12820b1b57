/*
 * Exercises the ui library end to end under Robolectric. A small list page is launched into the
 * container activity through the launcher. Its select mode, back handling, row checks and bottom
 * action are then driven by simulated clicks and read back through the visible texts of its bars.
 * Further tests cover the main activity's tabs, hand each dialog helper's answer to a shared list
 * through the latest shown alert dialog, and check the side index's sorting with section heads.
 * Every test builds its own page or activity after Host.install has run.
 */
package net.velvilia.ui;

import static net.velvilia.im.Screen.findText;
import static net.velvilia.im.Screen.startedPage;
import static net.velvilia.im.Screen.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.velvilia.im.Host;
import net.velvilia.im.MainActivity;
import net.velvilia.ui.activities.ContainerActivity;
import net.velvilia.ui.builder.ContainerLauncher;
import net.velvilia.ui.dialog.ActionCallback;
import net.velvilia.ui.dialog.ChoiceCallback;
import net.velvilia.ui.dialog.ChoiceDialogBuilder;
import net.velvilia.ui.dialog.Dialogs;
import net.velvilia.ui.dialog.InputDialog;
import net.velvilia.ui.dialog.ListDialog;
import net.velvilia.ui.dialog.MultiChoiceDialog;
import net.velvilia.ui.dialog.PickerDialog;
import net.velvilia.ui.list.BaseFragment;
import net.velvilia.ui.list.CheckableListFragment;
import net.velvilia.ui.widget.ActionGrid;
import net.velvilia.ui.widget.AlphaIndexView;
import net.velvilia.ui.widget.MenuItem;
import net.velvilia.ui.widget.Searchable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UiJobsTest {

    /** A small list page on the library's own frame: rows 甲 乙 丙, one select-mode action. */
    public static class NamesPage extends CheckableListFragment<String> {
        /**
         * Receives the list handed to onSelectedItems; it stays null until the 删除 action is
         * tapped, so tests read it only after that click.
         */
        List<String> picked;

        @Override
        protected List<String> loadItems() {
            // Fixed rows: positions 0, 1 and 2 are 甲, 乙 and 丙, which the click-by-position tests
            // depend on.
            return Arrays.asList("甲", "乙", "丙");
        }

        @Override
        public View newItemView(Context context, int position, ViewGroup parent, String item) {
            return new TextView(context);
        }

        @Override
        public void bindItemView(int position, View view, ViewGroup parent, String item) {
            ((TextView) view).setText(item);
        }

        @Override
        protected void setupLayout(Context context, LinearLayout layout) {
            // The base layout runs first. The title is then set and the bar updated so 名单 shows
            // before any test reads it, and reloadAdapter fills the list so rows exist to click.
            super.setupLayout(context, layout);
            topBar.setTitle("名单");
            topBar.update();
            reloadAdapter();
        }

        @Override
        protected void onPrepareSelect(ActionGrid bar) {
            // The only select-mode action; tests find it by its text in the bottom bar and click
            // it.
            bar.addItem("删除");
        }

        @Override
        protected void onSelectedItems(ActionGrid bar, MenuItem item, List<String> items) {
            // Kept as given; the test sorts a copy because the order of checked rows is not
            // asserted.
            picked = items;
        }
    }

    /** As a contacts list, whose section labels may not be checked: 乙 stands for one. */
    public static class LabelledNamesPage extends NamesPage {
        @Override
        protected boolean isSelectable(int position) {
            // Row 1 (乙) reports itself unselectable, so clicking it in select mode must neither
            // check it nor add to the count.
            return position != 1;
        }
    }

    @Before
    public void setUp() {
        Host.install();
    }

    /**
     * Starts the page from the application context, not an activity, then fetches the started
     * ContainerActivity. It asserts FLAG_ACTIVITY_NEW_TASK is set, which Android requires when an
     * activity is started from a non-activity context.
     */
    private static ContainerActivity open(NamesPage page) {
        Application app = RuntimeEnvironment.getApplication();
        ContainerLauncher.start(app, page);
        ContainerActivity activity = startedPage().get();
        assertTrue((activity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return activity;
    }

    @Test
    public void containerHostsTheInstanceAndForwardsBack() {
        NamesPage page = new NamesPage();
        ContainerActivity activity = open(page);
        // The container must host the exact instance passed to the launcher, not a recreated copy,
        // and be that instance's activity.
        assertSame(page, activity.getFragment());
        assertSame(activity, page.getActivity());

        // Back first leaves the page's select mode, then closes the page.
        page.setSelectMode(true);
        activity.onBackPressed();
        assertFalse(page.isSelectMode());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void containerFinishesWithoutAStashedPage() {
        // The intent carries no page, so setup has nothing to show and the activity must finish
        // itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class);
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void selectModeActsOnCheckedRowsAndRestoresTheTitle() {
        NamesPage page = new NamesPage();
        open(page);
        View title = page.getTopBar().getContainer();
        assertTrue(texts(title).contains("名单"));

        page.setSelectMode(true);
        // texts collects visible text, so this proves the title bar switched to its select label
        // in place of 名单.
        assertTrue(texts(title).contains("选择"));
        assertEquals(View.VISIBLE, page.getBottomBar().getContainer().getVisibility());

        ListView list = page.getListView();
        shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(2);
        // Positions 0 and 2 are checked, so the title shows the count 选择了(2)个.
        assertTrue(texts(title).contains("选择了(2)个"));

        // Tapping 删除 delivers the checked items 甲 and 丙, leaves select mode, restores 名单 and hides
        // the bottom bar again.
        findText(page.getBottomBar().getContainer(), "删除").performClick();
        assertEquals(Arrays.asList("甲", "丙"), sorted(page.picked));
        assertFalse(page.isSelectMode());
        assertTrue(texts(title).contains("名单"));
        assertEquals(View.GONE, page.getBottomBar().getContainer().getVisibility());
    }

    @Test
    public void aRowThatMayNotBeCheckedStaysOutOfTheSelection() {
        NamesPage page = new LabelledNamesPage();
        open(page);
        page.setSelectMode(true);
        ListView list = page.getListView();
        // Row 1 is clicked first and ignored; row 0 then brings the count to exactly one, so only
        // 甲 reaches picked.
        shadowOf(list).performItemClick(1);
        shadowOf(list).performItemClick(0);
        assertFalse(list.isItemChecked(1));
        assertTrue(texts(page.getTopBar().getContainer()).contains("选择了(1)个"));
        findText(page.getBottomBar().getContainer(), "删除").performClick();
        assertEquals(Arrays.asList("甲"), page.picked);
    }

    /**
     * Returns a sorted copy, ordered by each string's place in 甲乙丙. For example, [丙, 甲] gives
     * indexes 2 and 0 and sorts to [甲, 丙]. A string outside that set has index -1 and sorts first.
     */
    private static List<String> sorted(List<String> items) {
        List<String> copy = new ArrayList<String>(items);
        java.util.Collections.sort(copy, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return "甲乙丙".indexOf(a) - "甲乙丙".indexOf(b);
            }
        });
        return copy;
    }

    @Test
    public void mainTabsShowOnePageAndSelectModeTakesTheTabBarsPlace() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs any work the activity posted during setup before its current page is read.
        ShadowLooper.idleMainLooper();
        BaseFragment dial = activity.getCurrentPage();
        assertFalse(dial.isHidden());

        ((View) findText(activity.getTabBar().getContainer(), "通话记录").getParent()).performClick();
        CheckableListFragment<?> calls = (CheckableListFragment<?>) activity.getCurrentPage();
        assertTrue(dial.isHidden());
        assertFalse(calls.isHidden());
        // The calls page is tied to the activity's own tab bar, which is the bar its select mode
        // hides below.
        assertSame(activity.getTabBar(), calls.getTabItem());

        // In select mode the bottom actions replace the tab bar, and come back out of it.
        calls.setSelectMode(true);
        assertEquals(View.GONE, activity.getTabBar().getContainer().getVisibility());
        assertEquals(View.VISIBLE, calls.getBottomBar().getContainer().getVisibility());
        activity.onBackPressed();
        assertFalse(calls.isSelectMode());
        assertEquals(View.VISIBLE, activity.getTabBar().getContainer().getVisibility());
        assertEquals(View.GONE, calls.getBottomBar().getContainer().getVisibility());
    }

    @Test
    public void dialogsHandTheirAnswersToTheCaller() {
        // One activity context serves every dialog. Each callback appends to answers, and the
        // final assertion checks both the values and their order.
        Context context = Robolectric.buildActivity(MainActivity.class).setup().get();
        final List<Object> answers = new ArrayList<Object>();

        Dialogs.showConfirm(context, "删除确认", "删除吗?", new ActionCallback() {
            @Override
            public void onAction() {
                answers.add("confirmed");
            }
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets work posted by the click run before the next dialog becomes the latest one.
        ShadowLooper.idleMainLooper();

        new InputDialog() {
            @Override
            public void onInput(String input) {
                answers.add(input);
            }
        }.show(context, "修改名称", "旧");
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(input).getView()).setText("新");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        ListDialog list = new ListDialog() {
            @Override
            protected void onItemSelected(int i, String str) {
                // With index 1 and item 删除 this records "1删除".
                answers.add(i + str);
            }
        };
        list.addItems("复制", "删除");
        list.show(context);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        PickerDialog<String> picker = new PickerDialog<String>() {
            @Override
            protected String getLabel(int index, String item) {
                // The shown label is 组 plus the item, but onSelected receives the raw item, so
                // clicking index 0 records "picked a", not "picked 组a".
                return "组" + item;
            }

            @Override
            protected void onSelected(int index, String item) {
                answers.add("picked " + item);
            }
        };
        picker.setItems(Arrays.asList("a", "b"));
        picker.show(context);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

        MultiChoiceDialog<String> choice = new MultiChoiceDialog<String>() {
            @Override
            protected void onSelectionChanged(List<Integer> ids, List<String> selected) {
                answers.add(ids + "" + selected);
            }

            @Override
            protected String getLabel(String item) {
                return item;
            }
        };
        choice.addItems(Arrays.asList("x", "y", "z"));
        // z (index 2) starts checked. Clicking index 0 adds x, and the positive button reports ids
        // [0, 2] with items [x, z], joined through "" into "[0, 2][x, z]".
        choice.setChecked("z", true);
        choice.show(context);
        AlertDialog multi = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(multi).clickOnItem(0);
        multi.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // ContactDetailPage's phone menu: the number heads the dialog and comes back with the pick.
        new ChoiceDialogBuilder().setTag("电话").setHeader("13800138000").setCallback(new ChoiceCallback() {
            @Override
            public void onChoice(ChoiceDialogBuilder dialog, String tag, String str) {
                // Joins tag, header and the chosen text: 电话, then the number, then 发短信 from index
                // 1.
                answers.add(tag + dialog.header + str);
            }
        }).addChoices("拨号", "发短信").show(context);
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("13800138000", String.valueOf(shadowOf(menu).getTitle()));
        shadowOf(menu).clickOnItem(1);

        assertEquals(Arrays.asList("confirmed", "新", "1删除", "picked a", "[0, 2][x, z]", "电话13800138000发短信"), answers);
    }

    /**
     * Section key is the first character, and toString returns the text so a sorted list can be
     * compared as one string.
     */
    static class Name implements Searchable {
        final String text;

        Name(String text) {
            this.text = text;
        }

        @Override
        public char getSectionKey() {
            return text.charAt(0);
        }

        @Override
        public String toString() {
            return text;
        }
    }

    @Test
    public void sideIndexSortsAndHeadsSectionsAboveItsMinimum() {
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        // Supplies the head item for a section as its character followed by #, which sorts ahead
        // of that section's names, as in a# before a1.
        AlphaIndexView<Name> index = new AlphaIndexView<Name>(RuntimeEnvironment.getApplication(), null, list) {
            @Override
            protected Name findItemByChar(char ch) {
                return new Name(ch + "#");
            }
        };
        Comparator<Name> byText = new Comparator<Name>() {
            @Override
            public int compare(Name a, Name b) {
                return a.text.compareTo(b.text);
            }
        };
        List<Name> names = Arrays.asList(new Name("b2"), new Name("a1"), new Name("b1"));
        // With three names, a second argument of 3 yields heads and a visible index. An argument
        // of 4 yields the plain sorted list and hides the index, so the count must reach the
        // argument.
        assertEquals("[a#, a1, b#, b1, b2]", index.sort(names, 3, byText).toString());
        // Visibility is read only after idling the main looper, once work posted by sort has run.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, index.getVisibility());
        assertEquals("[a1, b1, b2]", index.sort(names, 4, byText).toString());
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, index.getVisibility());
    }
}
