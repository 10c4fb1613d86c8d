/*
 * Shows one consultant's profile page, identified by the "uid" long passed in the launching
 * intent. initView wires a three-page ViewPager to a tab indicator so each follows the other, then
 * sends one batched request for the profile and the current live opinion. Its callback stores both
 * results in fields and calls initUserBaseView to render the header, counts, follow buttons and
 * live-room line. Click handlers open other screens with the same uid or the loaded live opinion,
 * and following a user changes the local follow state and redraws the header.
 */
package com.zenvino.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvino.R;
import com.zenvino.fragment.Tab1Fragment;
import com.zenvino.fragment.Tab2Fragment;
import com.zenvino.fragment.Tab3Fragment;
import com.zenvino.module.Consultant;
import com.zenvino.module.ListModule;
import com.zenvino.module.Opinion;
import com.zenvino.module.PortFolio;
import com.zenvino.module.Question;
import com.zenvino.module.TouguJsonObject;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.ImageLoader;
import com.zenvino.utils.ShareUtil;
import com.zenvino.utils.SpUtil;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.utils.UserUtils;
import com.zenvino.utils.ViewUtils;
import com.zenvino.view.CircleAngleTitleView;
import com.zenvino.view.CircleImageView;
import com.zenvino.view.FloatButtonView;
import com.zenvino.view.MainTopToolsNewView;
import com.zenvino.view.TitleBar;

import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Description: 用户详情页
 */
@EActivity(R.layout.activity_user_pages)
public class UserPagesActivityBak extends FragmentActivity {

    private MainTopToolsNewView mIndicator;
    private ViewPager mViewPager;
    private FragmentPagerAdapter mAdapter;
    private Fragment mTab1Fragment;
    private Fragment mTab2Fragment;
    private Fragment mTab3Fragment;

    private List<Opinion> opinionList;
    private List<PortFolio> portFolioList;
    private List<Question> questionsList;
    private List<View> listView;
    private JSONObject lineJson;
    private PagerAdapter adapter;
    private String shareContext;
    private String shareTitle;

    @ViewById
    CircleImageView user_page_header;

    @ViewById
    TextView user_page_username;

    @ViewById
    TextView user_page_tag;

    @ViewById
    TextView user_page_subscribe_count;

    @ViewById
    TextView user_page_proceeds_count;

    @ViewById
    TextView user_page_fans_count;

    @ViewById
    TextView user_page_studio_text;

    @ViewById
    CircleAngleTitleView user_page_follow_ta;

    @ViewById
    CircleAngleTitleView user_page_unfollow_ta;

    @ViewById
    TitleBar touguyun_titleBar;


    /**
     * Tab的标题
     */
    private String[] mTitles = new String[]{"观点", "组合", "问答"};

    private Consultant baseData;
    private Opinion liveOpinion;

    private DisplayMetrics dm;

    /**
     * Handles one direction of the tab sync: a tap on the indicator moves the pager. The
     * page-change listener in initEvents handles the other direction.
     */
    private MainTopToolsNewView.MainTopToolsClickListener toolsClickListener = new MainTopToolsNewView.MainTopToolsClickListener() {
        @Override
        public void onTopClick(int position, View view) {
            mViewPager.setCurrentItem(position);
        }
    };

    /**
     * Only the left (back) button is handled; right-side clicks are ignored.
     */
    private TitleBar.TitleBarClickListener barClickListener = new TitleBar.TitleBarClickListener() {
        @Override
        public void onBarClick(boolean isLeft) {
            if (isLeft) {
                UserPagesActivityBak.this.onBackPressed();
            }
        }
    };
    /**
     * Not annotated, so it is assigned by hand with findViewById in initView.
     */
    FloatButtonView ask_create_posts;

