/*
 * Loads one platform notice and shows it. The notice id comes from the launching intent and the
 * login token from shared preferences; both go to a single request. The title, send date and
 * content views are filled only when the reply carries code 200.
 */
package com.zenvino.activity;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvino.R;
import com.zenvino.base.control.SingleControl;
import com.zenvino.module.BsMessage;
import com.zenvino.module.TouguJsonObject;
import com.zenvino.net.Http;
import com.zenvino.utils.StringUtils;
import com.zenvino.view.TitleNewBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 平台公告详情
 */
@EActivity(R.layout.activity_notice_item)
public class NoticeItemInfoActivity extends BaseActivity<SingleControl> {
    @ViewById
    TitleNewBar notice_info;

    @ViewById
    TextView notice_item_title;
    @ViewById
    TextView release_time;
    @ViewById
    TextView release_value;

    private String noticeId;

    @AfterViews
    public void initView() {
        notice_info.showTitle(R.string.notice_info_title, R.string.notice_info_title_en);
        noticeId = StringUtils.returnStr(getIntent().getStringExtra("noticeId"));
        loadData();
    }

    private void loadData() {
        // An empty string is sent when no token is stored, so the request still goes out without a
        // login.
        String token = getSharedPreferences("airLoginUser", MODE_PRIVATE).getString("token", "");
        Http.getNoticeItemInfo(token, noticeId, new Http.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                super.onSuccess(obj);
                // The code is unboxed straight from the reply object. For any non-200 code the
                // views keep their layout defaults and nothing is shown to the user.
                if (200 == (Integer) obj.get("code")) {
                    BsMessage message = TouguJsonObject.parseObject((JSONObject) obj.get("data"), BsMessage.class);
                    notice_item_title.setText(message.getTitle());
                    release_time.setText(message.getSendDate());
                    release_value.setText(message.getContent());
                }
            }
        });
    }
}
