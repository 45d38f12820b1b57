package com.sms.conversation;

/**
 * Rebinds the current rows without reloading the data.
 */
class ReloadRunnable implements Runnable {

    final SessionListFragment owner;

    ReloadRunnable(SessionListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.notifyDataChanged();
    }
}
