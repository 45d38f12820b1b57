/*
 * Shows the number being dialed, with a candidate grid above it and an area line below. Edits go
 * through setPhone, which trims the text. The PhoneTextWatcher attached to phoneText then reacts
 * to each change: it toggles the menu and delete buttons, shows the area once the number has three
 * or more characters, and refreshes the candidates. Taps on the number, the menu button and the
 * delete button are handled by small listener classes that call back into this view.
 */
package com.ralnotia.dial;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.velvilia.phonesdk.contacts.Contact;
import net.velvilia.ui.builder.LinearLayoutBuilder;
import net.velvilia.ui.builder.Layouts;
import net.velvilia.ui.dialog.ListDialog;
import net.velvilia.ui.widget.grid.GridCell;
import net.velvilia.ui.widget.grid.GridListView;
import net.velvilia.util.StringUtils;
import net.velvilia.util.app.AppContext;

public class PhoneInputView extends LinearLayout {
    /**
     * A two-column grid of contacts, refreshed through the lookup that PhoneTextWatcher posts.
     */
    GridListView<Contact> candidateList;
    TextView phoneText;
    ImageButton menuButton;
    ImageButton deleteButton;
    TextView matchText;

    public PhoneInputView(Context ctx) {
        super(ctx);
        Layouts.style(this).vertical().backgroundColor(Color.WHITE).contentCenter();
        this.candidateList = new CandidateAdapter(this, ctx, 2);
        this.candidateList.setReverse(true);
        Layouts.style(this.candidateList).padding(10, 10, 10, 5);
        this.addView(this.candidateList, Layouts.params().widthFill().height(0).weight(1.0F).build());
        LinearLayout inputRow = Layouts.createLinearLayout(ctx);
        // A fixed 45-high row: a 60-wide menu button, the number text taking the rest of the
        // width, and a 60-wide delete button.
        this.addView(inputRow, Layouts.params().widthFill().<LinearLayoutBuilder>height(45).build());
        this.menuButton = Layouts.createImageButton(ctx);
        Layouts.style(this.menuButton).image("menu_black").transparentBackground().paddingAll(5).fitCenter();
        inputRow.addView(this.menuButton, Layouts.params().width(60).<LinearLayoutBuilder>heightFill().centerHorizontal().build());
        this.phoneText = Layouts.createText(ctx);
        Layouts.style(this.phoneText).text("").textSize(30).singleLine().contentCenter();
        inputRow.addView(this.phoneText, Layouts.params().width(0).weight(1.0F).<LinearLayoutBuilder>heightFill().build());
        this.deleteButton = Layouts.createImageButton(ctx);
        Layouts.style(this.deleteButton).image("del_back").transparentBackground().paddingAll(5).fitCenter();
        inputRow.addView(this.deleteButton, Layouts.params().width(60).<LinearLayoutBuilder>heightFill().centerHorizontal().build());
        this.matchText = Layouts.createSmallText(ctx);
        // Starts empty, and PhoneTextWatcher puts the area lookup result here.
        Layouts.style(this.matchText).text((String)null).textSmall().singleLine().contentCenter();
        this.addView(this.matchText, Layouts.params().heightWrap().<LinearLayoutBuilder>widthFill().build());
        this.phoneText.setOnLongClickListener(new PhoneTextLongClickListener(this));
        this.phoneText.setOnClickListener(new PhoneTextClickListener(this));
        this.menuButton.setOnClickListener(new PhoneMenuClickListener(this));
        this.deleteButton.setOnClickListener(new BackspaceClickListener(this));
        this.deleteButton.setOnLongClickListener(new ClearAllLongClickListener(this));
        this.phoneText.addTextChangedListener(new PhoneTextWatcher(this));
    }

    /**
     * Offers paste and cancel, and PasteMenuListener handles the choice.
     */
    final void showPasteMenu() {
        ListDialog dialog = new PasteMenuListener(this);
        dialog.addItems("粘贴", "取消");
        dialog.show(this.getContext());
    }

    protected View createCandidateView(Context ctx, int index, ViewGroup parent) {
        TextView candidateView = Layouts.createLabel(ctx);
        Layouts.style(candidateView).textMedium().singleLine();
        candidateView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        return candidateView;
    }

    public void deleteLast() {
        String cur = this.getPhone();
        if(StringUtils.notEmpty(cur)) {
            // "1234" becomes "123". An empty field is left as is, since substring(0, -1) would
            // throw.
            this.setPhone(cur.substring(0, cur.length() - 1));
        }

    }

    public void appendDigits(String digits) {
        // digits is trimmed and setPhone trims again, so " 5 " appends "5".
        this.setPhone(this.getPhone() + digits.trim());
    }

    protected void bindCandidateView(GridCell holder, View v, int index, Contact value) {
        // Each cell is set to 40dp high.
        holder.layoutParams.height = AppContext.dp(40);
        TextView text = (TextView)v;
        String name = value.getDisplayName();
        String number = value.key;
        String label;
        // A contact whose display name is just its number shows the number. With no extra phones,
        // the name alone is shown, cut to 6 characters. Otherwise up to 3 name characters, a colon
        // and the number are shown, so "Alexander" becomes "Ale:5551234".
        if(name.equals(number)) {
            label = number;
        } else if(StringUtils.isEmpty(value.extraPhones)) {
            label = name.length() > 6 ? name.substring(0, 6) : name;
        } else {
            if(name.length() > 3) {
                name = name.substring(0, 3);
            }

            label = name + ":" + number;
        }

        text.setText(label);
    }

    public String getPhone() {
        // Trimmed, so callers see no surrounding spaces.
        return this.phoneText.getText().toString().trim();
    }

    public void setPhone(String text) {
        // null clears the field, and setText on the trimmed value fires PhoneTextWatcher.
        if(text == null) {
            text = "";
        }

        this.phoneText.setText(text.trim());
    }
}
