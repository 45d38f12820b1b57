/*
 * Layout builder for cells in a TableRow that starts match-parent wide and wrap-content tall,
 * setting weight, dp margins and center gravity on the typed params directly.
 * TableRow.LayoutParams extends LinearLayout.LayoutParams, so the gravity and weight helpers
 * inherited from LayoutBuilder also take effect.
 */
package net.velvilia.ui.builder;

import android.view.Gravity;
import android.widget.TableRow;

import net.velvilia.util.app.AppContext;

public class TableRowBuilder extends LayoutBuilder<TableRow.LayoutParams, TableRowBuilder> {
    public TableRowBuilder() {
        params = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT);
    }

    public TableRowBuilder setWeight(float weight) {
        params.weight = weight;
        return this;
    }

    public TableRowBuilder setMargins(int left, int top, int right, int bottom) {
        params.setMargins(AppContext.dp(left), AppContext.dp(top),
                AppContext.dp(right), AppContext.dp(bottom));
        return this;
    }

    public TableRowBuilder gravityCenter() {
        params.gravity = Gravity.CENTER;
        return this;
    }
}
