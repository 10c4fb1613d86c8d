/*
 * Shows one live trade event row, built from a LiveEntity, with a header image, names, times,
 * price, rate and like, reward and share actions. Each constructor calls initView, which inflates
 * the layout, caches the child views, reads two online config values and sets a row click that
 * opens the live action screen. setData fills the widgets and gives the five action views either
 * the caller's listener or the internal userListener. userListener opens the user page, sends a
 * like and redraws the row, opens the reward dialog, or opens a share at most once per ten
 * seconds. It shares liveEntity, payType and shareClick with the rest of the class.
 */
package com.zenvino.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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
 * 实时交易
 */
public class LiveGuPiaoView extends RelativeLayout {

    private CircleImageView item_header;
    private TextView item_name;
    private TextView item_time;
    private TextView item_portfolio_name;
    private TextView item_type;
    private TextView item_rl_name;
    private TextView item_code;
    private TextView item_rl_time;
    private TextView item_price;
    private TextView item_rate;
    private TextView item_praise;
    private TextView item_pay;
    private TextView item_share;
    private RelativeLayout rlLeft;
    private RelativeLayout rlCenter;

    /**
     * The entry from the last setData call; the row click and userListener read it, and so does
     * the like callback when it runs later.
     */
    private LiveEntity liveEntity;
    private Context mContext;
    /**
     * Sent to RewardDialogFragment when pay is tapped. Only the three-argument setData changes it,
     * so the two-argument call keeps the previous value.
     */
    private int payType = 0;

    public LiveGuPiaoView(Context context) {
        super(context);
        initView(context);
    }

