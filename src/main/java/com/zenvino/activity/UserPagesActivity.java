/*
 * Shows a consultant's profile page for the uid passed in the launch intent. The page has a header
 * filled from a batched request, a three-tab pager of live, portfolio and question fragments, and
 * follow, reward and subscription actions. initView sends two tagged requests together, and their
 * shared callback stores the profile and the first live opinion before it fills the header, builds
 * the pager and wires the page listener. Rewards arrive as PayEvent posts on the EventBus and run
 * through the control on a background thread, while the public pay methods read their inputs from
 * mModel and hand off to the WeChat SDK or the Alipay PayTask. Alipay results come back to the
 * main thread through mHandler.
 */
package com.zenvino.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.zenvino.R;
import com.zenvino.base.control.SingleControl;
import com.zenvino.event.PayEvent;
import com.zenvino.fragment.LiveFragment;
import com.zenvino.fragment.Tab1Fragment;
import com.zenvino.fragment.Tab3Fragment;
import com.zenvino.module.Consultant;
import com.zenvino.module.ListModule;
import com.zenvino.module.LiveEntity;
import com.zenvino.module.Opinion;
import com.zenvino.module.PortFolio;
import com.zenvino.module.Question;
import com.zenvino.module.RewardEntity;
import com.zenvino.module.TouguJsonObject;
import com.zenvino.module.subscription.PayResultEntity;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.ImageLoader;
import com.zenvino.utils.ShareUtil;
import com.zenvino.utils.SpUtil;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.ToastUtil;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.utils.UserUtils;
import com.zenvino.utils.ViewUtils;
import com.zenvino.utils.dialog.CommonDialogFragment;
import com.zenvino.utils.dialog.PayDialogFragment;
import com.zenvino.utils.dialog.RewardDialogFragment;
import com.zenvino.utils.pay.PayResult;
import com.zenvino.view.CircleAngleTitleView;
import com.zenvino.view.CircleImageView;
import com.zenvino.view.FloatButtonView;
import com.zenvino.view.MainTopToolsNewView;
import com.zenvino.view.TitleBar;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EActivity(R.layout.activity_user_pages_v2)
public class UserPagesActivity extends BaseActivity<SingleControl> {
    private DisplayMetrics dm;

    private MainTopToolsNewView mIndicator;
    private ViewPager mViewPager;
    private List<View> listView;

    /**
     * Tab labels. The array length sets the pager's page count, and the index order must match the
     * getItem switch and the indicator titles.
     */
    private String[] mTitles = new String[]{
            "直播",
            "组合",
            "问答"
    };

    /**
     * Tab fragments are created lazily in getItem and kept, so a repeated call for the same
     * position returns the same instance. Despite the names, mTab2Fragment holds the position 0
     * live tab and mTab1Fragment holds position 1.
     */
    private Fragment mTab1Fragment;
    private Fragment mTab2Fragment;
    private Fragment mTab3Fragment;
    private FragmentPagerAdapter mAdapter;

    private PagerAdapter adapter;

    @ViewById
    CircleImageView user_page_header;
    @ViewById
    TitleBar touguyun_titleBar;
    @ViewById
    TextView user_page_username;
    @ViewById
    TextView user_page_tag;
    @ViewById
    TextView user_page_fans_count;
    @ViewById
    TextView user_page_subscribe_count;
    @ViewById
    TextView user_page_proceeds_count;
    @ViewById
    CircleAngleTitleView user_page_follow_ta;
    @ViewById
    CircleAngleTitleView user_page_unfollow_ta;
    FloatButtonView ask_create_posts;

    private Consultant baseData;
    private List<PortFolio> portFolioList;
    private List<Opinion> opinionList;
    private Opinion liveOpinion;
    private List<Question> questionsList;
    private JSONObject lineJson;
    /**
     * Profile owner id from the intent extra "uid", defaulting to 0 when absent. Every request,
     * navigation and reward on this page uses it.
     */
    Long uid;

    /**
     * Tapping an indicator title switches the pager to that page, and the pager's own listener
     * then moves the indicator to match.
     */
    private MainTopToolsNewView.MainTopToolsClickListener toolsClickListener=new MainTopToolsNewView.MainTopToolsClickListener() {
        @Override
        public void onTopClick(int position, View view) {
            mViewPager.setCurrentItem(position);
        }
    };

    /**
     * Only a finishing tap on the title bar does anything, and it leaves through onBackPressed so
     * normal back handling applies.
     */
    private TitleBar.TitleBarClickListener barClickListener = new TitleBar.TitleBarClickListener() {
        @Override
        public void onBarClick(boolean isFinish) {
            if (isFinish)
                onBackPressed();
        }
    };

