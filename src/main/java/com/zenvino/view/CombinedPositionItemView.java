/*
 * Displays one stock row in a list: it inflates a fixed layout, fills in the name, code, prices
 * and two change figures, and lets the user add the stock through Http.addMyStock. Either setdata
 * overload fills the row, and both store the code that the add label later sends. The first
 * overload hides both add labels and shows item_button only when count is 0, while the second
 * hides item_button and chooses the add or already label from hasAdd. A successful add reaches the
 * UI through handler, which swaps the add label for the already label.
 */
package com.zenvino.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.net.Http;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.utils.ViewUtils;

public class CombinedPositionItemView extends RelativeLayout {

    private TextView item_name;
    private TextView item_time;
    private ImageView item_button;

    private TextView item_code;
    private TextView item_now;
    private TextView item_icon;
    private TextView item_buy;
    private TextView item_zhangfu;
    private TextView item_shouyi;
    private TextView tv_add;
    private TextView tv_already;

    /**
     * Separator view; only setVisibilityitemline makes it visible, and nothing in this class hides
     * it again.
     */
    View item_line;

    /**
     * Set by either setdata overload, but only when item_code exists, and read by the add click
     * listener, so a row must be bound before that label is tapped.
     */
    String code;



    public CombinedPositionItemView(Context context) {
        super(context);
        initView(context);
    }

    public CombinedPositionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CombinedPositionItemView(Context context, AttributeSet attrs,
                                    int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Inflates the layout with this view as root and then caches each child; a lookup returns null
     * if the layout has no view with that id, which is why setdata checks most fields first.
     */
    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_combined_position_item, this);

        item_name = (TextView) findViewById(R.id.item_name);
        item_time = (TextView) findViewById(R.id.item_time);
        item_code = (TextView) findViewById(R.id.item_code);
        item_now = (TextView) findViewById(R.id.item_now);
        item_buy = (TextView) findViewById(R.id.item_buy);
        item_zhangfu = (TextView) findViewById(R.id.item_zhangfu);
        item_shouyi = (TextView) findViewById(R.id.item_shouyi);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_already = (TextView) findViewById(R.id.tv_already);
        item_icon = (TextView) findViewById(R.id.item_icon);
        item_line = findViewById(R.id.item_line);
        item_button = (ImageView) findViewById(R.id.item_button);


        // The listener reads the code field when the click happens, not when it is registered, so
        // rebinding a reused row changes which stock gets added.
        tv_add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Http.addMyStock(code,httpCallback);
            }
        });
    }


    /**
     * Binds a row where item_button acts per row: halted prices show as "--", item_button appears
     * only for count 0, and both add labels stay hidden.
     */
    public void setdata(String name, String profit, String time,
                        String code, String buy, String now, String stockRise,
                        String rise, int count, int hasAdd, OnClickListener onClickListener) {
        if (item_name != null) {
            item_name.setText(StringUtils.isNotEmpty(name) ? name : "");
        }
        if (item_code != null) {
            this.code = code;
            item_code.setText(StringUtils.isNotEmpty(code) ? "(" + code + ")" : "");
        }
        // A row counts as halted when now is null or empty, or is exactly the string "0.00"; for
        // example now="0.00" turns price, buy and both change fields into "--" and shows
        // item_icon, while "0.0" or "0" does not match and shows as a normal price.
        boolean isHalt = StringUtils.isEmpty(now) || "0.00".equals(now);
        if (item_now != null) {
            item_now.setText(isHalt ? "--" : now);
        }
        if (item_icon != null) {
            item_icon.setVisibility(isHalt ? View.VISIBLE : View.GONE);
        }
        if (item_buy != null) {
            item_buy.setText(isHalt ? "--" : buy);
        }
        if (item_zhangfu != null) {
            item_zhangfu.setText(isHalt ? "--" : stockRise);
            // The colour still comes from stockRise even when the text is "--", so a halted row
            // keeps the colour of its raw figure.
            item_zhangfu.setTextColor(ViewUtils.getTextColorByTxt(getContext(), stockRise));
        }
        if (item_shouyi != null) {
            item_shouyi.setText(isHalt ? "--" : rise);
            item_shouyi.setTextColor(ViewUtils.getTextColorByTxt(getContext(), rise));
        }

        // In this overload both add labels are hidden, whatever hasAdd is.
        tv_add.setVisibility(View.GONE);
        tv_already.setVisibility(View.GONE);
        // INVISIBLE keeps the button's space in the layout, so rows with and without the button
        // stay aligned.
        item_button.setVisibility(
                count == 0 ? View.VISIBLE : View.INVISIBLE);


        // The tag carries the code, so one shared listener can tell which row's button was tapped;
        // with a null listener the earlier listener and tag stay on a reused row.
        if (onClickListener != null) {
            item_button.setOnClickListener(onClickListener);
            item_button.setTag(code);
        }


    }

    /**
     * This method can only show the line; passing false leaves the current visibility unchanged.
     */
    void setVisibilityitemline(boolean isVis) {
        if (!isVis) {
            return;
        }
        item_line.setVisibility(View.VISIBLE);
    }


    /**
     * Bound to the Looper of the thread that constructs the view; a message with what=1 means the
     * add succeeded and swaps the add label for the already label.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                tv_add.setVisibility(View.GONE);
                tv_already.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Public, so other code can reuse it; onSuccess sends what=1 to handler from a new thread and
     * then shows a success toast on the thread that delivered the result.
     */
    public com.zenvino.net.Http.Callback<Boolean> httpCallback = new com.zenvino.net.Http.Callback<Boolean>() {


        @Override
        public void onSuccess(Boolean result) {
            super.onSuccess(result);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Message msgs = new Message();
                    msgs.what = 1;
                    handler.sendMessage(msgs);
                }
            }).start();
            UiShowUtil.toast(getContext(), "添加成功");


        }
    };


    /**
     * Overload for rows whose added state is given: item_name is set without a null check,
     * item_button is always hidden, and hasAdd picks which add label shows.
     */
    public void setdata(String name, String profit, String time,
                        String code, String buy, String now, String stockRise, String rise, int hasAdd) {
        item_name.setText(StringUtils.returnStr(name));
        item_button.setVisibility(View.GONE);



        if (item_code != null) {
            this.code = code;
            item_code.setText(StringUtils.isNotEmpty(code) ? "(" + code + ")" : "");
        }
        boolean isHalt = StringUtils.isEmpty(now) || "0.00".equals(now);
        if (item_now != null) {
            item_now.setText(isHalt ? "--" : now);
        }
        if (item_icon != null) {
            item_icon.setVisibility(isHalt ? View.VISIBLE : View.GONE);
        }
        if (item_buy != null) {
            item_buy.setText(isHalt ? "--" : buy);
        }
        if (item_zhangfu != null) {
            item_zhangfu.setText(isHalt ? "--" : stockRise);
            item_zhangfu.setTextColor(ViewUtils.getTextColorByTxt(getContext(), stockRise));
        }
        if (item_shouyi != null) {
            item_shouyi.setText(isHalt ? "--" : rise);
            item_shouyi.setTextColor(ViewUtils.getTextColorByTxt(getContext(), rise));
        }


        // For example, hasAdd 1 gives add GONE and already VISIBLE, while hasAdd 0 or any other
        // value gives add VISIBLE and already GONE.
        tv_add.setVisibility(
                hasAdd == 1 ? View.GONE : View.VISIBLE);
        tv_already.setVisibility(
                hasAdd == 1 ? View.VISIBLE : View.GONE);
    }
}
