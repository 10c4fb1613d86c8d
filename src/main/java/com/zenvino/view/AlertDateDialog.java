/*
 * A Dialog subclass whose visible content is a PopupWindow holding a CalendarPickerView. The
 * Dialog window itself is never shown, and dismiss() is overridden to close only the popup. Each
 * show call sets the selectable range from a parsed start date plus afterDays up to one year from
 * construction. Picking a date writes it as yyyy-MM-dd into the target TextView and closes the
 * popup, unless a caller-supplied listener replaces that behaviour.
 */
package com.zenvino.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.utils.DateUtils;
import com.zenvino.utils.StringUtils;
import com.squareup.timessquare.CalendarPickerView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AlertDateDialog extends Dialog {
	private Activity activity;
	private PopupWindow datePop;
	private TextView textView;
	private CalendarPickerView pickerView;
	private Calendar nextYear;

	public AlertDateDialog(Activity activity) {
		super(activity);
		// A null activity is rejected with IllegalStateException.
		if (activity == null) {
			throw new IllegalStateException("重要参数不能为空!");
		}
		this.activity = activity;

		// The upper bound is computed once here, so it stays one year from construction however
		// long this object lives.
		nextYear = Calendar.getInstance();
		nextYear.add(Calendar.YEAR, 1);

		View popWindow = View.inflate(this.activity, R.layout.alert_date_pop,
				null);
		pickerView = (CalendarPickerView) popWindow
				.findViewById(R.id.alert_items_calendar_pick);
		datePop = new PopupWindow(popWindow, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		datePop.setAnimationStyle(R.style.alert_items_anim);

		// A background drawable is set so that setOutsideTouchable takes effect and a tap outside
		// the popup closes it.
		datePop.setBackgroundDrawable(new BitmapDrawable());
		datePop.setOutsideTouchable(true);
		datePop.setFocusable(false);
		datePop.setTouchable(true);
		datePop.update();

	}

	public void show(TextView textView) {
		show(textView, 0);
	}

	/**
	 * A null textView makes this overload and the next one return without showing anything.
	 */
	public void show(TextView textView, int afterDays) {
		if (textView != null) {
			show(textView, textView, "", afterDays, null);
		}
	}

	public void show(TextView textView, String dateStr, int afterDays) {
		if (textView != null) {
			show(textView, textView, dateStr, afterDays, null);
		}
	}

	public void show(View parent, TextView textView, String dateStr) {
		show(parent, textView, dateStr, 0);
	}

	public void show(View parent, TextView textView, String dateStr,
			int afterDays) {
		show(parent, textView, dateStr, afterDays, null);
	}

	/**
	 * This is the default selection listener, which fills textView and closes the popup. Once a
	 * show call supplies its own listener, this field is replaced for all later calls too.
	 */
	private CalendarPickerView.OnDateSelectedListener selectedListener = new CalendarPickerView.OnDateSelectedListener() {
		@Override
		public void onDateSelected(Date date) {
			if (textView != null) {
				textView.setText(DateUtils.getDateStr(date.getTime(), "yyyy-MM-dd"));
			}

			dismiss();
		}

		@Override
		public void onDateUnselected(Date date) {

		}
	};

	private CalendarPickerView.OnInvalidDateSelectedListener onInvalidDateSelectedListener = new CalendarPickerView.OnInvalidDateSelectedListener() {
		@Override
		public void onInvalidDateSelected(Date date) {
		}
	};

	public void show(View parent, TextView textView, String dateStr,
			int afterDays, CalendarPickerView.OnDateSelectedListener selectedListener) {
		// Closes any popup that is already open, so the isShowing check below passes and the new
		// range and target are applied.
		dismiss();

		this.textView = textView;

		if (selectedListener != null) {
			this.selectedListener = selectedListener;
		}

		if (datePop == null) {
			return;
		}

		if (!datePop.isShowing() && pickerView != null) {

			Calendar minDay = Calendar.getInstance();
			// The minimum day is the parsed start date shifted by afterDays; for example,
			// afterDays 3 makes the earliest selectable day three days after the parsed date.
			minDay.setTime(DateUtils.getDateByStr(dateStr, "yyyy-MM-dd"));
			minDay.add(Calendar.DATE, afterDays);

			Date selectDate = minDay.getTime();
			// When the field already shows a date that is still allowed, that date is preselected
			// instead of the earliest allowed day.
			if (textView != null && StringUtils.isNotEmpty(textView.getText())) {
				Date shown = DateUtils.getDateByStr(textView.getText().toString(), "yyyy-MM-dd");
				if (shown != null && !shown.before(minDay.getTime())) {
					selectDate = shown;
				}
			}

			// Single-selection mode, with the range from minDay to nextYear and selectDate
			// preselected.
			pickerView
					.init(minDay.getTime(), nextYear.getTime(), Locale.CHINA)
					.inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDate(selectDate);

			pickerView.setOnDateSelectedListener(this.selectedListener);
			pickerView
					.setOnInvalidDateSelectedListener(onInvalidDateSelectedListener);

			// The popup is anchored to parent's window at the bottom centre, with zero offset.
			datePop.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}

	}

	@Override
	public void dismiss() {
		if (datePop != null && datePop.isShowing()) {
			datePop.dismiss();
		}
	}

	public interface AlertItemsClick {
		void onClick(int position);
	}

}
