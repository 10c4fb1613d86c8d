package com.zenvino.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvino.R;

/**
 * View helpers.
 */
public class ViewUtils {

    /**
     * Colour for a change such as "1.20%": black for none ("" or "0.00%"), green for a loss
     * (leading "-"), red for a gain.
     */
    public static int getTextColorByTxt(Context context, String text) {
        if (TextUtils.isEmpty(text) || "0.00%".equals(text)) {
            return context.getResources().getColor(R.color.black_323232);
        }
        return context.getResources().getColor(text.startsWith("-") ? R.color.green_00CC00 : R.color.red_F05050);
    }

    /**
     * Empty-list placeholder heightPx tall: an optional icon over the text, centred. bgColorRes
     * and iconRes 0 mean none.
     */
    public static View getListNullView(Context context, int bgColorRes, int heightPx, int iconRes, String text) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
        if (bgColorRes != 0) {
            view.setBackgroundResource(bgColorRes);
        }
        if (iconRes != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            view.addView(icon);
        }
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(context.getResources().getColor(R.color.comment_secondary_text));
        label.setGravity(Gravity.CENTER);
        view.addView(label);
        return view;
    }
}
