package com.zenvino.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvino.R;

/**
 * Title bar with a back arrow and a close button on the left (layout view_titlebars); both close
 * the screen. TitleBars_ inflates, binds and wires it.
 */
public class TitleBars extends RelativeLayout {

    TextView view_titleBar_left;
    TextView view_titleBar_gb;
    TextView view_titlebar_title;
    TextView view_titleBar_right;
    View view_titleBar_line;

    public TitleBars(Context context) {
        super(context);
    }

    public TitleBars(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleBars(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    void initView() {
        TitleBar.showButton(view_titleBar_left, 0, R.drawable.back_icon_black);
        view_titleBar_right.setVisibility(GONE);
    }

    void view_titleBar_left() {
        finishActivity();
    }

    void view_titleBar_gb() {
        finishActivity();
    }

    /**
     * The right button stays hidden, so it has nothing to do.
     */
    void view_titleBar_right() {
    }

    private void finishActivity() {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).finish();
        }
    }
}
