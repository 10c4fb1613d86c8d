/*
 * Shows one news item as a list row. initView inflates the layout and caches the title, time,
 * source tag and body views. setData fills them from a TouguNews and renders the body as HTML.
 * getData returns the last item that setData accepted.
 */
package com.zenvino.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.module.TouguNews;
import com.zenvino.utils.DateUtils;
import com.zenvino.utils.StringUtils;

public class NewsDetailView extends RelativeLayout {
    private TextView item_title;
    private TextView item_tag;
    private TextView item_time;
    private TextView item_context;
    private Context mContext;
    private TouguNews touguNews;

    public NewsDetailView(Context context) {
        super(context);
        initView(context);
    }

    public NewsDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NewsDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public TouguNews getData() {
        return touguNews;
    }

    private void initView(Context context) {
        this.mContext = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.list_item_news_detail, this);
        item_title = (TextView) findViewById(R.id.item_title);
        item_time = (TextView) findViewById(R.id.item_time);
        item_tag = (TextView) findViewById(R.id.item_tag);
        item_context = (TextView) findViewById(R.id.item_context);
    }


    public void setData(TouguNews touguNews) {
        // Items that are null or have an id of 0 or less are ignored. The previous texts stay on
        // screen, and getData keeps returning the earlier item.
        if (touguNews != null && touguNews.id > 0) {
            this.touguNews = touguNews;
            item_title.setText(StringUtils.returnStr(touguNews.title));
            // The pattern is passed as given, a 24-hour clock with a dash between hour and minute.
            item_time.setText(DateUtils.getDateStr(touguNews.createTime, "MM-dd HH-mm"));
            item_tag.setText(StringUtils.returnStr(touguNews.source));
            // The body goes through Html.fromHtml, so its tags show as formatting instead of as
            // literal text.
            item_context.setText(Html.fromHtml(StringUtils.returnStr(touguNews.content)));
        }
    }
}
