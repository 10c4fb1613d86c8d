/*
 * Draws a circular progress ring around its centered, vertically stacked children: a full white
 * outline and, over it, a yellow arc whose sweep is current/max of 360 degrees. setData stores the
 * values and requests a redraw, and onDraw turns them into the two strokes.
 */
package com.zenvino.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.zenvino.R;

public class ProgressTextView extends LinearLayout {

	public int max, current;
	private float dp = 1;

	public ProgressTextView(Context context) {
		super(context);
		initView(context);
	}

	public ProgressTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ProgressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public void initView(Context context) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		dp = metrics.density;
		// Giving the layout a background, even a transparent one, lets this ViewGroup run onDraw;
		// without it the ring would not be drawn.
		setBackgroundColor(0);
		setGravity(Gravity.CENTER);
		setOrientation(VERTICAL);
	}

	public void setData(int max, int current) {
		this.max = max;
		// Negative progress is clamped to 0, while max is stored as given.
		if (current < 0) {
			this.current = 0;
		} else {
			this.current = current;
		}
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(dp * 5);
		paint.setAntiAlias(true);
		paint.setColor(getResources().getColor(R.color.white));

		int w = this.getMeasuredWidth();
		int h = this.getMeasuredHeight();
		// The rectangle is inset by 2.5dp, half the 5dp stroke, so the ring stays inside the
		// view's bounds.
		RectF oval = new RectF(dp * 2.5f, dp * 2.5f, w - dp * 2.5f, h - dp * 2.5f);
		canvas.drawRoundRect(oval, w / 2, h / 2,  paint);

		// No arc is drawn when max is 0 or below, which also avoids dividing by zero, or when
		// current exceeds max.
		if (max > 0 && max >= current) {
			Paint paint2 = new Paint();
			paint2.setStyle(Paint.Style.STROKE);
			paint2.setStrokeWidth(dp * 5);
			paint2.setAntiAlias(true);
			paint2.setColor(getResources().getColor(R.color.yellow_FFC724));
			// The arc starts at the top (-90 degrees) and sweeps clockwise; integer math gives max
			// 8, current 3 → 3*360/8 = 135 degrees.
			canvas.drawArc(oval, -90, current * 360 / max, false, paint2);
		}

	}

}
