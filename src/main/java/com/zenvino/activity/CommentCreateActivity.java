/*
 * Posts a comment: the submit click checks the text, sends it with the opinion id and type from
 * the intent, and on success reports RESULT_OK and closes.
 */
package com.zenvino.activity;

import android.widget.EditText;

import com.zenvino.R;
import com.zenvino.net.Http;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.UiShowUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 发表评论 on the opinion with the "opinionId" extra ("type" is the kind of item commented on).
 * Returns RESULT_OK once the comment is saved.
 */
@EActivity(R.layout.activity_comment_create)
public class CommentCreateActivity extends BaseActivity {
    @ViewById
    EditText comment_create_edit;

    @Click
    void comment_create_submit() {
        String content = comment_create_edit.getText().toString();
        // An empty entry only shows a prompt; no dialog or request is started.
        if (StringUtils.isEmpty(content)) {
            UiShowUtil.toast(this, "请输入评论内容");
            return;
        }
        UiShowUtil.showDialog(this, true);
        // Missing extras are sent as 0 for both the opinion id and the type.
        Http.createComment(getIntent().getLongExtra("opinionId", 0), getIntent().getIntExtra("type", 0), content,
                new Http.Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean obj) {
                        super.onSuccess(obj);
                        UiShowUtil.toast(CommentCreateActivity.this, "评论成功");
                        // The result is set before finish so a caller waiting on it, such as the
                        // opinion screen with request code 12, can reload.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
