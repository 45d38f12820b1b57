/*
 * Connects ItemAdapter to the fragment's hooks. Creating a view calls newItemView and then
 * decorateItemView. Binding calls decorateItemViewWithCheck and passes its result to bindItemView,
 * so subclasses bind their own, unwrapped view. Item loading, reset notification and view types
 * are all delegated to the fragment.
 */
package net.velvilia.ui.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.velvilia.ui.widget.list.ItemAdapter;

class ListAdapter extends ItemAdapter {
	final BaseListFragment outer;

	ListAdapter(BaseListFragment listFragment) {
		outer = listFragment;
	}

	@Override
	protected List loadItems() {
		return outer.loadItems();
	}

	@Override
	public View createView(Context context, int position, ViewGroup parent, int viewType) {
		View itemView = outer.newItemView(context, position, parent, getItem(position));
		return outer.decorateItemView(context, itemView, position, parent);
	}

	@Override
	public void bindView(int position, View view, ViewGroup parent, Object item, int viewType) {
		View decoratedView = outer.decorateItemViewWithCheck(position, view, parent, item);
		outer.bindItemView(position, decoratedView, parent, item);
	}

	@Override
	protected void onReset() {
		outer.onAdapterReset();
	}

	@Override
	public int getViewTypeCount() {
		return outer.getViewTypeCount();
	}

	@Override
	public int getItemViewType(int index) {
		return outer.getItemViewTypeAt(index);
	}
}
