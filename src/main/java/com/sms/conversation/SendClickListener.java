/*
 * Submits the recipient input only when its trimmed text has at least three characters; e.g. " 12
 * " is ignored and left in place. The field is cleared before onSubmit receives the trimmed value.
 */
package com.sms.conversation;

import android.view.View;

class SendClickListener implements View.OnClickListener {

    final BaseRecipientInputView view;

    SendClickListener(BaseRecipientInputView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        String value = view.input.getText().toString();
        if (value.trim().length() >= 3) {
            view.input.setText("");
            view.onSubmit(value.trim());
        }
    }
}
