/*
 * Lays out twelve keys in a three-column grid, giving four rows, with spacing of 1 in both
 * directions. Positions 9 and 11 hold text keys and the rest hold KeyCellView digits. Taps go
 * through KeyPadItemListener to the callback set with setCallback.
 */
package com.ralnotia.dial;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import net.velvilia.ui.builder.Layouts;
import net.velvilia.ui.widget.ItemClickListener;
import net.velvilia.ui.widget.TableGrid;

public class KeyPadView extends TableGrid {
    /**
     * Static, so every KeyPadView and KeyPadItemListener shares this position, and changing it
     * moves the favorites key on all pads.
     */
    static int favoriteIndex = 9;
    KeyPadCallback callback;
    private ItemClickListener itemListener = new KeyPadItemListener(this);

    public KeyPadView(Context ctx) {
        super(ctx);
        this.setItemClickListener(this.itemListener);
        this.setColumns(3);
        this.setVerSpace(1);
        this.setHorSpace(1);

        // The order of addItem fixes each key's position, which is the index KeyPadItemListener
        // receives.
        for(int i = 0; i < 12; ++i) {
            this.addItem(this.createKeyView(ctx, i));
        }

    }

    // Cells 9 and 11 are the favorites and recent keys, the rest are digit keys
    private View createKeyView(Context ctx, int val) {
        View keyView;
        if(val != favoriteIndex && val != 11) {
            KeyCellView cell = new KeyCellView(ctx);
            keyView = cell;
            cell.setData(val);
        } else {
            TextView label = Layouts.createText(ctx);
            label.setGravity(Gravity.CENTER);
            Layouts.style(label).textSize(18);
            label.setText(val == favoriteIndex ? "收藏" : "最近");
            keyView = label;
        }

        return keyView;
    }

    public void setCallback(KeyPadCallback callback) {
        this.callback = callback;
    }
}
