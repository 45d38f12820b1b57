/*
 * Content screen that scrolls. setupLayout adds a ScrollView that takes the layout's remaining
 * height, places a vertical contentLayout inside it, and then calls onContentReady so subclasses
 * can fill it.
 */
package net.velvilia.ui.list;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import net.velvilia.ui.builder.Layouts;

/**
 * 可以滚动的内容页
 */
public class ScrollFragment extends BaseContentFragment {
	// 滚动布局
	protected ScrollView scrollView;
	// 内容页
	protected LinearLayout contentLayout;

	@Override
	protected void setupLayout(Context context, LinearLayout layout) {
		super.setupLayout(context, layout);
		scrollView = Layouts.styleScroll(new ScrollView(getActivity()));
		// Height 0 with weight 1 gives the scroll view the space the other children leave.
		Layouts.layoutParams().fillWidth().setHeight(0).setWeight(1.0F).apply(scrollView);
		layout.addView(scrollView);
		contentLayout = Layouts.createVerticalLayout(getContext());
		// Wrap height lets the content grow past the viewport, which is what makes it scroll.
		scrollView.addView(contentLayout, Layouts.defaultParams().fillWidth().wrapHeight().getParams());
		onContentReady(getContext(), contentLayout);
	}

	/**
	 * 在contentLayout中增加内容
	 */
	protected void onContentReady(Context context, LinearLayout layout) {
	}

}
