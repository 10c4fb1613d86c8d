package com.zenvino.activity;

import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.module.TouguJsonObject;
import com.zenvino.module.User;
import com.zenvino.utils.StringUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 注册第四步：the account is registered and signed in (step three saved it); this shows it and
 * finishes the flow with RESULT_OK, which each earlier step passes back.
 */
@EActivity(R.layout.activity_register_four)
public class RegisterFourActivity extends BaseActivity {
    /**
     * Registration with a phone number.
     */
    public static final int REGISTER_TYPE_PHONE = 1;

    @ViewById
    TextView register_four_account;

    @AfterViews
    void initView() {
        User user = TouguJsonObject.parseObject(getIntent().getStringExtra("user"), User.class);
        register_four_account.setText(user == null ? "" : StringUtils.returnStr(user.name));
    }

    @Click
    void register_four_done() {
        setResult(RESULT_OK);
        finish();
    }
}
