/*
 * A draggable button that sits at the right edge of a RelativeLayout and remembers its vertical
 * position. initStartPostion sizes and places it once, using the drawable's size and a top offset
 * saved in SharedPreferences. onTouchEvent then moves it up and down between the top and bottom
 * limits read from attributes. After a drag it saves the new top; a tap of 120 ms or less opens
 * the ask screen for uid, or login when no user is logged in. The parent must be a RelativeLayout,
 * since touch handling casts the layout params, and the context must be an Activity.
 */
package com.zenvino.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zenvino.R;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.UserUtils;

public class FloatButtonView extends Button {
    private int screenWidth;
    private int screenHeight;
    private int top;
    /**
     * Limits in pixels taken from attributes; marginBottom defaults to 50 px plus 56 dp, for
     * example 50 + 56*3 = 218 px at density 3.
     */
    private float marginTop;
    private float marginBottom;
    private int lastY;
    private int dy;
    int height;
    private SharedPreferences sp;
    private RelativeLayout.LayoutParams params;
    /**
     * Holds the time of ACTION_DOWN, and on ACTION_UP is overwritten with the press length in
     * milliseconds.
     */
    private long touchTime;

    private long uid;
    private boolean isInitData = false;


    public FloatButtonView(Context context) {
        super(context);
        initAttrs(null, 0);
    }

    public FloatButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs, 0);
    }

    public FloatButtonView(Context context, AttributeSet attrs,
                           int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs, defStyle);
    }

    private void initAttrs(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.FloatButtonView, defStyle, 0);
        float density = getResources().getDisplayMetrics().density;
        if (null != a) {
            marginTop = a.getDimension(R.styleable.FloatButtonView_floatTopLimit, 0);
            marginBottom = a.getDimension(R.styleable.FloatButtonView_floatBottomLimit, 50 + 56 * density);
            a.recycle();
        }
    }


    /**
     * Updates uid on every call but sets up the layout only the first time, so later calls only
     * change which uid a tap uses; it must run before any touch, because sp and the screen size
     * are set here.
     */
    public void initStartPostion(long uid) {
        this.uid = uid;
        if (isInitData) {
            return;
        }

        sp = getContext().getSharedPreferences("FloatButtonView", Context.MODE_PRIVATE);
        setBackgroundResource(R.drawable.ask_create_post_bt);
        setContentDescription("");

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // The default top is 70% of the screen height; for example, a 1920 px screen gives 1344.
        top = sp.getInt("FloatButtonView_Top", (int) (screenHeight * 0.7));

        int width = getResources().getDrawable(R.drawable.ask_create_post_bt).getMinimumWidth();
        int height = getResources().getDrawable(R.drawable.ask_create_post_bt).getMinimumHeight();

        // Fallback when the drawable reports no size: a quarter of the screen width, with a height
        // of 85% of that, for example 1080 gives 270 x 229.
        if (width <= 0 || height <= 0) {
            width = (screenWidth / 4);
            height = (int) (width * 0.85);
        }

        params = new RelativeLayout.LayoutParams(width, height);
        // A left margin of screenWidth - width pins the button's right edge to the screen's right
        // edge.
        params.setMargins(screenWidth - width, top, 0, 0);
        setLayoutParams(params);

        isInitData = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = (int) ev.getRawY();
                touchTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves by the raw screen distance since the last event, added to the current top,
                // so the button follows the finger.
                dy = (int) ev.getRawY() - lastY;
                top = getTop() + dy;
                if (top <= marginTop) {
                    top = (int) marginTop;
                }
                // The bottom clamp runs second, so it wins if the limits cross; for example, a
                // screen height of 1920, a view height of 200 and a marginBottom of 218 give a top
                // of at most 1502.
                if (top >= (screenHeight - getHeight() - marginBottom)) {
                    top = (int) (screenHeight - getHeight() - marginBottom);
                }
                params = (RelativeLayout.LayoutParams) getLayoutParams();
                params.setMargins(screenWidth - getWidth(), top, 0,
                        getBottom());
                setLayoutParams(params);
                lastY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                touchTime = System.currentTimeMillis() - touchTime;
                // A press of 120 ms or less counts as a tap whatever the movement, and a tap does
                // not save the position, so the new top from a short drag is shown but not stored.
                if (touchTime <= 120) {
                    if(UserUtils.isLogin()){
                        ActivityUtil.goAskTougu(uid,(Activity)getContext());
                    }else{
                        ActivityUtil.goLogin((Activity)getContext());
                    }
                } else {
                    sp.edit().putInt("FloatButtonView_Top", top).commit();
                }
                break;
        }
        // Returning true consumes every event, so the button keeps receiving the whole gesture.
        return true;
    }
}
