/*
 * Reloads the session list's adapter when run; onViewCreated sets it up as a change handler.
 */
package com.sms.conversation;

class RefreshRunnable implements Runnable {

    final SessionListFragment owner;

    RefreshRunnable(SessionListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.reloadAdapter();
    }
}
