/*
 * Builds the compose bar: a bordered input row (attach icon, text field, send buttons) with a
 * thumbnail row for attachments inserted above it. Subclasses supply send. All three send methods
 * pass the current text and the shared attachment set, then clear both. The send buttons depend on
 * whether attachments exist, so refreshAttachments rebuilds the whole input row, carrying over the
 * typed text, whenever attachments change.
 */
package com.sms.conversation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import net.velvilia.dualsim.DualSimManager;
import net.velvilia.phonesdk.UnReadManager;
import net.velvilia.theme.ThemeColors;
import net.velvilia.ui.builder.Layouts;
import net.velvilia.ui.dialog.ListDialog;
import net.velvilia.ui.list.BaseFragment;
import net.velvilia.util.BitmapUtil;
import net.velvilia.util.ToastUtil;

public abstract class MessageComposerView extends LinearLayout {

    BaseFragment fragment;
    public EditText input;
    /**
     * Image URIs waiting to be sent. As a set, it keeps one copy of a URI added twice. send
     * receives this very object, and clearInput empties it right after send returns.
     */
    final Set<Uri> attachments = new HashSet<Uri>();
    private LinearLayout inputRow;
    private LinearLayout previewRow;

    public MessageComposerView(Context context, BaseFragment fragment) {
        super(context);
        this.fragment = fragment;
        Layouts.layoutOf(this).vertical();

        inputRow = Layouts.linearLayout(context);
        // The input row must be built before anything reads input; it starts with no text.
        buildInputRow(context,inputRow, null);
        Layouts.layoutOf(inputRow)
                .horizontal()
                .border()
                .borderColor(Color.LTGRAY)
        ;
        addView(inputRow, Layouts.layoutParams().fillWidth().wrapHeight().getParams());

        previewRow = Layouts.linearLayout(context);
        Layouts.layoutOf(previewRow)
                .fillParent()
                .gone()
        ;
        // Index 0 places the preview row above the input row even though it is created later. Its
        // height of 80 matches the thumbnail size used in refreshAttachments, and it starts
        // hidden.
        addView(previewRow, 0, Layouts.layoutParams().fillWidth().setHeight(80).getParams());

        // Lets the container itself take focus. The send methods and showAttachMenu request focus
        // on it again.
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.requestFocus();
    }

    /**
     * Clears root and recreates all its children, including a new EditText assigned to input. Any
     * reference to the previous field goes stale after a rebuild; initText carries the old text
     * over.
     */
    private LinearLayout buildInputRow(Context context, LinearLayout root,String initText) {
        root.removeAllViews();
        ImageView add = Layouts.imageView(context);
        Layouts.layoutOf(add)
                .clickable()
                .textStyle(Typeface.NORMAL, ThemeColors.colorAmber)
                .setIcon("add", false, 20);
        root.addView(add, Layouts.layoutParams().setSize(55).gravityCenterVertical().getParams());
        input = Layouts.editText(context);
        Layouts.layoutOf(input)
                .setMinHeight(45)
                .setPadding(10)
                .setText(initText);
        root.addView(input,
                Layouts.layoutParams().setWidth(0).setWeight(1)
                        .wrapHeight().setMargins(5, 5, 5, 5).gravityCenterVertical().getParams());
        LinearLayout sendButtons = Layouts.row(context);
        root.addView(sendButtons, Layouts.layoutParams().wrap().gravityCenterVertical().getParams());
        // Two SIM buttons appear only while there are no attachments and dual SIM is ready;
        // otherwise there is one "发送" button. sendWithSim1 passes subtype 0 and sendWithSim2
        // passes 1.
        if(attachments.isEmpty() && DualSimManager.isDualSimReady()) {
            input.setMinLines(3);
            TextView sendSim1 = Layouts.textView(context);
            Layouts.layoutOf(sendSim1)
                    .center()
                    .setText(UnReadManager.getPrimaryName() + "发送")
                    .clickable()
                    .textStyle(Typeface.NORMAL, ThemeColors.colorAmber)
                    .padding(10, 5, 10, 0);
            sendButtons.addView(sendSim1, Layouts.layoutParams().setHeight(40).wrapWidth().gravityCenterVertical().getParams());
            TextView sendSim2 = Layouts.textView(context);
            Layouts.layoutOf(sendSim2)
                    .center()
                    .setText(UnReadManager.getSecondaryName() + "发送")
                    .clickable()
                    .textStyle(Typeface.NORMAL, ThemeColors.colorAmber)
                    .padding(10, 5, 10, 0);
            sendButtons.addView(sendSim2, Layouts.layoutParams().setHeight(40).wrapWidth().gravityCenterVertical().getParams());

            sendSim1.setOnClickListener(new SendSim1ClickListener(this));
            sendSim2.setOnClickListener(new SendSim2ClickListener(this));
        }
        else{
            TextView sendButton = Layouts.textView(context);
            Layouts.layoutOf(sendButton)
                    .center()
                    .setText("发送")
                    .clickable()
                    .textStyle(Typeface.NORMAL, ThemeColors.colorAmber)
                    .padding(10, 5, 10, 0);
            sendButtons.addView(sendButton, Layouts.layoutParams().setHeight(55).wrapWidth().gravityCenterVertical().getParams());

            sendButton.setOnClickListener(new SendButtonListener(this));
        }
        add.setOnClickListener(new AttachButtonListener(this));
        return root;
    }

