/*
 * Shows one stock's detail screen. onCreate reads the code, name and group id from the intent and
 * starts a background fetch through mControl. getZXGDetailInfoSuccess takes the ZXGDetailInfo from
 * mModel, fills the price fields and a two-column grid of four values, and one second later posts
 * an EventBus event with the stock's levels and evaluation text. It and onNetWorkError both end
 * the pull refresh and the spinning refresh icon. Refresh runs from a pull-down or from the title
 * bar's right button. A tabbed pager holds one buy/sell-point fragment and three news fragments,
 * and the pager's height is reset two seconds after each page change.
 */
package com.zenvino.activity.zixuangu;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.activity.BaseActivity;
import com.zenvino.base.adapter.BaseRecyclerViewListAdapter;
import com.zenvino.base.adapter.BaseStatePagerAdapter;
import com.zenvino.base.adapter.helper.ViewHolder;
import com.zenvino.base.control.SingleControl;
import com.zenvino.event.UpdateMaiMaiPointFragmentEvent;
import com.zenvino.fragment.zixuangu.MaiMaiPointFragment;
import com.zenvino.fragment.zixuangu.NewsLimitFragment_;
import com.zenvino.module.ZXGDetailInfo;
import com.zenvino.utils.AnimatorUtil;
import com.zenvino.view.CustomViewPager;
import com.zenvino.view.XTitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

/**
 * 自选股详情页面
 */
@EActivity(R.layout.activity_zxg_detail)
public class ZXGDetailActivity extends BaseActivity<SingleControl> implements ViewPager.OnPageChangeListener, PullToRefreshBase.OnRefreshListener2<ScrollView> {
    private BaseRecyclerViewListAdapter recyclerViewListAdapter; // 股票交易详情信息
    /**
     * Stays null until the first successful response; onBindView and getFragmentList both fall
     * back when it is null.
     */
    private ZXGDetailInfo entity;
    private BaseStatePagerAdapter pagerAdapter;
    private String code, name;
    /**
     * Defaults to 0 when the intent carries no group id; it is passed on to the buy/sell-point
     * fragment.
     */
    private long currentGroupId;
    private ObjectAnimator animator; //刷新数据动画view

