/*
 * Horizontal bar with a message, a cancel button and an optional action button. showFor schedules
 * a hide through MainHandler, tagged with this bar's hideTag, so each new show replaces the
 * pending hide. Tapping either button hides the bar, and the action button also posts its callback
 * with the captured text. A fling on the bar hides it through the gesture detector that the touch
 * listener feeds. hide() also resets cancel and action for the next message.
 */
package net.velvilia.ui.list;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.velvilia.theme.ThemeColors;
import net.velvilia.ui.builder.Layouts;
import net.velvilia.util.IdGenerator;
import net.velvilia.util.MainHandler;
import net.velvilia.util.StringUtils;
import net.velvilia.util.TaggedTask;

/**
 * 定制SnackBar, 支持取消和自定义动作.
 */
public class SnackBar extends LinearLayout {
	public TextView messageView;
	public TextView cancelView;
	public TextView actionView;
	/**
	 * Read by SnackBarClickListener when a button is tapped, and cleared by hide().
	 */
	StringCallback pendingAction;
	GestureDetector gestureDetector;
	// 自动隐藏任务的标签
	private final String hideTag = "snack" + IdGenerator.next();
	private View.OnClickListener clickListener = new SnackBarClickListener(this);
	OnTouchListener touchListener = new SnackBarTouchListener(this);

	public SnackBar(Context context) {
		super(context);
		// 设置样式
		Layouts.forView(this).centerVertical().setPadding(10, 5, 10, 5).setBackgroundColor(Color.DKGRAY).done();
		// 文本信息
		messageView = Layouts.createMessageView(context);
		Layouts.forView(messageView).bold().setPadding(0, 10, 0, 10);
		// 取消按钮
		cancelView = new TextView(context);
		Layouts.forView(cancelView).setPadding(15, 0, 15, 0).setText("取消").centered().setTextSize(18).bold()
				.setRippleColor(0, ThemeColors.colorAmber).padded();
		// One listener serves both buttons and tells them apart by comparing the clicked view.
		cancelView.setOnClickListener(clickListener);
		// 添加动作,在action不为空时显示
		actionView = new TextView(context);
		Layouts.forView(actionView).setPadding(15, 0, 15, 0).centered().setTextSize(18).bold()
				.setRippleColor(0, ThemeColors.colorAmber).padded();
		actionView.setOnClickListener(clickListener);
		// 布局
		addView(messageView, Layouts.layoutParams().wrapHeight().setWidth(0).setWeight(1.0F).centerInParent().getParams());
		addView(cancelView, Layouts.layoutParams().setHeight(45).wrapWidth().centerInParent().getParams());
		addView(actionView, Layouts.layoutParams().setHeight(45).wrapWidth().centerInParent().getParams());
		Layouts.layoutParams().fillWidth().wrapHeight().centerInParent().apply(this);

		// 滑动隐藏
		gestureDetector = new GestureDetector(context, new SnackBarGestureListener(this));
		setLongClickable(true);
		// Every touch goes to gestureDetector, and its result decides whether the touch is
		// consumed.
		setOnTouchListener(touchListener);
	}

	/**
	 * 设置提示消息
	 */
	public SnackBar setMessage(String message) {
		messageView.setText(message);
		return this;
	}

	/**
	 * 设置动作按钮, 文本为空或action为null时隐藏
	 */
	public SnackBar setAction(String actionText, StringCallback action) {
		actionView.setText(actionText);
		pendingAction = action;
		// The text and callback are stored even when the button is hidden.
		if (StringUtils.isEmpty(actionText) || action == null) {
			actionView.setVisibility(View.GONE);
		} else {
			actionView.setVisibility(View.VISIBLE);
		}
		return this;
	}

	/**
	 * 设置显示取消
	 */
	public SnackBar setCancelVisible(boolean visible) {
		cancelView.setVisibility(visible ? View.VISIBLE : View.GONE);
		return this;
	}

	/**
	 * 显示指定秒数后自动隐藏; 如果time为负数, 则一直显示到用户取消
	 * 
	 * @param time
	 *            0为默认长度, 按消息文本长度计算
	 */
	public void showFor(final int time) {
		setVisibility(View.VISIBLE);
		// time is in seconds. 0 derives it from the message length. A negative value drops any
		// hide already scheduled and shows cancel, so the user must close the bar.
		if (time >= 0) {
			// A 25-character message with time 0 shows for 15 seconds.
			int showTime = time == 0 ? computeDuration(messageView.getText().toString().length()) : time;
			// 取消原定的关闭
			TaggedTask.cancelTag(hideTag);
			// 到时自动隐藏
			MainHandler.postDelayed(showTime * 1000, new AutoHideTask(this)).setTag(hideTag);
		} else {
			// 负数为等待用户
			TaggedTask.cancelTag(hideTag);
			// With no automatic hide, cancel is shown so the user can close the bar.
			setCancelVisible(true);
		}
	}

	public void show() {
		showFor(0);
	}

	public void hide() {
		// Clearing cancel and action here means the next show starts with only the message, unless
		// they are set again.
		setCancelVisible(false).setAction(null, null);
		setVisibility(View.GONE);
	}

	private int computeDuration(int length) {
		// Five seconds for each started block of 10 characters: lengths 0 to 9 give 5, and length
		// 25 gives (2 + 1) * 5 = 15.
		return (length / 10 + 1) * 5;
	}
}
