/*
 * Shows a list of IdName entries in a PopupWindow centered vertically over a parent view, and
 * reports which entry was picked. The class extends Dialog, but no method here shows the dialog's
 * own window; the show overloads open the popup, and dismiss closes only the popup. Each show call
 * stores the list, an optional callback and an optional TextView in fields, and a fresh
 * ItemsAdapter reads that list. A tap runs the callback and writes the entry's name into the
 * TextView but leaves the popup open. The bottom button closes the popup.
 */
package com.zenvino.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.module.IdName;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择器
 */
public class AlertTitleItemsNew extends Dialog implements AdapterView.OnItemClickListener {

	// 显示的窗口
	private PopupWindow cameraPop;
	private ListView listView;
	private Activity activity;
	private List<IdName> list;
	private TextView textView;
	private AlertItemsNewClick itemsClick;
	private Button button4;

	/**
	 * A null activity throws IllegalStateException. Otherwise the popup layout is inflated once
	 * here and reused by every later show.
	 */
	public AlertTitleItemsNew(Activity context) {
		super(context);
		if (context == null) {
			throw new IllegalStateException("重要参数不能为空!");
		}
		activity = context;
		View popWindow = View.inflate(activity, R.layout.alert_sub_items_popu,
				null);
		listView = (ListView) popWindow.findViewById(R.id.alert_items_list);
		button4 = (Button) popWindow.findViewById(R.id.button4);
		button4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		listView.setOnItemClickListener(this);
		// The popup width is a fixed 550 pixels and is not scaled by density; the height wraps the
		// list.
		cameraPop = new PopupWindow(popWindow, 550,
				LayoutParams.WRAP_CONTENT);
		cameraPop.setAnimationStyle(R.style.alert_items_anim);
		cameraPop.setBackgroundDrawable(new BitmapDrawable());
		// With outside-touchable and focusable both set, a touch outside the popup dismisses it.
		cameraPop.setOutsideTouchable(true);
		cameraPop.setFocusable(true);
		cameraPop.setTouchable(true);
		cameraPop.update();
	}

	public void show(View parent, List<IdName> data, TextView textView) {
		show(parent, data, null, textView);
	}

	public void show(View parent, List<IdName> data,
			AlertItemsNewClick itemsClick) {
		show(parent, data, itemsClick, null);
	}

	public void show(View parent, List<IdName> data,
			AlertItemsNewClick itemsClick, TextView textView) {
		// Any visible popup is closed first, so the isShowing check below passes. A repeated call
		// therefore replaces the data instead of stacking popups.
		dismiss();
		if (cameraPop != null && !cameraPop.isShowing()) {
			list = data;
			// A null list is replaced by an empty one, so the adapter's size and get calls never
			// see null.
			if (list == null) {
				list = new ArrayList<>();
			}
			this.itemsClick = itemsClick;
			this.textView = textView;
			// CENTER_VERTICAL with zero offsets places the popup vertically centered in the
			// parent's window.
			cameraPop.showAtLocation (parent, Gravity.CENTER_VERTICAL, 0, 0);
			Animation animation = AnimationUtils.loadAnimation(activity,
					R.anim.anim_get_photo_popu_item);
			animation.setInterpolator(new OvershootInterpolator());
			LayoutAnimationController lac = new LayoutAnimationController(
					animation);
			lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
			// The delay is a fraction of one row animation's duration. A value of 1.0 starts each
			// row one full duration after the row before it.
			lac.setDelay(1.0f);
			listView.setLayoutAnimation(lac);
			// A new adapter on each show rebinds the rows to the list that was just stored.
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
			// Returns the entry's id field as the row id.
			return list.get(position).id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView view;
			if (convertView == null || convertView instanceof TextView
					&& convertView != null) {
				view = new TextView(activity);
				view.setBackgroundResource(android.R.color.transparent);
				view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				view.setGravity(Gravity.CENTER);
				view.setTextColor(activity.getResources().getColor(
						R.color.black_323232));
				// Converts 10dp of vertical padding to pixels; for example, density 3.0 gives 30
				// px.
				int padding = (int) (10.0f * activity.getResources()
						.getDisplayMetrics().density);
				view.setPadding(0, padding, 0, padding);
				view.setLayoutParams(new AbsListView.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			} else {
				view = (TextView) convertView;
			}
			view.setText(list.get(position).name);
			return view;
		}
	}

	/**
	 * 监听与接口
	 */
	public interface AlertItemsNewClick {
		void onClick(IdName item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps outside the stored list's range are ignored. After a valid pick the popup stays
		// open.
		if (list != null && position >= 0 && position < list.size()) {
			if (itemsClick != null) {
				itemsClick.onClick(list.get(position));
			}
			if (textView != null) {
				textView.setText(list.get(position).name);
			}
		}
	}


}
