/*
 * Shows an advisor's subscription plans and lets the user pick one before moving on to the
 * subscription workflow. onCreate reads the advisor id from the intent, shows a loading dialog and
 * starts getData on a background thread, which asks the control to fetch the guide data.
 * getSubscriptionGuideDataSuccess reads the loaded entity from the model, fills in the advisor
 * header, the service text and up to three plan rows, then closes the dialog. Tapping a plan row
 * records payType, payMoney and expireId, and btAgree passes them with the entity to the workflow
 * screen; both taps need the entity to have loaded first.
 */
package com.zenvino.activity.subscription;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.activity.BaseActivity;
import com.zenvino.base.control.SingleControl;
import com.zenvino.module.User;
import com.zenvino.module.subscription.TouGuEntity;
import com.zenvino.module.subscription.TouGuServerEntity;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.ImageLoader;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.ToastUtil;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.view.CircleImageView;
import com.zenvino.view.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_subcription_guide)
public class SubScriptionGuideActivity extends BaseActivity<SingleControl> {

    /************************************************************
     * UI控件
     ************************************************************/
    @ViewById
    TitleBar touguyun_titleBar;

    // 原价格
    @ViewById
    TextView originPriceMonth, originPriceQuarter, originPriceYear;
    // 折扣价格
    @ViewById
    TextView nowPriceMonth, nowPriceQuarter, nowPriceYear;
    // 投顾头像 名字 从业年限 累计收益率
    @ViewById
    CircleImageView comb_base_header;
    @ViewById
    TextView comb_base_name, comb_base_des, comb_base_totalProfit;

    // 服务内容
    @ViewById
    TextView serverContent;

    @ViewById
    CheckBox cbMonth, cbQuarter, cbYear;

    @ViewById
    TextView desMonth, desQuarter, desYear;
    @ViewById
    Button btAgree;

    @ViewById
    RelativeLayout rlMonth, rlQuarter, rlYear;

    /**
     * Advisor id taken from the "cuid" extra, or 0 when the extra is absent, and sent unchanged to
     * the data request.
     */
    private long cuId;

    /**
     * Stays null until the success callback finds a non-null model entry; both click handlers
     * check it before touching any plan.
     */
    private TouGuEntity entity;

    /**
     * Start empty, so that name + serverName in each plan description reads cleanly when the user
     * or server part is missing.
     */
    private String name = "";
    private String serverName = "";

    // 0 月付 1 季付 2 年付, -1表示未选择
    private int payType = -1;
    // -1表示默认值
    private long payMoney = -1;

    /**
     * Id of the chosen plan, set together with payType and payMoney; it stays 0 until a row is
     * tapped.
     */
    private int expireId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cuId = getIntent().getLongExtra("cuid", 0);


