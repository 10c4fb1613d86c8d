/*
 * Shows one portfolio row in a list by inflating its layout into this LinearLayout, caching the
 * child views and filling them from setData. setData stores the item id that the item_stop click
 * listener reads later, so a tap uses the id from the last setData call, or 0 before any call. A
 * tap by a logged-in user sends an order request and opens the payment screen with the result;
 * otherwise it opens login. The handler and setData share the same one-way switch from item_stop
 * to item_stops.
 */
package com.zenvino.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.module.PlacedOrder;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.ImageLoader;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.UserUtils;

public class ZuheShaiXuanListItemView extends LinearLayout {

	RelativeLayout tl_item;
	CircleImageView comb_base_header;
	ImageView tag_item;
	private TextView comb_base_name;
	private TextView comb_base_names;
	private TextView comb_base_create_time;
	private TextView tv_1;

	private TextView comb_base_create_times;
	/** 历史回报 **/
	private TextView comb_base_historically_returned;

	/** 收益率 **/
	private TextView comb_base_totalProfit;

	/** 收益率 **/
	private TextView comb_base_historically_returneds;

	CircleAngleTitleView item_stop;

	CircleAngleTitleView item_stops;

	/**
	 * Assigned only by the one-argument constructor; the other two leave it null.
	 */
	Context ctx;

	public ZuheShaiXuanListItemView(Context context, AttributeSet attrs,
                                    int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public ZuheShaiXuanListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ZuheShaiXuanListItemView(Context context) {
		super(context);
		this.ctx = context;
		initView(context);
	}

	/**
	 * Every constructor calls this. comb_base_create_time is bound to the comb_base_author view,
	 * which is where setData puts the user name.
	 */
	private void initView(final Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.fragment_item_shaixuan_zuhe_list, this);

		comb_base_name = (TextView) findViewById(R.id.comb_base_name);

		tl_item = (RelativeLayout) findViewById(R.id.tl_item);

		tag_item = (ImageView) findViewById(R.id.tag_item);

		comb_base_names = (TextView) findViewById(R.id.comb_base_names);

		comb_base_create_time = (TextView) findViewById(R.id.comb_base_author);

		tv_1 = (TextView) findViewById(R.id.tv_1);

		comb_base_header = (CircleImageView) findViewById(R.id.comb_base_header);

		item_stop = (CircleAngleTitleView) findViewById(R.id.item_stop);

		item_stops = (CircleAngleTitleView) findViewById(R.id.item_stops);

		comb_base_historically_returned = (TextView) findViewById(R.id.comb_base_historically_returned);
		comb_base_totalProfit = (TextView) findViewById(R.id.comb_base_totalProfit);

		comb_base_historically_returneds = (TextView) findViewById(R.id.comb_base_historically_returneds);

		// The context given to initView is cast to Activity on a tap, so the view must be created
		// with an Activity context or the tap throws a ClassCastException.
		item_stop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (UserUtils.isLogin()) {
					// Sends 1 and the current id; on success, the order's toString() and request
					// code 12 go to the payment screen.
					Http.placedOrder(1, id, new Http.Callback<PlacedOrder>() {
						@Override
						public void onSuccess(PlacedOrder obj) {
							super.onSuccess(obj);
							ActivityUtil.goPay(((Activity) context), obj.toString(), 12);
						}
					});
				} else {
					ActivityUtil.goLogin((Activity) context);
				}
			}
		});

	}

	/**
	 * Only ever shows the tag; passing false leaves an already shown tag in place.
	 */
	public void setTagitem(boolean b) {
		if (b)
			tag_item.setVisibility(View.VISIBLE);

	}

	long uid;

	/**
	 * Stays 0 until setData runs; the click listener reads it at tap time.
	 */
	long id;

	/**
	 * The no-argument Handler constructor ties delivery to the looper of the thread that creates
	 * the view.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 0x0001 makes the same swap as setData with hasSub == 1.
			if (msg.what == 0x0001) {
				item_stops.setVisibility(View.VISIBLE);
				item_stop.setVisibility(View.GONE);
			}

		};
	};

	public void setData(String userName, String name, String img,
			String totalProfit, int hasSub, long uid, String remark,
			long id, int status) {
		this.uid = uid;
		this.id = id;
		comb_base_create_time.setText(userName);

		// Only image values starting with http are loaded remotely; anything else shows the
		// default topic picture.
		if (StringUtils.startWithHttp(img))
			ImageLoader.getInstance().showImage(img, comb_base_header);
		else
			comb_base_header.setImageResource(R.drawable.main_topic_default_pic);

		comb_base_name.setText(name);

		setColorText(totalProfit);
		// Visibility is only switched toward item_stops. Other values of hasSub leave it as it was.
		if (hasSub == 1) {
			item_stops.setVisibility(View.VISIBLE);
			item_stop.setVisibility(View.GONE);
		}

		// String concatenation turns a null remark into the visible text null.
		this.tv_1.setText("简介:" + remark);
	}

	/**
	 * Colours the text by its sign: "-1.25%" turns green, "3.40%" red, and empty or exactly
	 * "0.00%" stays black; "0.0%" would still be red, because only the exact string matches.
	 */
	private void setColorText(String s) {
		comb_base_names.setText(s);
		if (StringUtils.isEmpty(s) || "0.00%".equals(s)) {
			comb_base_names.setTextColor(getResources().getColor(
					R.color.black_323232));
		} else {
			if (s.startsWith("-")) {
				comb_base_names.setTextColor(getResources().getColor(
						R.color.green_00CC00));
			} else {
				comb_base_names.setTextColor(getResources().getColor(
						R.color.red_F05050));
			}
		}
	}
}
