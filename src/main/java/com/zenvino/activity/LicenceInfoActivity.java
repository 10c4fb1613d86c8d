/*
 * Shows a licence info screen whose name and nation fields get fixed text once the views are
 * bound.
 */
package com.zenvino.activity;

import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.base.control.SingleControl;
import com.zenvino.view.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.licence_info)
public class LicenceInfoActivity extends BaseActivity<SingleControl>  {

    @ViewById
    TitleBar touguyun_titleBar;
    @ViewById
    TextView nameValue;
    @ViewById
    TextView nationValue;

    @AfterViews
    void initViews(){
        // No request is made; both values are constants in the code.
        nameValue.setText("张三");
        nationValue.setText("中国");
    }


}
