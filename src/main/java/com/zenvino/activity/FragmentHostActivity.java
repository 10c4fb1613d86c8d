/*
 * Hosts a single screen chosen by the intent's "page" extra. Most pages put one fragment into the
 * fragment_host container in one transaction; the Q&A page instead inflates a pager layout into
 * that container and keeps a tab strip and the pager in step both ways. A missing or unknown page
 * closes the screen at once.
 */
package com.zenvino.activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.zenvino.R;
import com.zenvino.base.adapter.BasePagerAdapter;
import com.zenvino.fragment.GuandianFliterFragment_;
import com.zenvino.fragment.HuodongFragment;
import com.zenvino.fragment.LunJianFragment;
import com.zenvino.fragment.NewFixAllFragment_;
import com.zenvino.fragment.WenDaFragment;
import com.zenvino.fragment.ZuheFliterFragment;
import com.zenvino.view.MainTopToolsNewView;
import com.zenvino.view.TitleNewBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

import java.util.Arrays;

/**
 * Shows one of the fragments that no tab hosts, picked by the "page" extra.
 */
@EActivity(R.layout.activity_fragment_host)
public class FragmentHostActivity extends BaseActivity {
    /**
     * The codes callers put in the "page" extra; 0, the default when the extra is missing, matches
     * none of them.
     */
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
        // Each case either sets the fragment and breaks to the shared add below, or returns after
        // doing its own work.
        switch (getIntent().getIntExtra("page", 0)) {
            case PAGE_MY_QA:
                // Returns here because this page builds its own views instead of adding one
                // fragment.
                showMyQA();
                return;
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
                // A missing "type" extra is passed as filter 0.
                fragment = new ZuheFliterFragment().setData(getIntent().getIntExtra("type", 0), false);
                break;
            default:
                finish();
                return;
        }
        // commit schedules the transaction, so the fragment appears on a later pass of the main
        // thread, not during this call.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_host, fragment).commit();
    }

    /**
     * 我的问答: the hot questions, then the user's unanswered and answered ones and the notifications
     * (WenDaFragment's types 1 to 3), under a tab strip.
     */
    private void showMyQA() {
        // With the container as root the layout is attached to it, and the returned view is that
        // root, whose findViewById still reaches the new children.
        View pages = getLayoutInflater().inflate(R.layout.notice, (ViewGroup) findViewById(R.id.fragment_host));
        ((TitleNewBar) pages.findViewById(R.id.touguyun_titleBar)).showTitle(R.string.me_wenda, R.string.me_wenda_en);
        final ViewPager pager = (ViewPager) pages.findViewById(R.id.touguyun_viewpaper);
        final MainTopToolsNewView tools = (MainTopToolsNewView) pages.findViewById(R.id.touguyun_main_top_tools);
        // Titles are looked up by page position, so this array must stay in the order of the four
        // fragments and the English labels below.
        final String[] labels = {"热门", "待回答", "已回答", "通知"};
        pager.setAdapter(new BasePagerAdapter(getSupportFragmentManager(), Arrays.<Fragment>asList(new WenDaFragment(),
                new WenDaFragment(1), new WenDaFragment(2), new WenDaFragment(3))) {
            @Override
            public CharSequence getPageTitleData(int position) {
                return labels[position];
            }
        });
        // Swiping updates the strip and tapping the strip moves the pager, keeping both on the
        // same position.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tools.setPosition(position);
            }
        });
        tools.setData(labels, new String[]{"Hot", "Unanswered", "Answered", "Notifications"},
                new MainTopToolsNewView.MainTopToolsClickListener() {
                    @Override
                    public void onTopClick(int position, View view) {
                        pager.setCurrentItem(position);
                    }
                });
    }
}
