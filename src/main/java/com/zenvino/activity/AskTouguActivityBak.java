/*
 * Builds a screen where the user writes a question, picks a consultant and sets a fee on a seek
 * bar before posting. Loading consultants in initViews leads to updataViewWithData, which fixes
 * the minimum fee index and resets the amount. Releasing the seek bar updates newMoney, and a
 * Handler counts the displayed figure toward it. A paid submission creates the question, places an
 * order and opens payment with request code 12, and onActivityResult then shows the question and
 * finishes.
 */
package com.zenvino.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zenvino.R;
import com.zenvino.module.PlacedOrder;
import com.zenvino.module.Question;
import com.zenvino.module.User;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.AlertUserItems;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.view.AlertPay;
import com.zenvino.view.CircleAngleTitleView;
import com.zenvino.view.TitleBar;

import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_ask_tougu)
public class AskTouguActivityBak extends BaseActivity {
    @ViewById
    TitleBar touguyun_titleBar;
    @ViewById
    CircleAngleTitleView ask_tougu_money, ask_tougu_select_button;
    @ViewById
    DiscreteSeekBar ask_tougu_seekbar;
    @ViewById
    TextView ask_tougu_min_money, ask_tougu_max_money;
    @ViewById
    EditText ask_tougu_context;
    /**
     * step converts a seek bar index to an amount; seekBarMinNum is the lowest index the user may
     * keep.
     */
    private int seekBarMinNum = 1, step = 5;
    /**
     * qid is set only after a paid question is created and is read back in onActivityResult.
     */
    private long targetUid, intentUid, qid;
    private List<User> touguList;
    private AlertUserItems alertItems;

    @AfterViews
    void initViews() {
        // Missing extra gives 0, which selects the first consultant once the list arrives.
        intentUid = getIntent().getLongExtra("uid", 0);
        ask_tougu_min_money.setText("0");
        ask_tougu_max_money.setText("200");
        ask_tougu_seekbar.setMin(0);
        // 40 indexes at step 5 reach 200, the value shown on the max label.
        ask_tougu_seekbar.setMax(40);
        ask_tougu_seekbar.setTrackColor(getResources().getColor(R.color.yellow_FFC724));
        ask_tougu_seekbar.setScrubberColor(getResources().getColor(R.color.red_FD4E4E));
        ask_tougu_seekbar.setThumbColor(getResources().getColor(R.color.yellow_FFC724), getResources().getColor(R.color.yellow_FFC724));
        ask_tougu_seekbar.setMinimumHeight(10);
        ask_tougu_seekbar.setFadingEdgeLength(20);
        // Initial amount is 1, so submitting before a consultant loads still asks for payment.
        ask_tougu_money.setText("" + (newMoney = seekBarMinNum));
        UiShowUtil.showDialog(this, true);
        Http.questionConsultants(intentUid, new Http.Callback<List<User>>() {
            @Override
            public void onSuccess(List<User> obj) {
                super.onSuccess(obj);
                touguList = obj;
                // A nonzero intentUid with no matching user leaves the screen unselected and
                // targetUid at 0.
                if (touguList != null && intentUid != 0) {//查找传入uid对应的投顾
                    for (User tempUser : touguList) {
                        if (tempUser != null && tempUser.uid == intentUid) {
                            updataViewWithData(tempUser);
                            break;
                        }
                    }
                } else if (touguList != null && touguList.size() > 0) {
                    updataViewWithData(touguList.get(0));
                }
            }
        });
        ask_tougu_seekbar.setOnProgressChangeListener(onProgressChangeListener);
        // Scales only the number in the bubble; getProgress still returns the raw index.
        ask_tougu_seekbar.setNumericTransformer(new DiscreteSeekBar.NumericTransformer() {
            @Override
            public int transform(int value) {
                return step * value;
            }
        });
    }

    @Click
    void ask_tougu_select_button() {
        UiShowUtil.closeBroads(this);
        if (alertItems == null) alertItems = new AlertUserItems(this);
        // No popup appears while the list is null or empty.
        if (touguList != null && touguList.size() > 0) {
            alertItems.show(touguyun_titleBar, touguList, new AlertUserItems.AlertItemsClick() {
                @Override
                public void onClick(User user) {
                    updataViewWithData(user);
                }
            });
        }
    }

    /**
     * Resets bounds and amount for the picked consultant. Example: advisoryFee 40 gives index 8
     * and newMoney 40.
     */
    private void updataViewWithData(User user) {
        targetUid = user.uid;
        // Truncating division: a fee of 12 gives index 2, so the amount becomes 10.
        seekBarMinNum = user.advisoryFee / 5;
        ask_tougu_min_money.setText("" + user.advisoryFee);
        ask_tougu_max_money.setText("200");
        ask_tougu_money.setText("" + (newMoney = seekBarMinNum * step));
        ask_tougu_seekbar.setProgress(seekBarMinNum);
        ask_tougu_select_button.setText(user.name);
    }

