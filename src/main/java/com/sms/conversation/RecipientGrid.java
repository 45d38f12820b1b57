/*
 * Grid of recipient strings built with a column count. Every hook the grid calls is forwarded to
 * the owner: bindCell goes through bindString and onCellClick goes through handleItem. Those two
 * protected methods are where a subclass can change binding or tap handling without touching the
 * grid wiring.
 */
package com.sms.conversation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import net.velvilia.ui.widget.grid.GridListView;
import net.velvilia.ui.widget.grid.GridCell;

/**
 * Recipient-key adapter that owns no layout. View creation, binding and taps are all passed to the
 * owning fragment.
 */
class RecipientGrid extends GridListView<String> {

    final NewMessageFragment owner;

    RecipientGrid(NewMessageFragment owner, Context context,int columns) {
        super( context, columns);
        this.owner = owner;
    }

    @Override
    protected View createCell(Context context,int viewType, ViewGroup parent) {
        // viewType is passed through unchanged, so the owner decides the cell layout for each
        // type.
        return owner.createItemView(context,viewType,parent);
    }

    @Override
    protected void onCellClick(GridCell holder, View view, int position, String item) {
        handleItem(holder,view,position,item);
    }

    @Override
    protected void bindCell(GridCell holder, View view, int position, String obj) {
        bindString(holder,view,position,obj);
    }

    protected void bindString(GridCell holder, View view, int position, String item){
        owner.bindItem(holder,view,position,item);
    }

    /**
     * A tap on an item opens the recipient menu for that position and key.
     */
    protected void handleItem(GridCell holder, View view, int position, String item) {
        // holder and view are not passed on. Only the position and the key reach the menu.
        owner.showRecipientMenu(position,item);
    }
}
