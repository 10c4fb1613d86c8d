/*
 * Second subscription step: shows the chosen product's name, period and price, collects name,
 * phone number and card id, and hands all of it to the third step. initViews fills the summary
 * once views are bound and records serviceNameStr and serviceTimeStr, which btAgree later
 * forwards. btAgree packs everything under the keys the third step reads and asks the host to
 * switch pages.
 */
package com.zenvino.fragment.subscription;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.module.subscription.TouGuEntity;
import com.zenvino.utils.ToastUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_subsription_step_two)
public class SubscriptionStepTwoFragment extends BaseSubscriptionFragment {
    @ViewById
    EditText etCardId;
    @ViewById
    EditText etName;
    @ViewById
    EditText etPhoneNum;
    @ViewById
    TextView serviceType;
    @ViewById
    TextView serviceTime;
    @ViewById
    TextView serviceMoney;
    @ViewById
    Button btAgree;
    // 产品的基本信息
    // 1.产品的名称信息
    private String serviceNameStr;
    // 2.产品的时间
    private String serviceTimeStr;
    @FragmentArg
    TouGuEntity touGuEntity;
    @FragmentArg
    int payType;    //付款类型 0-月度 1-季度 2-年度
    @FragmentArg
    long payMoney;  //付款金额
    @FragmentArg
    long expireId;  //延期ID
    //用于存储的信息
    private String userName,phoneNumber,cardId;
    @AfterViews
    void initViews() {
        // With no entity nothing is shown, and both summary strings stay null and are forwarded as
        // null.
        if(touGuEntity != null) {
            // 填充产品基础信息
            if (touGuEntity.getConsultantUser() != null && touGuEntity.getServer() != null) {
                serviceNameStr = touGuEntity.getConsultantUser().name + touGuEntity.getServer().getServerName();
                serviceType.setText(serviceNameStr);
            }
            //填充时间信息
            switch (payType) {
                case 0:
                    serviceTimeStr = "1个月";
                    serviceTime.setText(serviceTimeStr);
                    break;
                case 1:
                    serviceTimeStr = "1个季度";
                    serviceTime.setText(serviceTimeStr);
                    break;
                case 2:
                    serviceTimeStr = "1年";
                    serviceTime.setText(serviceTimeStr);
                    break;
            }
            //付款信息
            serviceMoney.setText(payMoney + "元");
        }
    }

    @Click
    void btAgree() {
        // Without a host callback the click does nothing, not even the incomplete-form toast.
        if(iSubscriptionFragment!=null){
            userName = etName.getText().toString();
            phoneNumber = etPhoneNum.getText().toString();
            cardId = etCardId.getText().toString();
            // TextUtils.isEmpty only rejects null or zero length, so a field holding just spaces
            // passes.
            if(!TextUtils.isEmpty(userName)&&!TextUtils.isEmpty(phoneNumber)&&!TextUtils.isEmpty(cardId)){
                Bundle bundle = new Bundle();
                // These keys must match the argument constants of SubscriptionStepThreeFragment_,
                // which copies them back into its fields.
                bundle.putSerializable("touGuEntity", touGuEntity);
                bundle.putInt("payType", payType);
                bundle.putLong("payMoney", payMoney);
                bundle.putLong("expireId",expireId);
                bundle.putString("serviceNameStr",serviceNameStr);
                bundle.putString("serviceTimeStr",serviceTimeStr);
                bundle.putString("userName",userName);
                bundle.putString("phoneNumber",phoneNumber);
                bundle.putString("cardId",cardId);
                // Page index 2 is requested together with the filled bundle.
                iSubscriptionFragment.selectFragment(2, bundle, true);
            }else {
                ToastUtil.showToastShort(getActivity(),"请将信息填写完整");
            }

        }
    }
}
