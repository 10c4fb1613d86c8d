package com.zenvino.activity;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvino.R;
import com.zenvino.net.Http;
import com.zenvino.utils.UserUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import java.util.Map;

/**
 * 设置：当前账号和退出登录
 */
@EActivity(R.layout.activity_set_up)
public class SetUpActivity extends BaseActivity {
    @ViewById
    TextView set_up_account;

    /**
     * The account is the name the server holds for the saved token; without a valid token it
     * stays empty.
     */
    @AfterViews
    void initView() {
        String token = getSharedPreferences("airLoginUser", MODE_PRIVATE).getString("token", "");
        Http.getPersonalInfo(token, new Http.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                super.onSuccess(obj);
                if (200 == (int) obj.get("code")) {
                    set_up_account.setText(String.valueOf(((Map) obj.get("data")).get("name")));
                }
            }
        });
    }

    /**
     * Same as the personal tab's logout: clear the session, then the login screen on a fresh
     * stack.
     */
    @Click
    void set_up_logout() {
        UserUtils.logout();
        Intent intent = new Intent(this, LoginActivity_.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
