/*
 * Lists blocked numbers as text rows. Tapping a row opens a confirm dialog, and its
 * BlockConfirmListener unblocks the number and reloads this list.
 */
package net.velvilia.sms;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.velvilia.ui.dialog.Dialogs;
import net.velvilia.ui.list.BaseListFragment;
import net.velvilia.ui.widget.list.item.TextItemView;
import net.velvilia.util.StringUtils;

public class BlockListScreen extends BaseListFragment<String> {
    @Override
    public View newItemView(Context context, int i, ViewGroup vgMsgList, String address) {
        return new TextItemView(context);
    }

    @Override
    protected List<String> loadItems() {
        // The set is copied into a list so it can be sorted. The sort compares strings, not
        // numbers, so "10086" comes before "13800000000" and "9" comes after "10".
        ArrayList<String> list = StringUtils.toArrayList(BlockList.getBlockedNumbers());
        Collections.sort(list);
        return list;
    }

    @Override
    public void bindItemView(int id, View v, ViewGroup vgMsgList, String address) {
        ((TextItemView)v).setText(address);
    }

    @Override
    protected void setupLayout(Context context, LinearLayout vgMain) {
        // The top bar is built only after its title and back button are set, and the items are
        // loaded once the layout exists.
        super.setupLayout(context, vgMain);
        topBar.setTitle("黑名单管理");
        topBar.showBackButton();
        topBar.build();
        setEmptyText("没有号码在黑名单");
        reloadAdapter();
    }

    @Override
    public void onItemClick(ListView lv, View v, int i) {
        String address=getItemAt(i);
        Dialogs.showConfirm(getContext(), "确认", "要从黑名单中移除"+address+"吗?", new BlockConfirmListener(this, address));
    }
}
