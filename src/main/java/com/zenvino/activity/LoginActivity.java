/*
 * Reads the account and password fields, refuses empty input with a toast, then shows a progress
 * dialog and posts both through Http.login. The reply's code picks the path: on success the
 * session is saved, otherwise the server's message is shown.
 */
package com.zenvino.activity;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zenvino.R;
import com.zenvino.net.Http;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.utils.UserUtils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 登录。A successful login stores the token for the aviation screens ("airLoginUser") and for
 * UserUtils, then finishes with RESULT_OK.
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @ViewById
    EditText login_account;
    @ViewById
    EditText login_password;

    @Click
    void login_button() {
        // Only the account is trimmed; the password is sent exactly as typed, spaces included.
        String account = login_account.getText().toString().trim();
        String password = login_password.getText().toString();
        if (StringUtils.isEmpty(account) || StringUtils.isEmpty(password)) {
            UiShowUtil.toast(this, "请输入账号和密码");
            return;
        }
        UiShowUtil.showDialog(this, true);
        Http.login(account, password, new Http.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                super.onSuccess(obj);
                // getIntValue gives 0 when "code" is missing, so a reply without a code takes the
                // failure branch.
                if (200 == obj.getIntValue("code")) {
                    JSONObject data = obj.getJSONObject("data");
                    String token = data.getString("token");
                    getSharedPreferences("airLoginUser", MODE_PRIVATE).edit().putString("token", token).apply();
                    UserUtils.saveUser(token, data.getIntValue("roleType"), data.getIntValue("registType"));
                    // The result is set before finish so the starting screen receives RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    String msg = obj.getString("msg");
                    // A missing or empty msg falls back to the generic login-failed text.
                    UiShowUtil.toast(LoginActivity.this, StringUtils.isNotEmpty(msg) ? msg : "登录失败");
                }
            }
        });
    }
}
