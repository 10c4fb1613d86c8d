/*
 * Loads one news item by the intent's "id" extra and hands it to the detail view, showing a
 * loading dialog before the request starts.
 */
package com.zenvino.activity;

import com.zenvino.R;
import com.zenvino.module.TouguNews;
import com.zenvino.net.Http;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.view.NewsDetailView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 资讯详情：the news item with the "id" extra.
 */
@EActivity(R.layout.activity_news_detail)
public class NewsDetailActivity extends BaseActivity {
    @ViewById
    NewsDetailView news_detail_view;

    @AfterViews
    void initView() {
        UiShowUtil.showDialog(this, true);
        // A missing "id" extra is requested as 0; setData runs in the callback, so the view stays
        // empty until the reply arrives.
        Http.newsDetail(getIntent().getLongExtra("id", 0), new Http.Callback<TouguNews>() {
            @Override
            public void onSuccess(TouguNews obj) {
                super.onSuccess(obj);
                news_detail_view.setData(obj);
            }
        });
    }
}
