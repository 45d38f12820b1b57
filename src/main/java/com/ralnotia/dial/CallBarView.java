/*
 * Builds the white bottom bar that starts a call, in one of two layouts chosen once in the
 * constructor by UnReadManager.isEnabled: a pair of named left and right buttons, or one wide
 * button with a dial icon. All built views share one CallBarClickListener, which reads the
 * callback field at click time and forwards each tap to it. DialFragment sets the callback and, on
 * UnReadManager events, rewrites the two button labels through these package-visible fields.
 */
package com.ralnotia.dial;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.velvilia.phonesdk.UnReadManager;
import net.velvilia.ui.builder.LinearLayoutBuilder;
import net.velvilia.ui.builder.Layouts;
import net.velvilia.ui.drawable.ButtonDrawables;
import net.velvilia.ui.drawable.DrawableHelper;
import net.velvilia.util.app.AppContext;

public class CallBarView extends LinearLayout {
    /**
     * Null unless the two-button layout was built, and the same holds for rightButton;
     * CallBarClickListener and DialFragment read both.
     */
    TextView leftButton;
    TextView rightButton;
    /**
     * Null unless the single-button layout was built.
     */
    LinearLayout callLayout;
    /**
     * May stay null, and CallBarClickListener then ignores taps.
     */
    CallBarCallback callback;
    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor attaches it.
     */
    private View.OnClickListener clickListener = new CallBarClickListener(this);

    public CallBarView(Context ctx) {
        super(ctx);
        Layouts.style(this).horizontal().contentCenter().backgroundColor(Color.WHITE);
        this.buildButtons(ctx);
        // Only the views that buildButtons created are non-null, so each one is checked before the
        // listener is attached.
        if(this.callLayout != null) {
            this.callLayout.setOnClickListener(this.clickListener);
        }

        if(this.leftButton != null) {
            this.leftButton.setOnClickListener(this.clickListener);
        }

        if(this.rightButton != null) {
            this.rightButton.setOnClickListener(this.clickListener);
        }

    }

    // Two call buttons when dual SIM is available, a single dial button otherwise
    private void buildButtons(Context ctx) {
        if(UnReadManager.isEnabled()) {
            this.leftButton = Layouts.createTextButton(ctx);
            Layouts.style(this.leftButton).background(ButtonDrawables.leftCallBackground()).padding(15, 0, 5, 0).clickable().contentLeft();
            this.leftButton.setCompoundDrawables(DrawableHelper.getScaledDrawable("call_left", false, 30), null, null, null);
            this.leftButton.setText(UnReadManager.getPrimaryName());
            this.leftButton.setTextColor(Color.WHITE);
            this.rightButton = Layouts.createTextButton(ctx);
            Layouts.style(this.rightButton).background(ButtonDrawables.rightCallBackground()).padding(5, 0, 15, 0).clickable().contentRight();
            this.rightButton.setCompoundDrawables(null, null, DrawableHelper.getScaledDrawable("call_right", false, 30), null);
            this.rightButton.setText(UnReadManager.getSecondaryName());
            this.rightButton.setTextColor(Color.WHITE);
            // At 90dp each, the pair is at least 180dp wide, the same minimum as the single button
            // below.
            this.leftButton.setMinimumWidth(AppContext.dp(90));
            this.rightButton.setMinimumWidth(AppContext.dp(90));
            LinearLayout layout = Layouts.createLinearLayout(ctx);
            // The two buttons sit side by side, each as wide as its label and as tall as the inner
            // row.
            layout.addView(this.leftButton, Layouts.params().widthWrap().<LinearLayoutBuilder>heightFill().build());
            layout.addView(this.rightButton, Layouts.params().widthWrap().<LinearLayoutBuilder>heightFill().build());
            this.addView(layout, Layouts.params().widthWrap().heightFill().margins(0, 2, 0, 2).build());
        } else {
            this.callLayout = Layouts.createLinearLayout(ctx);
            Layouts.style(this.callLayout).background(ButtonDrawables.callBackground()).clickable().contentCenter();
            ImageView icon = Layouts.createImage(ctx);
            Layouts.style(icon).src("dial_big");
            // The icon is 35 square and centered in the clickable layout.
            this.callLayout.addView(icon, Layouts.params().size(35).<LinearLayoutBuilder>center().build());
            this.callLayout.setMinimumWidth(AppContext.dp(180));
            this.addView(this.callLayout, Layouts.params().widthWrap().heightFill().margins(0, 2, 0, 2).build());
        }

    }

    public void setCallback(CallBarCallback callback) {
        // Can be set after construction, because the shared listener reads this field on every
        // click.
        this.callback = callback;
    }
}
