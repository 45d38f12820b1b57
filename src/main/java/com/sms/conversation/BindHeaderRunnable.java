/*
 * Copies the owning fragment's session summary, its description, timestamp and address, into the
 * header view. Every value is read from owner.sessionStore before the single bind chain, so this
 * must run where headerView may be updated.
 */
package com.sms.conversation;

class BindHeaderRunnable implements Runnable {

    final SessionListFragment owner;

    BindHeaderRunnable(SessionListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Reads the store as loadItems left it, after it was filled and sorted.
        final String description = owner.sessionStore.describe();
        final long timestamp = owner.sessionStore.getTimestamp();
        final String address = owner.sessionStore.getAddress();

        // The header gets no avatar; its unread marker follows the store's hasUnread().
        owner.headerView.bind(description, timestamp,
                address, null).setUnread(owner.sessionStore.hasUnread());
    }
}
