/*
 * Input dialog for the second SIM's label. Valid input is stored through DualSimManager, the
 * item's subtitle is reset from UnReadManager.getSecondaryName, and an UnReadManager event is
 * collected so other listeners can refresh.
 */
package net.velvilia.im.settings;

import net.velvilia.dualsim.DualSimManager;
import net.velvilia.phonesdk.UnReadManager;
import net.velvilia.ui.dialog.InputDialog;
import net.velvilia.ui.widget.MenuItem;
import net.velvilia.util.StringUtils;
import net.velvilia.util.bus.EventBus;

class Sim2NameInput extends InputDialog {
    final SettingsPage settingsPage;
    final MenuItem item;

    Sim2NameInput(SettingsPage page, MenuItem item) {
        this.settingsPage = page;
        this.item = item;
    }

    @Override
    public void onInput(String input) {
        // Trimming first means whitespace-only input counts as empty and nothing is saved; " B "
        // is stored as "B".
        String text = input.trim();
        if (StringUtils.isNotEmpty(text)) {
            DualSimManager.setSim2Label(text);
            this.item.setSubtitle(UnReadManager.getSecondaryName()).apply();
            EventBus.collect(UnReadManager.class);
        }
    }
}
