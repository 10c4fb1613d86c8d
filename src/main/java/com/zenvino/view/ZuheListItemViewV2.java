/*
 * Builds a list row from a PortFolio object: the author, avatar, title, colored profit and remark,
 * plus an optional last-trade panel parsed from the portfolio's dealHistory JSON string. The
 * public setData keeps the portfolio and unpacks its fields into the private setData. That method
 * sets both order buttons in every case and shows or hides the trade panel depending on whether
 * dealHistory is empty. Tapping item_stop while logged in places an order for the stored id; on
 * success it opens a subscription guide for the kept portfolio's cuid. A tap while logged out
 * opens login.
 */
package com.zenvino.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.module.PlacedOrder;
import com.zenvino.module.PortFolio;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.DateUtils;
import com.zenvino.utils.ImageLoader;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.UserUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ZuheListItemViewV2 extends LinearLayout {


	/**
	 * 基本信息
	 */
	private TextView comb_base_name;// 名称
	RelativeLayout tl_item;
	ImageView tag_item;
	private TextView comb_base_create_time;
	private TextView comb_base_name_num,comb_base_historically_returned,comb_base_historically_returneds,comb_base_totalProfit,comb_base_create_times,tv_1;
	CircleAngleTitleView item_stop,item_stops;
	CircleImageView comb_base_header;
	long uid;
	long id;
	Context ctx;
	/**
	 * rlLeft and rlCenter hold the last-trade panel and are visible only while dealHistory is
	 * non-empty.
	 */
	private RelativeLayout rlLeft;
	private RelativeLayout rlCenter;
	private TextView item_name_title;
	private TextView item_name;
	private TextView item_time;
	private TextView item_price;
	private TextView item_rate;
	/**
	 * The order callback reads cuid from this field; it stays null until a non-null portfolio is
	 * passed to setData.
	 */
	private PortFolio mPortFolio;

	public ZuheListItemViewV2(Context context) {
		super(context);
		ctx = context;
		initView(context);
	}

	public ZuheListItemViewV2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ZuheListItemViewV2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	/**
	 * Each constructor calls this method, which inflates the row layout into this view and then
	 * looks up every child the later methods write to.
	 */
	private void initView(Context context) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.fragment_item_zuhe_list_v2, this);
		comb_base_name = (TextView) findViewById(R.id.comb_base_name);
		tl_item = (RelativeLayout) findViewById(R.id.tl_item);
		tag_item = (ImageView) findViewById(R.id.tag_item);
		comb_base_name_num = (TextView) findViewById(R.id.comb_base_name_num);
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
					Http.placedOrder(1, id, new Http.Callback<PlacedOrder>() {
						@Override
						public void onSuccess(PlacedOrder placedOrder) {
							super.onSuccess(placedOrder);
							// If no portfolio has been set, the order still succeeds but no
							// navigation happens.
							if (mPortFolio != null) {
								ActivityUtil.goSubscriptionGuide((Activity)context, mPortFolio.cuid, 12);
							}
						}
					});
				}else {
					ActivityUtil.goLogin((Activity)context);
				}
			}
		});



		rlLeft = (RelativeLayout) findViewById(R.id.rlLeft);
		rlCenter = (RelativeLayout) findViewById(R.id.rlCenter);
		item_name_title = (TextView) findViewById(R.id.item_name_title);
		item_name = (TextView) findViewById(R.id.item_name);
		item_time = (TextView) findViewById(R.id.item_time);
		item_price = (TextView) findViewById(R.id.item_price);
		item_rate = (TextView) findViewById(R.id.item_rate);
	}

	public void setTagitem(boolean b){
	}
	/**
	 * A null portfolio is ignored, so the row keeps its previous content. portFolio.id is unboxed
	 * with longValue, so it must not be null.
	 */
	public void setData(PortFolio portFolio) {
		if (portFolio != null) {
			this.mPortFolio = portFolio;
			// hasSub == 1 swaps item_stop for item_stops.
			setData(portFolio.userName, portFolio.name, portFolio.userImgPath, portFolio.totalProfit, portFolio.hasSub, portFolio.userId, portFolio.remark, portFolio.id.longValue(), portFolio.status,portFolio.dealHistory);
		}

	}

	private void setData(String username, String name, String img, String totalProfit, int hasSub,
			long uid, String remark, long id, int status,String dealHistory) {
		this.uid = uid;
		this.id = id;
		comb_base_create_time.setText(username); // 代替作者
		if (StringUtils.startWithHttp(img)) {
			ImageLoader.getInstance().showImage(img, comb_base_header);
		} else {
			comb_base_header.setImageResource(R.drawable.default_header);
		}
		comb_base_name.setText(name);
		setColorText(totalProfit);	
	    // Both branches set both buttons, so a reused row returns to showing item_stop when hasSub
	    // is not 1.
	    if (hasSub == 1) {
	    	item_stops.setVisibility(VISIBLE);
	    	item_stop.setVisibility(GONE);
		} else {
	    	item_stops.setVisibility(GONE);
	    	item_stop.setVisibility(VISIBLE);
		}
	    tv_1.setText("简介:"+remark);
	    // dealHistory must be a JSON object with the keys stockName, stockCode, time, price and
	    // percent. A missing key makes getString throw a JSONException, which is caught and
	    // printed; the fields not yet written keep their old text while the panel stays visible.
	    if (StringUtils.isNotEmpty(dealHistory)) {
			rlLeft.setVisibility(View.VISIBLE);
			rlCenter.setVisibility(View.VISIBLE);
			try {
				JSONObject jsonObject = new JSONObject(dealHistory);
	            item_name_title.setText(jsonObject.getString("stockName"));
	            item_name.setText(jsonObject.getString("stockCode"));
	            // The time text must parse as a long; otherwise Long.parseLong throws
	            // NumberFormatException, which the JSONException catch does not handle.
	            item_time.setText(DateUtils.getSectionByTime(Long.parseLong(jsonObject.getString("time"))));
	            item_price.setText(jsonObject.getString("price"));
	            item_rate.setText(jsonObject.getString("percent"));
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
		}else {
			rlLeft.setVisibility(View.GONE);
			rlCenter.setVisibility(View.GONE);
		}
	
	}
			
		/**
		 * Applies the same string-based sign coloring to comb_base_name_num: empty or "0.00%" is
		 * dark, a leading "-" is green, and everything else is red. For example, "-1.50%" turns
		 * green and "-0.00%" also turns green.
		 */
		private void setColorText(String totalProfit){
	    comb_base_name_num.setText(totalProfit);
	    if(StringUtils.isEmpty(totalProfit)||"0.00%".equals(totalProfit)){
	    	comb_base_name_num.setTextColor(getResources().getColor(R.color.black_323232));
	    	return;
	    }
	    if (totalProfit.startsWith("-")) {
	    	comb_base_name_num.setTextColor(getResources().getColor(R.color.green_00CC00));
		}else comb_base_name_num.setTextColor(getResources().getColor(R.color.red_F05050));
		
	}

}
