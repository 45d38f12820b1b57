/*
 * Draws one digit key: the digit sits right-aligned on the left half and its letter group in small
 * text on the right half, so the two meet at the center. setData takes both strings from
 * T9CodeLoader by the key's index.
 */
package com.ralnotia.dial;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.velvilia.phonesdk.contacts.T9CodeLoader;
import net.velvilia.ui.builder.LinearLayoutBuilder;
import net.velvilia.ui.builder.Layouts;

public class KeyCellView extends LinearLayout {
    private TextView charView;
    private TextView pinyinView;

    public KeyCellView(Context ctx) {
        super(ctx);
        Layouts.style(this).contentCenterVertical().horizontal().padding(0, 10, 0, 10);
        this.charView = Layouts.createText(ctx);
        Layouts.style(this.charView).contentRight();
        this.pinyinView = Layouts.createSmallText(ctx);
        // Width 0 with weight 1 on both children splits the row evenly between digit and letters.
        this.addView(this.charView, Layouts.params().width(0).weight(1.0F).<LinearLayoutBuilder>heightWrap().build());
        this.addView(this.pinyinView, Layouts.params().width(0).weight(1.0F).heightWrap().centerVertical().margins(5, 0, 0, 0).build());
        Layouts.style(this.charView).textSize(25);
    }

    /**
     * val indexes DIGIT_KEYS and LETTER_GROUPS alike and must lie within both; KeyPadView passes
     * positions 0 to 10 other than 9.
     */
    public void setData(int val) {
        this.charView.setText(T9CodeLoader.DIGIT_KEYS[val]);
        this.pinyinView.setText(T9CodeLoader.LETTER_GROUPS[val]);
    }
}
