/*
 * A single index row inside the scrolling ticker, showing name, current level and change. The icon
 * beside the level is chosen from the change text and the two prices. The change colour comes from
 * ViewUtils.getTextColorByTxt.
 */
package com.zenvino.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.module.StockMarket;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.ViewUtils;

/**
 * 指数Item视图
 */
public class IndexShowsItemView extends LinearLayout {

    private TextView item_context, item_title, item_value;
    private Context mContext;

    public IndexShowsItemView(Context context) {
        super(context);
        initView(context);
    }

    public IndexShowsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IndexShowsItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_item_index_shows, this);
        item_title = (TextView) findViewById(R.id.item_title);
        item_context = (TextView) findViewById(R.id.item_context);
        item_value = (TextView) findViewById(R.id.item_value);
    }

    public void setData(StockMarket market) {
        if (market != null) {
            item_title.setText(StringUtils.returnStr(market.name));
            item_context.setText(StringUtils.returnStr(market.now));
            // Checks run in order, so a change such as "-1.20%" always gets the fall icon. The
            // flat icon needs either exactly "0.00%" or lastClose equal to now as strings.
            // Everything else gets the rise icon, including a null change with prices that differ.
            if ((market.rise != null && market.rise.startsWith("-"))) {
                //跌
                item_context.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sse_fall_icon, 0, 0,
                        0);
            } else if ((market.rise != null && "0.00%".equals(market.rise))
                    || (market.lastClose != null && market.now != null && market.lastClose.equals(
                    market.now))) {
                //平
                item_context.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sse_flat_icon, 0, 0,
                        0);
            } else {
                //涨
                item_context.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sse_rise_icon, 0, 0,
                        0);
            }
            // The raw change text is shown without StringUtils.returnStr, so a null change goes
            // straight to setText.
            item_value.setTextColor(ViewUtils.getTextColorByTxt(mContext, market.rise));
            item_value.setText(market.rise);
        }
    }

}