    private void initEvents() {
        // Keeps the indicator in step with swipes: a page selection sets its position, and scroll
        // offsets are forwarded to it while dragging.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                mIndicator.setPosition(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels)
            {
                if (mIndicator != null){
                    mIndicator.onPageScrolled(position, positionOffset,positionOffsetPixels);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });

    }

    /**
     * Builds the pager adapter. The first tab gets the uid the page was opened for, so the tabs
     * are built even when the profile did not load.
     */
    private void initDatas()
    {
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager())
        {
            @Override
            public int getCount()
            {
                return mTitles.length;
            }

            @Override
            public Fragment getItem(int position)
            {

                // Positions outside 0..2 would return null, but getCount bounds the pager by
                // mTitles.length, so they are never requested.
                Fragment fragment = null;
                switch (position)
                {
                    case 0:
                        if (mTab2Fragment == null)
                        {
                            // The live tab is the only fragment built with the uid. The other two
                            // are created without arguments.
                            mTab2Fragment = LiveFragment.newInstance(uid);
                        }
                        fragment = mTab2Fragment;
                        break;
                    case 1:
                        if (mTab1Fragment == null)
                        {
                            mTab1Fragment = new Tab1Fragment();
                        }
                        fragment = mTab1Fragment;
                        break;
                    case 2:
                        if (mTab3Fragment == null)
                        {
                            mTab3Fragment = new Tab3Fragment();
                        }
                        fragment = mTab3Fragment;
                        break;
                }

                return fragment;
            }

        };