        // Within this class, this dialog is closed only at the end of
        // getSubscriptionGuideDataSuccess.
        UiShowUtil.showDialog(SubScriptionGuideActivity.this, true);
        // getData is marked @Background, so the request runs off the UI thread and onCreate
        // returns at once.
        getData(cuId);
    }

    /**
     * 初始化view,设置view的值
     */
    @AfterViews
    void initViews() {

        // Only the left title-bar button is handled, and it closes the screen.
        touguyun_titleBar
                .setTitleBarClickListener(new TitleBar.TitleBarClickListener() {
                    @Override
                    public void onBarClick(boolean isLeft) {
                        if (isLeft) {
                            finish();
                        }
                    }
                });

    }

    @Background
    void getData(long cuid) {
        // Runs on the AndroidAnnotations background executor, not the UI thread.
        mControl.getSubscriptionGuideData(cuid);
    }


    public void getSubscriptionGuideDataSuccess() {
        // Takes the entry stored at key 1 of the shared model; a null entry skips every view
        // update, but the dialog is still closed below.
        this.entity = (TouGuEntity) mModel.get(1);


        if (entity != null) {
            // 投资顾问信息
            User user = entity.getConsultantUser();

            // 服务信息
            TouGuServerEntity server = entity.getServer();
            // The title is the advisor name followed by the service name, e.g. "A" and "B" give
            // "AB"; each part is left out when its object is null.
            String topTitle = "";

            if (user != null) {
                name = user.name;
                topTitle = name;
                // Only URLs accepted by StringUtils.startWithHttp go to the image loader; anything
                // else shows the default picture.
                if (StringUtils.startWithHttp(user.userImg))
                    ImageLoader.getInstance().showImage(user.userImg,
                            comb_base_header);
                else {
                    comb_base_header.setImageResource(R.drawable.main_topic_default_pic);
                }
                comb_base_name.setText(user.name);
                comb_base_des.setText(user.yearsEmployment);
                comb_base_totalProfit.setText(user.profitSum);
            }

            if (server != null) {
                serverName = server.getServerName();
                topTitle = topTitle + serverName;
                // Each <br/> in the description becomes a newline, so "a<br/>b" shows on two
                // lines; an empty or null description shows a placeholder instead.
                if (!TextUtils.isEmpty(server.getServerDesc()))
                    serverContent.setText(server.getServerDesc().replaceAll(
                            "<br/>", "\n"));
                else
                    serverContent.setText("暂无服务内容");

            }


            // Each plan row is filled only when that plan exists and is otherwise set to GONE; a
            // gone row takes no taps, so allCheckBoxClick is not reached for a missing plan.
            if(entity.getExpire().getMonthPay() != null){
                desMonth.setText(name + serverName);
                nowPriceMonth.setText(entity.getExpire().getMonthPay().getPriceText());
                // The old price gets the 元 suffix, while the current price text is shown as it
                // comes.
                originPriceMonth.setText(entity.getExpire().getMonthPay().getOldPriceText() + "元");
            }else{
                rlMonth.setVisibility(View.GONE);
            }

            if(entity.getExpire().getQuarterPay() != null){
                desQuarter.setText(name + serverName);
                nowPriceQuarter.setText(entity.getExpire().getQuarterPay().getPriceText());
                originPriceQuarter.setText(entity.getExpire().getQuarterPay().getOldPriceText() + "元");
            }else{
                rlQuarter.setVisibility(View.GONE);
            }

            if(entity.getExpire().getYearPay() != null){
                desYear.setText(name + serverName);
                nowPriceYear.setText(entity.getExpire().getYearPay().getPriceText());
                originPriceYear.setText(entity.getExpire().getYearPay().getOldPriceText() + "元");
            }else{
                rlYear.setVisibility(View.GONE);
            }


            touguyun_titleBar.showTitle(topTitle);
        }

        // Runs whether or not the entity loaded, so the spinner does not stay up after this
        // callback.
        UiShowUtil.cancelDialog();

    }

    /**
     * Selection is exclusive: all boxes are cleared before one is checked. payType 0, 1 and 2
     * stand for month, quarter and year. Before the plans have loaded (or when loading failed)
     * there is nothing to pick.
     */
    @Click({R.id.rlMonth, R.id.rlQuarter, R.id.rlYear})
    void allCheckBoxClick(android.view.View pView) {
        if (entity == null) {
            return;
        }
        resetCheckBox();
        // Each row copies its plan's price and id into the fields that btAgree forwards, e.g.
        // tapping rlQuarter sets payType 1 and the quarter plan's price.
        switch (pView.getId()) {
            case R.id.rlMonth:
                payType = 0;
                payMoney = entity.getExpire().getMonthPay().getPrice();
                expireId = entity.getExpire().getMonthPay().getId();
                cbMonth.setChecked(true);
                break;
            case R.id.rlQuarter:
                payType = 1;
                payMoney = entity.getExpire().getQuarterPay().getPrice();
                expireId = entity.getExpire().getQuarterPay().getId();
                cbQuarter.setChecked(true);
                break;
            case R.id.rlYear:
                payType = 2;
                payMoney = entity.getExpire().getYearPay().getPrice();
                expireId = entity.getExpire().getYearPay().getId();
                cbYear.setChecked(true);
                break;
        }
    }

    /**
     * Clears all three boxes, so only the tapped plan ends up checked.
     */
    private void resetCheckBox() {
        cbMonth.setChecked(false);
        cbQuarter.setChecked(false);
        cbYear.setChecked(false);
    }

    /*****************************
     * UI事件
     **************************/

    @Click
    void btAgree() {
        if (entity != null) {
            // -1 means no row has been tapped yet, so the user is prompted to pick a pay type
            // instead of moving on.
            if (-1 != payType) {
                ActivityUtil.goSubscriptionWorkFlow(SubScriptionGuideActivity.this, entity, payType, payMoney, expireId);
            } else {
                ToastUtil.showToastShort(SubScriptionGuideActivity.this, "请选择付费类型");
            }
        } else {
            // The entity is null when loading failed or has not finished, and a data-load error
            // toast is shown.
            ToastUtil.showToastShort(SubScriptionGuideActivity.this, "数据加载异常");
        }


    }
}
