/*
 * Receives key pad taps: favorites, recent, or a key with its strings.
 */
package com.ralnotia.dial;

public interface KeyPadCallback {
    void onRecentClick();

    void onKeyClick(int index, String str, String pinyin);

    void onFavoriteClick();
}
