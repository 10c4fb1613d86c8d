/*
 * Renders one answer as a list row: each constructor inflates the row layout into this view and
 * caches its child views, then setData fills them from an Answer. The user part (header image,
 * name, tag, role badge, header click) comes from answer.user, or is cleared when there is no
 * user. Time, content, best-answer marks and the edit check follow. A null answer leaves every
 * view as it was.
 */
package com.zenvino.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.module.Answer;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.DateUtils;
import com.zenvino.utils.ImageLoader;
import com.zenvino.utils.StringUtils;

public class AnswerItemView extends RelativeLayout {

    private Context mContext;
    private CircleImageView item_header;
    private TextView item_name;
    private TextView item_tag;
    private TextView item_time;
    private TextView item_context;
    private TextView item_check;
    private ImageView item_icon;
    private View item_view;

    /**
     * Pixels per dp for this screen, read once in initView.
     */
    private float dp;

    public AnswerItemView(Context context) {
        super(context);
        initView(context);
    }

    public AnswerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AnswerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflating with this view as the root attaches the layout as children, so the findViewById
     * calls that follow resolve the row's own views.
     */
    private void initView(Context context) {
        mContext = context;
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.list_item_answer, this);
        item_header = (CircleImageView) findViewById(R.id.item_header);
        item_name = (TextView) findViewById(R.id.item_name);
        item_tag = (TextView) findViewById(R.id.item_tag);
        item_time = (TextView) findViewById(R.id.item_time);
        item_context = (TextView) findViewById(R.id.item_context);
        item_check = (TextView) findViewById(R.id.item_check);
        item_icon = (ImageView) findViewById(R.id.item_icon);
        item_view = findViewById(R.id.item_view);
        dp = mContext.getResources().getDisplayMetrics().density;
    }

    /**
     * isEdit only affects the check control; the other views depend on the answer alone.
     */
    public void setData(final Answer answer, boolean isEdit) {
        if (answer != null) {

            if (answer.user != null) {
                // The header image is loaded only for an image value that starts with http;
                // otherwise it shows the default header. Its click listener is set for every user.
                if (StringUtils.startWithHttp(answer.user.userImg)) {
                    ImageLoader.getInstance().showImage(answer.user.userImg, item_header);
                } else {
                    item_header.setImageResource(R.drawable.default_header);
                }
                item_header.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 用户
                        if (answer.user.roleType == 1) {
                            // The cast needs this view to be hosted by an Activity context.
                            ActivityUtil.goUserPage((Activity) getContext(), answer.user.uid);
                        }
                    }
                });
                item_name.setText(StringUtils.returnStr(answer.user.name));
                item_tag.setText(StringUtils.returnStr(answer.user.yearsEmployment));
                // Setting the end drawable to 0 for other roles also removes a badge left from
                // earlier data on the same row.
                item_name.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, answer.user.roleType == 1 ? R.drawable.tougu_v_icon : 0, 0);
            } else {
                // Every user view is reset here, so a reused row shows no name, tag, badge or
                // click from its previous answer.
                item_header.setImageResource(R.drawable.default_header);
                item_header.setOnClickListener(null);
                item_name.setText("");
                item_name.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                item_tag.setText("");
            }
            item_time.setText(DateUtils.getSectionByTime(answer.createTime));
            item_context.setText(answer.content);
            // Only isBest == 1 shows the mark and icon; any other value hides both.
            item_view.setVisibility(answer.isBest == 1 ? VISIBLE : GONE);
            item_icon.setVisibility(answer.isBest == 1 ? VISIBLE : GONE);
            // Both conditions must hold, e.g. isEdit true and canSetBest 1 shows it, while isEdit
            // false hides it whatever canSetBest is.
            item_check.setVisibility(isEdit && answer.canSetBest == 1 ? VISIBLE : GONE);
        }
    }
}