    @Click
    void ask_tougu_button() {
        // Text is checked before the amount, so an empty question never reaches the server.
        if (StringUtils.isEmpty(ask_tougu_context.getText())) {
            UiShowUtil.toast(this, "请输入问题");
        } else if (newMoney == 0) {
            // Free path sends uid 0 and amount "0" regardless of the selected consultant.
            Http.createQuestion(ask_tougu_context.getText().toString(), 0, "0", new Http.Callback<Question>() {
                @Override
                public void onSuccess(Question obj) {
                    super.onSuccess(obj);
                    if (obj != null) {
                        UiShowUtil.toast(AskTouguActivityBak.this, "提问成功");
                        ask_tougu_context.setText("");
                        ActivityUtil.goQADetail(AskTouguActivityBak.this, obj.qid);
                        finish();
                    }
                }
            });
        } else {
            // Closes a pay dialog that is still showing before building a new one.
            if (alert != null && alert.isShowing())
                alert.dismiss();
            alert = new AlertPay.Builder(this).setContextStr("需要支付" + newMoney + "元提问").setLeftButton("去支付", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sentData();
                }
            }).create();
            alert.show();
        }
    }

    /**
     * Paid flow: question creation first, then an order for that qid, then the pay screen.
     */
    private void sentData() {
        UiShowUtil.showDialog(this, true);
        Http.createQuestion(ask_tougu_context.getText().toString(), targetUid, "" + newMoney, new Http.Callback<Question>() {
            @Override
            public void onSuccess(Question obj) {
                super.onSuccess(obj);
                if (obj != null) {
                    // Kept in a field for the pay screen's result.
                    qid = obj.qid;
                    UiShowUtil.showDialog(AskTouguActivityBak.this, false);
                    Http.placedOrder(2, qid, new Http.Callback<PlacedOrder>() {
                        @Override
                        public void onSuccess(PlacedOrder obj) {
                            super.onSuccess(obj);
                            // 12 must match the check in onActivityResult.
                            ActivityUtil.goPay(AskTouguActivityBak.this, obj.toString(), 12);
                        }

                        @Override
                        public void onBusinessError(int errorCode, String errorMessage) {
                            super.onBusinessError(errorCode, errorMessage);
                            // Order placement failed after the question was created, so payment is
                            // left to the Q&A list.
                            UiShowUtil.toast(AskTouguActivityBak.this, "支付异常，请在我的问答中完成支付");
                        }

                        @Override
                        public void onNetworkError(VolleyError error) {
                            super.onNetworkError(error);
                            UiShowUtil.toast(AskTouguActivityBak.this, "支付异常，请在我的问答中完成支付");
                        }
                    });

                }
            }
        });
    }


    private DiscreteSeekBar.OnProgressChangeListener onProgressChangeListener = new DiscreteSeekBar.OnProgressChangeListener() {
        @Override
        public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int value, boolean fromUser) {
            // Keeps progress at or above the consultant's fee index.
            if (value < seekBarMinNum) {
                discreteSeekBar.setProgress(seekBarMinNum);
            }
        }

        @Override
        public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {
        }

        @Override
        public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
            oldMoney = 0;
            if (StringUtils.isNotEmpty(ask_tougu_money.getText())) {
                // Starting from the displayed number keeps the count continuous if the user drags
                // again mid-count.
                oldMoney = Integer.parseInt(ask_tougu_money.getText().toString());
            }
            newMoney = discreteSeekBar.getProgress() * step;
            // Message 1 begins the step-by-step count.
            handler.sendEmptyMessage(1);
        }
    };
    /**
     * Shared by the seek bar listener, the handler and the submit methods.
     */
    private int oldMoney, newMoney;
    // 金额逐一递增或递减，直到显示的金额等于newMoney
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Each 1/2 pair moves the display by one; 2 reschedules 1 after 100 ms until oldMoney
            // equals newMoney. From 50 down to 45 is five rounds.
            if (msg.what == 1) {
                if (oldMoney > newMoney) {
                    oldMoney--;
                    handler.sendEmptyMessage(2);
                } else if (oldMoney < newMoney) {
                    oldMoney++;
                    handler.sendEmptyMessage(2);
                }
            } else if (msg.what == 2) {
                ask_tougu_money.setText("" + oldMoney);
                handler.sendEmptyMessageDelayed(1, 100);
            }
        }
    };
    private AlertPay alert;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes for any result code; the detail screen opens only if a question was created.
        if (requestCode == 12) {
            if (qid != 0) {
                ActivityUtil.goQADetail(this, qid);
            }
            finish();
        }
    }
}
