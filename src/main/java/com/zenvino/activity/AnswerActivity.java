/*
 * Screen for typing a text answer to a question, or a follow-up when isOwn is 1, and sending it
 * with Http.questionAnswer. The question id comes from the launching intent. The title bar's left
 * button goes back and the right one submits. When the request reports true, the activity returns
 * RESULT_OK and closes.
 */
package com.zenvino.activity;

import android.app.Activity;
import android.widget.EditText;

import com.zenvino.R;
import com.zenvino.net.Http;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.view.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/*
 *  回答
 */
@EActivity(R.layout.activity_answer)
public class AnswerActivity extends BaseActivity {

    @ViewById
    EditText activity_answer_context;

    @ViewById
    TitleBar touguyun_titleBar;

    private long qid;

    private int isOwn;

    @AfterViews
    void initView() {
        // A missing qid defaults to 0 and closes the screen. finish does not stop the rest of this
        // method, so the title bar is still set up.
        qid = getIntent().getLongExtra("qid", 0l);
        isOwn = getIntent().getIntExtra("isOwn", 0);
        if(qid == 0l){
            finish();
        }
        touguyun_titleBar.setTitleBarClickListener(barClickListener);
        touguyun_titleBar.showTitle(isOwn == 1 ? "追问" : "回答");
        touguyun_titleBar.showRight(R.string.answer_submit, 0);
    }

    private TitleBar.TitleBarClickListener barClickListener = new TitleBar.TitleBarClickListener() {
        @Override
        public void onBarClick(boolean isLeft) {
            if (isLeft) {
                onBackPressed();
            } else {
                setData();
            }

        }
    };

    private void setData() {
        // Empty text only shows a toast, and no request is sent.
        if (StringUtils.isEmpty(activity_answer_context.getText())) {
            UiShowUtil.toast(this, "回答内容不能为空");
            return;
        }
        UiShowUtil.showDialog(this, true);
        Http.questionAnswer(qid, activity_answer_context.getText().toString(), new Http.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean obj) {
                super.onSuccess(obj);
                // A false result leaves the screen open with the typed text still in place.
                if (obj) {
                    UiShowUtil.toast(AnswerActivity.this, "提交答案成功");
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
    }
}
