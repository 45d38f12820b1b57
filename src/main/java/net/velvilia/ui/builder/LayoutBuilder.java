package net.velvilia.ui.builder;

import android.view.View;
import android.view.ViewGroup;

import net.velvilia.util.app.AppContext;

/**
 * L is the subclass itself, so chained calls keep its type and the unchecked casts hold.
 * Subclasses must assign params in their constructor.
 */
public class LayoutBuilder<P extends ViewGroup.LayoutParams, L extends LayoutBuilder<P, L>> {
    protected P params;

    public L fill() {
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;

       return (L)this;
    }

    public L setHeight(int height) {
        // Height is in dp. setRawWidth is the pixel form for width.
        params.height = AppContext.dp(height);

        return (L)this;
    }

    public void apply(View view) {
        // Hands over the builder's own params object, so reusing the builder for another view
        // shares it.
        view.setLayoutParams(params);
    }

    public P getParams() {
        return params;
    }

    public L setSize(int size) {
       // Applies the same dp value to both sides.
       setWidth(size);
       return setHeight(size);
    }

    public L fillHeight() {
        params.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        return (L)this;
    }

    public L setWidth(int width) {
        params.width = AppContext.dp(width);
        return (L)this;
    }

    public L fillHeightAlias() {
        return fillHeight();
    }

    /**
     * Width in pixels, not converted.
     */
    public L setRawWidth(int width) {
        params.width = width;
        return (L)this;
    }

    public L wrapHeight() {
        params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        return (L)this;
    }

    public L wrapHeightAlias() {
        return wrapHeight();
    }

    public L fillWidth() {
        params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        return (L)this;
    }

    public L fillWidthAlias() {
        return fillWidth();
    }

    public L wrap() {
        wrapWidth();
        return wrapHeight();
    }

    public L wrapWidth() {
        params.width = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        return (L)this;
    }

    public L wrapWidthAlias() {
        return wrapWidth();
    }
}
