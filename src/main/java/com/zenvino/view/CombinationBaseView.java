/*
 * Shows one portfolio's summary inside a custom RelativeLayout by inflating a layout, keeping its
 * child views in fields, and filling them from a PortFolio in setData. setData also stores the
 * portfolio for the shared click listener, so a click always acts on the most recently set
 * portfolio. Every constructor runs initView, which binds the child fields before setData can use
 * them. The portfolio's status code chooses the progress label and whether the day counter is
 * visible.
 */
package com.zenvino.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.module.PortFolio;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.ImageLoader;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.ViewUtils;

/**
 * 组合基本视图
 */
public class CombinationBaseView extends RelativeLayout {

    private CircleAngleTitleView comb_base_stop_line;// 风险止损按钮
    private CircleAngleTitleView comb_base_info_bt;// 展开按钮
    private CircleImageView comb_base_header;// 用户头像
    private TextView comb_base_yields_title;// 收益标题
    private TextView comb_base_target_yields;// 目标收益
    private TextView comb_base_real_yields;// 实际收益
    private TextView tv_stopLose;//风险止损
    private TextView view_base_progress_status;// 状态
    private TextView view_base_progress_max_txt;// 时长信息
    private TextView comb_base_name;// 用户名
    private TextView comb_base_historically_returned;// 历史回报
    private TextView comb_base_totalProfit;// 历史收益率
    private TextView comb_base_create_time;// 开始时间
    private ProgressTextView comb_base_progress;// 组合进度

    /**
     * Holds the last value passed to setData, which may be null. The click listener reads it when
     * a click happens, not when the view is bound.
     */
    private PortFolio portFolio;

