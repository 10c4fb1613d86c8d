/*
 * Shows one live Q&A entry as a list row. initView inflates the row layout, caches its child views
 * and reads two share strings from online config. setData binds a LiveEntity's avatar, name,
 * relative time, question, answer and like count. Child taps go to the caller's listener when one
 * is given, otherwise to userListener, which opens the user page, sends a like, shows the reward
 * dialog or opens sharing. A successful like updates liveEntity and rebinds through
 * setData(entity, null). The casts of the context to Activity and FragmentActivity mean those
 * paths need the view to be created with such an activity.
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

public class LiveWenDaViewV2 extends RelativeLayout {
    private TextView item_time;
    private CircleImageView item_header;
    private TextView item_name;
    private TextView item_question;
    private TextView item_answer;
    private TextView item_praise;
    private TextView item_pay;
    private TextView item_share;
    private Context mContext;
    private LiveEntity liveEntity;
    /**
     * Reward type passed to RewardDialogFragment.newInstance. It starts at 0, is set only by the
     * three-argument setData, and is kept across later two-argument calls.
     */
    private int payType = 0;
    private String shareTitle;
    private String shareContext;
    /**
     * Time in ms of the last accepted share tap, so the initial 0 lets the first tap through.
     */
    private long shareClick = 0;

    public LiveWenDaViewV2(Context context) {
        super(context);
        initView(context);
    }

    public LiveWenDaViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveWenDaViewV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Returns the entity from the last setData call, which may be null.
     */
    public LiveEntity getData() {
        return liveEntity;
    }

    private void initView(Context context) {
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.list_item_live_wen_da, this);
        item_header = (CircleImageView) findViewById(R.id.item_header);
        item_name = (TextView) findViewById(R.id.item_name);
        item_time = (TextView) findViewById(R.id.item_time);
        item_question = (TextView) findViewById(R.id.item_question);
        item_answer = (TextView) findViewById(R.id.item_answer);
        item_praise = (TextView) findViewById(R.id.item_praise);
        item_pay = (TextView) findViewById(R.id.item_pay);
        item_share = (TextView) findViewById(R.id.item_share);
        // Both share strings are fetched by key from the online config service once, when the view
        // is built.
        shareTitle = OnlineConfigAgent.getInstance().getConfigParams(mContext, "SHARE_OPINION_TITLE");
        shareContext = OnlineConfigAgent.getInstance().getConfigParams(mContext, "SHARE_OPINION_CONTEXT");

        // A tap on the row outside the child controls opens the action screen for this question.
        // Nothing happens when no entity is set or it has no result object.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (liveEntity != null && liveEntity.getResultObject() != null)
                    ActivityUtil.goLiveActionActivity((Activity) getContext(), liveEntity.getEventType(), liveEntity.getResultObject().getQuestionId());
            }
        });
    }

    /**
     * Stores payType before binding, so a reward dialog opened later from this row uses it.
     */
    public void setData(LiveEntity liveEntity, OnClickListener clickListener, int payType) {
        this.payType = payType;
        setData(liveEntity, clickListener);
    }

    public void setData(LiveEntity liveEntity, OnClickListener clickListener) {
        this.liveEntity = liveEntity;
        // A null entity, or one without a result object, leaves the old text and listeners on
        // screen. For a null one liveEntity is already null at this point, so userListener's null
        // checks skip the user page, pay and share, and a like tap shows the "already liked" toast.
        if (liveEntity != null && liveEntity.getResultObject() != null) {
            // Only an avatar URL starting with http is loaded. Anything else, including an empty
            // one, shows the default drawable, which also replaces an image left from an earlier
            // bind.
            if (StringUtils.startWithHttp(liveEntity.getResultObject().getUserImg()))
                ImageLoader.getInstance().showImage(liveEntity.getResultObject().getUserImg(), item_header);
            else item_header.setImageResource(R.drawable.default_header);
            item_name.setText(StringUtils.getNotEmptyString(liveEntity.getResultObject().getUserName()));
            // An empty event date gives an empty time label instead of being passed to
            // DateUtils.getSectionByTime.
            item_time.setText(StringUtils.isNotEmpty(liveEntity.getEventDate()) ? DateUtils.getSectionByTime(liveEntity.getEventDate()) : "");
            item_question.setText("回复" + liveEntity.getResultObject().getQuestionUserName() + "问：" + liveEntity.getResultObject().getQuestionContent());
            item_answer.setText(liveEntity.getResultObject().getAnswersContent());
            item_praise.setText("赞" + liveEntity.getLikeNum());
            // An isCanLike of 0 picks the red icon and any other value picks the plain one.
            // userListener sends a like only when the value is exactly 1.
            item_praise.setCompoundDrawablesWithIntrinsicBounds(liveEntity.getIsCanLike() == 0 ? R.drawable.praise_red_icon : R.drawable.praise_icon, 0, 0, 0);
            // A caller-supplied listener replaces userListener on all five controls. The row click
            // set in initView stays in place either way.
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

    /**
     * Dispatches on the clicked view's id. Header and name need a non-empty cuid. Praise needs
     * isCanLike == 1. Pay and share need a logged-in user, otherwise the login screen opens.
     */
    private OnClickListener userListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.item_header || v.getId() == R.id.item_name) {
                if (liveEntity != null && StringUtils.isNotEmpty(liveEntity.getCuid())) {
                    ActivityUtil.goUserPage((Activity) getContext(), liveEntity.getCuid());
                }
            } else if (v.getId() == R.id.item_praise) {
                // Any isCanLike other than 1, for example 0 after a successful like, shows the
                // toast and sends no request.
                if (liveEntity == null || liveEntity.getIsCanLike() != 1) {
                    UiShowUtil.toast(getContext(), "已赞过");
                } else
                    Http.opinionPraise(liveEntity.getModuleType(), liveEntity.getRefId(), new Http.Callback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean obj) {
                            super.onSuccess(obj);
                            UiShowUtil.toast(getContext(), "点赞成功");
                            if (liveEntity != null) {
                                // The count is updated locally instead of refetched: a like count
                                // of 5 becomes 6 and isCanLike becomes 0, so the label and red
                                // icon are redrawn.
                                int likeNum = liveEntity.getLikeNum() + 1;
                                liveEntity.setLikeNum(likeNum);
                                liveEntity.setIsCanLike(0);
                                // Passing null rebinds the children to userListener, even if the
                                // caller had supplied its own listener earlier.
                                setData(liveEntity, null);
                            }
                        }
                    });
            } else {
                if (UserUtils.isLogin()) {
                    if (v.getId() == R.id.item_pay && liveEntity != null) {
                        RewardDialogFragment dialogFragment = RewardDialogFragment.newInstance(liveEntity, payType);
                        dialogFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), "dialogFragment");
                    }
                    else if (v.getId() == R.id.item_share && liveEntity != null) {
                        // Example: a tap 4000 ms after the last accepted share is refused with a
                        // toast. A tap at 10000 ms or later passes and resets shareClick.
                        if (System.currentTimeMillis() - shareClick < 10000) {
                            UiShowUtil.toast(getContext(), "分享过快");
                        } else {
                            // Only event type 502 opens the share panel, keyed by the answer id.
                            // Other types still set shareClick, so they also start the 10-second
                            // window.
                            if (liveEntity.getEventType() ==502) {
                                ShareUtil.getInstance().openShare((Activity)getContext(),liveEntity.getEventType(), liveEntity.getResultObject().getAnswersId() );
                            }
                            shareClick = System.currentTimeMillis();
                        }
                    }
                } else ActivityUtil.goLogin((Activity) getContext());
            }
        }
    };

}
