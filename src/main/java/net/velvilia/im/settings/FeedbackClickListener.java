/*
 * Click handler for the feedback page's submit button; every click goes to FeedbackPage.submit,
 * which does the checking and posting.
 */
package net.velvilia.im.settings;

import android.view.View;

class FeedbackClickListener implements View.OnClickListener {
    final FeedbackPage page;

    FeedbackClickListener(FeedbackPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        this.page.submit();
    }
}
