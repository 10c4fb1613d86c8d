/*
 * Rounds a RelativeLayout's corners by clipping its whole draw, background and children, to a 4dp
 * rounded rectangle. roundClip is shared with FilletBtView, so both use the same radius.
 */
package com.zenvino.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * RelativeLayout drawn with rounded corners ("fillet").
 */
public class FilletRelativeLayout extends RelativeLayout {

    private final Path clip = new Path();

    public FilletRelativeLayout(Context context) {
        super(context);
    }

    public FilletRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        roundClip(this, clip);
        canvas.save();
        canvas.clipPath(clip);
        super.draw(canvas);
        canvas.restore();
    }

    /**
     * Sets path to the view's bounds with corners of 4dp.
     */
    static void roundClip(View view, Path path) {
        // 4dp converted to pixels, so at density 2 the radius is 8px.
        float radius = 4 * view.getResources().getDisplayMetrics().density;
        path.reset();
        // Uses getWidth and getHeight, so the path matches the view only once it has been laid
        // out, as it has by the time draw runs.
        path.addRoundRect(new RectF(0, 0, view.getWidth(), view.getHeight()), radius, radius, Path.Direction.CW);
    }
}
