/*
 * Lets a caller show a ready-made BaseFragment full-screen in its own activity. The fragment
 * travels through a static SparseArray under an int key held in the intent, because the intent
 * cannot carry the object itself. open writes the entry and onDestroy removes it only once the
 * activity is finishing.
 */
package net.velvilia.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import net.velvilia.ui.config.UiConfig;
import net.velvilia.ui.list.BaseFragment;

/**
 * Hosts one page. open() stashes the very fragment instance the caller made (callers set fields on
 * it) and starts this activity, which takes it from the stash by its key, also after a rotation.
 * Back goes to the page's onBackPressed first, keys to its onKeyDown.
 */
public class ContainerActivity extends Activity {
    private static final String EXTRA_KEY = "container.fragment";
    /**
     * Shared by all instances and guarded by its own lock; an entry lives from open until its
     * hosting activity finishes.
     */
    private static final SparseArray<BaseFragment> stash = new SparseArray<BaseFragment>();
    /**
     * Starts at 1, so the extra's default value 0 never finds an entry.
     */
    private static int nextKey = 1;

    private BaseFragment fragment;

    public static void open(Context context, BaseFragment fragment) {
        int key;
        synchronized (stash) {
            key = nextKey++;
            stash.put(key, fragment);
        }
        Intent intent = new Intent(context, ContainerActivity.class);
        intent.putExtra(EXTRA_KEY, key);
        // A context that is not an activity has no task to join, so the new-task flag is needed to
        // start from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The page is the stashed instance, also after a rotation: the system restores none
        super.onCreate(null);
        // Example: open gave key 3; after a rotation the new instance reads 3 again and gets the
        // same fragment object.
        int key = getIntent().getIntExtra(EXTRA_KEY, 0);
        synchronized (stash) {
            fragment = stash.get(key);
        }
        // After a process restart the stash is empty and there is no page to show.
        if (fragment == null) {
            finish();
            return;
        }
        UiConfig option = fragment.getToolbarOption();
        if (option != null) {
            option.apply(this);
        }
        FrameLayout root = new FrameLayout(this);
        // The container needs an id so that the fragment transaction can target it.
        root.setId(View.generateViewId());
        setContentView(root);
        getFragmentManager().beginTransaction().add(root.getId(), fragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Kept in the stash for the activity made anew after a rotation, until the page closes
        if (isFinishing()) {
            synchronized (stash) {
                stash.remove(getIntent().getIntExtra(EXTRA_KEY, 0));
            }
        }
    }

    public BaseFragment getFragment() {
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // isAdded keeps the call away from a page whose add transaction has not yet run or that
        // has been removed.
        if (fragment != null && fragment.isAdded() && fragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (fragment != null && fragment.isAdded() && fragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
