/*
 * Layout builder for rows in an AbsListView, starting full width and wrap-content height; these
 * params hold no margins, weight or rules.
 */
package net.velvilia.ui.builder;

import android.widget.AbsListView;

public class ListLayoutBuilder extends LayoutBuilder<AbsListView.LayoutParams, ListLayoutBuilder> {
    public ListLayoutBuilder() {
        params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
    }
}
