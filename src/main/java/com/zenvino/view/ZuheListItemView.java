/*
 * Fills one list row from separate values: an author name, an avatar, a title, a profit string
 * colored by its sign, and a remark. When hasSub is 1 it swaps the order button. setData stores
 * uid and id, and the click listener on item_stop reads id later, so setData must run before that
 * button is tapped. A tap while logged in places an order for that id and opens the payment screen
 * with the result; a tap while logged out opens login. A message with what 1 sent to the handler
 * does the same button swap.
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

public class ZuheListItemView extends LinearLayout {

	private TextView comb_base_create_times;
	private TextView comb_base_names;
	private TextView tv_1;
	/**
	 * 基本信息
	 */
	private TextView comb_base_name;// 名称
	RelativeLayout tl_item;
	ImageView tag_item;
	private TextView comb_base_create_time;
	private TextView comb_base_historically_returned;
	private TextView comb_base_historically_returneds;
	private TextView comb_base_totalProfit;
	CircleAngleTitleView item_stop,item_stops;
	CircleImageView comb_base_header;
	long uid;
	/**
	 * Set by setData and read by the item_stop listener as the id of the order request; it stays 0
	 * until setData runs.
	 */
	long id;
	Context ctx;

	public ZuheListItemView(Context context) {
		super(context);
		ctx = context;
		initView(context);
	}

	public ZuheListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ZuheListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Every constructor ends here; the layout is inflated with this view as its parent, so the
	 * child lookups below search the inflated children.
	 */
	private void initView(Context context) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.fragment_item_zuhe_list, this);
		comb_base_name = (TextView) findViewById(R.id.comb_base_name);
		tl_item = (RelativeLayout) findViewById(R.id.tl_item);
		tag_item = (ImageView) findViewById(R.id.tag_item);
		comb_base_names = (TextView) findViewById(R.id.comb_base_names);
		// The field is bound to the view with id comb_base_author, and setData writes the user
		// name into it.
		comb_base_create_time = (TextView) findViewById(R.id.comb_base_author);
		tv_1 = (TextView) findViewById(R.id.tv_1);
		comb_base_header = (CircleImageView) findViewById(R.id.comb_base_header);
		item_stop = (CircleAngleTitleView) findViewById(R.id.item_stop);
		item_stops = (CircleAngleTitleView) findViewById(R.id.item_stops);
		comb_base_historically_returned = (TextView) findViewById(R.id.comb_base_historically_returned);
		comb_base_totalProfit = (TextView) findViewById(R.id.comb_base_totalProfit);
		comb_base_historically_returneds = (TextView) findViewById(R.id.comb_base_historically_returneds);

		item_stop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(UserUtils.isLogin()){
					// On success, the order's string form goes to the payment screen along with
					// the value 12.
					Http.placedOrder(1, id, new Http.Callback<PlacedOrder>() {

						@Override
						public void onSuccess(PlacedOrder obj) {
							super.onSuccess(obj);
							// The cast requires the view to have been built from an Activity
							// context, or it throws ClassCastException.
							ActivityUtil.goPay((Activity)context, obj.toString(), 12);
						}

					});
				}else {
					ActivityUtil.goLogin((Activity)context);
				}

			}
		});
	}

	/**
	 * Passing false leaves tag_item in whatever visibility it already has.
	 */
	public void setTagitem(boolean b){
		if (b) {
			tag_item.setVisibility(VISIBLE);
		}
	}
	/**
	 * If hasSub is 1, item_stop is swapped for item_stops. Any other value leaves both buttons as
	 * they were.
	 */
	public void setData(String username,String name, String img, String totalProfit,int hasSub,
			long uid,String remark, long id,final int status) {
		this.uid = uid;
		this.id = id;
		comb_base_create_time.setText(username); // 代替作者
		// Only an image path that StringUtils.startWithHttp accepts is loaded through ImageLoader;
		// any other value shows the default topic picture.
		if (StringUtils.startWithHttp(img)) {
			ImageLoader.getInstance().showImage(img, comb_base_header);
		} else {
			comb_base_header.setImageResource(R.drawable.main_topic_default_pic);
		}
		comb_base_name.setText(name);
		setColorText(totalProfit);	
	    if (hasSub == 1) {
	    	item_stops.setVisibility(VISIBLE);
	    	item_stop.setVisibility(GONE);
		}
	    tv_1.setText("简介:"+remark);
	
	}
	
		/**
		 * Colors the profit text by matching strings, not by parsing numbers: empty or exactly
		 * "0.00%" is dark, a leading "-" is green, and anything else is red. For example, "-3.20%"
		 * turns green and "5.10%" turns red, while "0.0%" misses the zero check and turns red.
		 */
		private void setColorText(String totalProfit){
	    comb_base_names.setText(totalProfit);
	    if(StringUtils.isEmpty(totalProfit)||"0.00%".equals(totalProfit)){
	    	comb_base_names.setTextColor(getResources().getColor(R.color.black_323232));
	    	return;
	    }
	    if (totalProfit.startsWith("-")) {
	    	comb_base_names.setTextColor(getResources().getColor(R.color.green_00CC00));
		}else comb_base_names.setTextColor(getResources().getColor(R.color.red_F05050));
		
	}
	
	/**
	 * A message with what == 1 does the same button swap as hasSub == 1. Other message codes are
	 * ignored.
	 */
	Handler handler = new Handler(){
		// Handler() binds to the Looper of the thread that constructed this view, so on the UI
		// thread these visibility changes run on that same thread.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				item_stops.setVisibility(VISIBLE);
		    	item_stop.setVisibility(GONE);
			}
		};
	};
	


}
