/*
 * Receives call bar taps: the single dial button, or the left or right call button.
 */
package com.ralnotia.dial;

public interface CallBarCallback {
    void onSingleClick();

    void onLeftClick();

    void onRightClick();
}