    public LiveGuPiaoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveGuPiaoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public LiveEntity getData() {
        return liveEntity;
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's children to this view, which lets
        // the findViewById calls below find them.
        inflater.inflate(R.layout.list_item_live_gu_piao, this);

        item_header = (CircleImageView) findViewById(R.id.item_header);
        item_name = (TextView) findViewById(R.id.item_name);
        item_time = (TextView) findViewById(R.id.item_time);
        item_portfolio_name = (TextView) findViewById(R.id.item_portfolio_name);
        item_type = (TextView) findViewById(R.id.item_type);
        item_rl_name = (TextView) findViewById(R.id.item_rl_name);
        item_code = (TextView) findViewById(R.id.item_code);
        item_rl_time = (TextView) findViewById(R.id.item_rl_time);
        item_price = (TextView) findViewById(R.id.item_price);
        item_rate = (TextView) findViewById(R.id.item_rate);
        item_praise = (TextView) findViewById(R.id.item_praise);
        item_pay = (TextView) findViewById(R.id.item_pay);
        item_share = (TextView) findViewById(R.id.item_share);


        // Read once at construction and not refreshed for later entries.
        shareTitle = OnlineConfigAgent.getInstance().getConfigParams(mContext, "SHARE_OPINION_TITLE");
        shareContext = OnlineConfigAgent.getInstance().getConfigParams(mContext, "SHARE_OPINION_CONTEXT");

        // A tap on the row itself does nothing until setData has stored an entry with a result
        // object, and the context must be an Activity.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveEntity != null && liveEntity.getResultObject() != null)
                    ActivityUtil.goLiveActionActivity((Activity) getContext(), liveEntity.getEventType(), liveEntity.getResultObject().getDealHistoryId());
            }
        });

    }

    public void setData(LiveEntity liveEntity, OnClickListener clickListener, int payType) {
        // Set before delegating so the value is in place when the pay view is tapped later.
        this.payType = payType;
        setData(liveEntity, clickListener);
    }

    /**
     * A null entry, or one without a result object, is stored but leaves every widget showing the
     * previous entry.
     */
    public void setData(LiveEntity liveEntity, OnClickListener clickListener) {
        this.liveEntity = liveEntity;
        if (liveEntity != null && liveEntity.getResultObject() != null) {
            // A URL that starts with http is loaded into the header image; anything else puts the
            // default drawable in place of the previous image.
            if (StringUtils.startWithHttp(liveEntity.getResultObject().getUserImg())) {
                ImageLoader.getInstance().showImage(liveEntity.getResultObject().getUserImg(), item_header);
            } else {
                item_header.setImageResource(R.drawable.default_header);
            }
            item_name.setText(liveEntity.getResultObject().getDhStockName());
            // An empty event date shows blank text instead of being formatted.
            item_time.setText(StringUtils.isNotEmpty(liveEntity.getEventDate()) ? DateUtils.getSectionByTime(liveEntity.getEventDate()) : "");
            item_portfolio_name.setText("【" + liveEntity.getResultObject().getPortfolioName() + "】");
            String type = "";
            // Only 301, 302 and 303 get a label. Any other type leaves type empty and clears the
            // label; for example, 302 shows the second label.
            switch (liveEntity.getEventType()) {
                case 301://加仓
                    type = "加仓";
                    break;
                case 302://减仓
                    type = "减仓";
                    break;
                case 303://策略修改
                    type = "策略";
                    break;
            }
            item_type.setText(type);
            item_rl_name.setText(StringUtils.getNotEmptyString(liveEntity.getResultObject().getUserName()));
            item_code.setText(liveEntity.getResultObject().getDhStockCode());
            item_price.setText("" + liveEntity.getResultObject().getDhPrice());
            item_rl_time.setText(StringUtils.isNotEmpty(liveEntity.getResultObject().getDhCreateTime()) ? DateUtils.getSectionByTime(liveEntity.getResultObject().getDhCreateTime()) : "");
            item_rate.setText("" + liveEntity.getResultObject().getDhAfterPercent());


            item_praise.setText("赞" + liveEntity.getLikeNum());
            // isCanLike 0 shows the red icon. The praise handler sends a request only when the
            // value is 1, and it sets the value to 0 after a like succeeds.
            item_praise.setCompoundDrawablesWithIntrinsicBounds(liveEntity.getIsCanLike() == 0 ? R.drawable.praise_red_icon : R.drawable.praise_icon, 0, 0, 0);

            // A caller's listener replaces userListener on all five views. The row click set in
            // initView stays in place either way.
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
     * Time in milliseconds of the last share that got through the limit. It starts at 0, so the
     * first share passes.
     */
    private long shareClick = 0;
    private OnClickListener userListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Header and name taps and like taps are handled without a login check. Only the
            // remaining views, pay and share, need a logged-in user.
            if (v.getId() == R.id.item_header || v.getId() == R.id.item_name) {
                // Needs a non-empty cuid as well as an entry.
                if (liveEntity != null && StringUtils.isNotEmpty(liveEntity.getCuid()))
                    ActivityUtil.goUserPage((Activity) getContext(), liveEntity.getCuid());
            } else if (v.getId() == R.id.item_praise) {
                if (liveEntity != null && liveEntity.getIsCanLike() == 1) {
                    // Sends the like request. Only the success path is handled here.
                    Http.opinionPraise(liveEntity.getModuleType(), liveEntity.getRefId(), new Http.Callback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean obj) {
                            super.onSuccess(obj);
                            UiShowUtil.toast(getContext(), "点赞成功");
                            // The callback runs later and reads whatever entry the field holds at
                            // that moment. For example, a likeNum of 5 becomes 6 and isCanLike
                            // becomes 0. Rebinding with a null listener then puts userListener on
                            // the five views in place of any caller listener.
                            if (liveEntity != null) {
                                int like = liveEntity.getLikeNum();
                                like++;
                                liveEntity.setLikeNum(like);
                                liveEntity.setIsCanLike(0);
                                setData(liveEntity, null);
                            }
                        }
                    });
                } else {
                    // Shown both when no entry is set and when isCanLike is not 1.
                    UiShowUtil.toast(getContext(), "已赞过");
                }
            } else if (UserUtils.isLogin()) {
                if (v.getId() == R.id.item_pay) {
                    if (liveEntity != null) {
                        RewardDialogFragment dialogFragment = RewardDialogFragment.newInstance(liveEntity, payType);
                        // mContext must be a FragmentActivity for the cast to succeed.
                        dialogFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "dialogFragment");
                    }
                } else if (v.getId() == R.id.item_share) {
                    if (liveEntity != null) {
                        // at most one share every 10 seconds
                        if (System.currentTimeMillis() - shareClick < 10000) {
                            UiShowUtil.toast(getContext(), "分享过快");
                            return;
                        }

                        // Other event types open no share, but they still reach the stamp below
                        // and start a new ten-second wait.
                        if(liveEntity.getEventType() == 301 || liveEntity.getEventType() == 302 || liveEntity.getEventType() == 303){
                            ShareUtil.getInstance().openShare((Activity) getContext(), liveEntity.getEventType(), liveEntity.getResultObject().getDealHistoryId());
                        }


                        // Stamped after the share opens, so the next ten seconds are counted from
                        // this tap.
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
