/*
 * Draws several series on one common scale. setData supplies the x labels, and each addLine
 * appends a colour, a name and points to three lists that share one index. onDraw draws a legend
 * row, finds the overall minimum and maximum of the non-null values, then places point j of each
 * series at x = j * step and sets its height by where it falls between min and max. Nothing here
 * removes a series, and each setter invalidates so the next frame shows the change.
 */
package com.zenvino.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart: a legend on top, one coloured line per series scaled to the common range, the
 * highest and lowest values on the left and the first and last x label below.
 */
public class LineChartView extends View {

    private static final int AXIS_COLOR = Color.GRAY;

    private List<String> xLabels = new ArrayList<>();
    /**
     * colors, names and lines grow together in addLine, so index i means the same series in all
     * three.
     */
    private final List<Integer> colors = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private final List<List<Float>> lines = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixels per dp, used to scale text size, margins and stroke width.
     */
    private final float dp;

    public LineChartView(Context context) {
        super(context);
        dp = getResources().getDisplayMetrics().density;
    }

    public void setData(List<String> xLabels) {
        this.xLabels = xLabels == null ? new ArrayList<String>() : xLabels;
        invalidate();
    }

    public void addLine(int color, String name, List<Float> points) {
        colors.add(color);
        names.add(name);
        lines.add(points == null ? new ArrayList<Float>() : points);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textSize = 10 * dp;
        paint.setTextSize(textSize);
        paint.setStyle(Paint.Style.FILL);

        // legend
        float x = 0;
        for (int i = 0; i < lines.size(); i++) {
            paint.setColor(colors.get(i));
            // The swatch is one text size wide and spans 0.3 to 1.0 text sizes down, beside the
            // name drawn on the baseline at textSize.
            canvas.drawRect(x, textSize * 0.3f, x + textSize, textSize * 1.0f, paint);
            x += textSize * 1.3f;
            paint.setColor(AXIS_COLOR);
            canvas.drawText(String.valueOf(names.get(i)), x, textSize, paint);
            x += paint.measureText(String.valueOf(names.get(i))) + textSize;
        }

        // Starts inverted so any real value narrows it. If there are no lines or every value is
        // null, min stays above max and only the legend is drawn.
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        int count = xLabels.size();
        for (List<Float> line : lines) {
            // count is the longest series or label list, so all series share one x spacing even
            // when some are shorter.
            count = Math.max(count, line.size());
            for (Float value : line) {
                if (value != null) {
                    min = Math.min(min, value);
                    max = Math.max(max, value);
                }
            }
        }
        if (min > max) {
            return;
        }
        if (min == max) {
            // A flat series, such as all values 5, gets the range 4 to 6, so the division below is
            // never by zero and the line sits at mid-height.
            min -= 1;
            max += 1;
        }

        // The plot band starts below two text sizes of legend and ends 1.6 text sizes above the
        // bottom, which is left for the x labels.
        float top = textSize * 2;
        float bottom = getHeight() - textSize * 1.6f;
        float left = 0, right = getWidth();

        paint.setColor(AXIS_COLOR);
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawText(String.valueOf(max), left, top + textSize, paint);
        canvas.drawText(String.valueOf(min), left, bottom - textSize * 0.3f, paint);
        if (!xLabels.isEmpty()) {
            canvas.drawText(xLabels.get(0), left, getHeight() - textSize * 0.3f, paint);
            String last = xLabels.get(xLabels.size() - 1);
            canvas.drawText(last, right - paint.measureText(last), getHeight() - textSize * 0.3f, paint);
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1.5f * dp);
        // Width 300 and count 4 give a step of 100, so points fall at 0, 100, 200 and 300. A
        // single point gets step 0 and is drawn at the left edge.
        float step = count > 1 ? (right - left) / (count - 1) : 0;
        for (int i = 0; i < lines.size(); i++) {
            Path path = new Path();
            boolean started = false;
            List<Float> line = lines.get(i);
            for (int j = 0; j < line.size(); j++) {
                // A null value breaks the line: the next non-null point starts a new segment with
                // moveTo.
                if (line.get(j) == null) {
                    started = false;
                    continue;
                }
                float px = left + step * j;
                // With min 0, max 10, top 20 and bottom 120, the value 5 gives py = 120 - 0.5 *
                // 100 = 70.
                float py = bottom - (line.get(j) - min) / (max - min) * (bottom - top);
                if (started) {
                    path.lineTo(px, py);
                } else {
                    path.moveTo(px, py);
                    started = true;
                }
            }
            paint.setColor(colors.get(i));
            canvas.drawPath(path, paint);
        }
        // Puts the shared paint's stroke width back to the default after the series are drawn.
        paint.setStrokeWidth(0);
    }
}