    @ViewById
    XTitleBar titleBar;
    @ViewById
    PullToRefreshScrollView pull_to_refresh_scrollview;
    @ViewById
    RecyclerView recyclerView;
    @ViewById
    TextView tvNowPrice, tvRisePrice, tvRiseRatio;
    @ViewById
    TabLayout slidingTabs;  // 滑动Tab栏
    @ViewById
    CustomViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        code = getIntent().getStringExtra("code");
        name = getIntent().getStringExtra("name");
        currentGroupId = getIntent().getLongExtra("groupId", 0);
        // The first fetch starts here on a background thread, so onCreate does not wait for the
        // network.
        getDetailData();
    }

    @Background
    void getDetailData() {
        mControl.getZXGDataDetail(code);
    }

    @AfterViews
    void initView() {
        titleBar.showTitle(name);
        // The right button shows a refresh icon, and animator spins that icon through one full
        // turn while a refresh runs.
        titleBar.showRight("", R.drawable.refresh);
        animator = AnimatorUtil.rotate(titleBar.getRightView(), 0, 360);
        titleBar.setTitleBarClickListener(new XTitleBar.TitleBarClickListener() {
            @Override
            public void onBarClick(int id) {
                // Id 0 closes the screen; id 2 puts the scroll view into the refreshing state,
                // which reports the refresh to onPullDownToRefresh, and also starts the icon spin.
                switch (id) {
                    case 0:
                        finish();
                        break;
                    case 2:
                        pull_to_refresh_scrollview.setRefreshing();
                        animator.start();
                        break;
                }
            }
        });

        // Only pull-down refresh is enabled, so onPullUpToRefresh is never needed.
        pull_to_refresh_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_to_refresh_scrollview.setOnRefreshListener(this);

        // Grid titles come from a resource array, so the number of grid cells equals the array
        // length; only positions 0 to 3 get a value from entity.
        final List<String> list = Arrays.asList(getResources().getStringArray(R.array.zxg_detail_item));
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setHasFixedSize(true);
        recyclerViewListAdapter = new BaseRecyclerViewListAdapter(this, list) {

            @Override
            protected int getLayoutId() {
                return R.layout.item_zxg_detail_info;
            }

            @Override
            protected void onBindView(ViewHolder holder, int position) {
                TextView tvTitle = holder.getView(R.id.tvTitle);
                tvTitle.setText(list.get(position));
                TextView TvContent = holder.getView(R.id.tvContent);
                // Before any data has arrived, cells show only their titles.
                if (null == entity) {
                    return;
                }

                // Positions 0 to 3 show the open, max, previous and min prices. A value of 0 or
                // more gets a "+" and the rise_up color; a negative value such as -1.5 shows as
                // "-1.5" in rise_down.
                switch (position) {
                    case 0:
                        if (entity.getOpenPrice() >= 0) {
                            TvContent.setText("+" + entity.getOpenPrice());
                            TvContent.setTextColor(getResources().getColor(R.color.rise_up));
                        } else {
                            TvContent.setText("-" + Math.abs(entity.getOpenPrice()));
                            TvContent.setTextColor(getResources().getColor(R.color.rise_down));
                        }
                        break;
                    case 1:
                        if (entity.getMaxPrice() >= 0) {
                            TvContent.setText("+" + entity.getMaxPrice());
                            TvContent.setTextColor(getResources().getColor(R.color.rise_up));
                        } else {
                            TvContent.setText("-" + Math.abs(entity.getMaxPrice()));
                            TvContent.setTextColor(getResources().getColor(R.color.rise_down));
                        }
                        break;
                    case 2:
                        if (entity.getPrevPrice() >= 0) {
                            TvContent.setText("+" + entity.getPrevPrice());
                            TvContent.setTextColor(getResources().getColor(R.color.rise_up));
                        } else {
                            TvContent.setText("-" + Math.abs(entity.getPrevPrice()));
                            TvContent.setTextColor(getResources().getColor(R.color.rise_down));
                        }
                        break;
                    case 3:
                        if (entity.getMinPrice() >= 0) {
                            TvContent.setTextColor(getResources().getColor(R.color.rise_up));
                            TvContent.setText("+" + entity.getMinPrice());
                        } else {
                            TvContent.setText("-" + Math.abs(entity.getMinPrice()));
                            TvContent.setTextColor(getResources().getColor(R.color.rise_down));
                        }
                        break;
                }
            }
        };
        recyclerView.setAdapter(recyclerViewListAdapter);

        // A limit of 3 keeps all four pages alive, so switching tabs does not rebuild the news
        // fragments.
        viewPager.setOffscreenPageLimit(3);
        pagerAdapter = new BaseStatePagerAdapter(getSupportFragmentManager(), getFragmentList()) {
            @Override
            public CharSequence getPageTitleData(int position) {
                // Reads the title array on each call and indexes it by position, so the array
                // needs at least four entries.
                return Arrays.asList(getResources().getStringArray(R.array.zxg_fragment_title_item)).get(position);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // Tab labels come from getPageTitleData, and tab order follows getFragmentList.
        slidingTabs.setupWithViewPager(viewPager);
        slidingTabs.setTabMode(TabLayout.MODE_FIXED);
    }

    public void getZXGDetailInfoSuccess() {
        // Ends the pull indicator and the icon spin before reading the result, so both stop even
        // if entity is null.
        pull_to_refresh_scrollview.onRefreshComplete();
        animator.end();
        // The detail result is read from slot 1 of mModel.
        entity = (ZXGDetailInfo) mModel.get(1);
        if (null != entity) {
            // The current price is shown without a sign; only its color depends on whether it is 0
            // or more.
            tvNowPrice.setText("" + entity.getNowPrice());
            if (entity.getNowPrice() >= 0) {
                tvNowPrice.setTextColor(getResources().getColor(R.color.rise_up));
            } else {
                tvNowPrice.setTextColor(getResources().getColor(R.color.rise_down));
            }

            if (entity.getRisePrice() >= 0) {
                tvRisePrice.setText("+" + entity.getRisePrice());
                tvRisePrice.setTextColor(getResources().getColor(R.color.rise_up));
            } else {
                tvRisePrice.setText("-" + Math.abs(entity.getRisePrice()));
                tvRisePrice.setTextColor(getResources().getColor(R.color.rise_down));
            }

            if (entity.getRiseRatio() >= 0) {
                tvRiseRatio.setText("+" + entity.getRiseRatio());
                tvRiseRatio.setTextColor(getResources().getColor(R.color.rise_up));
            } else {
                tvRiseRatio.setText("-" + Math.abs(entity.getRiseRatio()));
                tvRiseRatio.setTextColor(getResources().getColor(R.color.rise_down));
            }
            // Rebinding the grid lets the four cells replace their empty content with the new
            // values.
            recyclerViewListAdapter.notifyDataSetChanged();
            pagerAdapter.notifyDataSetChanged();


            // The event is posted after 1000 ms and carries the levels, the current price and the
            // evaluation text. entity is read when the runnable runs, so a newer response that
            // arrives within that second is the one sent.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new UpdateMaiMaiPointFragmentEvent(entity.getZqylwPrice(), entity.getDqylwPrice(), entity.getNowPrice(), entity.getDqzcwPrice(), entity.getZqzcwPrice(), entity.getEvaluateContent()));
                }
            }, 1000);
        }
    }

    /**
     * Stops both refresh indicators and leaves any previously shown data in place.
     */
    public void onNetWorkError() {
        pull_to_refresh_scrollview.onRefreshComplete();
        animator.end();
    }

    /**
     * Page order is buy/sell point, then news of types 1, 3 and 2; the title array must list its
     * labels in the same order.
     */
    private List<Fragment> getFragmentList() {
        List<Fragment> viewFragments = new ArrayList<>();
        // While entity is null, placeholder text is passed here; the real evaluation text reaches
        // the fragment through the event posted after a successful load.
        viewFragments.add(MaiMaiPointFragment.newInstance(null == entity ? "评论加载中..." : entity.getEvaluateContent(), code, name, currentGroupId));
        viewFragments.add(NewsLimitFragment_.builder().arg("stockCode", code).arg("type", 1).build());
        viewFragments.add(NewsLimitFragment_.builder().arg("stockCode", code).arg("type", 3).build());
        viewFragments.add(NewsLimitFragment_.builder().arg("stockCode", code).arg("type", 2).build());

        return viewFragments;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        android.os.Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                resetViewPagerHeight(position);
            }
        }, 2000);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        // A pull-down fetches the details again on a background thread and spins the refresh icon
        // until a completion method ends it.
        getDetailData();
        animator.start();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    }


    /**
     * 重置viewpager的高度
     *
     * @param position
     */
    public void resetViewPagerHeight(int position) {
        // Takes the pager child at the same index as the selected page and does nothing when there
        // is no child at that index.
        View child = viewPager.getChildAt(position);
        if (null != child) {
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so the child reports its
            // natural height. A child measuring 800 px sets the pager to 850 px.
            child.measure(0, 0);
            int h = child.getMeasuredHeight();
            // The cast requires the pager's parent to be a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
            params.height = h + 50;
            viewPager.setLayoutParams(params);
        }
    }
}
