package net.velvilia.im;

import net.velvilia.ui.activities.TabBarContainerActivity;

/**
 * The launcher: the app's root pages above the tab bar, one addTab line a tab.
 */
public class MainActivity extends TabBarContainerActivity {

    @Override
    protected void onCreateTabs() {
    }
}
