/*
 * Adds tap callbacks to an EditText's left and right compound drawables. On ACTION_UP,
 * onTouchEvent tests the right drawable first and then the left. A hit calls that side's listener
 * and consumes the event; any other touch goes to the normal EditText handling. Each side is
 * tested only when its listener is set.
 */
package com.zenvino.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class XEditText extends EditText {

	/**
	 * These indices follow the left, top, right, bottom order of the array that
	 * getCompoundDrawables returns.
	 */
	final int DRAWABLE_LEFT = 0;
	final int DRAWABLE_TOP = 1;
	final int DRAWABLE_RIGHT = 2;
	final int DRAWABLE_BOTTOM = 3;

	private DrawableRightListener mRightListener;
	private DrawableLeftListener mLeftListener;

	public XEditText(Context context) {
		super(context);
	}

	public XEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@SuppressLint("NewApi")
	public XEditText(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public interface DrawableLeftListener {
		public void onDrawableLeftClick(View view);

	}

	public interface DrawableRightListener {
		public void onDrawableRightClick(View view);
	}

	public void setDrawableLeftListener(DrawableLeftListener listener) {
		this.mLeftListener = listener;
	}

	public void setDrawableRightListener(DrawableRightListener listener) {
		this.mRightListener = listener;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean processed = false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// 如果右边（或左边）有图被点击到
			if (mRightListener != null) {
				Drawable drawableRight = getCompoundDrawables()[DRAWABLE_RIGHT];
				// The hit zone is measured from the view's right edge by the drawable's bounds
				// width: a 300 px wide field with a 40 px drawable counts x ≥ 260 as a hit.
				if (drawableRight != null
						&& event.getX() >= (getWidth() - drawableRight
								.getBounds().width())) {
					mRightListener.onDrawableRightClick(this);
					processed = true;
					break;
				}
			}

			// Reached only when the right drawable was not hit; if the left is not hit either,
			// control falls through to default.
			if (mLeftListener != null) {
				Drawable drawableLeft = getCompoundDrawables()[DRAWABLE_LEFT];
				if (drawableLeft != null
						&& event.getX() <= (drawableLeft
								.getBounds().width())) {
					mLeftListener.onDrawableLeftClick(this);
					processed = true;
					break;
				}
			}
		default:
			break;
		}
		// A consumed release skips EditText's own handling, so tapping an icon does not do what a
		// plain tap on the text would.
		return processed ? true : super.onTouchEvent(event);
	}
}
