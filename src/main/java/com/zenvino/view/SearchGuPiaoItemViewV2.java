/*
 * Shows one certificate filter result. setData writes the plan name, the validity range and a
 * valid/invalid badge whose text and background color follow the record's status; only three views
 * from the inflated layout are bound and used.
 */
package com.zenvino.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.module.AircraftType;
import com.zenvino.utils.StringUtils;

/***
 * 合格证-筛选-查询结果
 */
public class SearchGuPiaoItemViewV2 extends RelativeLayout {

	private TextView model_num, effectiveDate, textView1;
	private TextView item_profit, item_title, item_type;
	private FilletRelativeLayout item_add, item_cancel, item_stop;

	public SearchGuPiaoItemViewV2(Context context) {
		super(context);
		initView(context);
	}

	public SearchGuPiaoItemViewV2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SearchGuPiaoItemViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.activity_combination_filter, this);
		model_num = (TextView) findViewById(R.id.model_num); // 计划名称
		effectiveDate = (TextView) findViewById(R.id.effectiveDate); // 有效期
		textView1 = (TextView) findViewById(R.id.textView1); // 有效或者无效
	}

	public void setData(AircraftType aircraftType, OnClickListener onClickListener, boolean addItem) {

		if (aircraftType != null) {
			// A null record, or one without a plan name, leaves the row untouched, so a reused
			// view keeps its earlier values.
			if (StringUtils.isNotEmpty(aircraftType.getPlanName())) {
				model_num.setText(aircraftType.getPlanName());
				// The range joins the two dates with "至": begin A and end B show as "A至B".
				effectiveDate.setText(aircraftType.getValidBeginDate() + "至" + aircraftType.getValidEndDate()); // 有效期

				// Only the exact status "无效" shows the gray invalid badge; any other value,
				// including null, shows the blue valid badge.
				if ("无效".equals(aircraftType.getStatus())) { // 计划有效性
					textView1.setText(R.string.inValid);
					textView1.setBackgroundColor(getResources().getColor(R.color.gray_9a9a9a));
				} else {
					textView1.setText(R.string.valid);
					textView1.setBackgroundColor(getResources().getColor(R.color.blue_6DB7F9));
				}

			}

		}
	}
}
