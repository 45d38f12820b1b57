/*
 * Layout builder for LinearLayout.LayoutParams that starts wrap-content in both directions. It
 * sets weight and dp margins on the typed params directly and adds gravity presets. Each preset
 * replaces the gravity already stored rather than combining with it: gravityRight followed by
 * gravityCenterVertical leaves only CENTER_VERTICAL.
 */
package net.velvilia.ui.builder;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.widget.LinearLayout;

import net.velvilia.util.app.AppContext;

@SuppressLint("RtlHardcoded") public class LinearLayoutBuilder extends LayoutBuilder<LinearLayout.LayoutParams, LinearLayoutBuilder> {
    public LinearLayoutBuilder() {
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Same result as the base version, without the type check, since these params are always
     * LinearLayout params.
     */
    public LinearLayoutBuilder setWeight(float weight) {
        params.weight = weight;
        return this;
    }

    /**
     * Each side is converted from dp; setMargins(8, 0, 8, 0) gives AppContext.dp(8) pixels left
     * and right.
     */
    public LinearLayoutBuilder setMargins(int left, int top, int right, int bottom) {
        params.setMargins(AppContext.dp(left), AppContext.dp(top),
                AppContext.dp(right), AppContext.dp(bottom));
        return this;
    }

    /**
     * LEFT picks the horizontal side and CENTER_VERTICAL the vertical one; absolute LEFT and RIGHT
     * are why the RtlHardcoded lint is suppressed for this class.
     */
    public LinearLayoutBuilder gravityLeftCenter() {
        params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        return this;
    }

    public LinearLayoutBuilder gravityRight() {
        params.gravity = Gravity.RIGHT;
        return this;
    }

    public LinearLayoutBuilder gravityRightCenter() {
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        return this;
    }

    public LinearLayoutBuilder gravityCenterVertical() {
        params.gravity = Gravity.CENTER_VERTICAL;
        return this;
    }

    public LinearLayoutBuilder gravityCenter() {
        params.gravity = Gravity.CENTER;
        return this;
    }

}
