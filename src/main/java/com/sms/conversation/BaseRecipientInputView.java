/*
 * Horizontal recipient row made of a fixed label, an auto-complete field fed by
 * ContactSuggestAdapter, and a clickable image that submits. Subclasses implement onSubmit to
 * receive the recipient, and both listener classes are handed this view. Everything is built in
 * the constructor, so the field and the button exist as soon as the view does.
 */
package com.sms.conversation;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.velvilia.theme.ThemeColors;
import net.velvilia.ui.builder.Layouts;
import net.velvilia.ui.drawable.ButtonDrawables;
import net.velvilia.ui.drawable.DrawableHelper;

public abstract class BaseRecipientInputView extends LinearLayout {

    /**
     * Package-private, so same-package classes such as the listeners this view is handed to can
     * reach the field directly.
     */
    AutoCompleteTextView input;

    public BaseRecipientInputView(Context context) {
        super(context);
        Layouts.layoutOf(this).horizontal();
        addView(Layouts.label(context, "发给:"), Layouts.layoutParams().wrapWidth().fillHeight().getParams());
        input = new AutoCompleteTextView(context);
        // Suggestions start after one typed character.
        input.setThreshold(1);
        Layouts.layoutOf(input)
                .hint("输入手机号或名字").singleLine()
                .bold()
                .background(ButtonDrawables.createOutlineButton())
                .padding(5,2,5,2);
        // Zero width with weight 1 gives the field all the space left by the label and the 50-wide
        // button.
        addView(input, Layouts.layoutParams().setWidth(0).setWeight(1).fillHeight().setMargins(5,5,5,5).getParams());
        // The submit control is an ImageView that is made clickable below, not a Button. Its
        // drawable is scaled to 25.
        ImageView sending = Layouts.imageView(context);
        sending.setImageDrawable(DrawableHelper.getScaledDrawable("add_yellow", false, 25));
        addView(sending, Layouts.layoutParams().setWidth(50).fillHeight().gravityCenter().getParams());
        Layouts.layoutOf(sending).textStyle(Typeface.NORMAL, ThemeColors.colorAmber).clickable();
        // The button submits the typed text, while a suggestion tap submits the contact key. Both
        // paths end in onSubmit and clear the field.
        sending.setOnClickListener(new SendClickListener(this));
        input.setAdapter(new ContactSuggestAdapter());
        input.setOnItemClickListener(new SuggestionClickListener(this));
    }

    /**
     * Receives the recipient string from either the button or a suggestion, and the subclass
     * decides what to do with it.
     */
    protected abstract void onSubmit(String recipient);

    /**
     * Trimmed, so whitespace-only input reads as empty.
     */
    public String getText() {
        // Example: "  138 " returns "138". Only leading and trailing whitespace is removed.
        return input.getText().toString().trim();
    }
}
