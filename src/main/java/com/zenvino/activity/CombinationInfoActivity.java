/*
 * Shows one portfolio's details in a single view, either from JSON passed in the intent with no
 * request, or by fetching it by id.
 */
package com.zenvino.activity;

import com.zenvino.R;
import com.zenvino.module.PortFolio;
import com.zenvino.module.TouguJsonObject;
import com.zenvino.net.Http;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.view.CombinationBaseView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 组合详情。A portfolio handed over whole ("portFolio", JSON) is shown expanded; otherwise the
 * one with the "id" extra is fetched.
 */
@EActivity(R.layout.activity_combination_info)
public class CombinationInfoActivity extends BaseActivity {
    @ViewById
    CombinationBaseView combination_info_view;

    @AfterViews
    void initView() {
        String portFolio = getIntent().getStringExtra("portFolio");
        // A non-empty JSON extra wins and returns early, so no dialog or request is started and
        // the "id" extra is ignored; the data is shown with the flag true, a fetched one with
        // false.
        if (StringUtils.isNotEmpty(portFolio)) {
            combination_info_view.setData(TouguJsonObject.parseObject(portFolio, PortFolio.class), true);
            return;
        }
        UiShowUtil.showDialog(this, true);
        // A missing "id" extra is requested as 0.
        Http.portfolioDetail(getIntent().getLongExtra("id", 0), new Http.Callback<PortFolio>() {
            @Override
            public void onSuccess(PortFolio obj) {
                super.onSuccess(obj);
                combination_info_view.setData(obj, false);
            }
        });
    }
}
