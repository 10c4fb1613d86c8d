/*
 * Third step of creating a portfolio: it takes a name, image path and remark from the launching
 * intent, collects expected profit, stop-loss, start and end dates and a subscription price, then
 * submits them all through Http.createPortfolio. The title bar's left side goes back and its right
 * side submits. A number picker and a date dialog are created on first use and kept; each one
 * closes the other before it shows. On success the activity returns RESULT_OK, passes the new id
 * to ActivityUtil.goAddGupiao and closes.
 */
package com.zenvino.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.AlertNumberItems;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.view.AlertDateDialog;
import com.zenvino.view.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_create_zuhe_third)
public class CreateZuheThirdActivity extends BaseActivity {

    private String name;
    private String imagePath;
    private String remark;

    @ViewById
    TitleBar touguyun_titleBar;
    @ViewById
    TextView create_zuhe_third_stopLose;
    @ViewById
    TextView create_zuhe_third_startDate;
    @ViewById
    TextView create_zuhe_third_expectProfit;
    @ViewById
    TextView create_zuhe_third_endDate;
    @ViewById
    EditText create_zuhe_third_price;

    /**
     * Both dialogs are built lazily on first click and reused after that; onDestroy dismisses
     * whichever is still showing.
     */
    private AlertNumberItems alertItems;
    private AlertDateDialog dateDialog;

    /**
     * Tells the shared number-picker callback which text view to fill, since the same callback
     * handles both percentage fields.
     */
    private boolean isStopLine;

    @AfterViews
    void initView() {
        name = getIntent().getStringExtra("name");
        imagePath = getIntent().getStringExtra("imgPath");
        remark = getIntent().getStringExtra("remark");
        // A missing name closes the screen, but finish() only schedules that, so the title bar
        // setup below still runs.
        if (StringUtils.isEmpty(name)) {
            finish();
        }
        touguyun_titleBar.setTitleBarClickListener(titleBarClickListener);
        touguyun_titleBar.showRight(R.string.create_zuhe_submit, 0);
    }

    //标题栏点击
    private TitleBar.TitleBarClickListener titleBarClickListener = new TitleBar.TitleBarClickListener() {
        @Override
        public void onBarClick(boolean isLeft) {
            if (isLeft) {
                onBackPressed();
            } else {
                sentData();
            }
        }
    };

    /**
     * 创建组合网络请求
     */
    private void sentData() {
        // Fields are checked in screen order, and only the first empty one is reported. Nothing is
        // sent until all four pickers and the price are filled.
        if (StringUtils.isEmpty(create_zuhe_third_expectProfit.getText())) {
            UiShowUtil.toast(this, "请选择期望收益");
        } else if (StringUtils.isEmpty(create_zuhe_third_startDate.getText())) {
            UiShowUtil.toast(this, "请选择组合开始时间");
        } else if (StringUtils.isEmpty(create_zuhe_third_endDate.getText())) {
            UiShowUtil.toast(this, "请选择组合结束时间");
        } else if (StringUtils.isEmpty(create_zuhe_third_stopLose.getText())) {
            UiShowUtil.toast(this, "请选择期止损率");
        } else if (!StringUtils.isEmpty(create_zuhe_third_price.getText())
                && !create_zuhe_third_price.getText().toString().startsWith("0")) {
            // The price must be non-empty and must not start with "0". For example "15" passes,
            // while "0" or "05" fall through to the price toast at the end.
            UiShowUtil.showDialog(this, true);

            // Percent signs are stripped before sending, so "30%" goes as "30" and "-8%" as "-8".
            // Dates go as the text the date dialog wrote.
            Http.createPortfolio(name, imagePath, remark,
                    create_zuhe_third_expectProfit.getText().toString().replace("%", ""),
                    create_zuhe_third_stopLose.getText().toString().replace("%", ""),
                    create_zuhe_third_startDate.getText().toString(),
                    create_zuhe_third_endDate.getText().toString(),
                    create_zuhe_third_price.getText().toString(),
                    new Http.Callback<Long>() {
                        @Override
                        public void onSuccess(Long id) {
                            super.onSuccess(id);
                            // The result is set before finish() so the calling activity sees
                            // RESULT_OK.
                            setResult(RESULT_OK, new Intent());
                            ActivityUtil.goAddGupiao(CreateZuheThirdActivity.this, id);
                            finish();
                        }
                    });
        } else {
            UiShowUtil.toast(this, "请填写组合订阅价格");
        }
    }

    //==============期望收益==============
    @Click
    void create_zuhe_third_expectProfit() {
        showNumAlert(false);
    }

    //==============止损线==============
    @Click
    void create_zuhe_third_stopLose() {
        showNumAlert(true);
    }

    //==============开始日期==============
    @Click
    void create_zuhe_third_startDate(View v) {
        showDateAlert((TextView) v, true);
    }

    //==============结束日期==============
    @Click
    void create_zuhe_third_endDate(View v) {
        // The end date can only be picked after a start date, whose text is handed to the dialog
        // along with the view.
        if (StringUtils.isNotEmpty(create_zuhe_third_startDate.getText())) {
            showDateAlert((TextView) v, false);
        } else {
            UiShowUtil.toast(this, "请先选择组合开始日期");
        }
    }


    /**
     * 显示日期的dialog
     */
    private void showDateAlert(TextView v, boolean isStartTime) {
        UiShowUtil.closeBroads(this);
        // Closing the number picker first keeps only one dialog visible at a time.
        if (null != alertItems && alertItems.isShowing()) {
            alertItems.dismiss();
        }
        if (null == dateDialog) {
            dateDialog = new AlertDateDialog(this);
        }
        if (isStartTime) {
            dateDialog.show(v, 1);
        } else {
            dateDialog.show(v, StringUtils.returnStr(create_zuhe_third_startDate.getText()), 1);
        }

    }

    /**
     * 显示选择数字的dialog
     */
    private void showNumAlert(boolean isStopLine) {
        // Stored in the field because the click callback reads it later, when a value is picked.
        this.isStopLine = isStopLine;
        UiShowUtil.closeBroads(this);
        if (null != dateDialog && dateDialog.isShowing()) {
            dateDialog.dismiss();
        }
        if (null == alertItems) {
            alertItems = new AlertNumberItems(this);
        }
        // Anchored to the title bar and given 100 and "%". The chosen value is written straight
        // into the matching text view.
        alertItems.show(touguyun_titleBar, 100, "%", false,
                new AlertNumberItems.AlertItemsClick() {

                    @Override
                    public void onClick(int value) {
                        if (CreateZuheThirdActivity.this.isStopLine) {
                            // Stop-loss is shown with a leading minus, so picking 8 gives "-8%",
                            // while expected profit 8 gives "8%".
                            create_zuhe_third_stopLose.setText("-" + value
                                    + "%");
                        } else {
                            create_zuhe_third_expectProfit.setText(value + "%");
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Dialogs still showing when the activity is destroyed would leak their window, so they
        // are dismissed before super.onDestroy().
        if (null != alertItems && alertItems.isShowing()) {
            alertItems.dismiss();
        }
        if (null != dateDialog && dateDialog.isShowing()) {
            dateDialog.dismiss();
        }
        super.onDestroy();
    }
}
