/*
 * Maps a tap on a key pad cell to the callback by position: the favorites index goes to
 * onFavoriteClick, position 11 to onRecentClick, and every other position to onKeyClick.
 */
package com.ralnotia.dial;

import android.view.View;

import net.velvilia.phonesdk.contacts.T9CodeLoader;
import net.velvilia.ui.widget.ItemClickListener;

class KeyPadItemListener implements ItemClickListener {
    final KeyPadView keyGrid;

    KeyPadItemListener(KeyPadView keyGrid) {
        this.keyGrid = keyGrid;
    }

    @Override
    public void onItemClick(View view, int index) {
        if(this.keyGrid.callback != null) {
            if(KeyPadView.favoriteIndex == index) {
                this.keyGrid.callback.onFavoriteClick();
            } else if(11 == index) {
                this.keyGrid.callback.onRecentClick();
            } else {
                // For key positions, the index selects both the character and the letter group
                // from T9CodeLoader.
                this.keyGrid.callback.onKeyClick(index, String.valueOf(T9CodeLoader.DIGIT_KEYS[index]), T9CodeLoader.LETTER_GROUPS[index]);
            }
        }
    }
}
