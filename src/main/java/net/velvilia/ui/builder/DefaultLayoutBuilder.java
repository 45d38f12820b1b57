/*
 * Layout builder over plain ViewGroup.LayoutParams, starting wrap-content both ways; margin,
 * weight, gravity and rule calls change nothing here.
 */
package net.velvilia.ui.builder;

import android.view.ViewGroup;

public class DefaultLayoutBuilder extends LayoutBuilder<ViewGroup.LayoutParams, DefaultLayoutBuilder> {
    public DefaultLayoutBuilder() {
        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
    }
}
