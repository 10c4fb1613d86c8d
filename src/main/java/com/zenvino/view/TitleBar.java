package com.zenvino.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvino.R;

/**
 * Title bar with a left button, a centred title and a right button (layout view_titlebar).
 * TitleBar_ inflates the layout, binds the fields and wires the clicks. The left button starts as
 * a back arrow, the right one hidden.
 */
public class TitleBar extends RelativeLayout {

    TextView view_titleBar_left;
    TextView view_titlebar_title;
    View view_titleBar_line;
    TextView view_titleBar_right_point;
    TextView view_titleBar_right;

    private TitleBarClickListener titleBarClickListener;

    public interface TitleBarClickListener {
        void onBarClick(boolean isLeft);
    }

    public TitleBar(Context context) {
        super(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    void initView() {
        showLeft(0, R.drawable.back_icon_black);
        hideButton(false);
    }

    /**
     * Without a listener the left button closes the screen, as its back arrow says.
     */
    void view_titleBar_left() {
        if (titleBarClickListener != null) {
            titleBarClickListener.onBarClick(true);
        } else if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    void view_titleBar_right() {
        if (titleBarClickListener != null) {
            titleBarClickListener.onBarClick(false);
        }
    }

    public void setTitleBarClickListener(TitleBarClickListener titleBarClickListener) {
        this.titleBarClickListener = titleBarClickListener;
    }

    public void showTitle(int strRes) {
        view_titlebar_title.setText(strRes);
    }

    public void showTitle(String title) {
        view_titlebar_title.setText(title);
    }

    /**
     * textRes 0 shows no text, iconRes 0 no icon.
     */
    public void showLeft(int textRes, int iconRes) {
        showButton(view_titleBar_left, textRes, iconRes);
    }

    public void showRight(int textRes, int iconRes) {
        showButton(view_titleBar_right, textRes, iconRes);
    }

    /**
     * true hides the left button, false the right one.
     */
    public void hideButton(boolean isLeft) {
        (isLeft ? view_titleBar_left : view_titleBar_right).setVisibility(GONE);
    }

    public void setRightTextColor(int colorRes) {
        view_titleBar_right.setTextColor(getResources().getColor(colorRes));
    }

    static void showButton(TextView button, int textRes, int iconRes) {
        button.setText(textRes == 0 ? "" : button.getContext().getString(textRes));
        button.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        button.setVisibility(VISIBLE);
    }
}
