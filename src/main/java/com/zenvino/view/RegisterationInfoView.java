/*
 * Displays one exam registration record. setData copies its status, plan name, begin and end
 * dates, quota and subjects into text views inflated from the registration layout. The status
 * turns red only for a successful registration, and the subject row is hidden for English level
 * test plans, which have no subject.
 */
package com.zenvino.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.module.RegisterationInfo;

/***
 * 报名信息展示
 */
public class RegisterationInfoView extends LinearLayout {

	/**
	 * As setData assigns them, textView8 holds the plan name, textView10 the begin date,
	 * examEndtimeValue the end date and textView11 the quota.
	 */
	private TextView sign_up_result, textView8, subject_value, textView10, examEndtimeValue, textView11;
	private LinearLayout subject_layout;

	private RegisterationInfo registerationInfo;

	Context ctx;

	public RegisterationInfoView(Context context) {
		super(context);
		ctx = context;
		initView(context);
	}

	public RegisterationInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public RegisterationInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.register_info, this);

		sign_up_result = (TextView) findViewById(R.id.sign_up_result); // 报名结果
		textView8 = (TextView) findViewById(R.id.textView8); // 计划名称
		subject_layout = (LinearLayout) findViewById(R.id.subject_layout); // 报考科目
		subject_value = (TextView) findViewById(R.id.subject_value);
		textView10 = (TextView) findViewById(R.id.textView10); // 计划期限
		examEndtimeValue = (TextView) findViewById(R.id.examEndtimeValue);
		textView11 = (TextView) findViewById(R.id.textView11);
	}

	public void setTagitem(boolean any) {

	}

	public void setData(RegisterationInfo registerationInfo) {

		if (registerationInfo != null) {
			this.registerationInfo = registerationInfo;

			// Only the exact success status changes the color; any other status keeps the layout's
			// color, or the red left from an earlier bind.
			if ("报名成功".equals(registerationInfo.getStatus())) {
				sign_up_result.setTextColor(getResources().getColor(R.color.red_FF445D));

			}
			sign_up_result.setText(registerationInfo.getStatus());
			textView8.setText(registerationInfo.getPlanName());
			textView10.setText(registerationInfo.getBeginDate());
			examEndtimeValue.setText(registerationInfo.getEndDate());
			textView11.setText(registerationInfo.getQuota());

			// getPlanName must not return null here, because contains is called on it directly.
			if (registerationInfo.getPlanName().contains("英语等级测试")) { // 英语考试，无报考科目
				subject_layout.setVisibility(View.GONE);
			} else {
				// This branch writes the subjects but does not change the row's visibility.
				subject_value.setText(registerationInfo.getItems());
			}

		}
	}

}
