/*
 * Gives a TextView rounded corners by clipping all its drawing, background included, to the path
 * that FilletRelativeLayout.roundClip builds from the current size.
 */
package com.zenvino.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Button-like text view with rounded corners ("fillet"). FilletBtView_ is its hand-kept subclass.
 */
public class FilletBtView extends TextView {

    private final Path clip = new Path();

    public FilletBtView(Context context) {
        super(context);
    }

    public FilletBtView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilletBtView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void draw(Canvas canvas) {
        FilletRelativeLayout.roundClip(this, clip);
        canvas.save();
        canvas.clipPath(clip);
        super.draw(canvas);
        canvas.restore();
    }
}
