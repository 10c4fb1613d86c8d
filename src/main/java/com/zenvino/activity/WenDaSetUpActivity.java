/*
 * Edits a user's two Q&A prices: the price to ask a question and the price to view an answer. Each
 * price has a seekbar and a label. The ask bar moves in steps of `step`, so progress 0..30 means
 * 0..150, and the answer bar uses its raw progress from 0 to 50. On start the current settings are
 * loaded into both labels and bars. Releasing a bar rewrites its label, and the title bar's save
 * button sends the two label texts unless the loaded settings forbid changes.
 */
package com.zenvino.activity;

import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.module.QuestionSettingBody;
import com.zenvino.net.Http;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.view.TitleBar;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Description: WenDaSetUpActivity
 */
@EActivity(R.layout.activity_qa_set_up)
public class WenDaSetUpActivity extends BaseActivity {

    @ViewById
    TitleBar touguyun_titleBar;

    @ViewById
    DiscreteSeekBar qa_set_up_ask_seekbar;

    @ViewById
    DiscreteSeekBar qa_set_up_same_ask_seekbar;

    @ViewById
    TextView qa_set_up_ask;

    @ViewById
    TextView qa_set_up_same_ask;

    // price increment per step of the question price seekbar
    private int step = 5;
    /**
     * Both seekbars share this listener and are told apart by view id. Labels change only when the
     * finger lifts, not during a drag. Example: releasing the ask bar at progress 7 sets the label
     * to "35".
     */
    private DiscreteSeekBar.OnProgressChangeListener onProgressChangeListener = new DiscreteSeekBar.OnProgressChangeListener() {
        @Override
        public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            if (seekBar.getId() == R.id.qa_set_up_ask_seekbar) {
                qa_set_up_ask.setText("" + seekBar.getProgress() * step);
            } else if (seekBar.getId() == R.id.qa_set_up_same_ask_seekbar) {
                qa_set_up_same_ask.setText("" + seekBar.getProgress());
            }
        }
    };


    private TitleBar.TitleBarClickListener clickListener = new TitleBar.TitleBarClickListener() {
        @Override
        public void onBarClick(boolean isLeft) {
            if (isLeft) {
                onBackPressed();
            } else {
                // Saving is blocked only when settings have loaded with canModify 0. Before the
                // settings load, settingBody is null and sentData runs.
                if (settingBody != null && settingBody.canModify == 0) {
                    UiShowUtil.toast(WenDaSetUpActivity.this, "每月仅能修改一次");
                } else {
                    sentData();
                }
            }
        }
    };

    /**
     * Null until questionSettingDetail succeeds.
     */
    private QuestionSettingBody settingBody;

    @AfterViews
    public void initViews() {
        touguyun_titleBar.setTitleBarClickListener(clickListener);
        touguyun_titleBar.showRight(R.string.qa_set_up_save, 0);
        qa_set_up_ask_seekbar.setMin(0);
        qa_set_up_ask_seekbar.setMax(30);
        qa_set_up_ask_seekbar.setTrackColor(getResources().getColor(R.color.yellow_FFC724));
        qa_set_up_ask_seekbar.setScrubberColor(getResources().getColor(R.color.red_FD4E4E));
        qa_set_up_ask_seekbar.setThumbColor(getResources().getColor(R.color.yellow_FFC724), getResources().getColor(R.color.yellow_FFC724));
        qa_set_up_ask_seekbar.setMinimumHeight(10);
        qa_set_up_ask_seekbar.setFadingEdgeLength(20);
        qa_set_up_ask_seekbar.setOnProgressChangeListener(onProgressChangeListener);
        // The bubble shows progress times step, so it matches the label that onStopTrackingTouch
        // writes.
        qa_set_up_ask_seekbar.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {
            @Override
            public int transform(int value) {
                return value * step;
            }
        });

        qa_set_up_same_ask_seekbar.setMin(0);
        qa_set_up_same_ask_seekbar.setMax(50);
        qa_set_up_same_ask_seekbar.setTrackColor(getResources().getColor(R.color.yellow_FFC724));
        qa_set_up_same_ask_seekbar.setScrubberColor(getResources().getColor(R.color.red_FD4E4E));
        qa_set_up_same_ask_seekbar.setThumbColor(getResources().getColor(R.color.yellow_FFC724), getResources().getColor(R.color.yellow_FFC724));
        qa_set_up_same_ask_seekbar.setMinimumHeight(10);
        qa_set_up_same_ask_seekbar.setFadingEdgeLength(20);
        qa_set_up_same_ask_seekbar.setOnProgressChangeListener(onProgressChangeListener);


        UiShowUtil.showDialog(this, true);
        Http.questionSettingDetail(new Http.Callback<QuestionSettingBody>() {
            @Override
            public void onSuccess(QuestionSettingBody seting) {
                super.onSuccess(seting);
                settingBody = seting;
                qa_set_up_ask.setText(settingBody.setting.questionPrice + "");
                // Integer division rounds down: a questionPrice of 37 puts the bar at 7 (shown as
                // 35), while the label keeps 37 until the bar is moved.
                qa_set_up_ask_seekbar.setProgress(settingBody.setting.questionPrice / step);
                qa_set_up_same_ask.setText(settingBody.setting.answerPrice + "");
                // The answer price maps to progress one to one, with no scaling.
                qa_set_up_same_ask_seekbar.setProgress(settingBody.setting.answerPrice);
            }
        });

    }

    /**
     * Sends the label texts, not the bar progress, so a loaded price that was never dragged is
     * sent unchanged. A label can be empty only if settings never loaded and that bar was never
     * released. On success it shows a toast and closes the screen.
     */
    private void sentData() {
        if (StringUtils.isEmpty(qa_set_up_ask.getText())) {
            UiShowUtil.toast(this, "请设置提问需要支付的价格");
        } else if (StringUtils.isEmpty(qa_set_up_same_ask.getText()) ){
            UiShowUtil.toast(this, "请设置查看答案需要支付的价格");
        } else {
            UiShowUtil.showDialog(this, true);
            Http.questionSettingUpdate(qa_set_up_ask.getText().toString(), qa_set_up_same_ask.getText().toString(), new Http.Callback<Boolean>() {
                @Override
                public void onSuccess(Boolean obj) {
                    super.onSuccess(obj);
                    UiShowUtil.toast(WenDaSetUpActivity.this, "修改成功");
                    finish();
                }
            });
        }
    }


}
