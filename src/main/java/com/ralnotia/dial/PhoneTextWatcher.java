/*
 * Reacts to each change of the number text by updating the buttons, area line and candidates of
 * the input view.
 */
package com.ralnotia.dial;

import android.view.View;

import net.velvilia.phonesdk.PhoneArea;
import net.velvilia.ui.builder.TextChangeListener;
import net.velvilia.util.MainHandler;

class PhoneTextWatcher extends TextChangeListener {
    final PhoneInputView phoneInput;

    PhoneTextWatcher(PhoneInputView input) {
        super();
        this.phoneInput = input;
    }

    @Override
    public void onTextChanged(String val) {
        int length = val.length();
        // Invisible views keep their space, so the number does not shift as buttons appear.
        this.phoneInput.deleteButton.setVisibility(length > 0 ? View.VISIBLE : View.INVISIBLE);
        // The menu button appears at three characters, matching the three-character minimum in
        // PhoneTextClickListener.
        this.phoneInput.menuButton.setVisibility(length < 3 ? View.INVISIBLE : View.VISIBLE);
        if(length >= 3) {
            // From three characters on, the area lookup result is shown; shorter text clears it.
            String area = PhoneArea.queryArea(val);
            this.phoneInput.matchText.setText(area);
        } else {
            this.phoneInput.matchText.setText((CharSequence)null);
        }

        if(length > 0) {
            // The candidate lookup is posted to the main handler rather than run here, while an
            // empty field clears the grid at once.
            MainHandler.post(new LookupListTask(this, val));
        } else {
            this.phoneInput.candidateList.setItems(null);
        }

    }
}
