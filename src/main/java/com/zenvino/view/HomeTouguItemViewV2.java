/*
 * A home-page row that shows one adviser's name, avatar, fan count, profile and feed text. It also
 * offers a follow button and a consult button. setData stores the user's uid and sets which of the
 * followed or follow buttons is visible. Both click listeners later read that uid. A successful
 * follow request shows a toast, then a worker thread sends message 1 to the handler field, which
 * swaps the follow button for the followed one. Clicks from users who are not logged in go to the
 * login screen instead.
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
import com.zenvino.module.User;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.ImageLoader;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.utils.UserUtils;

/**
 * 首页投顾Item视图
 */
public class HomeTouguItemViewV2 extends LinearLayout {

    private TextView comb_base_name, comb_fans_num,
            comb_good_at, comb_base_feedLive, comb_base_zi_xun;
    CircleAngleTitleView item_stops, item_add_stop;
    CircleImageView comb_base_header;
    /**
     * Set only by setData with a non-null user. It stays 0 until then, and both click handlers
     * send whatever value it holds.
     */
    long uid;

    public HomeTouguItemViewV2(Context context) {
        super(context);
        initView(context);
    }

    public HomeTouguItemViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeTouguItemViewV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(final Context context) {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.fragment_home_item_tougu_v2, this);
        comb_base_zi_xun = (TextView) findViewById(R.id.comb_base_zi_xun);
        comb_base_name = (TextView) findViewById(R.id.comb_base_name);
        comb_base_header = (CircleImageView) findViewById(R.id.comb_base_header);
        item_add_stop = (CircleAngleTitleView) findViewById(R.id.item_add_stop);
        item_stops = (CircleAngleTitleView) findViewById(R.id.item_stops);
        item_add_stop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches cast the constructor's context to Activity, so this view must be
                // inflated with an Activity context or the click throws ClassCastException.
                if (UserUtils.isLogin()) {
                    Http.attentionToUser(uid, new Http.Callback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean obj) {
                            super.onSuccess(obj);
                            UiShowUtil.toast(context, "关注成功");
                            // The thread only sends a message. The view change runs in
                            // handleMessage on the looper the handler was created on.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Message message = new Message();
                                    message.what = 1;
                                    handler.sendMessage(message);
                                }
                            }).start();

                        }
                    });
                } else {
                    ActivityUtil.goLogin((Activity) context);
                }
            }
        });
        comb_fans_num = (TextView) findViewById(R.id.comb_fans_num);
        comb_good_at = (TextView) findViewById(R.id.comb_good_at);
        comb_base_feedLive = (TextView) findViewById(R.id.comb_base_feedLive);
        comb_base_zi_xun.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserUtils.isLogin()) {
                    // getContext() returns the same context that was passed to super in the
                    // constructor, so this cast has the same Activity requirement as the follow
                    // listener.
                    ActivityUtil.goAskTougu(uid, (Activity) getContext());
                } else {
                    ActivityUtil.goLogin((Activity) getContext());
                }
            }
        });
    }

    public void setData(User info) {
        if (info != null) {
            this.uid = info.uid;
            comb_base_name.setText(info.name);
            // Only a URL that StringUtils.startWithHttp accepts is loaded. Anything else, null
            // included, gets the default picture.
            if (StringUtils.startWithHttp(info.userImg)) {
                ImageLoader.getInstance().showImage(info.userImg, comb_base_header);
            } else {
                comb_base_header.setImageResource(R.drawable.main_topic_default_pic);
            }
            comb_fans_num.setText("粉丝数：" + info.fansNum);
            comb_good_at.setText(info.personalProfile);
            comb_fans_num.setText("粉丝数：" + info.fansNum);
            comb_base_feedLive.setText(StringUtils.getNotEmptyString(info.feedLive));
            // Only 1 and 0 are handled. Any other state leaves the two buttons as the last call
            // left them, which matters when the row is reused.
            if (info.attentionState == 1) {
                item_stops.setVisibility(View.VISIBLE);
                item_add_stop.setVisibility(View.GONE);
            } else if (info.attentionState == 0) {
                item_stops.setVisibility(View.GONE);
                item_add_stop.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the view. Message 1 gives the same button state as attentionState 1, and other
     * message codes are ignored.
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
