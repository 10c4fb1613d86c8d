package com.zenvino.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.utils.StringUtils;

/**
 * 可变参的通用弹出框
 */

public class AlertTiaocang extends Dialog {
	
	/**
	 * The theme is a style resource; create() always passes R.style.DialogAlert here.
	 */
	public AlertTiaocang(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * Uses the context's default dialog theme; create() never calls this constructor.
	 */
	public AlertTiaocang(Context context) {
		super(context);
	}
	    
	public static class Builder {
		private String title;
		private String name;
		private String code;
		private String price;
		private String count;
		private String message;
		private String leftTitle;
		private String rightTitle;
		private int leftColor;
		private int rightColor;
		private Context context;
		private View contentView;
		private OnClickListener leftClickListener;
		private OnClickListener rightClickListener;
		private OnDismissListener dismissListener;
        private OnCancelListener cancelListener;
        private OnShowListener showListener;
        private OnKeyListener keyListener;
		private boolean canceledTouchOutside = false;
		private boolean cancel;

		/**
		 * The context is used later to resolve string resources and to inflate the dialog layout,
		 * so it must still be valid when create() runs.
		 */
		public Builder(Context context) {
			this.context = context;
		}
		/**
		 * Create the builder with a content view
		 *
		 * @param context
		 * @param contentV
		 */
		public Builder(Context context, View contentV) {
			this.context = context;
			this.contentView = contentV;
		}
		/**
		 * dialog dismiss listener
		 *
		 * @param listener
		 * @return
		 */
		public Builder setOnDismissListener(OnDismissListener listener) {
			this.dismissListener = listener;
			return this;
		}
		/**
		 * dialog cancel listener
		 *
		 * @param listener
		 * @return
		 */
		public Builder setOnCancelListener(OnCancelListener listener) {
			this.cancelListener = listener;
			return this;
		}
		/**
		 * dialog show listener
		 *
		 * @param listener
		 * @return
		 */
		public Builder setOnShowListener(OnShowListener listener) {
			this.showListener = listener;
			return this;
		}
		/**
		 * dialog show key  listener
		 *
		 * @param listener
		 * @return
		 */
		public Builder setOnKeyListener(OnKeyListener listener) {
			this.keyListener = listener;
			return this;
		}
		/**
		 * Set whether the dialog is canceled when touched outside the window's
		 * bounds.
		 *
		 * @param canceledTouchOutside
		 *            Whether the dialog should be canceled when touched outside
		 *            the window.
		 */
		public Builder setCanceledOnTouchOutside(boolean canceledTouchOutside) {
			this.canceledTouchOutside = canceledTouchOutside;
			return this;
		}
		/**
		 * Sets whether this dialog is cancelable with the BACK key.
		 */
		public Builder setCancelable(boolean cancel) {
			// Defaults to false, so the dialog ignores BACK unless this is set to true.
			this.cancel = cancel;
			return this;
		}
		/**
		 * Set the Dialog message from String
		 *
		 * @param message
		 * @return
		 */
		public Builder setData(String title,String name,String code,String price,String count,String message) {
			this.title = title;
			this.name = name;
			this.code = code;
			this.price = price;
			this.count = count;
			this.message = message;
			return this;
		}
		/**
		 * Set the left button text and its listener
		 *
		 * @param leftChinese
		 * @param listener
		 * @return
		 */
		public Builder setLeftButton(String leftChinese,
									 OnClickListener listener) {
			this.leftTitle = leftChinese;
			this.leftClickListener = listener;
			return this;
		}
		/**
		 * Set the right button text and its listener
		 *
		 * @param rightChinese
		 * @param listener
		 * @return
		 */
		public Builder setRightButton(String rightChinese,
									  OnClickListener listener) {
			this.rightTitle = rightChinese;
			this.rightClickListener = listener;
			return this;
		}
		/**
		 * Set the left button text from resource and its listener
		 *
		 * @param leftid
		 * @param listener
		 * @return
		 */
		public Builder setLeftButton(int leftid, OnClickListener listener) {
			// Resolves the resource at set time through the builder's context, then follows the
			// same rules as the String overload.
			return setLeftButton(context.getString(leftid), listener);
		}
		/**
		 * Set the right button text from resource and its listener
		 *
		 * @param rightid
		 * @param listener
		 * @return
		 */
		public Builder setRightButton(int rightid, OnClickListener listener) {
			return setRightButton(context.getString(rightid), listener);
		}
		/**
		 * A color of 0 keeps the default color
		 *
		 * @param color
		 * @return
		 */
		public Builder setRightColor(int color){
			this.rightColor = color;
			return this;
		}
		/**
		 * A color of 0 keeps the default color
		 *
		 * @param color
		 * @return
		 */
		public Builder setLeftColor(int color){
			this.leftColor = color;
			return this;
		}
		//直接展示dialog
		public void createShow() {
			// The dialog is not returned, so the caller cannot dismiss it later; use create() when
			// a handle is needed.
			create().show();
		}
		/**
		 * Create the custom dialog
		 */
		public AlertTiaocang create() {
			final AlertTiaocang dialog = new AlertTiaocang(context, R.style.DialogAlert);
			View layout = View.inflate(context, R.layout.alert_tiaocang, null);
			((TextView)layout.findViewById(R.id.alert_tiaocang_title)).setText(title);
			((TextView)layout.findViewById(R.id.alert_tiaocang_name)).setText(name);
			((TextView)layout.findViewById(R.id.alert_tiaocang_code)).setText(code);
			((TextView)layout.findViewById(R.id.alert_tiaocang_price)).setText(price);
			((TextView)layout.findViewById(R.id.alert_tiaocang_count)).setText(count);
			((TextView)layout.findViewById(R.id.alert_tiaocang_msg)).setText(message);

			int btCount = 0;
			// A left title that isEmpty reports as empty hides the button entirely, and its
			// listener is never attached.
			if(StringUtils.isEmpty(leftTitle)){
				layout.findViewById(R.id.alert_tiaocang_bt_left).setVisibility(View.GONE);
			}else{
				btCount++;
				layout.findViewById(R.id.alert_tiaocang_bt_left).setVisibility(View.VISIBLE);
				((Button) layout.findViewById(R.id.alert_tiaocang_bt_left)).setText(leftTitle);
				if(leftColor != 0){
					((Button) layout.findViewById(R.id.alert_tiaocang_bt_left)).setTextColor(leftColor);
				}
				layout.findViewById(R.id.alert_tiaocang_bt_left).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The dialog is dismissed before the listener runs and even when no
						// listener was given. The left button always reports BUTTON_POSITIVE.
						dialog.dismiss();
						if (leftClickListener != null) {
							leftClickListener.onClick(dialog,
									DialogInterface.BUTTON_POSITIVE);
						}
					}
				});
			}
			if(StringUtils.isEmpty(rightTitle)){
				layout.findViewById(R.id.alert_tiaocang_bt_right).setVisibility(View.GONE);
			}else{
				btCount++;
				layout.findViewById(R.id.alert_tiaocang_bt_right).setVisibility(View.VISIBLE);
				((Button) layout.findViewById(R.id.alert_tiaocang_bt_right)).setText(rightTitle);
				if(rightColor != 0){
					((Button) layout.findViewById(R.id.alert_tiaocang_bt_right)).setTextColor(rightColor);
				}
				layout.findViewById(R.id.alert_tiaocang_bt_right).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						if (rightClickListener != null) {
							// The right button always reports BUTTON_NEGATIVE to its listener.
							rightClickListener.onClick(dialog,
									DialogInterface.BUTTON_NEGATIVE);
						}
					}
				});
			}
			// The divider between the buttons shows only when both buttons are visible; with one
			// or no button it stays hidden.
			if(btCount == 2){
				layout.findViewById(R.id.alert_tiaocang_bt_line).setVisibility(View.VISIBLE);
			}else{
				layout.findViewById(R.id.alert_tiaocang_bt_line).setVisibility(View.GONE);
			}
			// Defaults to false, so outside touches do nothing unless enabled.
			dialog.setCanceledOnTouchOutside(canceledTouchOutside);
			if (dismissListener != null) {
				dialog.setOnDismissListener(dismissListener);
			}
			if (cancelListener != null) {
				dialog.setOnCancelListener(cancelListener);
			}
			if (showListener != null) {
				dialog.setOnShowListener(showListener);
			}
			if (keyListener != null) {
				dialog.setOnKeyListener(keyListener);
			}
			// This runs after setCanceledOnTouchOutside. A false value here therefore also stops
			// outside touches from canceling, whatever the previous call turned on.
			dialog.setCancelable(cancel);
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
