/*
 * Collects a certificate number, ID card number, introduction and work history, and checks each of
 * them in that order. A toast reports the first empty one; once all four are filled they are sent
 * through Http.joinTougu. On success the screen shows a confirmation toast and returns RESULT_OK
 * to the activity that opened it before finishing.
 */
package com.zenvino.activity.register;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.activity.BaseActivity;
import com.zenvino.net.Http;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.ToastUtil;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.view.CircleAngleTitleView;
import com.zenvino.view.TitleBar;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_join_tougu)
public class JoinTouguActivityV2 extends BaseActivity {

    /**
     * AndroidAnnotations binds these fields to layout views whose ids match the field names.
     * timeStart, timeEnd and the title bar are not read in this class.
     */
    @ViewById
    TitleBar touguyun_titleBar;
    @ViewById
    TextView timeEnd;
    @ViewById
    TextView timeStart;
    @ViewById
    CircleAngleTitleView tougu_apply_submit;
    @ViewById
    EditText join_tougu_code_num;
    @ViewById
    EditText join_tougu_id_card;
    @ViewById
    EditText join_tougu_introduce;
    @ViewById
    EditText join_tougu_job_history;

    @Click
    void tougu_apply_submit(){
        // Each tap reports only the first empty field, checking in screen order from certificate
        // number down to work history.
        if (StringUtils.isEmpty(join_tougu_code_num.getText().toString())){
            ToastUtil.showToastShort(this,"请输入执业证书编号");
        }else if (StringUtils.isEmpty(join_tougu_id_card.getText().toString())){
            ToastUtil.showToastShort(this,"请输入身份证号");
        }else if (StringUtils.isEmpty(join_tougu_introduce.getText().toString())){
            ToastUtil.showToastShort(this,"请输入个人简介");
        }else if (StringUtils.isEmpty(join_tougu_job_history.getText().toString())){
            ToastUtil.showToastShort(this,"请输入工作经历");
        }else {
            UiShowUtil.showDialog(this,true);
            Http.joinTougu(join_tougu_code_num.getText().toString(),join_tougu_id_card.getText().toString(),
                    join_tougu_introduce.getText().toString(),join_tougu_job_history.getText().toString(), new Http.Callback<Boolean>(){
                        @Override
                        public void onSuccess(Boolean obj) {
                            // super.onSuccess runs the base callback's handling before this screen
                            // shows its toast and closes.
                            super.onSuccess(obj);
                            UiShowUtil.toast(JoinTouguActivityV2.this,"申请成功，我们尽快处理。");
                            // RESULT_OK tells the launching screen that the application was
                            // accepted.
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    });
        }
    }
}
