/*
 * Fills three text views of this activity's layout with fixed strings once AndroidAnnotations has
 * injected them.
 */
package com.zenvino.activity;

import android.widget.TextView;

import com.zenvino.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_combination_filter)
public class CombinationFilterActivity extends BaseActivity {
    /**
     * With no id given, each field binds to the layout view whose id matches its name.
     */
    @ViewById
    TextView model_num;
    @ViewById
    TextView effective;
    @ViewById
    TextView effectiveDate;

    /**
     * Runs only after the views are injected, so the fields are non-null here.
     */
    @AfterViews
    public void initView() {
        model_num.setText("A319(IAE PW1100G)");
        effective.setText("有效");
        effectiveDate.setText("2019-01-01至2021-01-01");
    }

}