    /**
     * Must run after initView has assigned mViewPager. Scroll offsets go to the indicator so its
     * highlight follows a drag, and a settled page sets the indicator position.
     */
    private void initEvents() {
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mIndicator != null) {
                    mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                mIndicator.setPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 初始化Fragment和viewpager
     */
    private void initDatas() {
        // The fragment manager caches fragments per position, so getItem runs only when no
        // fragment exists for that position yet. The fields also keep a single instance per tab.
        // Page numbers and fragment class numbers differ: page 0 is Tab2Fragment, page 1 is
        // Tab1Fragment, page 2 is Tab3Fragment. The null result is only reachable outside 0..2,
        // which getCount of 3 rules out.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return mTitles.length;
            }

            @Override
            public Fragment getItem(int position) {
                Fragment frag = null;
                switch (position) {
                    case 0:
                        if (mTab2Fragment == null) {
                            mTab2Fragment = new Tab2Fragment();
                        }
                        frag = mTab2Fragment;
                        break;
                    case 1:
                        if (mTab1Fragment == null) {
                            mTab1Fragment = new Tab1Fragment();
                        }
                        frag = mTab1Fragment;
                        break;
                    case 2:
                        if (mTab3Fragment == null) {
                            mTab3Fragment = new Tab3Fragment();
                        }
                        frag = mTab3Fragment;
                        break;
                }
                return frag;
            }
        };
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
    }

    /**
     * 0 when the intent carries no "uid" extra.
     */
    Long uid;

    @AfterViews
    void initView() {
        // These views are looked up by id and cast here, and touguyun_titleBar is assigned again
        // even though it is annotated.
        mIndicator = (MainTopToolsNewView) findViewById(R.id.id_stickynavlayout_indicator);
        mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        ask_create_posts = (FloatButtonView) findViewById(R.id.ask_create_posts);
        touguyun_titleBar = (TitleBar) findViewById(R.id.touguyun_titleBar);
        mIndicator.setData(mTitles, null, toolsClickListener);

        // The uid is saved to SpUtil before initDatas creates the pager's fragments.
        uid = getIntent().getLongExtra("uid", 0l);
        SpUtil.saveLong(this, "uid", uid);
        touguyun_titleBar.setTitleBarClickListener(barClickListener);
        ask_create_posts.initStartPostion(uid);
        // The floating button is hidden when UserUtils.isTougu() is true and shown otherwise.
        ask_create_posts.setVisibility(UserUtils.isTougu() ? View.GONE : View.VISIBLE);
        initDatas();
        initEvents();
        // key 1: consultant profile, key 2: current live opinion
        Http.BatchedCallback callback = new Http.BatchedCallback() {
            @Override
            public void onSuccess(Map<Object, JSONObject> obj) {
                // The map is keyed by the tags passed as the last argument of each request below.
                // Each key is checked on its own, so a missing part leaves its field unchanged.
                // Only the first opinion in the live list is kept. initUserBaseView runs either
                // way.
                super.onSuccess(obj);
                if (obj.containsKey(1)) {
                    baseData = TouguJsonObject.parseObjectFromBody(obj.get(1),Consultant.class);
                }
                if (obj.containsKey(2)) {
                    ListModule module = TouguJsonObject.parseObjectFromBody(obj.get(2),ListModule.class);
                    if (module != null && module.list != null && module.list.size() > 0) {
                        List<Opinion> tempList = TouguJsonObject.parseList(module.list,Opinion.class);
                        liveOpinion = tempList.get(0);
                    }
                }
                initUserBaseView();
            }
        };
        UiShowUtil.showDialog(UserPagesActivityBak.this, true);
        // Both requests share one callback, and their tags 1 and 2 match the keys checked in
        // onSuccess.
        Http.executeBatchRequest(
                Http.consultListFromUser(uid, callback,1),Http.getConsultantLive(uid, callback,2)
        );
    }

    @Click
    void user_page_studio_layout() {
        // Does nothing until the batch has loaded a live opinion.
        if (liveOpinion != null) {
            ActivityUtil.goGuandianInfo(this, liveOpinion.id);
        }
    }

    @Click
    void user_page_header() {
        ActivityUtil.goUserPageInfo(this, uid);
    }

    @Click
    void user_page_find_ta() {
        ActivityUtil.goTousu(this, uid);
    }

    /**
     * Can be called before the profile loads: the profile block is skipped, but the live-room line
     * is always set. It falls back to fixed text when liveOpinion is null. Example: authState 1
     * puts the verified icon on the right of the name, and any other value passes 0, which clears
     * that drawable.
     */
    private void initUserBaseView() {
        if (baseData != null) {
            // user
            if (StringUtils.startWithHttp(baseData.userImg)) {
                ImageLoader.getInstance().showImage(baseData.userImg, user_page_header);
            } else {
                user_page_header.setImageResource(R.drawable.default_header);
            }
            user_page_username.setText(StringUtils.returnStr(baseData.name));
            user_page_username.setCompoundDrawablesWithIntrinsicBounds(0, 0, baseData.authState == 1 ? R.drawable.tougu_v_icon : 0, 0);
            user_page_tag.setText(StringUtils.returnStr(baseData.yearsEmployment));
            user_page_subscribe_count.setText("" + baseData.subscribeNum);
            user_page_fans_count.setText("" + baseData.fansNum);
            user_page_proceeds_count.setText(baseData.profitSum);
            // The profit text is also passed to ViewUtils, which picks its color.
            user_page_proceeds_count.setTextColor(ViewUtils.getTextColorByTxt(this, baseData.profitSum));
            // follows
            user_page_follow_ta.setVisibility(baseData.isSelf == 0 && baseData.attentionState == 0 ? View.VISIBLE : View.GONE);
            user_page_unfollow_ta.setVisibility(baseData.isSelf == 0 && baseData.attentionState == 1 ? View.VISIBLE : View.GONE);
        }
        user_page_studio_text.setText(getString(R.string.user_page_live_txt) + (liveOpinion != null ? StringUtils.returnStr(liveOpinion.title) : "当前暂无直播"));

    }

    @Click
    void user_page_follow_ta() {
        // A user who is not logged in is sent to the login screen, and no request is made.
        if (UserUtils.isLogin()) {
            Http.attentionToUser(uid, new Http.Callback<Boolean>() {
                @Override
                public void onSuccess(Boolean b) {
                    super.onSuccess(b);
                    UiShowUtil.toast(UserPagesActivityBak.this, "关注成功");
                    // Setting attentionState to 1 and redrawing swaps follow for unfollow without
                    // fetching again. If the profile never loaded, initView runs the whole setup
                    // again, including the batched request.
                    if (baseData != null) {
                        baseData.attentionState = 1;
                        initUserBaseView();
                    } else {
                        initView();
                    }
                }
            });
        } else {
            ActivityUtil.goLogin(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are also passed to the ShareUtil singleton after the normal handling.
        ShareUtil.getInstance().onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Reads the display metrics on the first call and returns the cached object after that.
     */
    public DisplayMetrics getDM() {
        if (dm == null)
            dm = getResources().getDisplayMetrics();
        return dm;
    }
}
