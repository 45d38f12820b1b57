/*
 * Forwards item clicks from the ListMenu to the owning MenuPage's protected onEvent, which it can
 * reach because both share the package.
 */
package net.velvilia.ui.list;

import net.velvilia.ui.widget.ItemSelectListener;
import net.velvilia.ui.widget.MenuItem;

class MenuPageListener implements ItemSelectListener {
    final MenuPage owner;

    MenuPageListener(MenuPage owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(MenuItem item) {
        owner.onEvent(item);
    }
}
