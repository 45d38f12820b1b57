/*
 * Runnable wrapper that lets notifyDataChanged on the owning SessionListFragment be posted and run
 * later.
 */
package com.sms.conversation;

/**
 * Rebinds the current rows without reloading the data.
 */
class RebindRunnable implements Runnable {

    final SessionListFragment owner;

    RebindRunnable(SessionListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.notifyDataChanged();
    }
}
