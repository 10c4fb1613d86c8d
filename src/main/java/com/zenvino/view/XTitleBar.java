package com.zenvino.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvino.R;

/**
 * Title bar on the layout view_titlebar whose left button, title and right button all report
 * clicks, as 0, 1 and 2. XTitleBar_ inflates, binds and wires it.
 */
public class XTitleBar extends RelativeLayout {

    TextView view_titleBar_left;
    TextView view_titlebar_title;
    View view_titleBar_line;
    TextView view_titleBar_right_point;
    TextView view_titleBar_right;

    private TitleBarClickListener titleBarClickListener;

    public interface TitleBarClickListener {
        /** id: 0 left, 1 title, 2 right */
        void onBarClick(int id);
    }

    public XTitleBar(Context context) {
        super(context);
    }

    public XTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    void initView() {
        TitleBar.showButton(view_titleBar_left, 0, R.drawable.back_icon_black);
        view_titleBar_right.setVisibility(GONE);
    }

    /**
     * Without a listener the left button closes the screen, as its back arrow says.
     */
    void view_titleBar_left() {
        if (titleBarClickListener != null) {
            titleBarClickListener.onBarClick(0);
        } else if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }

    void view_titlebar_title() {
        if (titleBarClickListener != null) {
            titleBarClickListener.onBarClick(1);
        }
    }

    void view_titleBar_right() {
        if (titleBarClickListener != null) {
            titleBarClickListener.onBarClick(2);
        }
    }

    public void setTitleBarClickListener(TitleBarClickListener titleBarClickListener) {
        this.titleBarClickListener = titleBarClickListener;
    }

    public void showTitle(String title) {
        view_titlebar_title.setText(title);
    }

    /**
     * Shows the left button as text only; an empty text hides it.
     */
    public void showLeft(String text) {
        view_titleBar_left.setText(text);
        view_titleBar_left.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        view_titleBar_left.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void showRight(String text, int iconRes) {
        view_titleBar_right.setText(text);
        view_titleBar_right.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        view_titleBar_right.setVisibility(VISIBLE);
    }

    public View getRightView() {
        return view_titleBar_right;
    }
}
