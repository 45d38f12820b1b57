/*
 * Handles a tap on a title bar action, found through the view's tag. Items with children open a
 * PopupMenu of their visible children at the tapped view, and picks from it reach onTitleAction.
 * Otherwise the back item goes to onTitleBack and other items to onTitleAction; nothing happens
 * without a listener.
 */
package net.velvilia.ui.widget;

import android.view.View;

class TitleClickListener implements View.OnClickListener {
	final TitleBar titleBar;

	TitleClickListener(TitleBar titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public void onClick(View v) {
		MenuItem action = (MenuItem) v.getTag();
		if (action.children.size() > 0) {
			// 有子菜单，显示子菜单
			PopupMenu popup = new PopupMenu(this.titleBar.context);
			popup.setActionCallback(this.titleBar.actionCallback);
			for (MenuItem item : action.children) {
				if (!item.isHidden()) {
					popup.addItem(item);
				}
			}
			popup.show(v, 0, 0);
		} else if (this.titleBar.listener != null) {
			if (action.matches("title.back")) {
				this.titleBar.listener.onTitleBack(this.titleBar, action);
			} else {
				this.titleBar.listener.onTitleAction(this.titleBar, action);
			}
		}
	}// end onClick
}