    /**
     * Opens a one-item "删除" list for the tapped thumbnail's URI; UriDeleteAction handles the
     * choice.
     */
    void showAttachmentMenu(Uri uri) {
        ListDialog dialog = new UriDeleteAction(this,uri);
        dialog.addItems( "删除");
        dialog.show(getContext());
    }

    /**
     * Appends with no separator, e.g. "hello" plus "world" gives "helloworld".
     */
    void addDescription(String txt) {
        txt = input.getText().toString() + txt;
        input.setText(txt);
    }

    /**
     * Refreshing switches the input row to the single send button; the toast appears on every add.
     */
    final void addAttachment(Uri uri){
        attachments.add(uri);
        refreshAttachments();
        ToastUtil.show("目前只支持主卡发送彩信");
    }

    /**
     * A URI whose bitmap decodes to null gets no thumbnail but stays in the set and is still sent.
     * Visibility follows the set, so the row can show empty when every decode fails.
     */
    final void refreshAttachments() {
        previewRow.removeAllViews();
        for (Uri uri : this.attachments) {
            Bitmap bitmap = BitmapUtil.decodeSampled(uri, 90000);
            if (bitmap == null) {
                continue;
            }
            ImageView imageView = Layouts.imageView(getContext());
            imageView.setImageBitmap(bitmap);
            previewRow.addView(imageView, Layouts.layoutParams().setSize(80).setMargins(5, 2, 5, 2).getParams());
            imageView.setOnClickListener(new UriClickListener(this,uri));
        }
        previewRow.setVisibility(attachments.isEmpty() ? View.GONE : View.VISIBLE);
        // The text is read before the rebuild because buildInputRow replaces input.
        buildInputRow(getContext(),inputRow, input.getText().toString());
    }


    /**
     * AttachMenuListener handles the five offered options.
     */
    final void showAttachMenu() {
        this.requestFocus();
        ListDialog menu = new AttachMenuListener(this);
        menu.addItems("图片库", "拍照", "通讯录号码", "通话记录号码", "我的位置");
        menu.show(getContext());
    }

    /**
     * Because refreshAttachments rebuilds the row, clearing also restores the dual-SIM buttons
     * where they apply.
     */
    public void clearInput(){
        input.setText("");
        attachments.clear();
        refreshAttachments();
    }

    protected abstract void send(int subType, String content, Set<Uri> attachments);

    /**
     * There is no emptiness check, so empty content is passed to send as is. The send is identical
     * to sendWithSim1, with subtype 0.
     */
    protected void sendPlainText(){
        this.requestFocus();
        send(0, input.getText().toString(), attachments);
        clearInput();
    }

    protected void sendWithSim1() {
        this.requestFocus();
        send(0, input.getText().toString(), attachments);
        clearInput();
    }

    protected void sendWithSim2() {
        this.requestFocus();
        send(1, input.getText().toString(), attachments);
        clearInput();
    }
    
}
