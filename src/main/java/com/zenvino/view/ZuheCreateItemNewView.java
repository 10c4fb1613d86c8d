/*
 * List item for one PortFolio with an add-stock button and a stop button. setData fills the title,
 * subscriber count, start date, price, profits and net value, and colors both buttons by status:
 * blue and red while status < 2, gray otherwise. A shared click listener either opens the
 * add-stock screen or asks for confirmation and calls Http.portfolioStop. When the stop succeeds,
 * status becomes 5 and setData redraws the item. Both actions are ignored when no portfolio is set
 * or status ≥ 2.
 */
package com.zenvino.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.module.PortFolio;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.utils.ViewUtils;

public class ZuheCreateItemNewView extends RelativeLayout {

	private TextView item_title, item_subscribe;
	private CircleAngleTitleView item_stop, item_button;
	private TextView item_time, item_buy_price; 
	private TextView item_dayProfit, item_monthProfit, item_netValue;
	private PortFolio portFolio;
	/**
	 * Only one confirmation dialog per item; a visible earlier one is dismissed before a new one
	 * is built.
	 */
	private Dialog alert;

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {

			// status < 2 counts as active here, the same threshold setData uses to color the
			// buttons.
			if (view.getId() == R.id.item_button && portFolio != null
					&& portFolio.status < 2) {

				// The view's context must be an Activity for this cast to succeed.
				ActivityUtil.goAddGupiao((Activity) getContext(),
						portFolio.id);

			}

			// 终止组合
			else if (view.getId() == R.id.item_stop && portFolio != null
					&& portFolio.status < 2) {
				if (alert != null && alert.isShowing()) {
					alert.dismiss();
				}
				alert = new Alert.Builder(getContext())
						.setMessage(
								"确认将组合 " + portFolio.name + " 终止？")
						.setLeftButton(R.string.assent,
								new DialogInterface.OnClickListener() { // 确认
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) { 
										UiShowUtil.showDialog(getContext(), true);
										Http.portfolioStop(portFolio.id,
												new Http.Callback<Boolean>() {
											
													@Override
													public void onSuccess(
															Boolean obj) {
														super.onSuccess(obj);
														// Status 5 is ≥ 2, so the redraw grays both buttons
														// and later clicks on them are ignored.
														portFolio.status = 5;
														setData(portFolio);
													}
												});

									}
								}).setLeftColor(getResources()
								.getColor(R.color.blue_3E74F6))
								.setRightButton(R.string.cancel, null)
								.create();
				alert.show();
			}
		}

	};
	
	public ZuheCreateItemNewView(Context context) {
		super(context);
		initView(context);
	}

	public ZuheCreateItemNewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ZuheCreateItemNewView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * 这个代码是加载组合创建的Item 初始化
	 * 
	 * @param context
	 */

	public void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.list_item_zuhe_create_new_view, this);

		item_title = (TextView) findViewById(R.id.item_title);
		item_subscribe = (TextView) findViewById(R.id.item_subscribe);
		item_time = (TextView) findViewById(R.id.item_time);

		item_buy_price = (TextView) findViewById(R.id.item_buy_price);
		item_dayProfit = (TextView) findViewById(R.id.item_dayProfit);
		item_monthProfit = (TextView) findViewById(R.id.item_monthProfit);
		item_netValue = (TextView) findViewById(R.id.item_netValue);

		item_button = (CircleAngleTitleView) findViewById(R.id.item_button);
		item_stop = (CircleAngleTitleView) findViewById(R.id.item_stop);
	}

	public void setData(PortFolio portFolio) {

		this.portFolio = portFolio;
		// An id of 0 is treated as no data: the text fields keep whatever they showed before,
		// while the button colors below are still updated.
		if (portFolio != null && portFolio.id != 0) {

			item_title.setText(StringUtils.returnStr(portFolio.name));
			item_subscribe.setText(portFolio.subCount + "人订阅");

			item_time.setText("开始时间：" + portFolio.startDate);

			item_buy_price.setText("定价："
					+ StringUtils.returnStr(portFolio.price));
			item_dayProfit.setText(StringUtils.returnStr(portFolio.profitVal));
			item_dayProfit.setTextColor(ViewUtils.getTextColorByTxt(
					getContext(), portFolio.profitVal));
			item_monthProfit.setText(StringUtils
					.returnStr(portFolio.monthProfit));
			item_monthProfit.setTextColor(ViewUtils.getTextColorByTxt(
					getContext(), portFolio.monthProfit));
			item_netValue.setText(StringUtils.returnStr(portFolio.netVal));
		}
		// Runs for any non-null portfolio, including one with id 0.
		if(portFolio!=null){
			item_button
					.setBackAndFrameColor(getResources().getColor(
							portFolio.status < 2 ? R.color.blue_38AAFF
									: R.color.gray_969696));
			item_stop.setBackAndFrameColor(getResources().getColor(
					portFolio.status < 2 ? R.color.red_FD4E4E
							: R.color.gray_969696));
		}
		
		// Listeners are attached even for a null portfolio; the null checks in the listener then
		// ignore clicks.
		item_button.setOnClickListener(onClickListener);
		item_stop.setOnClickListener(onClickListener);

	}
}
