package com.zenvino.activity;

import android.support.v4.app.Fragment;

import com.zenvino.R;
import com.zenvino.fragment.GuandianFliterFragment_;
import com.zenvino.fragment.HuodongFragment;
import com.zenvino.fragment.LunJianFragment;
import com.zenvino.fragment.NewFixAllFragment_;
import com.zenvino.fragment.WenDaFragment;
import com.zenvino.fragment.ZuheFliterFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * Shows one of the fragments that no tab hosts, picked by the "page" extra.
 */
@EActivity(R.layout.activity_fragment_host)
public class FragmentHostActivity extends BaseActivity {
    public static final int PAGE_MY_QA = 1;
    public static final int PAGE_CREATE_GUANDIAN = 2;
    public static final int PAGE_MY_ZUHE = 3;
    public static final int PAGE_MY_GUANDIAN = 4;
    public static final int PAGE_MY_FAVORITE = 5;
    /**
     * Portfolios of one filter; the "type" extra is the filter.
     */
    public static final int PAGE_ZUHE_FILTER = 6;

    @AfterViews
    void initView() {
        Fragment fragment;
        switch (getIntent().getIntExtra("page", 0)) {
            case PAGE_MY_QA:
                fragment = new WenDaFragment();
                break;
            case PAGE_CREATE_GUANDIAN:
                fragment = new LunJianFragment();
                break;
            case PAGE_MY_ZUHE:
                fragment = new NewFixAllFragment_();
                break;
            case PAGE_MY_GUANDIAN:
                fragment = new GuandianFliterFragment_();
                break;
            case PAGE_MY_FAVORITE:
                fragment = new HuodongFragment().setFilterType(HuodongFragment.TYPE_MY_LIST);
                break;
            case PAGE_ZUHE_FILTER:
                fragment = new ZuheFliterFragment().setData(getIntent().getIntExtra("type", 0), false);
                break;
            default:
                finish();
                return;
        }
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_host, fragment).commit();
    }
}
