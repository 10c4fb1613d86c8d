/*
 * Shows one user card with a name, an avatar, profile text and a follow control. setData binds the
 * user and picks between the follow button (item_add_stop) and the following label (item_stops).
 * When a logged-in user taps follow, Http.attentionToUser is called for the stored uid; on success
 * the card shows a toast and reaches handler through a worker thread, which switches to the
 * following label. When no user is logged in, the tap opens login, which needs the context to be
 * an Activity.
 */
package com.zenvino.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.ImageLoader;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.utils.UserUtils;

public class HomeTouguItemView extends LinearLayout {


    private TextView comb_base_name, comb_base_historically_returned, comb_base_totalProfit,
            comb_base_create_time, comb_base_create_times, comb_base_historically_returneds;

    CircleAngleTitleView item_add_stop, item_stops;
    CircleImageView comb_base_header;

    /**
     * User id from the latest setData call; the follow click reads it when the click happens.
     */
    long uid;





    public HomeTouguItemView(Context context) {
        super(context);
        initView(context);
    }

    public HomeTouguItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeTouguItemView(Context context, AttributeSet attrs,
                             int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.fragment_home_item_tougu, this);
        comb_base_name = (TextView) findViewById(R.id.comb_base_name);
        // This field points at the view whose id is comb_base_author.
        comb_base_create_time = (TextView) findViewById(R.id.comb_base_author);
        comb_base_header = (CircleImageView) findViewById(R.id.comb_base_header);
        item_add_stop = (CircleAngleTitleView) findViewById(R.id.item_add_stop);
        item_stops = (CircleAngleTitleView) findViewById(R.id.item_stops);
        comb_base_historically_returned = (TextView) findViewById(R.id.comb_base_historically_returned);
        comb_base_totalProfit = (TextView) findViewById(R.id.comb_base_totalProfit);
        comb_base_historically_returneds = (TextView) findViewById(R.id.comb_base_historically_returneds);


        // The listener is set once in initView, and each click uses the current uid, so a reused
        // card follows whichever user it was last bound to.
        item_add_stop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtils.isLogin()) {
                    // Only onSuccess is overridden here; any other outcome goes to Http.Callback's
                    // own handling.
                    Http.attentionToUser(uid, new Http.Callback<Boolean>() {

                        @Override
                        public void onSuccess(Boolean result) {
                            super.onSuccess(result);
                            UiShowUtil.toast(context, "关注成功");
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Message msgs = new Message();
                                    msgs.what = 1;
                                    handler.sendMessage(msgs);
                                }
                            }).start();
                        }
                    });
                } else {
                    ActivityUtil.goLogin((Activity) context);
                }

            }
        });

    }


    public void setData(String name, String userImg, String personalProfile,  long uid,int isAttention) {
        this.uid = uid;
        comb_base_name.setText(name);
        // Only values accepted by StringUtils.startWithHttp are loaded as remote images; any other
        // value shows the default picture.
        if (StringUtils.startWithHttp(userImg)) {
            ImageLoader.getInstance().showImage(userImg, comb_base_header);
        } else {
            comb_base_header.setImageResource(R.drawable.main_topic_default_pic);
        }

        // personalProfile goes into the view bound as comb_base_create_time.
        comb_base_create_time.setText(personalProfile);




        // Values other than 0 and 1 leave both controls as they were, for example from an earlier
        // bind of a reused card.
        if (isAttention == 1) {
            item_stops.setVisibility(VISIBLE);
            item_add_stop.setVisibility(GONE);
        } else if (isAttention == 0) {
            item_stops.setVisibility(GONE);
            item_add_stop.setVisibility(VISIBLE);
        }


    }










    /**
     * Bound to the Looper of the thread that constructs the view; what=1 marks a successful follow
     * and shows the following label in place of the follow button.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                item_stops.setVisibility(View.VISIBLE);
                item_add_stop.setVisibility(View.GONE);
            }
        }
    };
}
