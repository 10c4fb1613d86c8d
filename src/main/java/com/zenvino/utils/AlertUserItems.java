/*
 * Shows a list of User rows in a full-width PopupWindow anchored at the bottom center of a parent
 * view, and passes the tapped user to a callback. show stores the list and the callback in fields,
 * then attaches a new ItemsAdapter. The adapter binds each row through a ViewHolder kept in the
 * row's tag. A tap runs the callback and then always closes the popup. The Dialog superclass
 * supplies the context and the dismiss hook; its own window is not shown by any method here.
 */
package com.zenvino.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.module.User;
import com.zenvino.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择器
 */
public class AlertUserItems extends Dialog implements AdapterView.OnItemClickListener {

	// 显示的窗口
	private PopupWindow cameraPop;
	private ListView listView;
	private Activity activity;
	private List<User> list;
	private AlertItemsClick itemsClick;

	/**
	 * A null activity throws IllegalStateException. Otherwise the popup layout is inflated once
	 * here and reused by every later show.
	 */
	public AlertUserItems(Activity context) {
		super(context);
		if (context == null) {
			throw new IllegalStateException("重要参数不能为空!");
		}
		activity = context;
		View popWindow = View.inflate(activity, R.layout.alert_items_popu,
				null);
		listView = (ListView) popWindow.findViewById(R.id.alert_items_list);
		listView.setOnItemClickListener(this);
		// The width matches the parent, so rows span the screen; the height wraps the list.
		cameraPop = new PopupWindow(popWindow, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		cameraPop.setAnimationStyle(R.style.alert_items_anim);
		cameraPop.setBackgroundDrawable(new BitmapDrawable());
		cameraPop.setOutsideTouchable(true);
		cameraPop.setFocusable(true);
		cameraPop.setTouchable(true);
		cameraPop.update();
	}

	public void show(View parent, List<User> data, AlertItemsClick itemsClick) {
		// Any visible popup is closed first, so the isShowing check passes and a repeated call
		// replaces the data and callback.
		dismiss();
		if (cameraPop != null && !cameraPop.isShowing()) {
			list = data;
			if (list == null) {
				list = new ArrayList<User>();
			}
			this.itemsClick = itemsClick;
			// BOTTOM combined with CENTER_HORIZONTAL and zero offsets anchors the popup to the
			// bottom edge of the parent's window.
			cameraPop.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			Animation animation = AnimationUtils.loadAnimation(activity,
					R.anim.anim_get_photo_popu_item);
			animation.setInterpolator(new OvershootInterpolator());
			LayoutAnimationController lac = new LayoutAnimationController(
					animation);
			lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
			// The delay is a fraction of one row animation's duration. A value of 1.0 starts each
			// row one full duration after the previous row.
			lac.setDelay(1.0f);
			listView.setLayoutAnimation(lac);
			listView.setAdapter(new ItemsAdapter());
		}
	}

	@Override
	public void dismiss() {
		if (cameraPop != null && cameraPop.isShowing()) {
			cameraPop.dismiss();
		}
	}

	/**
	 * 适配器
	 */
	private class ItemsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return list.get(position).id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row that has no ViewHolder tag is handled like a missing row and is
			// inflated again.
			if (convertView == null || convertView.getTag() == null) {
				convertView = View.inflate(activity,
						R.layout.alert_item_tougu_view, null);
				holder = new ViewHolder();
				holder.item_header = (CircleImageView) convertView
						.findViewById(R.id.item_header);
				holder.item_name = (TextView) convertView
						.findViewById(R.id.item_name);
				holder.item_fans = (TextView) convertView
						.findViewById(R.id.item_fans);
				holder.item_profit_title = (TextView) convertView
						.findViewById(R.id.item_profit_title);
				holder.item_profit = (TextView) convertView
						.findViewById(R.id.item_profit);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if(list.get(position)!=null){
				// Only a userImg accepted by StringUtils.startWithHttp is loaded through
				// ImageLoader. Any other value shows the default header drawable.
				if (StringUtils.startWithHttp(list.get(position).userImg)) {
					ImageLoader.getInstance()
							.showImage(list.get(position).userImg,
									holder.item_header);
				} else {
					holder.item_header
							.setImageResource(R.drawable.default_header);
				}
				holder.item_name.setText(StringUtils.returnStr(list.get(position).name));
				// authState 1 puts the verified icon at the end of the name. Any other value
				// clears the icon, which matters when a row is recycled.
				holder.item_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, list.get(position).authState==1?R.drawable.tougu_v_icon:0, 0);
				// The 元 suffix is appended to advisoryFee before StringUtils.returnStr receives
				// the text.
				holder.item_fans.setText(StringUtils.returnStr(list.get(position).advisoryFee + "元"));
				// A uid of -1 hides both profit views. The else branch makes them visible again,
				// because a recycled row may have had them hidden.
				if(list.get(position).uid==-1){
					holder.item_profit_title.setVisibility(View.GONE);
					holder.item_profit.setVisibility(View.GONE);
				}else{
					holder.item_profit.setText(StringUtils.returnStr(list.get(position).profitSum));
					// ViewUtils.getTextColorByTxt chooses the color from the profitSum text.
					holder.item_profit.setTextColor(ViewUtils.getTextColorByTxt(getContext(), list.get(position).profitSum));
					holder.item_profit_title.setVisibility(View.VISIBLE);
					holder.item_profit.setVisibility(View.VISIBLE);
				}
			}
			return convertView;
		}
	}

	/**
	 * Holds the row's child views so that rebinding a recycled row skips findViewById.
	 */
	private class ViewHolder {
		public CircleImageView item_header;
		public TextView item_name;
		public TextView item_fans;
		public TextView item_profit;
		public TextView item_profit_title;
	}

	/**
	 * 监听与接口
	 */
	public interface AlertItemsClick {
		void onClick(User item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The callback runs only for a position inside the list, but the popup is dismissed on
		// every tap.
		if (itemsClick != null && list != null && position >= 0
				&& position < list.size()) {
			itemsClick.onClick(list.get(position));
		}
		dismiss();
	}


}
