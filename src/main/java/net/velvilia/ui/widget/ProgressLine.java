/*
 * Custom view that draws two optional drawables: the track stretched over its full size, and the
 * bar stretched from the left edge to the progress fraction of the width. setProgress also makes
 * the view visible, while hide removes it from layout.
 */
package net.velvilia.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Thin progress line: the track shape across the whole width, the bar shape over the part done.
 */
public class ProgressLine extends View {
	private Drawable trackShape;
	private Drawable barShape;
	private int progress = 0;

	public ProgressLine(Context context) {
		super(context);
	}

	/**
	 * The radius is in pixels, as GradientDrawable takes it.
	 */
	public static Drawable shape(int radius, int color) {
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(radius);
		shape.setColor(color);
		return shape;
	}

	public void setTrackShape(Drawable trackShape) {
		this.trackShape = trackShape;
		invalidate();
	}

	public void setBarShape(Drawable barShape) {
		this.barShape = barShape;
		invalidate();
	}

	/**
	 * Shows the line with progress percent (0 to 100) done.
	 */
	public void setProgress(int progress) {
		// Clamped to 0..100: 150 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(100, progress));
		setVisibility(View.VISIBLE);
		invalidate();
	}

	public void setStatus(int progress) {
		setProgress(progress);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (trackShape != null) {
			trackShape.setBounds(0, 0, getWidth(), getHeight());
			trackShape.draw(canvas);
		}
		if (barShape != null) {
			// Multiplying before dividing keeps the result: width 300 at progress 40 gives
			// 300*40/100 = 120 pixels, whereas 40/100 alone would be 0.
			barShape.setBounds(0, 0, getWidth() * progress / 100, getHeight());
			barShape.draw(canvas);
		}
	}
}
