/*
 * Layout builder for RelativeLayout.LayoutParams that starts wrap-content in both directions. Its
 * methods call addRule and setMargins on the typed params directly. They give the same result as
 * the base class's type-checked versions. Rules accumulate across calls and none is ever removed
 * here.
 */
package net.velvilia.ui.builder;

import android.widget.RelativeLayout;

import net.velvilia.util.app.AppContext;

public class RelativeLayoutBuilder extends LayoutBuilder<RelativeLayout.LayoutParams,
        RelativeLayoutBuilder> {
    public RelativeLayoutBuilder() {
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Each side is converted from dp, for example 8 becomes AppContext.dp(8) pixels.
     */
    public RelativeLayoutBuilder setMargins(int left, int top, int right, int bottom) {
        params.setMargins(AppContext.dp(left), AppContext.dp(top),
                AppContext.dp(right), AppContext.dp(bottom));
        return this;
    }

    /**
     * Adds to any rules already set rather than replacing them.
     */
    public RelativeLayoutBuilder alignParentBottom() {
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return this;
    }

    public RelativeLayoutBuilder alignParentRight() {
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        return this;
    }

    public RelativeLayoutBuilder alignParentTop() {
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        return this;
    }

    public RelativeLayoutBuilder centerInParent() {
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return this;
    }
}
