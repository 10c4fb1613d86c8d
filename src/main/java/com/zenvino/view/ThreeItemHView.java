/*
 * Lays out three equally weighted TextViews in a padded horizontal row. One setData takes plain
 * strings, colour resources and a text size. The other fills the columns from a PortFolio and
 * leaves colours and text size as they were.
 */
package com.zenvino.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvino.module.PortFolio;
import com.zenvino.utils.StringUtils;

/**
 * Row of three equal columns, aligned left, centre and right.
 */
public class ThreeItemHView extends LinearLayout {

    private final TextView[] items = new TextView[3];

    public ThreeItemHView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // 8dp above and below the row, which is 16px at density 2.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        int[] gravities = {Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT};
        for (int i = 0; i < items.length; i++) {
            items[i] = new TextView(context);
            items[i].setGravity(gravities[i]);
            // Width 0 with weight 1 gives each column a third of the row, whatever its text.
            addView(items[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /**
     * The colour arguments are resource ids resolved in setColor, and textSizeSp is in sp, the
     * unit setTextSize uses by default.
     */
    public void setData(String first, String second, String third, int colorRes1, int colorRes2, int colorRes3, int textSizeSp) {
        items[0].setText(first);
        items[1].setText(second);
        items[2].setText(third);
        setColor(colorRes1, colorRes2, colorRes3);
        for (TextView item : items) {
            item.setTextSize(textSizeSp);
        }
    }

    public void setColor(int colorRes1, int colorRes2, int colorRes3) {
        items[0].setTextColor(getResources().getColor(colorRes1));
        items[1].setTextColor(getResources().getColor(colorRes2));
        items[2].setTextColor(getResources().getColor(colorRes3));
    }

    /**
     * Portfolio row: name, days run / days planned, actual / expected profit.
     */
    public void setData(PortFolio portFolio) {
        items[0].setText(StringUtils.returnStr(portFolio.name));
        // Plain concatenation with no returnStr, so passedDay 12 and cycleNum 30 show as 12/30.
        items[1].setText(portFolio.passedDay + "/" + portFolio.cycleNum);
        items[2].setText(StringUtils.returnStr(portFolio.totalProfit) + "/" + StringUtils.returnStr(portFolio.expectProfit));
    }
}
