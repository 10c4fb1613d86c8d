/*
 * Builds a payment-choice dialog from a message and up to two labelled buttons. The Builder's
 * setters record text and listeners, and create() reads them at build time to inflate the layout.
 * create() hides any button whose label is empty and wires the close icon. Each button closes the
 * dialog before calling its listener, with BUTTON_POSITIVE for the left button and BUTTON_NEGATIVE
 * for the right one.
 */
package com.zenvino.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.utils.StringUtils;

public class AlertPay extends Dialog {

	public AlertPay(Context context, int theme) {
		super(context, theme);
	}

	public AlertPay(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String leftTitle, rightTitle, contextStr;
		float dp;

		private DialogInterface.OnClickListener leftClickListener,
				rightClickListener;

		public Builder(Context context) {
			this.context = context;
			// Stores the screen density factor when the Builder is constructed.
			dp = context.getResources().getDisplayMetrics().density;
		}

		/**
		 * Convenience method that builds with the current settings and shows the dialog at once.
		 */
		public void createShow() {
			create().show();
		}

		public AlertPay create() {
			// The DialogAlert theme is applied through the two-argument constructor.
			final AlertPay dialog = new AlertPay(context, R.style.DialogAlert);

			final View layout = View.inflate(context, R.layout.alert_pay, null);

			TextView alert_pay_context = (TextView) layout
					.findViewById(R.id.alert_pay_context);
			final CircleAngleTitleView alert_pay_bean = (CircleAngleTitleView) layout
					.findViewById(R.id.alert_pay_bean);
			final CircleAngleTitleView alert_pay_money = (CircleAngleTitleView) layout
					.findViewById(R.id.alert_pay_money);

			layout.findViewById(R.id.alert_pay_close).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});

			// The message goes through StringUtils.returnStr before display.
			alert_pay_context.setText(StringUtils.returnStr(contextStr));

			// An empty left label hides the button entirely, so no listener is attached to it.
			if (StringUtils.isNotEmpty(leftTitle)) {
				alert_pay_bean.setText(leftTitle);
				alert_pay_bean.setVisibility(View.VISIBLE);

				alert_pay_bean
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog.dismiss();
								// The listener is optional; without one, a tap only closes the
								// dialog.
								if (leftClickListener != null) {
									leftClickListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							}
						});
			} else {
				alert_pay_bean.setVisibility(View.GONE);
			}

			if (StringUtils.isNotEmpty(rightTitle)) {
				alert_pay_money.setText(rightTitle);
				alert_pay_money.setVisibility(View.VISIBLE);

				alert_pay_money
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								dialog.dismiss();

								if (rightClickListener != null) {
									rightClickListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							}
						});
			} else {
				alert_pay_money.setVisibility(View.GONE);
			}

			// Back-press cancellation is allowed, and it closes the dialog without calling either
			// button listener.
			dialog.setCancelable(true);
			dialog.setContentView(layout);

			return dialog;
		}

		/**
		 * Setters return the Builder for chaining and must be called before create(), because
		 * create() copies the values into the views only once.
		 */
		public Builder setLeftButton(String text,
				DialogInterface.OnClickListener listener) {
			leftTitle = text;
			leftClickListener = listener;
			return this;
		}

		public Builder setRightButton(String text,
				DialogInterface.OnClickListener listener) {
			rightTitle = text;
			rightClickListener = listener;
			return this;
		}

		public Builder setContextStr(String text) {
			contextStr = text;
			return this;
		}
	}
}
