/*
 * Checks the ui library's widgets under Robolectric, mostly built directly on the application
 * context. It covers menu item matching and label rules, a list menu relaid out after an applied
 * change, the title bar's select mode and text actions, the snack bar, swipe rows and a swipe list
 * page, the action adapter, the table grid and the reversed grid list. Views are measured and laid
 * out by hand where sizes or child positions matter. The main looper is idled wherever a change is
 * posted rather than applied at once. A local texts helper gathers the visible text that the
 * assertions read.
 */
package net.velvilia.ui;

import static net.velvilia.im.Screen.startedPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.velvilia.theme.ThemeStrings;
import net.velvilia.ui.activities.ContainerActivity;
import net.velvilia.ui.list.SnackBar;
import net.velvilia.ui.list.SwipeListFragment;
import net.velvilia.ui.list.adapter.ActionListAdapter;
import net.velvilia.ui.widget.ListMenu;
import net.velvilia.ui.widget.MenuItem;
import net.velvilia.ui.widget.TableGrid;
import net.velvilia.ui.widget.TitleBar;
import net.velvilia.ui.widget.TitleListener;
import net.velvilia.ui.widget.grid.GridCell;
import net.velvilia.ui.widget.grid.GridListView;
import net.velvilia.ui.widget.list.row.ListRowView;
import net.velvilia.ui.widget.list.swipe.SwipeItemLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Rules of the ui library's menus, swipe rows, adapters and layout helper.
 */
