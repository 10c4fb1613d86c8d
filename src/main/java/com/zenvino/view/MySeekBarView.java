/*
 * Floats a label above a SeekBar's thumb. The constructor inflates a small view into a
 * PopupWindow, and setSeekBarText sets its text. onTouchEvent shows the popup on press and
 * dismisses it on release, and onDraw moves it to follow the thumb on each redraw.
 * hiddenPopupWindow lets callers dismiss it from outside. Only the (Context, AttributeSet)
 * constructor is defined.
 */
package com.zenvino.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenvino.R;

public class MySeekBarView extends SeekBar {

    /**
     * Starts in dp. onDraw multiplies it by the display density once, so 40 becomes 120 px at
     * density 3.
     */
    private int mThumbWidth = 40;
    /**
     * Zero until the first onDraw, and serves as the flag that the thumb width has already been
     * scaled.
     */
    private float dp;
    private LayoutInflater mInflater;
    private View mView;
    private PopupWindow mPopupWindow;
    private TextView mTvProgress;
    private int[] mPosition;

    public MySeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        mView = mInflater.inflate(R.layout.view_my_seekbar, null);

        mTvProgress = (TextView) mView.findViewById(R.id.my_seekbar_tv);

        // The freshly inflated view has not been laid out, so its width and height are 0 here.
        // onDraw later passes measured sizes to update.
        mPopupWindow = new PopupWindow(mView, mView.getWidth(), mView.getHeight(), false);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_FROM_FOCUSABLE);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPosition = new int[2];
    }

    public void setSeekBarText(String text) {
        mTvProgress.setText(text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mPopupWindow != null) {
                    if (mPopupWindow.isShowing()) {
                        // An already showing popup is closed before showAsDropDown is called
                        // again.
                        mPopupWindow.dismiss();
                    }
                }
                this.getLocationInWindow(mPosition);
                // The initial offset is the touch x and the window y minus 30. onDraw then moves
                // the popup over the thumb.
                mPopupWindow.showAsDropDown(this, (int) event.getX(), mPosition[1] - 30);
                Log.e("MySeekBarView-y", "" + mPosition[1]);
                break;

            case MotionEvent.ACTION_UP:
                mPopupWindow.dismiss();
                break;
        }
        // Touches still go to SeekBar, so dragging keeps changing the progress.
        return super.onTouchEvent(event);
    }

    /**
     * @param v view
     * @return 返回view的宽度
     */
    private int getViewWidth(View v) {
        // UNSPECIFIED specs measure the popup content at its natural size. onDraw calls this on
        // each draw, so a change in text width is picked up.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(w, h);
        return v.getMeasuredWidth();
    }

    private int getViewHeight(View v) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(w, h);
        return v.getMeasuredHeight();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {

        if (dp == 0) {
            dp = getResources().getDisplayMetrics().density;
            mThumbWidth *= dp;

        }
        // 获取左边button会在需要位置
        int thumb_x = getProgress() * (getWidth() - mThumbWidth) / getMax();

        // The popup's top is placed this many px above the bar's screen y, which is the bar height
        // plus 10.
        int middle = getHeight() + 10;
        super.onDraw(canvas);

        // 核心内容在这几行
        if (mPopupWindow != null) {
            try {
                this.getLocationOnScreen(mPosition);
                // x centres the popup on the thumb: the bar's screen x plus thumb_x, minus half
                // the popup width, plus half the thumb width. Exceptions from update are caught so
                // they never break the draw.
                mPopupWindow.update(mPosition[0] + thumb_x - getViewWidth(mView) / 2 + mThumbWidth / 2, mPosition[1] - middle, getViewWidth(mView), getViewHeight(mView));
                Log.e("MySeekBarView-d-y", "" + (mPosition[1] - middle));
            } catch (Exception e) {

            }
        }
    }

    /**
     * 移走PopupWindow
     */
    public void hiddenPopupWindow() {
        // Dismisses only a popup that is showing, so calling this when nothing is shown does
        // nothing.
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }
    }
}
