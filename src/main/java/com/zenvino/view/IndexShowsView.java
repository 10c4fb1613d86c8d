/*
 * A vertical ticker that scrolls through market indices one row at a time. initIndexShowsView
 * schedules a network fetch 200 ms later. A successful result goes to setData, which rebuilds the
 * rows with an extra copy at each end and starts auto-play when there are at least two entries.
 * The task runnable moves down one view height per step and jumps back to the top to loop.
 * onDestroy sets a flag and removes both runnables so that neither scrolling nor rebinding happens
 * afterwards.
 */
package com.zenvino.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.android.volley.VolleyError;
import com.zenvino.module.StockMarket;
import com.zenvino.net.Http;

import java.util.List;

/**
 * 指数滚动视图
 */
public class IndexShowsView extends ScrollView {

    private Context mContext;
    private LinearLayout layout;
    private Handler handler, netHandler = new Handler();
    private boolean isAutoPlay, destroyed;
    private List<StockMarket> marketList;
    /**
     * count is the size of the data list. currentItem is the auto-play step, from 1 to count + 1.
     */
    private int count, currentItem;

    public IndexShowsView(Context context) {
        super(context);
        initView(context);
    }

    public IndexShowsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public IndexShowsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        handler = new Handler();
        setVerticalScrollBarEnabled(false);
        setFocusableInTouchMode(false);
        if (layout == null) {
            layout = new LinearLayout(mContext);
            layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            layout.setOrientation(LinearLayout.VERTICAL);
            addView(layout);
        }
    }

    public void setData(List<StockMarket> marketList) {
        // Stops the current scrolling while the rows are rebuilt. Only startPlay turns it back on.
        isAutoPlay = false;
        this.marketList = marketList;
        count = this.marketList != null ? this.marketList.size() : 0;
        // A null or empty list keeps the rows already shown.
        if (marketList != null && count > 0) {
            //循环滚动：首尾各补一项
            layout.removeAllViews();
            IndexShowsItemView item;
            // Builds count + 2 rows: the last entry, then every entry in order, then the first
            // entry. For example, with entries A, B, C the rows are C, A, B, C, A.
            for (int i = 0; i <= count + 1; i++) {
                item = new IndexShowsItemView(mContext);
                item.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
                if (i == 0) {
                    item.setData(this.marketList.get(count - 1));
                } else if (i == count + 1) {
                    item.setData(this.marketList.get(0));
                } else {
                    item.setData(this.marketList.get(i - 1));
                }
                layout.addView(item);
            }
            // With a single entry auto-play stays off. If a task is already pending, it keeps
            // polling every 5 seconds without scrolling.
            if (count > 1) {
                startPlay();
            }
        }
    }

    /**
     * 指数网络请求
     */
    public void initIndexShowsView() {
        // Removing the pending task first means several calls within 200 ms lead to a single
        // request.
        netHandler.removeCallbacks(netTask);
        netHandler.postDelayed(netTask, 200);
    }

    private final Runnable netTask = new Runnable() {
        @Override
        public void run() {
            Http.getStockMarket(new Http.Callback<List<StockMarket>>() {
                @Override
                public void onSuccess(List<StockMarket> obj) {
                    super.onSuccess(obj);
                    // Only a non-null result rebinds, and none after onDestroy. Business and network
                    // errors are ignored, so the last data stays.
                    if (obj != null && !destroyed) {
                        setData(obj);
                    }
                }

                @Override
                public void onBusinessError(int code, String msg) {
                }

                @Override
                public void onNetworkError(VolleyError error) {
                }
            });
        }
    };

    /**
     * Restarts from step 1 and shows the first move 2 seconds later. Removing first keeps only one
     * task chain active.
     */
    private void startPlay() {
        currentItem = 1;
        isAutoPlay = true;
        handler.removeCallbacks(task);
        handler.postDelayed(task, 2000);
    }

    private final Runnable task = new Runnable() {

        public void run() {
            if (isAutoPlay) {
                // Steps cycle through 2 to count + 1, then back to 1. With count 3 the steps are
                // 2, 3, 4 at 3-second intervals, moving down one measured height each time. Step 1
                // then jumps to offset 0, which shows the last entry just as offset 3 did, and
                // runs the next step at once.
                currentItem = currentItem % (count + 1) + 1;
                if (currentItem == 1) {
                    scrollTo(0, 0);
                    handler.post(task);
                } else {
                    smoothScrollBy(0, getMeasuredHeight());
                    handler.postDelayed(task, 3000);
                }
            } else {
                // While paused, the task keeps checking every 5 seconds so that it continues once
                // setData turns auto-play back on.
                handler.postDelayed(task, 5000);
            }
        }
    };

    public void onDestroy() {
        // Setting the flag first means a request already in flight cannot call setData after this
        // point.
        destroyed = true;
        try {
            handler.removeCallbacks(task);
            netHandler.removeCallbacks(netTask);
        } catch (Exception e) {
        }
    }

}
