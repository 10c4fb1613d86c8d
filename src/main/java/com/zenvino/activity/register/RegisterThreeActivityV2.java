/*
 * Third registration step. It reads a User passed as JSON in the "user" extra and has the user
 * type a password twice. When both entries match, it sends the Base64-encoded password through
 * Http.setUserPassword, together with the user's token, roleType and the JPush registration id.
 * The token and registType from the response are stored on the User and saved through UserUtils,
 * and the fourth step is then opened with request code 13. When that step returns RESULT_OK, this
 * screen also returns RESULT_OK and finishes, passing completion back down the chain.
 */
package com.zenvino.activity.register;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.zenvino.MainApplication;
import com.zenvino.R;
import com.zenvino.activity.BaseActivity;
import com.zenvino.activity.RegisterFourActivity;
import com.zenvino.module.TouguJsonObject;
import com.zenvino.module.User;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.Base64Util;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.ToastUtil;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.utils.UserUtils;
import com.zenvino.view.CircleAngleTitleView;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_register_three_v2)
public class RegisterThreeActivityV2 extends BaseActivity {

    @ViewById
    EditText register_password;
    @ViewById
    EditText register_confirm_password;
    @ViewById
    CircleAngleTitleView regisger_pass_next;
    private User registerUser;
    /**
     * Shared response handler. If the response has no non-empty token, or registerUser is null, it
     * does nothing more and the user stays on this screen.
     */
    private Http.Callback callback = new Http.Callback<JSONObject>() {
        @Override
        public void onSuccess(JSONObject obj) {
            super.onSuccess(obj);
            if (StringUtils.isNotEmpty(obj.get("token"))) {
                if (registerUser != null) {//获取的token值
                    registerUser.token = obj.getString("token");
                    registerUser.registType = obj.getIntValue("registType");
                    UserUtils.saveUser(registerUser.token,registerUser.roleType,registerUser.registType);
                    UserUtils.saveFirstRegister(true);
                    Http.updateRegId(JPushInterface.getRegistrationID(MainApplication.getInstance()), null);//保存regid
                    // The User is passed on in its toString form. Request code 13 is what
                    // onActivityResult matches.
                    ActivityUtil.goUserRegisterFourV2(RegisterThreeActivityV2.this, registerUser.toString(), RegisterFourActivity.REGISTER_TYPE_PHONE, 13);
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 13 && resultCode == Activity.RESULT_OK) {//第四步注册完成
            setResult(Activity.RESULT_OK);
            finish();
        }
    }


    @AfterViews
    void initViews() {
        String userStr = getIntent().getStringExtra("user");
        if (StringUtils.isEmpty(userStr)) {
            finish();
        }
        registerUser = TouguJsonObject.parseObject(userStr, User.class);
    }

    @Click
    void regisger_pass_next() {
        // registerUser is null when parsing produced nothing, and then taps do nothing.
        if (registerUser != null) {
            if (StringUtils.isNotEmpty(register_password.getText().toString()) && StringUtils.isNotEmpty(register_confirm_password.getText().toString())) {
                if (!register_password.getText().toString().equals(register_confirm_password.getText().toString())) {
                    ToastUtil.showToastShort(this, "密码不一致，请重新输入");
                } else {
                    // The plain password is kept on registerUser, and only the Base64 form is
                    // sent. An empty string fills the third argument.
                    registerUser.password = register_password.getText().toString();
                    Http.setUserPassword(Base64Util.getStringToBase64(registerUser.password),
                            registerUser.token, "", registerUser.roleType,
                            JPushInterface.getRegistrationID(MainApplication.getInstance()), callback);
                }

            } else {
                // If either field is empty, an error dialog is shown instead of the mismatch
                // toast.
                UiShowUtil.showErrorDialog(this, "密码错误，请重新输入");
            }
        }
    }

    /**
     * Both lengths start at -1, so the button stays red until each field has had a text change.
     */
    private int passLen = -1;
    private int passConfirmLen = -1;

    @AfterTextChange(R.id.register_password)
    void passwordAfterTextChanged(TextView pass) {
        passLen = pass.length();
        // The colour turns white only when both fields hold more than 4 characters. For example,
        // lengths 5 and 5 give white, while 5 and 4 stay red. Only the colour changes; clicking is
        // not blocked.
        regisger_pass_next.setTextColor(getResources().getColor(passLen > 4 && passConfirmLen > 4 ? R.color.white : R.color.red_FF95A3));
    }

    @AfterTextChange(R.id.register_confirm_password)
    void editAfterTextChanged(TextView passConfirm) {
        passConfirmLen = passConfirm.length();
        regisger_pass_next.setTextColor(getResources().getColor(passLen > 4 && passConfirmLen > 4 ? R.color.white : R.color.red_FF95A3));
    }

}
