/*
 * A two-line title bar whose left and right buttons pass taps to one optional listener as a
 * boolean, true for the left button. With no listener set, a tap does nothing. initView hides both
 * buttons, and no method of this class shows the left one again. showRight hands the right button
 * to TitleBar.showButton. showTitle and setRightTextColor take resource ids, not literal strings
 * or color values.
 */
package com.zenvino.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar with a Chinese title over an English one (layout view_new_titlebar), and left and
 * right buttons that start hidden. TitleNewBar_ inflates, binds and wires it.
 */
public class TitleNewBar extends RelativeLayout {

    TextView view_titlebar_up_title;
    TextView view_titlebar_down_title;
    TextView view_titleBar_left;
    TextView view_titleBar_right;
    TextView view_titleBar_right_point;
    View view_titleBar_line;

    /**
     * There is one slot for the listener, so setting it again replaces the previous one. Setting
     * null turns both button taps into no-ops.
     */
    private TitleBarClickListener titleBarClickListener;

    public interface TitleBarClickListener {
        void onBarClick(boolean isLeft);
    }

    public TitleNewBar(Context context) {
        super(context);
    }

    public TitleNewBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleNewBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Both buttons stay hidden until a caller changes them, for example through showRight.
     */
    void initView() {
        hideButton(true);
        hideButton(false);
    }

    void view_titleBar_left() {
        if (titleBarClickListener != null) {
            titleBarClickListener.onBarClick(true);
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

    /**
     * Both arguments are string resource ids resolved by setText(int). The first goes on the upper
     * line and the second on the lower one.
     */
    public void showTitle(int cnRes, int enRes) {
        view_titlebar_up_title.setText(cnRes);
        view_titlebar_down_title.setText(enRes);
    }

    public void showRight(int textRes, int iconRes) {
        TitleBar.showButton(view_titleBar_right, textRes, iconRes);
    }

    /**
     * true hides the left button, false the right one.
     */
    public void hideButton(boolean isLeft) {
        (isLeft ? view_titleBar_left : view_titleBar_right).setVisibility(GONE);
    }

    /**
     * colorRes is a color resource id, resolved through Resources.getColor(int) before it is
     * applied.
     */
    public void setRightTextColor(int colorRes) {
        view_titleBar_right.setTextColor(getResources().getColor(colorRes));
    }
}
