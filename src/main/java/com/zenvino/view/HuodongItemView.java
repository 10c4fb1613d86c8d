/*
 * A list row for one activity with a banner, a theme tag, a title, deadline and start-time lines,
 * and a status button. setData stores the activity and fills the views. getStatusStr then reads
 * the stored activity's status and applyStatus to choose the button text. The click listener is
 * supplied by the caller, and the activity is attached as the button's tag so that one listener
 * can serve many rows.
 */
package com.zenvino.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.module.HuoDong;
import com.zenvino.utils.ImageLoader;
import com.zenvino.utils.StringUtils;

/**
 * 活动Item视图
 */
public class HuodongItemView extends RelativeLayout {

    private TextView item_context, item_title, item_date, item_time;
    private ImageView item_bgview, item_icon;
    private Context mContext;
    private CircleAngleTitleView item_button;
    /**
     * Set by every setData call, even when the row is not bound, because getStatusStr reads this
     * field rather than a parameter.
     */
    private HuoDong huoDong;

    public HuodongItemView(Context context) {
        super(context);
        initView(context);
    }

    public HuodongItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HuodongItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.list_item_huodong, this);
        item_bgview = (ImageView) findViewById(R.id.item_bgview);
        item_icon = (ImageView) findViewById(R.id.item_icon);
        item_title = (TextView) findViewById(R.id.item_title);
        item_context = (TextView) findViewById(R.id.item_context);
        item_date = (TextView) findViewById(R.id.item_date);
        item_time = (TextView) findViewById(R.id.item_time);
        item_button = (CircleAngleTitleView) findViewById(R.id.item_button);
    }

    public void setData(HuoDong info, OnClickListener onClickListener) {
        huoDong = info;
        // A null activity, or one with an id of 0 or below, leaves every view as it was.
        if (info != null && info.id > 0) {
            if (StringUtils.startWithHttp(info.imgPath)) {
                ImageLoader.getInstance().showImage(info.imgPath, item_bgview);
            } else {
                item_bgview.setImageResource(R.drawable.huodong_banner_bg);
            }
            // A non-null applyStatus means the user has already applied, which shows the icon.
            item_icon.setVisibility(info.applyStatus != null ? View.VISIBLE : View.GONE);
            item_title.setText(
                    StringUtils.isNotEmpty(info.theme) ? "#" + info.theme + "#" : "");
            item_context.setText(StringUtils.returnStr(info.title));
            item_date.setText("报名截止时间：" + StringUtils.returnStr(info.applyStopTime));
            item_time.setText("活动开始时间：" + StringUtils.returnStr(info.startTime));
            // The button is red only when the user has not applied and the status is 0. Every
            // other case is gray, including a null status.
            item_button.setBackAndFrameColor(getResources().getColor(
                    info.applyStatus == null
                            && huoDong.status != null
                            && huoDong.status == 0
                            ? R.color.red_FD4E4E : R.color.gray_969696));
            item_button.setText(getStatusStr());
            // A null listener leaves the tag and any listener from an earlier bind on the button.
            if (onClickListener != null) {
                item_button.setTag(info);
                item_button.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * 根据状态获取活动状态
     * 活动状态 0:报名时 1:活动待开始时 2:活动进行中 3:活动成功结束时 4:活动未促成时 5:活动取消时
     */
    private String getStatusStr() {
        String huoDong_str;
        // Status 0 is the only case that looks at applyStatus: null gives the sign-up text,
        // anything else gives the already-applied text. Codes outside 0 to 5 get the upgrade text.
        if (huoDong != null && huoDong.status != null) {
            switch (huoDong.status) {
                case 0:
                    huoDong_str = huoDong.applyStatus == null ? "我要报名" : "我已报名";
                    break;
                case 1:
                    huoDong_str = "活动待开始";
                    break;
                case 2:
                    huoDong_str = "活动进行中";
                    break;
                case 3:
                    huoDong_str = "活动已结束";
                    break;
                case 4:
                    huoDong_str = "活动未促成";
                    break;
                case 5:
                    huoDong_str = "活动已取消";
                    break;
                default:
                    huoDong_str = "需升级查看";
                    break;
            }
        } else {
            // A missing activity or a null status shows the ended text.
            huoDong_str = "活动已结束";
        }
        return huoDong_str;
    }

}
