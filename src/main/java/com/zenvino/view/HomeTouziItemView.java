/*
 * A home-page row for one paid portfolio, showing its name, historical return, monthly price and
 * author. setData stores the id and picks whether the order button or the alternate button is
 * visible. Tapping the order button while logged in places an order for that id. A successful
 * order opens the pay screen with the order text. When not logged in, the tap opens login.
 * showline toggles the divider under the row.
 */
package com.zenvino.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.module.PlacedOrder;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.UserUtils;

/**
 * 首页投资Item视图
 */
public class HomeTouziItemView extends LinearLayout {

    private TextView comb_base_name, comb_base_totalProfit,
            comb_base_create_time, comb_base_create_times, comb_base_historically_returned,
            comb_base_historically_returneds;
    View view_line;
    CircleAngleTitleView item_stop, item_stops;
    CircleImageView comb_base_header;
    /**
     * Comes from the last setData call. It is 0 if setData was never called, and that value is
     * sent with the order.
     */
    long id;

    public HomeTouziItemView(Context context) {
        super(context);
        initView(context);
    }

    public HomeTouziItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeTouziItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(final Context context) {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.fragment_ome_item_touzi, this);
        comb_base_name = (TextView) findViewById(R.id.comb_base_name);
        // The create-time field is bound to the comb_base_author view, so setData's author is shown
        // there.
        comb_base_create_time =
                (TextView) findViewById(R.id.comb_base_author);
        comb_base_header = (CircleImageView) findViewById(R.id.comb_base_header);
        item_stop = (CircleAngleTitleView) findViewById(R.id.item_stop);
        item_stops = (CircleAngleTitleView) findViewById(R.id.item_stops);
        comb_base_historically_returned =
                (TextView) findViewById(R.id.comb_base_historically_returned);
        comb_base_totalProfit =
                (TextView) findViewById(R.id.comb_base_totalProfit);
        view_line = findViewById(R.id.view_line);
        comb_base_historically_returneds =
                (TextView) findViewById(R.id.comb_base_historically_returneds);
        item_stop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtils.isLogin()) {
                    // The first argument 1 and the 12 passed to goPay are fixed in the code and do
                    // not depend on the row. Only the id varies.
                    Http.placedOrder(1, id, new Http.Callback<PlacedOrder>() {
                        @Override
                        public void onSuccess(PlacedOrder obj) {
                            super.onSuccess(obj);
                            // The callback gets the context captured by initView, so an Activity
                            // context is needed here just as for goLogin.
                            ActivityUtil.goPay((Activity) context,
                                    obj.toString(),
                                    12);
                        }
                    });
                } else {
                    ActivityUtil.goLogin((Activity) context);
                }
            }
        });
    }

    /**
     * Values are shown as given, except that price gets a suffix, for example "30" becomes
     * "30元/月".
     */
    public void setData(String name, String price, String historicalReturn, String author, int stop,
                        long id) {
        this.id = id;
        comb_base_name.setText(name);
        comb_base_historically_returned.setText(historicalReturn);
        comb_base_totalProfit.setText(price + "元/月");
        comb_base_create_time.setText(author);
        // Only stop == 1 swaps the buttons. Other values show the order button again.
        if (stop == 1) {
            item_stops.setVisibility(View.VISIBLE);
            item_stop.setVisibility(View.GONE);
        } else {
            item_stops.setVisibility(View.GONE);
            item_stop.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For example, showline(false) hides the divider, which suits the last row of a list.
     */
    public void showline(boolean show) {
        view_line.setVisibility(show ? View.VISIBLE : View.GONE);
    }

}
