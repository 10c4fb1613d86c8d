/*
 * Shows the about screen: once the layout's views are bound, the version label is filled with the
 * version name taken from the application instance.
 */
package com.zenvino.activity;

import android.widget.TextView;

import com.zenvino.MainApplication;
import com.zenvino.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 关于：应用名称和版本
 */
@EActivity(R.layout.activity_about)
public class AboutActivity extends BaseActivity {
    @ViewById
    TextView about_version;

    @AfterViews
    void initView() {
        about_version.setText("版本：" + MainApplication.getInstance().getVersionName());
    }
}
