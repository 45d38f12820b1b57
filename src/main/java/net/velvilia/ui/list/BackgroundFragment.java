/*
 * Builds a full-size vertical root layout as the fragment's view. Callers can switch its
 * background between white and the theme's light grey, and it starts white.
 */
package net.velvilia.ui.list;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import net.velvilia.theme.ThemeColors;
import net.velvilia.ui.builder.Layouts;

/**
 * 背景颜色管理
 */
public class BackgroundFragment extends BaseFragment {
	/**
	 * Assigned only in onCreateView, so getRootLayout and both background setters need the view to
	 * exist first.
	 */
	private LinearLayout rootLayout;

	public LinearLayout getRootLayout() {
		return rootLayout;
	}

	/**
	 * 启用白色背景
	 */
	public void setWhiteBackground() {
		rootLayout.setBackgroundColor(Color.WHITE);
	}

	/**
	 * 启用灰色背景
	 */
	public void setThemeBackground() {
		rootLayout.setBackgroundColor(ThemeColors.colorLightGrey);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 创建根布局
		rootLayout = Layouts.createVerticalLayout(getActivity());
		Layouts.layoutParams().fill().apply(rootLayout);
		// 设置背景颜色
		setWhiteBackground();
		return rootLayout;
	}
}
