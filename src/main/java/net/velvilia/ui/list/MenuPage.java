/*
 * Abstract page that shows a white scrolling column holding a clickable item list. setupLayout
 * gives the content column a weighted ScrollView, puts a vertical column inside it, and then
 * creates the ListMenu in that column. The addItem methods build MenuItems into that list, and
 * clicks reach the subclass's onEvent through MenuPageListener. The item methods and addView need
 * setupLayout to have run, because the list and the column are created there.
 */
package net.velvilia.ui.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import net.velvilia.res.DrawableIds;
import net.velvilia.ui.builder.Layouts;
import net.velvilia.ui.drawable.DrawableHelper;
import net.velvilia.ui.widget.ItemSelectListener;
import net.velvilia.ui.widget.ListMenu;
import net.velvilia.ui.widget.MenuItem;

public abstract class MenuPage extends BaseContentFragment {
    protected ScrollView scrollView;
    protected LinearLayout scrollContent;
    protected ListMenu itemList;

    /**
     * One listener for every item; it forwards each click to onEvent.
     */
    private ItemSelectListener listener = new MenuPageListener(this);

    /**
     * Receives each clicked item; the key set in addItem identifies which item it is.
     */
    protected abstract void onEvent(MenuItem item);

    public LinearLayout.LayoutParams createRowParams(int marginTop, int marginBottom) {
        // Rows span the full width and wrap their content height; only the top and bottom margins
        // vary.
        return createItemParams(ViewGroup.LayoutParams.WRAP_CONTENT, marginTop, marginBottom);
    }

    public LinearLayout.LayoutParams createDefaultParams() {
        return createRowParams(0, 0);
    }

    protected void setupItemList(Context context) {
        itemList = new ListMenu(context);
        // A bottom margin of 1 leaves a one-unit gap under the list.
        Layouts.style(itemList.getContainer()).setMargins(0, 0, 0, 1);
        itemList.setItemClickListener(listener);
        addView(itemList.getContainer(), createDefaultParams());
    }

    public MenuPage addDivider() {
        itemList.addDivider();
        return this;
    }

    public MenuItem addItem(String key) {
        // The key also serves as the shown name, with no comment and no arrow.
        return addItem(key, false);
    }

    public MenuItem addItem(String key, boolean hasArrow) {
        return addItem(key, key, null, hasArrow);
    }

    public MenuItem addItem(String key, String name) {
        // The second argument becomes the comment and the key is the shown name, so addItem("id",
        // "text") shows "id" with "text" as its comment.
        return addItem(key, key, name);
    }

    public MenuItem addItem(String key, String name, String comment) {
        return addItem(key, name, comment, false);
    }

    public MenuItem addItem(String key, String name, String comment, boolean hasArrow) {
        return addItem(key, name, comment, null,
                hasArrow ? DrawableHelper.getResourceDrawable(DrawableIds.arrow_right) : null);
    }

    public MenuItem addItem(String key, String name, String comment, Drawable before, Drawable after) {
        MenuItem item = new MenuItem(name).key(key).comment(comment);
        item.leftImage(before).rightImage(after);
        itemList.addItems(item);
        return item;
    }

    public void update() {
        itemList.update();
    }

    public void clear() {
        itemList.clear();
    }

    /**
     * Adds into the scrolling column, so it works only after setupLayout has created
     * scrollContent.
     */
    public void addView(View view, LinearLayout.LayoutParams params) {
        scrollContent.addView(view, params);
    }

    public LinearLayout.LayoutParams createItemParams(int height, int marginTop, int marginBottom) {
        // Width fills the parent; margins apply only above and below.
        return Layouts.linearParams().widthFill().setHeight(height).setMargins(0, marginTop, 0, marginBottom).getParams();
    }

    @Override
    protected void setupLayout(Context context, LinearLayout contentLayout) {
        super.setupLayout(context, contentLayout);
        contentLayout.setBackgroundColor(Color.WHITE);

        // the scroll view takes all space left in the page
        scrollView = Layouts.prepare(new ScrollView(getActivity()));
        scrollView.setBackgroundColor(Color.WHITE);
        contentLayout.addView(scrollView,
                Layouts.linearParams().widthFill().setHeight(0).setWeight(1.0f).getParams());

        scrollContent = Layouts.createVerticalLayout(context);
        Layouts.style(scrollContent).backgroundColor(Color.WHITE);
        // Width fills and height wraps, so the column grows with its rows and the ScrollView
        // scrolls once they exceed its height.
        scrollView.addView(scrollContent, Layouts.frameParams().widthFill().heightWrap().getParams());

        // Must come last, because it adds the list into scrollContent created just above.
        setupItemList(context);
    }
}
