/*
 * Shows an adviser's profile fields by sending one batched request for the "uid" extra and reading
 * the part under key 1 from the reply.
 */
package com.zenvino.activity;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvino.R;
import com.zenvino.module.Consultant;
import com.zenvino.module.TouguJsonObject;
import com.zenvino.net.Http;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.UiShowUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.Map;

/**
 * 投顾资料：the profile details of the adviser with the "uid" extra.
 */
@EActivity(R.layout.activity_user_page_info)
public class UserPageInfoActivity extends BaseActivity {
    @ViewById
    TextView user_info_name, user_info_years, user_info_certificate, user_info_profile, user_info_experience;

    @AfterViews
    void initView() {
        // Key 1 read here must match the 1 passed to consultListFromUser below; the reply is
        // looked up by that key.
        Http.BatchedCallback callback = new Http.BatchedCallback() {
            @Override
            public void onSuccess(Map<Object, JSONObject> obj) {
                super.onSuccess(obj);
                // With no part under key 1, or a body that yields no adviser, the fields keep
                // their layout text.
                if (obj.containsKey(1)) {
                    Consultant user = TouguJsonObject.parseObjectFromBody(obj.get(1), Consultant.class);
                    if (user != null) {
                        user_info_name.setText(StringUtils.returnStr(user.name));
                        user_info_years.setText(StringUtils.returnStr(user.yearsEmployment));
                        user_info_certificate.setText(StringUtils.returnStr(user.certificate));
                        user_info_profile.setText(StringUtils.returnStr(user.personalProfile));
                        user_info_experience.setText(StringUtils.returnStr(user.workExperience));
                    }
                }
            }
        };
        UiShowUtil.showDialog(this, true);
        // The request is built with the callback and its key, then executed; a missing "uid" is
        // sent as 0.
        Http.executeBatchRequest(Http.consultListFromUser(getIntent().getLongExtra("uid", 0), callback, 1));
    }
}
