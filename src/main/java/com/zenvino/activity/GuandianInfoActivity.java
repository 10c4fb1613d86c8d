package com.zenvino.activity;

import android.content.Intent;

import com.zenvino.R;
import com.zenvino.module.Opinion;
import com.zenvino.net.Http;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.view.CombNeicanView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 观点详情：the opinion with the "id" extra, in full.
 */
@EActivity(R.layout.activity_guandian_info)
public class GuandianInfoActivity extends BaseActivity {
    @ViewById
    CombNeicanView guandian_info_view;

    private long id;

    @AfterViews
    void initView() {
        id = getIntent().getLongExtra("id", 0);
        loadData();
    }

    private void loadData() {
        UiShowUtil.showDialog(this, true);
        Http.opinionDetail(id, new Http.Callback<Opinion>() {
            @Override
            public void onSuccess(Opinion obj) {
                super.onSuccess(obj);
                if (obj != null && obj.id > 0) {
                    guandian_info_view.setData(obj, false, false);
                    // The paid part: the unlock prompt while locked, the hidden content once paid.
                    guandian_info_view.setVisibili(false);
                }
            }
        });
    }

    /**
     * The view starts the comment editor and the unlock payment with request code 12; either one
     * changes the opinion, so it is fetched again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12 && resultCode == RESULT_OK) {
            loadData();
        }
    }
}
