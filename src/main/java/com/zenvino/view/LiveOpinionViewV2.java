/*
 * Shows one live opinion or notification row, built from a LiveEntity, with header, name, time,
 * content and like, reward and share actions. The shorter constructors chain to the three-argument
 * one, so initView runs once. initView inflates the layout, caches the views and reads two online
 * config values; unlike a trade row, this row sets no click of its own. setData fills the text by
 * event type, 401 for an opinion that is paid or free and 404 for a notice, and wires either the
 * caller's listener or userListener. userListener handles the user page, likes, rewards and
 * rate-limited shares, using the share id that matches the event type.
 */
package com.zenvino.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.module.LiveEntity;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.DateUtils;
import com.zenvino.utils.ImageLoader;
import com.zenvino.utils.ShareUtil;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.utils.UserUtils;
import com.zenvino.utils.dialog.RewardDialogFragment;
import com.umeng.onlineconfig.OnlineConfigAgent;

/**
 * 观点直播
 */
public class LiveOpinionViewV2 extends RelativeLayout {

    private CircleImageView item_header;
    private TextView item_name;
    private TextView item_time;
    private TextView item_content;
    private LinearLayout ll_pay;
    private TextView item_praise;
    private TextView item_pay;
    private TextView item_share;

    /**
     * The entry from the last setData call, which userListener and the like callback read.
     */
    private LiveEntity liveEntity;
    private Context mContext;

    public LiveOpinionViewV2(Context context) {
        this(context, null);
    }

    public LiveOpinionViewV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveOpinionViewV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public LiveEntity getData() {
        return liveEntity;
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated into this view itself, so the lookups below search its new children.
        inflater.inflate(R.layout.list_item_comb_opinion_v2, this);

        item_header = (CircleImageView) findViewById(R.id.item_header);
        item_name = (TextView) findViewById(R.id.item_name);
        item_time = (TextView) findViewById(R.id.item_time);
        item_content = (TextView) findViewById(R.id.item_content);
        ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
        item_praise = (TextView) findViewById(R.id.item_praise);
        item_pay = (TextView) findViewById(R.id.item_pay);
        item_share = (TextView) findViewById(R.id.item_share);

        shareTitle = OnlineConfigAgent.getInstance().getConfigParams(mContext, "SHARE_OPINION_TITLE");
        shareContext = OnlineConfigAgent.getInstance().getConfigParams(mContext, "SHARE_OPINION_CONTEXT");
    }

    /**
     * Stores the pay type before delegating; a later two-argument call keeps it.
     */
    public void setData(LiveEntity liveEntity, OnClickListener clickListener, int typePay) {
        this.payType = typePay;
        setData(liveEntity, clickListener);
    }

    /**
     * A null entry is stored but leaves every widget showing the previous entry.
     */
    public void setData(LiveEntity liveEntity, OnClickListener clickListener) {
        this.liveEntity = liveEntity;
        if (liveEntity != null) {
            // An http URL is loaded as the avatar; anything else falls back to the default
            // drawable.
            if (StringUtils.startWithHttp(liveEntity.getResultObject().getUserImg())) {
                ImageLoader.getInstance().showImage(liveEntity.getResultObject().getUserImg(), item_header);
            } else {
                item_header.setImageResource(R.drawable.default_header);
            }
            item_name.setText(StringUtils.getNotEmptyString(liveEntity.getResultObject().getUserName()));
            // An empty event date is shown as blank text.
            item_time.setText(StringUtils.isNotEmpty(liveEntity.getEventDate()) ? DateUtils.getSectionByTime(liveEntity.getEventDate()) : "");
            // For 401, a paid opinion (isPay 1) shows only its title and the pay bar. A free one
            // (isPay 0) shows title and content. Any other isPay value or event type leaves the
            // text as it was. The pay bar is hidden for every entry but a paid opinion.
            ll_pay.setVisibility(GONE);
            switch (liveEntity.getEventType()) {
                case 401:
                    if (liveEntity.getIsPay() == 1) {
                        ll_pay.setVisibility(VISIBLE);
                        item_content.setText("【" + liveEntity.getResultObject().getOpinionTitle() + "】");
                    } else if (liveEntity.getIsPay() == 0) {
                        item_content.setText("【" + liveEntity.getResultObject().getOpinionTitle() + "】" + liveEntity.getResultObject().getOpinionContent());
                    }
                    break;
                // A 404 entry always shows the notice title in brackets followed by its content.
                case 404:
                    item_content.setText("【" + liveEntity.getResultObject().getNotifyMessageTitle() + "】" + liveEntity.getResultObject().getNotifyMessageContent());
                    break;
            }
            item_praise.setText("赞" + liveEntity.getLikeNum());
            // A value of 0 marks the entry as already liked and shows the red icon.
            item_praise.setCompoundDrawablesWithIntrinsicBounds(liveEntity.getIsCanLike() == 0 ? R.drawable.praise_red_icon : R.drawable.praise_icon, 0, 0, 0);

            // A caller's listener takes over all five views; otherwise userListener handles them.
            if (clickListener != null) {
                item_header.setOnClickListener(clickListener);
                item_name.setOnClickListener(clickListener);
                item_share.setOnClickListener(clickListener);
                item_praise.setOnClickListener(clickListener);
                item_pay.setOnClickListener(clickListener);
            } else {
                item_header.setOnClickListener(userListener);
                item_name.setOnClickListener(userListener);
                item_share.setOnClickListener(userListener);
                item_praise.setOnClickListener(userListener);
                item_pay.setOnClickListener(userListener);
            }
        }
    }