    /**
     * The info button, avatar and name all share this one listener, which picks an action from the
     * clicked view's id.
     */
    private OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // A click does nothing while no portfolio is set or its id is zero or negative. For
            // example, an id of 0 leads to no navigation.
            if (portFolio == null || portFolio.id <= 0) {

            } else if (v.getId() == R.id.comb_base_info_bt) {
                // Opens the portfolio profile and passes the portfolio's toString() form.
                // getContext() must be an Activity, or the cast throws ClassCastException.
                ActivityUtil.goCombinationProfile((Activity) getContext(), portFolio.toString());
            } else if (v.getId() == R.id.comb_base_header || v.getId() == R.id.comb_base_name) {
                // The avatar and the name both open the owner's user page, found by userId.
                ActivityUtil.goUserPage((Activity) getContext(), portFolio.userId);
            }
        }
    };

    public CombinationBaseView(Context context) {
        super(context);
        initView(context);
    }

    public CombinationBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CombinationBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Inflates the layout with this view as its root, so the layout's children attach straight to
     * it, then finds each child by id. findViewById returns null for an id the layout lacks, which
     * is why setData checks some of these fields for null.
     */
    private void initView(Context mContext) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_combination_base, this);
        comb_base_stop_line = (CircleAngleTitleView) findViewById(R.id.comb_base_stop_line);
        comb_base_info_bt = (CircleAngleTitleView) findViewById(R.id.comb_base_info_bt);
        comb_base_header = (CircleImageView) findViewById(R.id.comb_base_header);
        comb_base_yields_title = (TextView) findViewById(R.id.comb_base_yields_title);
        comb_base_target_yields = (TextView) findViewById(R.id.comb_base_target_yields);
        comb_base_real_yields = (TextView) findViewById(R.id.comb_base_real_yields);
        tv_stopLose = (TextView) findViewById(R.id.tv_stopLose);
        view_base_progress_status = (TextView) findViewById(R.id.view_base_progress_status);
        view_base_progress_max_txt = (TextView) findViewById(R.id.view_base_progress_max_txt);
        comb_base_name = (TextView) findViewById(R.id.comb_base_name);
        comb_base_historically_returned = (TextView) findViewById(R.id.comb_base_historically_returned);
        comb_base_totalProfit = (TextView) findViewById(R.id.comb_base_totalProfit);
        // The start-time field is bound to the view whose id is comb_base_author.
        comb_base_create_time = (TextView) findViewById(R.id.comb_base_author);
        comb_base_progress = (ProgressTextView) findViewById(R.id.comb_base_progress);
    }

    /**
     * isProfile 是否展开详情
     */
    public void setData(PortFolio info, boolean isProfile) {
        // The portfolio is stored before the null check. Passing null therefore turns off click
        // navigation but leaves the text shown earlier in place.
        portFolio = info;
        if (info != null) {
            // The title includes the cycle length. For example, cycleNum 30 gives "30天目标收益 /
            // 实际收益/".
            comb_base_yields_title.setText(info.cycleNum + "天目标收益 / 实际收益/");
            comb_base_target_yields.setText(info.expectProfit);
            comb_base_real_yields.setText(" / " + info.totalProfit + "/");
            tv_stopLose.setText(info.stopLose);
            comb_base_stop_line.setText("风险止损线 " + info.stopLose);
            // In profile mode the info button is hidden. Otherwise it is shown and wired to the
            // shared listener.
            if (isProfile) {
                comb_base_info_bt.setVisibility(GONE);
            } else {
                comb_base_info_bt.setVisibility(VISIBLE);
                comb_base_info_bt.setOnClickListener(onClickListener);
            }
            if (info.status == 0 || info.status == 2) {
                comb_base_progress.setData(info.cycleNum, info.passedDay);
            }

            // The progress bar is set from the cycle length and the days passed, whatever the
            // status.
            comb_base_progress.setData(info.cycleNum, info.passedDay);

            // Status 0 means not started, 1 in progress, 2 deleted and 6 achieved; any other value
            // shows as terminated. Only status 1 shows the day counter, for example "5 / 30".
            if (info.status == 0) {
                view_base_progress_status.setText("未开始");
                view_base_progress_max_txt.setVisibility(View.GONE);
            } else if (info.status == 1) {
                view_base_progress_status.setText("进行中");
                view_base_progress_max_txt.setText(info.passedDay + " / " + info.cycleNum);
                view_base_progress_max_txt.setVisibility(View.VISIBLE);
            } else if (info.status == 2) {
                view_base_progress_status.setText("已删除");
                view_base_progress_max_txt.setVisibility(View.GONE);
            } else if (info.status == 6) {
                view_base_progress_status.setText("已达成");
                view_base_progress_max_txt.setVisibility(View.GONE);
            } else {
                view_base_progress_status.setText("已终止");
                view_base_progress_max_txt.setVisibility(View.GONE);
            }

            if (comb_base_header != null) {
                // The avatar is loaded remotely only when StringUtils.startWithHttp accepts the
                // path. Otherwise the default header drawable is shown.
                if (StringUtils.startWithHttp(info.userImgPath)) {
                    ImageLoader.getInstance().showImage(info.userImgPath, comb_base_header);
                } else {
                    comb_base_header.setImageResource(R.drawable.default_header);
                }
                comb_base_header.setOnClickListener(onClickListener);
            }
            if (comb_base_name != null) {
                comb_base_name.setText(StringUtils.isNotEmpty(info.userName) ? info.userName : "");
                // The right-hand verification icon appears only when authState is 1. Passing 0 as
                // the resource removes the drawable, which clears any icon left from earlier data.
                comb_base_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, info.authState == 1 ? R.drawable.tougu_v_icon : 0, 0);
                comb_base_name.setOnClickListener(onClickListener);
            }
            if (comb_base_totalProfit != null) {
                // ViewUtils.getTextColorByTxt picks the text color from the userProfit string
                // itself.
                comb_base_totalProfit.setTextColor(ViewUtils.getTextColorByTxt(getContext(), info.userProfit));
                comb_base_totalProfit.setText(StringUtils.returnStr(info.userProfit));
            }
            if (comb_base_create_time != null) {
                comb_base_create_time.setText("开始时间：" + (StringUtils.isNotEmpty(info.startDate) ? info.startDate : ""));
            }
        }
    }
}
