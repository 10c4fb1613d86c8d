/*
 * Fills one portfolio item on an advisor's user page with the owner's avatar, start time, name and
 * remark, and wires reward and subscription buttons. setData captures the item for its anonymous
 * listeners, so each bind replaces the earlier listeners with ones that point at the new item.
 * Both listeners cast the view's context to an Activity type, so the host must provide one.
 */
package com.zenvino.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.module.LiveEntity;
import com.zenvino.module.PortFolio;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.ImageLoader;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.dialog.RewardDialogFragment;

/**
 * 投顾用户页面的组合item
 */
public class CombinationBaseViewV2 extends RelativeLayout {
   
    private CircleImageView user_page_header;//用户头像
    private TextView userStartTime;//开始时间
    private TextView user_page_username;//用户名
    private TextView item_introduce;//组合简介
    private ImageView item_reward;//打赏按钮
    private ImageView item_vip;//vip价格
    
    private PortFolio portFolio;
    public CombinationBaseViewV2(Context context) {
        super(context);
        initView(context);
    }
    
    public CombinationBaseViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public CombinationBaseViewV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
    
    /**
     * Inflates combination_view_layout with this view as its root, then keeps each child found by
     * id in its field for setData to fill.
     */
    private void initView(Context mContext) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.combination_view_layout, this);
        user_page_header=(CircleImageView) findViewById(R.id.user_page_header);
        userStartTime=(TextView) findViewById(R.id.userStartTime);
        user_page_username=(TextView) findViewById(R.id.user_page_username);
        item_introduce=(TextView) findViewById(R.id.item_introduce);
        item_reward=(ImageView) findViewById(R.id.item_reward);
        item_vip=(ImageView) findViewById(R.id.item_vip);
    }
    
    
    /**
     * The parameter is final so the anonymous listeners can capture it. A null item leaves the
     * views and any earlier listeners unchanged.
     */
    public void setData(final PortFolio item){
        this.portFolio=item;
        if(item!=null){
            // A remote image is loaded only when StringUtils.startWithHttp accepts the path.
            // Otherwise the default header drawable is used.
            if(StringUtils.startWithHttp(item.userImgPath)){
                ImageLoader.getInstance().showImage(item.userImgPath, user_page_header);
            }else {
                user_page_header.setImageResource(R.drawable.default_header);
            }
            userStartTime.setText("开始时间："+(StringUtils.isNotEmpty(item.startDate) ? item.startDate : ""));
            user_page_username.setText(item.userName);
            // A null or empty remark is shown as an empty string.
            item_introduce.setText(TextUtils.isEmpty(item.remark)?"":item.remark);
            // A reward click builds a LiveEntity that refers to this portfolio's id with module
            // type 2, then shows RewardDialogFragment with argument 3. The context must be a
            // FragmentActivity so its support fragment manager can be used.
            item_reward.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    LiveEntity liveEntity = new LiveEntity();
                    liveEntity.setRefId(item.id);
                    liveEntity.setModuleType(2);
                    RewardDialogFragment dialogFragment = RewardDialogFragment.newInstance( liveEntity,3);
                    dialogFragment.show(((FragmentActivity)getContext()).getSupportFragmentManager(), "dialogFragment");
                }
            });
            // The VIP button opens the subscription guide with the portfolio's cuid and the value
            // 12. The context must be an Activity.
            item_vip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtil.goSubscriptionGuide((Activity)getContext(), item.cuid, 12);
                }
            });
        }
    }
    
}
