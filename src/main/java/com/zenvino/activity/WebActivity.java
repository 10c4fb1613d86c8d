/*
 * Shows an event's title and loads its link in a WebView, from the event JSON in the intent; if
 * that JSON yields no event, the screen closes at once.
 */
package com.zenvino.activity;

import android.webkit.WebView;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.module.HuoDong;
import com.zenvino.module.TouguJsonObject;
import com.zenvino.utils.StringUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 活动网页：the title and the page (linkUrl) of the event handed over as JSON ("huoDong").
 */
@EActivity(R.layout.activity_web)
public class WebActivity extends BaseActivity {
    @ViewById
    TextView web_title;
    @ViewById
    WebView web_view;

    @AfterViews
    void initView() {
        HuoDong huoDong = TouguJsonObject.parseObject(getIntent().getStringExtra("huoDong"), HuoDong.class);
        // Returning after finish keeps the views from being filled, since finish alone does not
        // stop this method.
        if (huoDong == null) {
            finish();
            return;
        }
        web_title.setText(StringUtils.returnStr(huoDong.title));
        web_view.loadUrl(StringUtils.returnStr(huoDong.linkUrl));
    }
}
