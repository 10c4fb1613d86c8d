/*
 * Fills one ListView row per stock with its name, code, current price and a change badge, reusing
 * row views through a ViewHolder stored as the view's tag. The badge shows stockRise or
 * stockRisePrice depending on isStockRise, and its sign and background follow whether stockRise
 * contains a minus sign. Taps on any badge go to one listener, which is not told the position.
 */
package com.zenvino.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.base.adapter.BaseListViewAdapter;
import com.zenvino.module.StockInfo;

import java.util.List;

public class ZXGMainAdapter extends BaseListViewAdapter<StockInfo> {

	private OnItemProfitRiseClickListener onItemProfitRiseClickListener;
	/**
	 * Read only while binding, and setIsStockRise does not notify, so a change shows only after
	 * the caller refreshes the list.
	 */
	private boolean isStockRise = true;

	public ZXGMainAdapter(Context mContext, List<StockInfo> list) {
		super(mContext, list);
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh view gets its child views looked up once and cached in the holder; a recycled
		// view reads the holder back from its tag.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(R.layout.zixuangu_item, null);
			holder.item_title = (TextView) convertView.findViewById(R.id.item_title);
			holder.item_profit = (TextView) convertView.findViewById(R.id.item_profit);
			holder.item_now_price = (TextView) convertView.findViewById(R.id.item_now_price);
			holder.item_profit_rise = (TextView) convertView.findViewById(R.id.item_profit_rise);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.item_title.setText(mList.get(position).name);
		holder.item_profit.setText(mList.get(position).code); //TODO 设置盈亏，盈亏的数据在哪？
		holder.item_now_price.setText(mList.get(position).nowPrice);
		holder.item_profit_rise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener registered, badge taps do nothing.
				if (onItemProfitRiseClickListener != null) {
					onItemProfitRiseClickListener.onItemProfitRiseClick();
				}
			}
		});
		// The sign is judged from stockRise alone even when stockRisePrice is shown: with
		// stockRise "-1.20" and isStockRise false, stockRisePrice is shown unchanged on the
		// rise_down colour.
		if (mList.get(position).stockRise.contains("-")) {
			if (isStockRise)
				holder.item_profit_rise.setText(mList.get(position).stockRise);
			else
				holder.item_profit_rise.setText(mList.get(position).stockRisePrice);
			holder.item_profit_rise.setBackgroundResource(R.color.rise_down);
		} else {
			// Anything without a minus sign gets a "+" prefix, so "0.00" is shown as "+0.00" on
			// the rise_up colour.
			if (isStockRise)
				holder.item_profit_rise.setText("+" + mList.get(position).stockRise);
			else
				holder.item_profit_rise.setText("+" + mList.get(position).stockRisePrice);
			holder.item_profit_rise.setBackgroundResource(R.color.rise_up);
		}
		return convertView;
	}

	public void setOnItemProfitRiseClickListener(OnItemProfitRiseClickListener onItemProfitRiseClickListener) {
		this.onItemProfitRiseClickListener = onItemProfitRiseClickListener;
	}

	public void setIsStockRise(boolean isStockRise){
		this.isStockRise = isStockRise;
	}

	static class ViewHolder {
		TextView item_title;
		TextView item_profit;
		TextView item_now_price;
		TextView item_profit_rise;
	}

	public interface OnItemProfitRiseClickListener {
		void onItemProfitRiseClick();
	}
}
