/*
 * Action for the confirm dialog: it unblocks one number, then reloads the screen. Unblocking first
 * means the reloaded list no longer shows that number.
 */
package net.velvilia.sms;

import net.velvilia.ui.dialog.ActionCallback;

class BlockConfirmListener implements ActionCallback {
    final BlockListScreen screen;
    final String number;

    BlockConfirmListener(BlockListScreen screen, String number) {
        this.screen=screen;
        this.number=number;
    }

    @Override
    public void onAction() {
        BlockList.unblock(number);
        screen.reloadAdapter();
    }
}