        mViewPager.setAdapter(mAdapter);
        // Starts on the live tab.
        mViewPager.setCurrentItem(0);

    }

    @AfterViews
    void initView() {
        mIndicator = (MainTopToolsNewView) findViewById(R.id.id_stickynavlayout_indicator);
        mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        ask_create_posts= (FloatButtonView) findViewById(R.id.ask_create_posts);
        touguyun_titleBar = (TitleBar) findViewById(R.id.touguyun_titleBar);
        mIndicator.setData(mTitles, null, toolsClickListener);
        uid = getIntent().getLongExtra("uid",0L);
        // Shows the "name" extra as a provisional title, or a fixed title when there is none.
        // initUserBaseView later replaces it with the loaded profile name.
        touguyun_titleBar.showTitle(getIntent().getStringExtra("name") == null ? "投顾主页" : getIntent().getStringExtra("name"));
        // Persists the uid under the key "uid" in shared preferences, so it can be read outside
        // this activity's fields.
        SpUtil.saveLong(this, "uid",uid);
        touguyun_titleBar.setTitleBarClickListener(barClickListener);
        ask_create_posts.initStartPostion(uid);
        // Users for whom isTougu is true don't see the floating ask button; everyone else does.
        ask_create_posts.setVisibility(UserUtils.isTougu() ? View.GONE : View.VISIBLE);
        // One callback serves both requests. Results arrive in a map keyed by the tag given to
        // each request: 1 for the profile and 2 for the live list.
        Http.BatchedCallback callback = new Http.BatchedCallback(){
            @Override
            public void onSuccess(Map<Object, JSONObject> obj) {
                super.onSuccess(obj);
                // A missing key leaves baseData as it was. If it is still null, initUserBaseView
                // leaves the header untouched, but the tabs are still built.
                if(obj.containsKey(1))
                    baseData = TouguJsonObject.parseObjectFromBody(obj.get(1), Consultant.class);
                if(obj.containsKey(2)) {
                    ListModule module = TouguJsonObject.parseObjectFromBody(obj.get(2), ListModule.class);
                    if (module != null && module.list != null && module.list.size() > 0) {
                        // Only the first parsed opinion is kept as the studio entry. An empty or
                        // missing list leaves liveOpinion null, and the studio click then does
                        // nothing.
                        List<Opinion> tempList = TouguJsonObject.parseList(module.list,
                                Opinion.class);
                        liveOpinion = tempList.get(0);
                    }
                }
                // The header is filled from baseData before the tabs are built, and the adapter
                // must be set before initEvents attaches the page listener.
                initUserBaseView();
                initDatas();
                initEvents();
            }
        };
        // Shows the loading dialog before the batch is sent.
        UiShowUtil.showDialog(this, true);
        Http.executeBatchRequest(
                Http.consultListFromUser(uid, callback, 1),
                Http.getConsultantLive(uid, callback, 2));
    }

    @Click
    void user_page_studio_layout() {
        if (liveOpinion != null) {
            ActivityUtil.goGuandianInfo(this, liveOpinion.id);
        }
    }

    @Click
    void user_page_header() {
        ActivityUtil.goUserPageInfo(this, uid);
    }

    private void initUserBaseView() {
        if (baseData != null) {
            // Only a userImg that StringUtils.startWithHttp accepts is loaded; any other value
            // shows the bundled default header.
            if (StringUtils.startWithHttp(baseData.userImg)) {
                ImageLoader.getInstance().showImage(baseData.userImg, user_page_header);
            } else {
                user_page_header.setImageResource(R.drawable.default_header);
            }
            touguyun_titleBar.showTitle(StringUtils.returnStr(baseData.name));
            user_page_username.setText(StringUtils.returnStr(baseData.name));
            // An authState of 1 puts tougu_v_icon at the right of the name. Any other value passes
            // 0 as the resource id, which clears that drawable.
            user_page_username.setCompoundDrawablesWithIntrinsicBounds(0, 0, baseData.authState == 1 ? R.drawable.tougu_v_icon : 0, 0);
            user_page_tag.setText(StringUtils.returnStr(baseData.yearsEmployment));
            user_page_subscribe_count.setText("" + baseData.subscribeNum);
            user_page_fans_count.setText("" + baseData.fansNum);
            user_page_proceeds_count.setText(baseData.profitSum);
            user_page_proceeds_count.setTextColor(ViewUtils.getTextColorByTxt(this, baseData.profitSum));
            // Follow shows only on another user's page that is not yet followed (isSelf 0,
            // attentionState 0), and unfollow only when attentionState is 1. On one's own page, or
            // for any other state value, both stay hidden.
            user_page_follow_ta.setVisibility(baseData.isSelf == 0 && baseData.attentionState == 0 ? View.VISIBLE : View.GONE);
            user_page_unfollow_ta.setVisibility(baseData.isSelf == 0 && baseData.attentionState == 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Click
    void user_page_follow_ta() {
        // Logged-out users are sent to the login screen instead, and no request is made.
        if (UserUtils.isLogin()) {
            Http.attentionToUser(uid, new Http.Callback<Boolean>() {
                @Override
                public void onSuccess(Boolean obj) {
                    super.onSuccess(obj);
                    UiShowUtil.toast(UserPagesActivity.this, "关注成功");
                    // Setting attentionState to 1 and redrawing swaps follow for unfollow without
                    // a reload. With no profile loaded, initView runs the whole setup again, which
                    // re-reads the intent and reissues both requests.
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
        // Forwards results to ShareUtil so that share flows started from this page can finish.
        ShareUtil.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public DisplayMetrics getDM() {
        // Display metrics are fetched once and cached in dm for later calls.
        if (dm == null) {
            dm = getResources().getDisplayMetrics();
        }
        return dm;
    }

    @Click
    void item_vip() {
        ActivityUtil.goSubscriptionGuide(this, uid, 12);
    }

    @Click
    void item_reward() {
        // The reward targets this consultant: the entity carries the uid as refId and module type
        // 6, and the dialog gets 1 as its second argument.
        LiveEntity liveEntity = new LiveEntity();
        liveEntity.setRefId(uid);
        liveEntity.setModuleType(6);
        RewardDialogFragment dialogFragment = RewardDialogFragment.newInstance(liveEntity,1);
        dialogFragment.show(getSupportFragmentManager(), "dialogFragment");
    }

    @Subscribe
    public void pay(PayEvent payEvent) {
        // The event is kept so that notEnoughGoldPay can reuse its LiveEntity on the balance
        // retry. Only type 1 starts a reward.
        this.payEvent = payEvent;
        if (payEvent.getType() == 1) {
            goReward(payEvent.isOther(), payEvent.getRewardEntity(), payEvent.getLiveEntity(), payEvent.getMoney());
        }
    }

    /**
     * Runs off the main thread. When isOther is true it sends the given money with reward id -1
     * and flag true. Otherwise it sends rewardEntity's id with money -1 and flag false, so
     * rewardEntity must not be null in that branch.
     */
    @Background
    void goReward(boolean isOther, RewardEntity rewardEntity, LiveEntity liveEntity, double money) {
        if (isOther) {
            mControl.doRewardAction(liveEntity.getRefId(), liveEntity.getModuleType(), -1L, money, true);
        } else {
            mControl.doRewardAction(liveEntity.getRefId(), liveEntity.getModuleType(), rewardEntity.getId(), -1, false);
        }
    }

    public void notEnoughGoldPay() {
        // Reads the amount stored under key 3 of mModel. If nothing is stored there, unboxing the
        // null into a double throws.
        final double money = (Double) mModel.get(3);
        ToastUtil.showToastShort(this, "金豆不够，请使用账户余额支付");
        // The confirm dialog appears one second after the toast. Confirming retries the reward
        // with isOther true and this amount, using the LiveEntity of the last PayEvent.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                final CommonDialogFragment dialogFragment = CommonDialogFragment.newInstance("确定要支付" + money + "元么");
                dialogFragment.setOnDialogListener(new CommonDialogFragment.OnDialogListener() {
                    @Override
                    public void onClickConfirmListener() {
                        goReward(true, null, payEvent.getLiveEntity(), money);
                        dialogFragment.getDialog().dismiss();
                    }
                });
                dialogFragment.show(getFragmentManager(), "dialogFragment");
            }
        }, 1000);
    }

    public void getPayResultSuccess() {
        // Key 2 of mModel must hold a PayResultEntity here. The dialog offers its pay types and
        // amount, and the chosen type goes to payOther.
        final PayResultEntity entity = (PayResultEntity) mModel.get(2);
        PayDialogFragment dialogFragment = PayDialogFragment.newInstance(entity.getPayTypes(), entity.getAmount());
        dialogFragment.setOnDialogListener(new PayDialogFragment.OnDialogListener() {
            @Override
            public void onPayListener(int payType) {
                payOther(payType, entity);
            }
        });
        dialogFragment.show(getSupportFragmentManager(), "dialogFragment");
    }

    @Background
    void payOther(int payType, PayResultEntity entity) {
        if (entity != null) {
            // Type 3 calls goToPayWeiXin and type 4 calls goToPayZhiFuBao, both with the purchase
            // number. Any other type, or a null entity, does nothing.
            switch (payType) {
                case 3:
                    mControl.goToPayWeiXin(payType, entity.getPurchaseSn());
                    break;
                case 4:
                    mControl.goToPayZhiFuBao(payType, entity.getPurchaseSn());
                    break;
            }
        }
    }

    public void payZhiFuBaoSuccess() {
        UiShowUtil.cancelDialog();
        // Reads key 2 as the order string, while getPayResultSuccess reads the same key as a
        // PayResultEntity. The key's content therefore depends on which step stored it last, and a
        // mismatch fails at the cast.
        String result = (String) mModel.get(2);
        payingForZhiFuBao(result);
    }

    public void payWeiXinSuccess() {
        UiShowUtil.cancelDialog();
        // Reads key 3 as the order JSON, then builds and sends the payment request.
        JSONObject result = (JSONObject) mModel.get(3);
        createWeChatChargeOrderSuccess(result);
    }

    public void createWeChatChargeOrderSuccess(JSONObject pay) {
        if (pay != null) {
            UiShowUtil.toast(this, "正在调用微信支付..");
            // Each PayReq field is copied from the order JSON by the key names the server returns.
            // A missing key leaves that field null.
            PayReq request = new PayReq();
            request.appId = pay.getString("appid");
            request.partnerId = pay.getString("partnerid");
            request.prepayId = pay.getString("prepayid");
            request.packageValue = pay.getString("package_info");
            request.nonceStr = pay.getString("nonceStr");
            request.timeStamp = pay.getString("timeStamp");
            request.sign = pay.getString("sign");
            // The API instance is created and registered with this order's appId before the
            // request is sent, and is kept in msgApi.
            msgApi = WXAPIFactory.createWXAPI(this, request.appId);
            msgApi.registerApp(request.appId);
            msgApi.sendReq(request);
        } else {
            UiShowUtil.toast(this, "获取订单出错，请重试");
        }
    }

    @Background
    void payingForZhiFuBao(String orderInfo) {
        // PayTask.pay blocks until the payment flow finishes, so this runs in the background. The
        // raw result string goes to mHandler, tagged SDK_PAY_FLAG, to be handled on the main
        // thread.
        PayTask payTask = new PayTask(this);
        String result = payTask.pay(orderInfo,true);
        Message msg = new Message();
        msg.what = SDK_PAY_FLAG;
        msg.obj = result;
        mHandler.sendMessage(msg);
    }

    /**
     * Created during construction on the main thread with that thread's looper, so handleMessage
     * runs there and can show toasts. notEnoughGoldPay also uses it for its delayed dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // Status 9000 shows the success toast and 8000 the pending-confirmation toast;
                    // any other status shows nothing.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showToastShort(UserPagesActivity.this, "支付成功");
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtil.showToastShort(UserPagesActivity.this, "支付结果确认中");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private IWXAPI msgApi;
    private static final int SDK_PAY_FLAG = 1;

    PayEvent payEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps PayEvent delivery within the
        // activity's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
