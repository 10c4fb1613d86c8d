package com.zenvino.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvino.R;

/**
 * Tab strip for a ViewPager: each tab shows a Chinese label over an English one, the selected tab
 * is coloured and a line under it follows the pager as it scrolls.
 */
public class MainTopToolsNewView extends LinearLayout {

    public interface MainTopToolsClickListener {
        void onTopClick(int position, View view);
    }

    private final Paint indicatorPaint = new Paint();
    private final float density;
    /** Where the indicator stands, in tabs from the left (fractional while scrolling). */
    private float indicatorOffset;

    public MainTopToolsNewView(Context context) {
        this(context, null);
    }

    public MainTopToolsNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        density = getResources().getDisplayMetrics().density;
        indicatorPaint.setColor(getResources().getColor(R.color.top_tools_selected));
    }

    /**
     * Builds one tab per Chinese label (en[i] under it) and selects the first.
     */
    public void setData(String[] cn, String[] en, final MainTopToolsClickListener listener) {
        removeAllViews();
        for (int i = 0; i < cn.length; i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            int pad = (int) (8 * density);
            tab.setPadding(pad / 4, pad, pad / 4, pad);
            tab.addView(label(cn[i], 14));
            tab.addView(label(en != null && i < en.length ? en[i] : "", 10));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTopClick(position, v);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setPosition(0);
    }

    private TextView label(String text, int sizeSp) {
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setTextSize(sizeSp);
        label.setMaxLines(2);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(getResources().getColor(R.color.top_tools_normal));
        return label;
    }

    /**
     * Colours the tab at position as selected and puts the indicator under it.
     */
    public void setPosition(int position) {
        initTextView();
        if (position >= 0 && position < getChildCount()) {
            setTabColor((LinearLayout) getChildAt(position), R.color.top_tools_selected);
        }
        indicatorOffset = position;
        invalidate();
    }

    /**
     * Moves the indicator with the pager: offset is the fraction scrolled towards position + 1.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        indicatorOffset = position + positionOffset;
        invalidate();
    }

    /**
     * Shows every tab as unselected.
     */
    public void initTextView() {
        for (int i = 0; i < getChildCount(); i++) {
            setTabColor((LinearLayout) getChildAt(i), R.color.top_tools_normal);
        }
    }

    private void setTabColor(LinearLayout tab, int colorRes) {
        int color = getResources().getColor(colorRes);
        for (int i = 0; i < tab.getChildCount(); i++) {
            ((TextView) tab.getChildAt(i)).setTextColor(color);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() > 0) {
            float tabWidth = (float) getWidth() / getChildCount();
            float left = indicatorOffset * tabWidth;
            canvas.drawRect(left, getHeight() - 2 * density, left + tabWidth, getHeight(), indicatorPaint);
        }
    }
}
