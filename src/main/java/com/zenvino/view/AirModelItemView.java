/*
 * Inflates a layout into this LinearLayout and fills three of its views from an AircraftType: the
 * plan name, the validity range, and a status badge coloured by whether the status equals the
 * "invalid" literal.
 */
package com.zenvino.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.module.AircraftType;

public class AirModelItemView extends LinearLayout {

	CircleImageView comb_base_header;
	private TextView comb_base_name, comb_base_name_num, item_price;
	private TextView comb_base_create_time, comb_base_create_times;
	private TextView comb_base_historically_returned,
			comb_base_historically_returneds;
	private TextView comb_base_totalProfit, item_rate;
	CircleAngleTitleView item_stops, item_stop;
	RelativeLayout tl_item;
	private TextView item_name_title;
	ImageView tag_item;
	private RelativeLayout rlLeft, rlCenter;
	private TextView item_name;
	Context ctx;
	long id, uid;
	private TextView item_time;
	private AircraftType aircraftType;

	private TextView model_num;

	private TextView effectiveDate;

	private TextView textView1, tv_1;

	public AirModelItemView(Context context) {
		super(context);

		ctx = context;
		initView(context);
	}

	public AirModelItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AirModelItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	@SuppressWarnings("deprecation")
	private void initView(Context context) {
		@SuppressWarnings("static-access")
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the inflated views to this layout, which is why the
		// findViewById calls below find them on the view itself.
		inflater.inflate(R.layout.activity_combination_filter, this);

		model_num = (TextView) findViewById(R.id.model_num);
		effectiveDate = (TextView) findViewById(R.id.effectiveDate);
		textView1 = (TextView) findViewById(R.id.textView1);

	}

	public void setTagitem(boolean b) {
	}

	public void setData(AircraftType aircraftType) {
		// A null argument leaves the texts from any earlier call in place.
		if (aircraftType == null)
			return;
		this.aircraftType = aircraftType;

		model_num.setText(aircraftType.getPlanName());
		// Joins the begin and end values with the "至" separator into one range text.
		effectiveDate.setText(aircraftType.getValidBeginDate() + "至"
				+ aircraftType.getValidEndDate());

		// Calling equals on the literal also handles a null status, and every status other than
		// the literal, null included, gets the valid text and blue background.
		if ("无效".equals(aircraftType.getStatus())) {
			textView1.setText(R.string.inValid);
			textView1.setBackgroundColor(getResources()
					.getColor(R.color.gray_9a9a9a));
		} else {
			textView1.setText(R.string.valid);
			textView1.setBackgroundColor(getResources()
					.getColor(R.color.blue_6DB7F9));
		}
	}
}