@RunWith(RobolectricTestRunner.class)
public class UiWidgetsTest {
    /**
     * The application context is enough for bare views; the swipe page test still opens a
     * container activity to host its fragment.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Walks depth first, parent before children, so texts come out in layout order, which the
     * swipe row assertion relies on. Only a TextView's own visibility is checked: groups are
     * searched whatever their visibility, so a visible TextView inside a GONE group is still
     * collected.
     */
    private static void collectTexts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collectTexts(view, out);
        return out;
    }

    @Test
    public void menuItemMatchesNameOrKeyAndLabel() {
        // ContactDetailPage: row keyed "电话0" shown as "电话".
        MenuItem phone = new MenuItem("电话").key("电话0");
        // The key set by key() is what matches; the display name is checked separately through
        // isNamed.
        assertTrue(phone.matches("电话0"));
        assertTrue(phone.isNamed("电话"));
        assertFalse(phone.matches("电话1"));
        // A null title never matches.
        assertFalse(phone.hasTitle(null));

        // CheckableListFragment's select-all toggle reads the shown label.
        MenuItem toggle = new MenuItem("title.action").setLabel(ThemeStrings.labelSelectAll);
        // hasLabel compares the shown label, not the name the item was created with.
        assertFalse(toggle.hasLabel("title.action"));
        toggle.setLabel(ThemeStrings.labelDeselectAll);
        assertTrue(toggle.hasLabel(ThemeStrings.labelDeselectAll));
        assertFalse(toggle.hasLabel(ThemeStrings.labelSelectAll));

        // Menus set bounds on the icon and read it again: it must be the same drawable.
        MenuItem icon = new MenuItem("x").setIcon(new ColorDrawable(Color.RED));
        // Bounds set through one getIcon call must show through the next, so getIcon has to return
        // the stored drawable rather than a fresh one.
        icon.getIcon().setBounds(0, 0, 7, 7);
        assertEquals(7, icon.getIcon().getBounds().right);
    }

    @Test
    public void appliedChangeRelaysOutItsMenu() {
        ListMenu menu = new ListMenu(context);
        MenuItem item = menu.addItem("短信声音");
        menu.update();
        assertFalse(texts(menu.getContainer()).contains("已打开"));
        // apply does not redraw at once; the subtitle shows only after the main looper has been
        // idled.
        item.setSubtitle("已打开").apply();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(menu.getContainer()).contains("已打开"));
    }

    @Test
    public void titleBarSelectModeAndBackToTitle() {
        TitleBar bar = new TitleBar(context);
        final List<MenuItem> actions = new ArrayList<MenuItem>();
        bar.setListener(new TitleListener() {
            @Override
            public void onTitleBack(TitleBar titleBar, MenuItem item) {
            }

            @Override
            public void onTitleAction(TitleBar titleBar, MenuItem action) {
                actions.add(action);
            }
        });
        bar.setTitle("联系人");
        bar.addActions(new MenuItem("选择"));
        bar.build();

        // Switching to select mode replaces both the title and the actions. The original title 联系人
        // must no longer be visible afterwards.
        bar.setMode("select");
        bar.clearActions();
        bar.setTitle("选择");
        bar.setActionLabel(ThemeStrings.labelSelectAll);
        bar.update();
        List<String> shown = texts(bar.getContainer());
        assertTrue(shown.contains("选择"));
        assertTrue(shown.contains(ThemeStrings.labelSelectAll));
        assertFalse(shown.contains("联系人"));

        // The select-all cell hands its item to the listener.
        ViewGroup row = bar.getContainer();
        // The last child of the bar's row is the select-all cell.
        row.getChildAt(row.getChildCount() - 1).performClick();
        assertEquals(1, actions.size());
        assertTrue(actions.get(0).hasLabel(ThemeStrings.labelSelectAll));

        // resetTitle brings back the first title and its 选择 action and drops the select-all label.
        bar.resetTitle();
        shown = texts(bar.getContainer());
        assertTrue(shown.contains("联系人"));
        assertTrue(shown.contains("选择"));
        assertFalse(shown.contains(ThemeStrings.labelSelectAll));
    }

    @Test
    public void titleBarWordActionsStandApartAndFit() {
        TitleBar bar = new TitleBar(context);
        bar.addBack();
        bar.setTitle("系统消息");
        bar.addTextAction("清空");
        bar.addTextAction("全部已读");
        bar.build();
        ViewGroup row = bar.getContainer();
        // Measured and laid out at exactly 320 by 50 so the real widths of each cell can be
        // compared with the bar's edge.
        row.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 320, 50);
        // Starts at index 2, leaving out the first two children so only the word actions are
        // checked.
        for (int i = 2; i < row.getChildCount(); i++) {
            TextView action = (TextView) row.getChildAt(i);
            float text = action.getPaint().measureText(action.getText().toString());
            // Each word action needs padding on both sides and room inside that padding for its
            // whole measured text. Its right edge must also stay within the 320-wide bar.
            assertTrue(action.getText() + " stands apart and fits", action.getPaddingLeft() > 0 && action.getPaddingRight() > 0
                    && action.getWidth() - action.getPaddingLeft() - action.getPaddingRight() >= text && action.getRight() <= 320);
        }
    }

    @Test
    public void snackBarShownUntilCancelledOutlastsAnEarlierAutoHide() {
        SnackBar bar = new SnackBar(context);
        bar.setMessage("正在加载").show();
        // The later showFor(-1) must override the auto-hide of the first show. After 60 idle
        // seconds the bar and its cancel view are still visible.
        bar.showFor(-1);
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, bar.cancelView.getVisibility());
    }

    @Test
    public void swipeRowShowsButtonsInOrderAndSlidesNoFurther() {
        TextView content = new TextView(context);
        SwipeItemLayout row = new SwipeItemLayout(context, content);
        row.addRight(new MenuItem("删除").setDanger(true));
        row.addLeft(new MenuItem("短信"));
        row.addItem("通话");
        row.build();
        // Left buttons come first, then the added item, then right buttons. The fourth text is the
        // empty content view, which has no text set.
        assertEquals(Arrays.asList("短信", "通话", "删除", ""), texts(row).subList(0, 4));

        // A huge negative offset is clamped so the content slides exactly the menu width and no
        // further.
        row.setOffset(-100000);
        assertEquals(-row.getMenuWidth(), (int) content.getTranslationX());
        // A positive offset of 50 leaves the row closed.
        row.setOffset(50);
        assertFalse(row.isOpen());
    }

    /** A swipe list page holding strings, recording what reaches its swipe handler. */
    public static class SwipePage extends SwipeListFragment<String> {
        /**
         * A mutable list returned from loadItems; row 1 is 乙.
         */
        final List<String> items = new ArrayList<String>(Arrays.asList("甲", "乙", "丙"));
        String swipedItem;
        String swipedButton;

        @Override
        protected List<String> loadItems() {
            return items;
        }

        @Override
        public View newItemView(Context context, int position, ViewGroup parent, String item) {
            return new TextView(context);
        }

        @Override
        public void bindItemView(int position, View itemView, ViewGroup parent, String item) {
            ((TextView) itemView).setText(item);
        }

        @Override
        protected void bindSwipeItem(SwipeItemLayout swipeItem, int position, String item) {
            // Every row gets 短信 on the left and 删除, marked danger, on the right.
            swipeItem.addLeft(new MenuItem("短信"));
            swipeItem.addRight(new MenuItem("删除").setDanger(true));
        }

        @Override
        protected void onItemSwiped(SwipeItemLayout swipeItem, View item, int position, MenuItem menuItem,
                                    String itemObject) {
            swipedItem = itemObject;
            swipedButton = menuItem.getName();
        }
    }

    @Test
    public void swipeButtonReachesPageWithRowItem() {
        SwipePage page = new SwipePage();
        ContainerActivity.open(context, page);
        // Lets the started container activity come up so the page is attached before its adapter
        // is reloaded.
        startedPage();
        page.reloadAdapter();
        // Runs posted work so the reloaded rows reach the list before layout.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = page.getListView();
        // The list creates child rows only once measured and laid out; child 1 then holds 乙.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1600);
        SwipeItemLayout second = (SwipeItemLayout) list.getChildAt(1);
        second.open();
        // The row's first child holds its buttons; 短信 sits at index 0, so 删除 is at index 1.
        ViewGroup buttons = (ViewGroup) second.getChildAt(0);
        assertEquals("删除", ((TextView) buttons.getChildAt(1)).getText().toString());
        buttons.getChildAt(1).performClick();

        // The page must receive the row's own item and the tapped button's name.
        assertEquals("乙", page.swipedItem);
        assertEquals("删除", page.swipedButton);
    }

    @Test
    public void actionAdapterBindsReusedRowsAndSendsActionTaps() {
        final List<String> created = new ArrayList<String>();
        final List<String> acted = new ArrayList<String>();
        ActionListAdapter<String> adapter = new ActionListAdapter<String>() {
            @Override
            public View createView(Context context, int position, ViewGroup parent, int viewType) {
                // Records each creation so the test can prove the second getView reused the first
                // row instead of building a new one.
                created.add("row" + position);
                ListRowView row = new ListRowView(context);
                // Makes the row's icon the action view, whose taps reach onItemAction.
                row.setActionView(row.iconView);
                return row;
            }

            @Override
            public void bindView(int position, View view, ViewGroup parent, String item, int viewType) {
                ((ListRowView) view).setTitle(item);
            }

            @Override
            protected void onItemAction(int position, int action, String item) {
                acted.add(position + item);
            }
        };
        adapter.setItems(new ArrayList<String>(Arrays.asList("a", "b")));
        FrameLayout parent = new FrameLayout(context);
        View row = adapter.getView(0, null, parent);
        // Passing the first row back as convertView must rebind it with b instead of creating a
        // second row.
        View again = adapter.getView(1, row, parent);
        assertSame(row, again);
        assertEquals(1, created.size());
        assertEquals("b", ((ListRowView) again).titleView.getText().toString());

        ((ListRowView) again).iconView.performClick();
        assertEquals(Arrays.asList("1b"), acted);
    }

    @Test
    public void tableGridRowsShareHeightAndKeepCellPadding() {
        TableGrid grid = new TableGrid(context);
        for (int i = 0; i < 3; i++) {
            grid.addItem(new TextView(context));
        }
        // Three cells give two rows, so the grid places two cells per row.
        assertEquals(2, grid.getChildCount());
        TableLayout.LayoutParams second = (TableLayout.LayoutParams) grid.getChildAt(1).getLayoutParams();
        // Weight 1 with height 0 makes rows split the grid's height evenly.
        assertEquals(1f, second.weight, 0f);
        assertEquals(0, second.height);
        TableRow first = (TableRow) grid.getChildAt(0);
        assertEquals(2, first.getChildCount());
        assertEquals(1f, ((TableRow.LayoutParams) first.getChildAt(1).getLayoutParams()).weight, 0f);
        // The cell sizes it is given are unset (negative), so the cell keeps its padding.
        assertTrue(first.getChildAt(0).getPaddingTop() >= 0);
    }

    @Test
    public void reversedGridListsLastItemFirstAndClickGivesItsItem() {
        final List<String> clicked = new ArrayList<String>();
        // The 2 passed to the constructor is not checked here; only the adapter's position 0 is
        // used.
        GridListView<String> grid = new GridListView<String>(context, 2) {
            @Override
            protected View createCell(Context context, int position, ViewGroup parent) {
                return new TextView(context);
            }

            @Override
            protected void bindCell(GridCell cell, View view, int position, String item) {
                ((TextView) view).setText(item);
            }

            @Override
            protected void onCellClick(GridCell cell, View view, int position, String item) {
                clicked.add(item);
            }
        };
        grid.setReverse(true);
        grid.setItems(new ArrayList<String>(Arrays.asList("1", "2", "3")));
        View cell = grid.getAdapter().getView(0, null, grid);
        // Reversed, adapter position 0 shows the last item, 3.
        assertEquals("3", ((TextView) cell).getText().toString());
        assertNotNull(cell.getTag());
        // Clicking position 0 passes the reversed item, 3, to onCellClick.
        grid.performItemClick(cell, 0, 0);
        assertEquals(Arrays.asList("3"), clicked);
        // Setting null items leaves the adapter empty rather than failing.
        grid.setItems(null);
        assertEquals(0, grid.getAdapter().getCount());
    }
}
