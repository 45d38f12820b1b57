/*
 * Root activity that stacks a page area above a SelectList tab bar. Subclasses register pages
 * through addTab inside onCreateTabs, and onCreate then adds them all at once. Tab changes come
 * back through the SelectListener callbacks, which hide the page that lost the selection and show
 * the one chosen. The name of the shown tab is saved and chosen again after a rotation.
 */
package net.velvilia.ui.activities;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.LinkedHashMap;

import net.velvilia.ui.list.BaseFragment;
import net.velvilia.ui.widget.MenuItem;
import net.velvilia.ui.widget.SelectList;
import net.velvilia.ui.widget.SelectListener;

/**
 * Root pages above a tab bar. All pages are added once; choosing a tab shows its page and hides
 * the others. Back and keys go to the page shown.
 */
public abstract class TabBarContainerActivity extends Activity implements SelectListener {
    /**
     * LinkedHashMap keeps tabs in addTab order, so the first tab added is also the first page
     * shown.
     */
    private final LinkedHashMap<String, BaseFragment> pages = new LinkedHashMap<String, BaseFragment>();
    private SelectList tabBar;
    private FrameLayout pageLayout;
    /**
     * Set to the first page in onCreate and later to each newly selected page; onSaveInstanceState
     * finds its name by identity.
     */
    private BaseFragment current;

    /**
     * Adds the tabs with addTab.
     */
    protected abstract void onCreateTabs();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages are made anew below, so the system restores none of the old ones (they would
        // have no container); the tab shown before a rotation is chosen again.
        super.onCreate(null);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        pageLayout = new FrameLayout(this);
        pageLayout.setId(View.generateViewId());
        // Height 0 with weight 1 lets the page area take all the height that the tab bar leaves.
        root.addView(pageLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        tabBar = new SelectList(this);
        tabBar.setListener(this);
        root.addView(tabBar.getContainer());
        setContentView(root);

        // Subclasses must call addTab here; the loop below sees only the pages added by then.
        onCreateTabs();
        // The first tab starts selected and shown, the others hidden.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        for (BaseFragment page : pages.values()) {
            transaction.add(pageLayout.getId(), page);
            // Example: tabs A, B and C give A added and shown, and B and C added but hidden.
            if (current == null) {
                current = page;
            } else {
                transaction.hide(page);
            }
        }
        transaction.commit();
        tabBar.update();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The key is absent when no page was current at save time, and the first tab then stays
        // chosen.
        if (savedInstanceState.containsKey("tab")) {
            tabBar.select(savedInstanceState.getString("tab"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (String name : pages.keySet()) {
            // Compares by identity; if the same fragment is registered under two names, the last
            // matching name is saved.
            if (pages.get(name) == current) {
                outState.putString("tab", name);
            }
        }
    }

    /**
     * The tab named name (also its label) shows page.
     */
    protected void addTab(String name, BaseFragment page) {
        MenuItem tab = new MenuItem(name);
        // Only the first tab starts selected, matching the first page that onCreate shows.
        tab.setSelected(pages.isEmpty());
        pages.put(name, page);
        tabBar.addItemArray(tab);
    }

    public SelectList getTabBar() {
        return tabBar;
    }

    public BaseFragment getCurrentPage() {
        return current;
    }

    /**
     * Called for the tab that lost the selection.
     */
    @Override
    public void onItemUnselected(SelectList selectList, MenuItem item) {
        // Looks the page up by the item's name, so the name must match the one given to addTab; an
        // unknown name does nothing.
        BaseFragment page = pages.get(item.getName());
        if (page != null) {
            // commitNow applies the hide at once instead of queuing it.
            getFragmentManager().beginTransaction().hide(page).commitNow();
        }
    }

    @Override
    public void onItemReselected(SelectList selectList, MenuItem item) {
    }

    /**
     * Called for the tab just chosen.
     */
    @Override
    public void onItemSelected(SelectList selectList, MenuItem item) {
        BaseFragment page = pages.get(item.getName());
        if (page != null) {
            // current changes only for a known page, so otherwise Back keeps going to the page
            // shown last.
            current = page;
            getFragmentManager().beginTransaction().show(page).commitNow();
        }
    }

    @Override
    public void onBackPressed() {
        // Unlike ContainerActivity, there is no isAdded check: all pages are added in onCreate.
        if (current != null && current.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (current != null && current.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
