/*
 * Shows the summary header of one portfolio, with its day profit, month profit and net value, and
 * two action buttons that only respond while its status is below 2. item_button calls
 * ActivityUtil.goAddGupiao with the portfolio id. item_stop asks for confirmation and then sends a
 * stop request. setData stores the portfolio that the shared click listener reads, so it must run
 * before either button does anything. After a successful stop, the status is set locally and
 * setData runs again to redraw both buttons.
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

public class ZuheMainView extends RelativeLayout {

    private TextView item_title, item_buy_price, item_dayProfit, item_monthProfit, item_netValue, item_time, item_subscribe;
    private CircleAngleTitleView item_button, item_stop;
    private PortFolio portFolio;
    CircleImageView item_icon;
    public ZuheMainView(Context context) {
        super(context);
        initView(context);
    }

    public ZuheMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ZuheMainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.main_zuhe_view, this);
        item_title = (TextView) findViewById(R.id.item_title);
        item_buy_price = (TextView) findViewById(R.id.item_buy_price);
        item_dayProfit = (TextView) findViewById(R.id.item_dayProfit);
        item_monthProfit = (TextView) findViewById(R.id.item_monthProfit);
        item_netValue = (TextView) findViewById(R.id.item_netValue);
        item_button = (CircleAngleTitleView) findViewById(R.id.item_button);
        item_stop = (CircleAngleTitleView) findViewById(R.id.item_stop);
        item_icon = (CircleImageView) findViewById(R.id.item_icon);
    }

    /**
     * The numbers are filled only when the portfolio is non-null and its id is not 0; otherwise
     * they keep their previous text. Button colors depend on status: below 2 gives blue and red,
     * and 2 or more gives grey for both. Listeners are attached on every call, even for null,
     * because the listener itself checks for null.
     */
    public void setData(PortFolio portFolio) {
        this.portFolio = portFolio;
        if (portFolio!=null&&portFolio.id!=0) {
            item_dayProfit.setText(StringUtils.returnStr(portFolio.profitVal));
            item_dayProfit.setTextColor(ViewUtils.getTextColorByTxt(getContext(), portFolio.profitVal));

            item_monthProfit.setText(StringUtils.returnStr(portFolio.monthProfit));
            item_monthProfit.setTextColor(ViewUtils.getTextColorByTxt(getContext(), portFolio.monthProfit));
            item_netValue.setText(StringUtils.returnStr(portFolio.netVal));
        }
        if (portFolio != null) {
            item_button.setBackAndFrameColor(getResources().getColor(portFolio.status<2 ? R.color.blue_38AAFF : R.color.gray_969696));
            item_stop.setBackAndFrameColor(getResources().getColor(portFolio.status<2 ? R.color.red_FD4E4E : R.color.gray_969696));
        }
        item_button.setOnClickListener(onClickListener);
        item_stop.setOnClickListener(onClickListener);
    }

    /**
     * Holds the last confirmation dialog so that a new tap dismisses one still on screen before
     * building another.
     */
    private Dialog alert;

    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves both buttons and branches on the clicked view's id; a null
            // portfolio or a status of 2 or more turns both taps into no-ops.
            if (v.getId() == R.id.item_button) {
                if(portFolio!=null&&portFolio.status<2){
                	ActivityUtil.goAddGupiao((Activity)getContext(),portFolio.id);
                }
            } else if (v.getId() == R.id.item_stop) {
            	if(portFolio!=null&&portFolio.status<2){
            		if (alert != null) {
						if (alert.isShowing()) {
							alert.dismiss();
						}
					}
            		// The left button confirms and starts the stop request; the right button
            		// cancels with a null listener.
            		alert = new Alert.Builder(getContext())
            		.setMessage("确认将组合 " + portFolio.name+" 终止？")
            		.setLeftButton(R.string.assent, new DialogInterface.OnClickListener() {

            			@Override
            			public void onClick(DialogInterface dialog, int which) {
            				UiShowUtil.showDialog(getContext(), true);
            				Http.portfolioStop(portFolio.id, new Http.Callback<Boolean>() {

            					@Override
            					public void onSuccess(Boolean obj) {
            						super.onSuccess(obj);
            						// Status 5 is not below 2, so the second setData call greys
            						// both buttons and the listener ignores further taps without
            						// reloading anything.
            						portFolio.status=5;
            						setData(portFolio);
            					}
            				});
            			}
            		}).setLeftColor(getResources().getColor(R.color.blue_3E74F6)).setRightButton(R.string.cancel, null).create();
            		alert.show();
            	}
                
            }

        }
    };
}
