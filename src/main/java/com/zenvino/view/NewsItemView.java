/*
 * Renders one news entry as a list row. The constructors inflate the row layout into this
 * RelativeLayout and cache its four text views, and setData later copies a TouguNews record's
 * title, body, source and creation time into them, with the time formatted by
 * DateUtils.getSectionByTime.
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

public class NewsItemView extends RelativeLayout {

	private Context mContext;
	private TextView item_title,item_context,item_tag,item_time;
	private TouguNews touguNews;

	public NewsItemView(Context context) {
		super(context);
		initView(context);
	}

	public NewsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public NewsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.list_item_news, this);
		item_title = (TextView) findViewById(R.id.item_title);
		item_context = (TextView) findViewById(R.id.item_context);
		item_tag = (TextView) findViewById(R.id.item_tag);
		item_time = (TextView) findViewById(R.id.item_time);
	}

	public void setData(TouguNews touguNews) {
		this.touguNews = touguNews;
		// A null record, or one whose id is 0 or below, leaves every text view as it was, so a
		// reused row keeps its previous content.
		if (touguNews != null && touguNews.id > 0) {
			item_title.setText(StringUtils.returnStr(touguNews.title));
			// The regex removes each literal <p> and </p>, so "<p>a</p><p>b</p>" shows as "ab";
			// other tags stay in the text.
			item_context.setText(StringUtils.returnStr(touguNews.content).replaceAll("<p>|</p>", ""));
			item_tag.setText(StringUtils.returnStr(touguNews.source));
			item_time.setText(DateUtils.getSectionByTime(touguNews.createTime));
		}
	}
}
