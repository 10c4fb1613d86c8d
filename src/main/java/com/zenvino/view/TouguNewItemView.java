/*
 * Shows one list row with an avatar, a name, a line of text and either a follow control or a
 * participation count. The constructors inflate the row layout into this LinearLayout and bind its
 * views. setData fills a person row with a follow state and stores uid, while setdata fills a
 * topic row and hides the follow area. Tapping the follow button sends a follow request for the
 * stored uid, and on success a message to handler switches the row to its followed look.
 */
package com.zenvino.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.ImageLoader;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.utils.UserUtils;

public class TouguNewItemView extends LinearLayout {

	CircleImageView comb_base_header;
	private TextView comb_base_name;
	private TextView comb_base_create_time;
	private TextView comb_base_create_count;
	RelativeLayout rl_cheak;
	CircleAngleTitleView item_stop;
	CircleAngleTitleView item_stops;
	private TextView comb_base_historically_returned;
	private TextView comb_base_totalProfit;
	private TextView comb_base_historically_returneds;
	/**
	 * Id sent by the follow click; only setData assigns it, so it stays 0 until setData has run.
	 */
	long uid;

	public TouguNewItemView(Context context) {
		super(context);
		initView(context);
	}

	public TouguNewItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public TouguNewItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(final Context context) {
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.fragment_item_tougu, this);
		comb_base_name = (TextView) findViewById(R.id.comb_base_name);
		comb_base_create_time = (TextView) findViewById(R.id.comb_base_author);
		comb_base_create_count = (TextView) findViewById(R.id.comb_base_create_count);
		comb_base_header = (CircleImageView) findViewById(R.id.comb_base_header);
		rl_cheak = (RelativeLayout) findViewById(R.id.rl_cheak);
		item_stop = (CircleAngleTitleView) findViewById(R.id.item_stop);
		item_stops = (CircleAngleTitleView) findViewById(R.id.item_stops);

		comb_base_historically_returned = (TextView) findViewById(R.id.comb_base_historically_returned);
		comb_base_totalProfit = (TextView) findViewById(R.id.comb_base_totalProfit);
		comb_base_historically_returneds = (TextView) findViewById(R.id.comb_base_historically_returneds);
		// uid is read when the button is tapped, not when the listener is attached, so the request
		// uses the latest setData value.
		item_stop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A logged-out user is sent to login instead, which needs context to be an
				// Activity or the cast throws ClassCastException.
				if (UserUtils.isLogin()) {
					Http.attentionToUser(uid, new Http.Callback<Boolean>() {

						@Override
						public void onSuccess(Boolean obj) {
							super.onSuccess(obj);
							UiShowUtil.toast(context, "关注成功");
							// The thread only sends message 1. handler was made during field
							// initialisation, before any constructor body ran, by the no-argument
							// Handler constructor, so it is bound to the looper of the thread that
							// built this view; the visibility change runs there in handleMessage.
							new Thread(new Runnable() {

								@Override
								public void run() {
									Message message = new Message();
									message.what = 1;
									handler.sendMessage(message);
								}
							}).start();
						}
					});
				} else {
					ActivityUtil.goLogin((Activity) context);
				}
			}
		});

	}

	/**
	 * When attentionState is 1, the followed marker is shown. When it is 0, the follow button is
	 * shown. Any other value leaves both as they were. An img not starting with http gets the
	 * default picture.
	 */
	public void setData(String name, String img, String personalProfile, int attentionState, long uid) {
		this.uid = uid;
		comb_base_name.setText(name);

		if (StringUtils.startWithHttp(img)) {
			ImageLoader.getInstance().showImage(img, comb_base_header);
		} else {
			comb_base_header.setImageResource(R.drawable.main_topic_default_pic);
		}

		// This view is bound to the comb_base_author id; setData puts personalProfile in it and
		// setdata puts content in it.
		comb_base_create_time.setText(personalProfile);
		if (attentionState == 1) {
			item_stops.setVisibility(View.VISIBLE);
			item_stop.setVisibility(View.GONE);
		} else if (attentionState == 0) {
			item_stops.setVisibility(View.GONE);
			item_stop.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Here participationNum is a count shown before a grey suffix; for example, 12 is followed by
	 * the suffix. The follow area is hidden and uid is left unchanged.
	 */
	public void setdata(String name, String img, String content, int participationNum) {

		comb_base_name.setText(name);
		if (StringUtils.startWithHttp(img)) {
			ImageLoader.getInstance().showImage(img, comb_base_header);
		} else {
			comb_base_header.setImageResource(R.drawable.main_topic_default_pic);
		}

		comb_base_create_time.setText(content);

		// The count is joined straight into the HTML string before Html.fromHtml parses it, and
		// the count view is then made visible.
		comb_base_create_count.setText(Html.fromHtml(participationNum + "<font color='#969696'>人参与</font"));
		comb_base_create_count.setVisibility(View.VISIBLE);
		rl_cheak.setVisibility(View.GONE);

	}

	/**
	 * Message 1 switches to the followed state, the same as setData with attentionState 1.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any other what value is ignored beyond the base class call.
			if (msg.what == 1) {
				item_stops.setVisibility(View.VISIBLE);
				item_stop.setVisibility(View.GONE);
			}
		};
	};
}
