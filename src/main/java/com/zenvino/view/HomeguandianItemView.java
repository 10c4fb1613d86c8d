/*
 * A home-page row for one opinion post. It shows "author: title", an avatar, a relative time and a
 * read count. Two setData overloads fill the same four views, one from separate values and one
 * from an Opinion object.
 */
package com.zenvino.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.module.Opinion;
import com.zenvino.utils.DateUtils;
import com.zenvino.utils.ImageLoader;
import com.zenvino.utils.StringUtils;

/**
 * 首页观点Item视图
 */
public class HomeguandianItemView extends LinearLayout {

    private TextView comb_base_name, tv_time, tv_count, view_base_beta_value;
    ImageView comb_base_header;

    public HomeguandianItemView(Context context) {
        super(context);
        initView(context);
    }

    public HomeguandianItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeguandianItemView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.fragment_home_item_guandian, this);
        comb_base_name = (TextView) findViewById(R.id.comb_base_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_count = (TextView) findViewById(R.id.tv_count);
        comb_base_header = (ImageView) findViewById(R.id.comb_base_header);
    }

    public void setData(String userName, String title, String header, long time, int count) {
        // This overload joins name and title with an ASCII colon. For example, "Lee" and "Market"
        // become "Lee:Market".
        comb_base_name.setText(userName + ":" + title);
        if (StringUtils.startWithHttp(header)) {
            // Only an address accepted by StringUtils.startWithHttp is loaded. Anything else shows
            // the default picture.
            ImageLoader.getInstance().showImage(header, comb_base_header);
        } else {
            comb_base_header.setImageResource(R.drawable.main_topic_default_pic);
        }
        tv_time.setText(DateUtils.getSectionByTime(time));
        // For example, count 120 is shown as "120阅读".
        tv_count.setText(count + "阅读");
    }

    public void setData(Opinion info) {
        if (info != null) {
            // A missing user gives an empty name before the full-width colon, so the text starts
            // with "：" and the title. A null Opinion leaves every view unchanged.
            comb_base_name.setText((info.user != null ? info.user.name : "") + "：" + info.title);
            if (StringUtils.startWithHttp(info.img)) {
                ImageLoader.getInstance().showImage(info.img, comb_base_header);
            } else {
                comb_base_header.setImageResource(R.drawable.main_topic_default_pic);
            }
            tv_time.setText(DateUtils.getSectionByTime(info.createTime));
            tv_count.setText(info.viewNum + "阅读");
        }
    }

}
