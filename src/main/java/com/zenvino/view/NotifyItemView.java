/*
 * Renders one notification row from a TouguNews record. The constructors inflate the notify row
 * layout and cache four text views, but setData fills only the body and the time, so title and tag
 * keep whatever the layout defines.
 */
package com.zenvino.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.module.TouguNews;
import com.zenvino.utils.DateUtils;
import com.zenvino.utils.StringUtils;

public class NotifyItemView extends RelativeLayout {

	private Context mContext;
	private TextView item_title,item_context,item_tag,item_time;
	private TouguNews touguNews;

	public NotifyItemView(Context context) {
		super(context);
		initView(context);
	}

	public NotifyItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public NotifyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.list_item_notify, this);
		item_title = (TextView) findViewById(R.id.item_title);
		item_context = (TextView) findViewById(R.id.item_context);
		item_tag = (TextView) findViewById(R.id.item_tag);
		item_time = (TextView) findViewById(R.id.item_time);
	}

	public void setData(TouguNews touguNews) {
		this.touguNews = touguNews;
		// Nothing is written for a null record or for an id of 0 or below.
		if (touguNews != null && touguNews.id > 0) {
			// Every <p> and </p> is removed from the body, so "<p>Done</p>" becomes "Done".
			item_context.setText(StringUtils.returnStr(touguNews.content).replaceAll("<p>|</p>", ""));
			item_time.setText(DateUtils.getSectionByTime(touguNews.createTime));
		}
	}
}
