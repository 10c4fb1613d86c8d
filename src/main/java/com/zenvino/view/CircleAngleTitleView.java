package com.zenvino.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text button with rounded corners whose frame, fill and text colours are set from code.
 */
public class CircleAngleTitleView extends TextView {

    public CircleAngleTitleView(Context context) {
        super(context);
    }

    public CircleAngleTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleAngleTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Frame and fill in one colour; the text colour stays.
     */
    public void setBackAndFrameColor(int color) {
        setColors(color, color, getCurrentTextColor());
    }

    /**
     * Colours are resolved colour values, not resource ids.
     */
    public void setColors(int frameColor, int backgroundColor, int textColor) {
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(4 * density);
        background.setColor(backgroundColor);
        background.setStroke(Math.max(1, (int) density), frameColor);
        setBackground(background);
        setTextColor(textColor);
    }
}
