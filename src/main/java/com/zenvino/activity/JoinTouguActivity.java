/*
 * Collects a number in a text field and submits it through the title bar's right button. On
 * success it returns the number to the caller. An empty field only shows a toast. A clear icon
 * shows while the field has text.
 */
package com.zenvino.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.net.Http;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.view.TitleBar;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_join_tougu)
public class JoinTouguActivity extends BaseActivity {

    @ViewById
    TitleBar touguyun_titleBar;
    @ViewById
    EditText join_tougu_code_num;
    @ViewById
    ImageView join_tougu_clear_icon;

    private TitleBar.TitleBarClickListener titleBarClickListener = new TitleBar.TitleBarClickListener() {
        @Override
        public void onBarClick(boolean isLeft) {
            // The left button goes back; the right button acts as submit, shown by initView.
            if (isLeft) {
                onBackPressed();
            } else {
                //提交业务请求
                if(StringUtils.isNotEmpty(join_tougu_code_num.getText())){
                    UiShowUtil.showDialog(JoinTouguActivity.this,true);
                    final String value = join_tougu_code_num.getText().toString();
//                  调接口申请成为投顾
                    Http.joinTougu(value, new Http.Callback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean obj) {
                            super.onSuccess(obj);
                            UiShowUtil.toast(JoinTouguActivity.this,
                                "\u7533\u8bf7\u6210\u529f\uff0c\u6211\u4eec\u5c3d\u5feb\u5904\u7406\u3002");
                            // The caller gets RESULT_OK with the field's text under "name", read
                            // again when the reply arrives rather than taken from value.
                            setResult(RESULT_OK,
                                new Intent().putExtra("name", join_tougu_code_num.getText().toString()));
                            finish();
                        }
                    });

                }else{
                    UiShowUtil.toast(JoinTouguActivity.this, "\u8bf7\u8f93\u5165\u6267\u4e1a\u8bc1\u4e66\u7f16\u53f7");
                }


            }
        }
    };

    @AfterViews
    void initView() {
        touguyun_titleBar.setTitleBarClickListener(titleBarClickListener);
        touguyun_titleBar.showRight(R.string.join_tougu_submit, 0);
    }

    @AfterTextChange(R.id.join_tougu_code_num)
    void editAfterTextChanged(TextView v) {
        if (v != null && join_tougu_clear_icon != null) {
            // Example: typing one character shows the icon; deleting back to zero length hides it.
            join_tougu_clear_icon.setVisibility(v.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Click
    void join_tougu_clear_icon() {
        if (join_tougu_code_num != null) {
            join_tougu_code_num.setText("");
        }
        // Hidden here as well, so the icon is gone even if the text-change callback does not run.
        join_tougu_clear_icon.setVisibility(View.GONE);
    }


}