    private String shareTitle;
    private String shareContext;
    /**
     * Last share time in milliseconds. Starting at 0 lets the first share through.
     */
    private long shareClick = 0;
    /**
     * Passed to RewardDialogFragment; only the three-argument setData changes it.
     */
    private int payType = 0;

    private OnClickListener userListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            // Header, name and like taps skip the login check; pay and share taps need a login.
            if (v.getId() == R.id.item_header || v.getId() == R.id.item_name) {
                // Does nothing until setData has set an entry.
                if (liveEntity != null)
                    ActivityUtil.goUserPage((Activity) getContext(), liveEntity.getCuid());
            } else if (v.getId() == R.id.item_praise) {
                if (liveEntity != null && liveEntity.getIsCanLike() == 1) {
                    // The success callback runs later and changes whatever entry is in the field
                    // at that time.
                    Http.opinionPraise(liveEntity.getModuleType(), liveEntity.getRefId(), new Http.Callback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean obj) {
                            super.onSuccess(obj);
                            UiShowUtil.toast(getContext(), "点赞成功");
                            if (liveEntity != null) {
                                int like = liveEntity.getLikeNum();
                                like++;
                                liveEntity.setLikeNum(like);
                                liveEntity.setIsCanLike(0);
                                // For example, a like count of 3 becomes 4, the icon turns red,
                                // and userListener replaces any caller listener.
                                setData(liveEntity, null);
                            }
                        }
                    });
                } else {
                    // Shown when no entry is set or isCanLike is not 1.
                    UiShowUtil.toast(getContext(), "已赞过");
                }
            } else if (UserUtils.isLogin()) {
                if (v.getId() == R.id.item_pay) {
                    if (liveEntity != null) {
                        RewardDialogFragment dialogFragment = RewardDialogFragment.newInstance(liveEntity, payType);
                        // The cast needs mContext to be a FragmentActivity.
                        dialogFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "dialogFragment");
                    }
                } else if (v.getId() == R.id.item_share) {
                    if (liveEntity != null) {
                        // at most one share every 10 seconds
                        if (System.currentTimeMillis() - shareClick < 10000) {
                            UiShowUtil.toast(getContext(), "分享过快");
                            return;
                        }

                        // Stays -1 for types other than 401 and 404, and openShare is still called
                        // with it.
                        long idNew = -1;
                        if (liveEntity.getEventType() == 401) {
                            idNew = liveEntity.getResultObject().getOpinionId();
                        } else if (liveEntity.getEventType() == 404) {
                            idNew = liveEntity.getResultObject().getNotifyMessageId();
                        }
                        ShareUtil.getInstance().openShare((Activity) getContext(), liveEntity.getEventType(), idNew);

                        // Recorded after openShare, so the next ten-second wait starts from this
                        // tap.
                        shareClick = System.currentTimeMillis();
                    }
                }
            } else {
                // Reached by a pay or share tap without a login.
                ActivityUtil.goLogin((Activity) getContext());
            }

        }
    };

}
