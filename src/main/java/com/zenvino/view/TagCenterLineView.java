/*
 * Draws a dashed horizontal line across the middle of the view, with a filled circle centred on
 * each side edge, and lays up to three text labels over it. setData replaces the child labels and
 * asks for a redraw. onDraw rebuilds both paints from circleColor on every pass, so a new colour
 * shows on the next draw. The radius and colour come from XML attributes read once at
 * construction, and dp holds the screen density that scales the other sizes.
 */
package com.zenvino.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.utils.StringUtils;

public class TagCenterLineView extends RelativeLayout {
	/**
	 * Circle radius in pixels; 10 is an unscaled default, used when the tagCircleRadius attribute
	 * is absent.
	 */
	private float radiusOfCircle = 10;
	/**
	 * 圆
	 */
	private Paint paintCircle;
	/**
	 * 线
	 */
	private Paint paintLine;

	/**
	 * Stays 0 when no tagCircleColor attribute is given, and onDraw then turns it into white
	 * before building the paints.
	 */
	private int circleColor;
	/**
	 * 密度
	 */
	private float dp;

	public TagCenterLineView(Context context) {
		super(context);
		init(null, 0);
	}

	public TagCenterLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public TagCenterLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	/**
	 * Clears every earlier child first, so each call shows only the labels passed in, and a string
	 * that StringUtils.isNotEmpty rejects adds no label. With dp 2 the left and right labels are
	 * 80 px tall; the left one has no rules so it sits at the top, and the right one is pinned to
	 * the bottom.
	 */
	public void setData(String left, String right, String top, int topColor) {
		removeAllViews();

		if (StringUtils.isNotEmpty(left)) {
			TextView textview = new TextView(getContext());
			textview.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) (40 * dp)));
			textview.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			textview.setPadding((int) (10 * dp), 0, (int) (10 * dp), 0);
			textview.setTextColor(0xffffffff);
			textview.setTextSize(15);
			textview.setText(left);
			this.addView(textview);
		}

		if (StringUtils.isNotEmpty(right)) {
			TextView textview = new TextView(getContext());
			LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, (int) (40 * dp));
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			textview.setLayoutParams(layoutParams);
			textview.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			textview.setPadding((int) (10 * dp), 0, (int) (10 * dp), 0);
			textview.setTextColor(0xffffffff);
			textview.setTextSize(13);
			textview.setText(right);
			this.addView(textview);
		}

		if (StringUtils.isNotEmpty(top)) {
			TextView textview = new TextView(getContext());
			LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.setMargins(0, 0, (int) (11 * dp), (int) (9 * dp));
			textview.setLayoutParams(layoutParams);
			textview.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			// A topColor of 0 falls back to white, so fully transparent black cannot be chosen
			// here.
			textview.setTextColor((topColor == 0 ? 0xffffffff : topColor));
			textview.setTextSize(20);
			textview.setText(top);
			this.addView(textview);
		}
		invalidate();
	}

	private void init(AttributeSet attrs, int defStyle) {
		// Load attributes
		final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TagCenterLineView, defStyle, 0);
		if (null != a) {
			radiusOfCircle = a.getDimension(R.styleable.TagCenterLineView_tagCircleRadius, radiusOfCircle);
			circleColor = a.getColor(R.styleable.TagCenterLineView_tagCircleColor, circleColor);
			a.recycle();
		}
		// setData and onDraw multiply their dp sizes by this density.
		dp = getResources().getDisplayMetrics().density;
	}

	private void initPaint() {
		paintCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintCircle.setStyle(Style.FILL);
		paintCircle.setColor(circleColor);
	}

	private void initPaintLine() {
		paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
		paintLine.setStyle(Style.STROKE);
		paintLine.setColor(circleColor);
		paintLine.setStrokeWidth(1.3f * dp);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		if (circleColor == 0)
			circleColor = Color.WHITE;
		initPaintLine();

		Path path = new Path();
		// Both points sit at height / 2 (integer division); with width 300, radius 10 and dp 2 the
		// path runs from x 22 to x 302.
		path.moveTo(radiusOfCircle + 0 + 6 * dp, height / 2);
		path.lineTo(width - radiusOfCircle + 6 * dp, height / 2);
		// Dashes and gaps are each 5 dp long, and the phase of 1 shifts the pattern start by one
		// pixel.
		PathEffect effects = new DashPathEffect(new float[] { 5 * dp, 5 * dp, 5 * dp, 5 * dp }, 1);
		paintLine.setPathEffect(effects);
		canvas.drawPath(path, paintLine);
		// Drawn after the line so the circles cover its ends; each centre lies on an edge, at x 0
		// and at x width.
		initPaint();
		canvas.drawCircle(0, height / 2, radiusOfCircle, paintCircle);
		canvas.drawCircle(width, height / 2, radiusOfCircle, paintCircle);
	}
}
