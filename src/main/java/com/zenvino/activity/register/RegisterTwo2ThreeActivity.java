/*
 * Registration step where the user picks a user type. Tapping one of the two images sets userType
 * to 0 or 1. The next button writes that value as roleType into the User parsed from the "user"
 * extra and opens the third step with request code 13. A RESULT_OK from that step is passed back,
 * and this screen then finishes.
 */
package com.zenvino.activity.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.zenvino.R;
import com.zenvino.module.TouguJsonObject;
import com.zenvino.module.User;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.ToastUtil;
import com.zenvino.view.CircleAngleTitleView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 选着用户类型界面
 */
@EActivity(R.layout.activity_register_two_2_three)
public class RegisterTwo2ThreeActivity extends FragmentActivity {

    @ViewById
    ImageView ivCustomerUser;
    @ViewById
    ImageView ivTouguUser;
    @ViewById
    CircleAngleTitleView regisger_next;

    /**
     * -1 means nothing has been picked yet. A later tap on the other image overwrites the choice.
     */
    private int userType = -1;
    private User registerUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userStr = getIntent().getStringExtra("user");
        // The User is parsed in onCreate, before any click can arrive, so the next button can
        // write roleType into it.
        registerUser = TouguJsonObject.parseObject(userStr, User.class);
    }

    @Click({R.id.ivCustomerUser, R.id.ivTouguUser, R.id.regisger_next})
    void selectUserType(View mView) {
        if (mView.getId() == R.id.ivCustomerUser) {
            userType = 0;
        } else if (mView.getId() == R.id.ivTouguUser) {
            userType = 1;
        } else if (mView.getId() == R.id.regisger_next) {
            if (userType == -1) {
                ToastUtil.showToastShort(this, "请选择注册用户类型");
            } else {
                registerUser.roleType = userType;
                ActivityUtil.goUserRegisterThreeV2(this,registerUser.toString(),13);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 13 is the same request code used when starting the third step.
        if (requestCode == 13 && resultCode == Activity.RESULT_OK) {//第四步注册完成
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
