/*
 * Shows one notice as a type label and a clickable title. setData records the notice's pid, and
 * tapping the title passes that id to ActivityUtil.goNotice. The click handler is attached once at
 * inflation but reads noticeId only at click time, so it uses the most recently bound non-null
 * notice.
 */
package com.zenvino.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.module.NoticeMessage;
import com.zenvino.utils.ActivityUtil;

public class NoticeMessageItemView extends LinearLayout {

	private TextView notice_type, notice_value;
	private NoticeMessage noticeMessage;
	private String noticeId;
	 Context ctx;

	public NoticeMessageItemView(Context context) {
		super(context);
		ctx = context;
		initView(context);
	}

	public NoticeMessageItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public NoticeMessageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.notice_info, this);

		notice_type = (TextView) findViewById(R.id.notice_type);
		notice_value = (TextView) findViewById(R.id.notice_value);

		notice_value.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// getContext() is cast to Activity, so this view must be created with an Activity
				// context; before any setData call noticeId is still null.
				ActivityUtil.goNotice((Activity) getContext(), noticeId);
			}
		});

	}

	public void setTagitem(boolean any) {

	}

	public void setData(NoticeMessage noticeMessage) {
		// A null argument is ignored, which keeps the previous notice, texts and id.
		if (noticeMessage != null) {
			this.noticeMessage = noticeMessage;
			notice_type.setText(noticeMessage.getMSG_TYPE());
			notice_value.setText(noticeMessage.getTITLE());
			noticeId = noticeMessage.getPid();
		}
	}

}
