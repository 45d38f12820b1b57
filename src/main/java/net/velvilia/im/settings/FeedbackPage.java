/*
 * A feedback form. setupLayout builds a multi-line input box and a submit button, and the button's
 * listener calls submit. submit ignores empty text and otherwise hands the text to a FeedbackTask
 * posted through MainHandler, which later toasts the outcome and closes the page on success.
 * Opening the form also records an analytics event.
 */
package net.velvilia.im.settings;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import net.velvilia.im.Analytics;
import net.velvilia.ui.builder.Layouts;
import net.velvilia.ui.list.BaseContentFragment;
import net.velvilia.util.MainHandler;
import net.velvilia.util.StringUtils;

public class FeedbackPage extends BaseContentFragment {
    EditText inputBox;

    /**
     * Empty input, as StringUtils.isEmpty judges it, is dropped silently: no task is posted and no
     * message is shown. inputBox is assigned only in setupLayout, so that must have run before any
     * submit.
     */
    final void submit() {
        String str = this.inputBox.getText().toString();
        if (StringUtils.isEmpty(str)) {
            return;
        }
        MainHandler.post(new FeedbackTask(this, str));
    }

    @Override
    protected void setupLayout(Context ctx, LinearLayout body) {
        super.setupLayout(ctx, body);
        this.topBar.setTitle("提交建议");
        this.topBar.addBack();
        this.topBar.build();
        this.inputBox = Layouts.editText(ctx);
        this.inputBox.setSingleLine(false);
        this.inputBox.setMinLines(5);
        this.inputBox.setGravity(Gravity.TOP | Gravity.LEFT);
        Layouts.style(this.inputBox).textSize(16).height(120);
        body.addView(this.inputBox, Layouts.params().fill().height(240).margin(10, 10, 10, 10).build());
        Button btn = Layouts.button(ctx, "提交", 30, 20);
        btn.setOnClickListener(new FeedbackClickListener(this));
        body.addView(btn);
        Analytics.trackEvent(this.getContext(), "反馈");
    }
}
