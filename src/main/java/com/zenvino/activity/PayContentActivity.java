/*
 * Edits the hidden text and price of a paid opinion and returns both to the caller. The price is
 * the seek bar position times step, so positions 1 to 20 give 5 to 100. It is kept in preferences
 * under viewOpinionPrice, both on save and in onDestroy.
 */
package com.zenvino.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zenvino.R;
import com.zenvino.utils.SpUtil;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.view.CircleAngleTitleView;
import com.zenvino.view.TitleBar;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_paycontent)
public class PayContentActivity extends BaseActivity {

    @ViewById
    TitleBar touguyun_titleBar;
    @ViewById
    EditText create_guandian_edit_context;
    @ViewById
    CircleAngleTitleView qa_detail_answer;
    @ViewById
    DiscreteSeekBar qa_set_up_ask_seekbar;

    private int step = 5;
    private int mPrice = 5;

    @AfterViews
    void initView() {
        touguyun_titleBar.setTitleBarClickListener(titleBarClickListener);
        touguyun_titleBar.showRight(R.string.pay_content_save, 0);
        // Defaults to 5 when nothing has been stored yet.
        mPrice = SpUtil.getInt(this, "viewOpinionPrice", 5);
        create_guandian_edit_context.setText(StringUtils.returnStr(getIntent().getStringExtra("hideContent")));
        qa_detail_answer.setText("" + mPrice);
        // The price is turned back into a bar position by integer division, e.g. 25 / 5 = 5.
        qa_set_up_ask_seekbar.setProgress(mPrice / step);
        qa_set_up_ask_seekbar.setMin(1);
        qa_set_up_ask_seekbar.setMax(20);
        qa_set_up_ask_seekbar.setTrackColor(getResources().getColor(R.color.yellow_FFC724));
        qa_set_up_ask_seekbar.setScrubberColor(getResources().getColor(R.color.red_FD4E4E));
        qa_set_up_ask_seekbar.setThumbColor(getResources().getColor(R.color.yellow_FFC724), getResources().getColor(R.color.yellow_FFC724));
        qa_set_up_ask_seekbar.setMinimumHeight(10);
        qa_set_up_ask_seekbar.setFadingEdgeLength(20);
        qa_set_up_ask_seekbar.setOnProgressChangeListener(onProgressChangeListener);

        qa_set_up_ask_seekbar.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {
            @Override
            public int transform(int value) {
                // Only the indicator bubble shows the price; the bar itself still counts
                // positions.
                return step * value;
            }
        });
    }

    private TitleBar.TitleBarClickListener titleBarClickListener = new TitleBar.TitleBarClickListener() {
        @Override
        public void onBarClick(boolean isLeft) {
            if (isLeft) {
                onBackPressed();
            } else {//保存
                // An empty text blocks saving and keeps the screen open.
                if (StringUtils.isEmpty(create_guandian_edit_context.getText())) {
                    UiShowUtil.toast(PayContentActivity.this, "请输入付费观点内容");
                } else {
                    String content = create_guandian_edit_context.getText().toString().replaceAll("", "");
                    // The price is stored again here, but the text is only handed back through the
                    // result intent.
                    SpUtil.saveInt(PayContentActivity.this, "viewOpinionPrice", mPrice);
                    setResult(Activity.RESULT_OK, new Intent().putExtra("mPrice", mPrice).putExtra("content", content));
                    PayContentActivity.this.finish();
                }
            }
        }
    };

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
                qa_detail_answer.setText("" + seekBar.getProgress() * step);
                // The price updates only when the thumb is released, not while dragging.
                mPrice = seekBar.getProgress() * step;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saving here as well keeps the last chosen price even when the user leaves with back and
        // saves nothing.
        SpUtil.saveInt(this, "viewOpinionPrice", mPrice);
    }
}
