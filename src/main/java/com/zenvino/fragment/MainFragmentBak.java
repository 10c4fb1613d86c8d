/*
 * Home screen fragment that fetches one combined response, spreads it over several sections and
 * routes taps to other screens. onCreateView starts the fetch through the control on a background
 * thread. onSuccessed copies keys 1 to 6 of the model's map into fields, then updateViewWithData
 * rebuilds the carousel, neican, topic, portfolio and dynamic lists from those fields. The two
 * error handlers swap the content for a full error view only while isNoneData holds; tapping an
 * error view hides it and refetches. The sign-in button calls the sign-up request and then plays a
 * coin-drop animation over an overlay.
 */
package com.zenvino.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvino.R;
import com.zenvino.activity.MainActivity;
import com.zenvino.activity.NeiCanActivity;
import com.zenvino.base.control.SingleControl;
import com.zenvino.module.ListModule;
import com.zenvino.module.Opinion;
import com.zenvino.module.PortFolio;
import com.zenvino.module.TouguJsonObject;
import com.zenvino.module.User;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.AlertSignDialog;
import com.zenvino.utils.NetErrorUtils;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.utils.UserUtils;
import com.zenvino.utils.ViewUtils;
import com.zenvino.view.CarouselView;
import com.zenvino.view.HomeTouguItemView;
import com.zenvino.view.HomeguandianItemView;
import com.zenvino.view.IndexShowsView;
import com.zenvino.view.TagCenterLineView;
import com.zenvino.view.TouguNewItemView;
import com.zenvino.view.ZuheListItemViewV2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

/**
 * 首页
 */
@EFragment(R.layout.fragment_main)
public class MainFragmentBak extends BaseFragment<SingleControl> {

    @ViewById
    LinearLayout fragment_main_more_zh_context;

    @ViewById
    RelativeLayout fragment_main_more_qa_layout;

    /**
     * Sign-in result overlay: signSuccess makes it visible, and sign_assent_bt hides it again.
     */
    @ViewById
    RelativeLayout sign_layout;

    @ViewById
    TextView more_neican;

    @ViewById
    TextView sign_message_tx;

    @ViewById
    ImageView sign_pig_icon;

    @ViewById
    ImageView sign_gold_icon;

    @ViewById
    RelativeLayout fragment_main_zuhe_layout;

    /**
     * Row shown only for logged-in users; onResume re-evaluates it.
     */
    @ViewById
    TableRow tb_two;


    @ViewById
    // 首页的顶层图
    CarouselView fragment_main_carouseview;

    @ViewById
    // 今日话题
    RelativeLayout fragment_main_today_topic_layout;

    @ViewById
    // 容器
    PullToRefreshScrollView fragment_main_pulltorefresh_scrollview;

    @ViewById
    IndexShowsView fragment_main_index_shows;

    @ViewById
    // 内参列
    LinearLayout fragment_main_neican_context;

    @ViewById
            View error_network;

    @ViewById
            View error_services;

    @ViewById
    LinearLayout fragment_main_more_qa_context;

    @ViewById
    LinearLayout fragment_main_today_topic_context;

    /**
     * The four portfolio tag views are injected in this id order; updateViewWithData hides all of
     * them whenever portfolio data is present.
     */
    @ViewsById({R.id.fragment_main_zuhe_tag1, R.id.fragment_main_zuhe_tag2, R.id.fragment_main_zuhe_tag3,
            R.id.fragment_main_zuhe_tag4})
            List<TagCenterLineView> zuheTagViews;

    /**
     * Created in initViews, so it is null until the views are bound; the handlers below check it
     * for that reason.
     */
    private NetErrorUtils netErrorUtils;


    @AfterViews
    void initViews() {
        // Tapping either error view goes through errorOnclick, which retries the load.
        netErrorUtils = new NetErrorUtils(error_network, error_services, errorOnclick, null);
        // Pull-to-refresh is limited to pulling down from the top.
        fragment_main_pulltorefresh_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        fragment_main_pulltorefresh_scrollview.setOnRefreshListener(onRefreshListener);

        fragment_main_index_shows.initIndexShowsView();
        // Opens the loading dialog for the fetch that onCreateView has already started.
        UiShowUtil.showDialog(getActivity(), true);
    }

    /**
     * Both callbacks reload the whole page; the response has no paging.
     */
    private PullToRefreshBase.OnRefreshListener2<ScrollView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            loadData();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            loadData();
        }
    };

    /**
     * Both error views act the same way: hide the error view, then fetch everything again.
     */
    private View.OnClickListener errorOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.error_network:
                    if (netErrorUtils != null) {
                        netErrorUtils.hideErrorView();
                    }
                    loadData();
                    break;
                case R.id.error_services:
                    if (netErrorUtils != null) {
                        netErrorUtils.hideErrorView();
                    }
                    loadData();
                    break;
            }
        }
    };

    /**
     * True only when both the carousel list and the topic picture list are null or empty; the
     * other sections are not counted. Once either list holds data, a failed refresh keeps the old
     * content on screen.
     */
    private boolean isNoneData() {
        return (actionList == null || actionList.size() == 0) && (topicPicList == null || topicPicList.size() == 0);
    }

    /**
     * AndroidAnnotations runs this on a background thread, so onCreateView, the refresh listener
     * and the error views can call it without blocking the UI thread.
     */
    @Background
    void loadData() {
        mControl.getMainFragmentData();
    }

    /**
     * Carousel entries from key 1; getStringArray reads their picUrl values, and viewItemClick
     * reads their extraInfo.
     */
    private List<JSONObject> actionList;

    /**
     * Key 2 entries; only their presence is used, to gate the topic section and isNoneData.
     */
    private List<JSONObject> topicPicList;

    /**
     * Key 4 wrapper; its list member is parsed into PortFolio items when the view is rebuilt.
     */
    private ListModule portFolioList;

    /**
     * Key 5 users shown in the dynamic section.
     */
    private List<User> questionList;

    /**
     * Key 6 wrapper used by initNeican.
     */
    private ListModule opinionList;

    /**
     * Key 3 opinions shown as today's topics; initNeican declares a local with the same name that
     * shadows this field.
     */
    List<Opinion> list;
    private AlertSignDialog alertSign;

    public void onSuccessed() {
        // Raw cast: entry 1 of the model must be a Map. containsKey(1) autoboxes to Integer, so
        // the map's keys must be Integer for any lookup to match.
        Map<Object,JSONObject> recMap = (Map)mModel.get(1);
        // A key missing from the response leaves its field unchanged. For example, a refresh
        // without key 4 redraws the portfolio section from the previous portFolioList.
        if(recMap.containsKey(1)){
            actionList = TouguJsonObject.parseListFromBody(recMap.get(1), JSONObject.class);
        }
        if(recMap.containsKey(2)){
            topicPicList = TouguJsonObject.parseListFromBody(recMap.get(2), JSONObject.class);
        }

        if(recMap.containsKey(3)){
            list = TouguJsonObject.parseListFromBody(recMap.get(3), Opinion.class);
        }

        if(recMap.containsKey(4)){
            portFolioList = TouguJsonObject.parseObjectFromBody(recMap.get(4), ListModule.class);
        }

        if(recMap.containsKey(5)){
            questionList = TouguJsonObject.parseListFromBody(recMap.get(5), User.class);
        }

        if(recMap.containsKey(6)){
            opinionList = TouguJsonObject.parseObjectFromBody(recMap.get(6), ListModule.class);
        }
        // Brings the content back in case an earlier error handler hid it.
        fragment_main_pulltorefresh_scrollview.setVisibility(View.VISIBLE);
        fragment_main_pulltorefresh_scrollview.onRefreshComplete();
        // Must run after all the fields above are assigned, because it reads only those fields.
        updateViewWithData();
    }

    /**
     * Passes true to show the network variant of the error view; onBusinessError passes false for
     * the service variant.
     */
    public void onNetworkError() {
        if (netErrorUtils != null && isNoneData()) {
            netErrorUtils.showNetError(true);
            fragment_main_pulltorefresh_scrollview.setVisibility(View.GONE);
        }
        // Runs whether or not the error view is shown, so the pull spinner always stops.
        fragment_main_pulltorefresh_scrollview.onRefreshComplete();
    }

    public void onBusinessError() {
        if (netErrorUtils != null && isNoneData()) {
            netErrorUtils.showNetError(false);
            fragment_main_pulltorefresh_scrollview.setVisibility(View.GONE);
        }
        fragment_main_pulltorefresh_scrollview.onRefreshComplete();
    }

    @Override
    public void onHttpError(boolean isNet, String methodName, int errorType, String msg) {
    }

    /**
     * Re-initialises the index strip each time the fragment becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            fragment_main_index_shows.initIndexShowsView();
        }

    }

    /**
     * All four "my" shortcuts follow this pattern: logged-in users go to their page, everyone else
     * goes to login.
     */
    @Click
    void main_my_follow_icon() {
        if (UserUtils.isLogin()) {
            ActivityUtil.goMyTougu(getActivity());
        } else {
            ActivityUtil.goLogin(getActivity());
        }
    }

    @Click
    void main_my_portfolio_icon() {
        if (UserUtils.isLogin()) {
            ActivityUtil.goMyZuhe(getActivity());
        } else {
            ActivityUtil.goLogin(getActivity());
        }
    }

    @Click
    void main_my_optional_icon() {
        if (UserUtils.isLogin()) {
            ActivityUtil.goMyOptional(getActivity());
        } else {
            ActivityUtil.goLogin(getActivity());
        }
    }

    @Click
    void main_my_qa_icon() {
        if (UserUtils.isLogin()) {
            ActivityUtil.goMyQA(getActivity());
        } else {
            ActivityUtil.goLogin(getActivity());
        }
    }

    /**
     * Returns null for a null or empty list; otherwise an array of the same length with each
     * entry's picUrl. Three entries give three strings, and an entry without picUrl gives a null
     * slot.
     */
    private String[] getStringArray(List<JSONObject> imageList) {
        String[] images = null;
        if (imageList == null || imageList.size() == 0) {
        } else {
            images = new String[imageList.size()];
            for (int i = 0; i < imageList.size(); i++) {
                images[i] = imageList.get(i).getString("picUrl");
            }
        }
        return images;
    }

    LinearLayout.LayoutParams lp;

    /**
     * Rebuilds every home section from the fields filled by onSuccessed. In the divider params, the
     * width is MATCH_PARENT and the height is 0.7 dp rounded to pixels, e.g. dp = 3 gives
     * round(2.1) = 2 px. This one params object is shared by every divider below, so all of them
     * carry the same 30 px side margins.
     */
    private void updateViewWithData() {
        //设置分割线长度
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.round(0.7f * dp));
        // 节日图
        if (getActivity() == null) {
            // With getActivity() null the fragment is detached, and no item view can be built, so
            // every section is left untouched.
            return;
        }
        String[] imagesUrls = getStringArray(actionList);
        // With no image URLs the carousel is hidden instead of shown empty.
        if (imagesUrls == null || imagesUrls.length == 0) {
            fragment_main_carouseview.setVisibility(View.GONE);
        } else {

            fragment_main_carouseview.setVisibility(View.VISIBLE);
            fragment_main_carouseview.setImagesUrl(imagesUrls);
            // Click positions index back into actionList, which holds the same order as the URL
            // array.
            fragment_main_carouseview.setOnViewItemclickListener(viewItemClick);
        }


        // Runs after lp has been created above, because initNeican reuses it for its dividers.
        initNeican();

        // The topic section needs both key 2 and key 3 data; topicPicList only gates this section
        // and is never drawn.
        if (topicPicList == null || list == null) {
            fragment_main_today_topic_layout.setVisibility(View.GONE);
        } else {
            fragment_main_today_topic_context.removeAllViews();
            // An empty topic list leaves the container empty, with no placeholder, unlike the
            // portfolio and dynamic sections.
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    TouguNewItemView touguNewItemView = new TouguNewItemView(getActivity());
                    touguNewItemView.setdata(list.get(i).user.name, list.get(i).user.userImg, list.get(i).content, list.get(i).participationNum);
                    fragment_main_today_topic_context.addView(touguNewItemView);
                    touguNewItemView.setTag(list.get(i));
                    // Dividers go only between items: three opinions give five children, item,
                    // divider, item, divider, item.
                    if (i != list.size() - 1) {
                        View view = new View(getActivity());
                        // setMargins changes the shared lp object; it always writes the same 30 px
                        // values, so earlier dividers keep the same layout.
                        lp.setMargins(30, 0, 30, 0);
                        view.setLayoutParams(lp);
                        view.setBackgroundColor(getResources().getColor(R.color.gray_e6e6e6));
                        fragment_main_today_topic_context.addView(view);
                    }

                    // The opinion is read back from the view's tag, so the listener needs no
                    // captured index.
                    touguNewItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view.getTag() != null && view.getTag() instanceof Opinion) {
                                Opinion o = (Opinion) view.getTag();
                                ActivityUtil.goGuandianInfo(getActivity(), o.id);
                            }
                        }
                    });
                }
            }
        }


        // 组合列表
        if (portFolioList == null) {
            fragment_main_zuhe_layout.setVisibility(View.GONE);
        } else {

            // Hidden first on every refresh, before the list below is rebuilt.
            for (TagCenterLineView view : zuheTagViews) {
                view.setVisibility(View.GONE);
            }

            fragment_main_zuhe_layout.setVisibility(View.VISIBLE);

            // The wrapper's raw list member is parsed into PortFolio objects here, on each
            // rebuild.
            List<PortFolio> portFolios = TouguJsonObject.parseList(portFolioList.list, PortFolio.class);

            fragment_main_more_zh_context.removeAllViews();
            if (portFolios != null && portFolios.size() > 0) {
                //最多显示前4个
                int curentSize = portFolios.size();
                // At most four portfolios are drawn: seven in the response gives four items.
                if (portFolios.size() > 4) {
                    curentSize = 4;
                }
                for (int i = 0; i < curentSize; i++) {
                    ZuheListItemViewV2 zuheListItemViewV2 = new ZuheListItemViewV2(getActivity());
                    zuheListItemViewV2.setData(portFolios.get(i));
                    zuheListItemViewV2.setTag(portFolios.get(i));
                    zuheListItemViewV2.setTagitem(true);
                    fragment_main_more_zh_context.addView(zuheListItemViewV2);

                    zuheListItemViewV2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view.getTag() != null && view.getTag() instanceof PortFolio) {
                                PortFolio p = (PortFolio) view.getTag();
                                ActivityUtil.goCombinationInfo(getActivity(), p.id);
                            }
                        }
                    });
                    // Compared against the full list size, not the capped count. With seven
                    // portfolios, i runs 0 to 3 and each item gets a divider; with three, the item
                    // at i = 2 gets none.
                    if (i != portFolios.size() - 1) {
                        View view = new View(getActivity());
                        lp.setMargins(30, 0, 30, 0);
                        view.setLayoutParams(lp);
                        view.setBackgroundColor(getResources().getColor(R.color.gray_e6e6e6));
                        fragment_main_more_zh_context.addView(view);
                    }
                }

            } else {
                // An empty portfolio list shows a placeholder 60 dp tall in place of items.
                fragment_main_more_zh_context.addView(ViewUtils.getListNullView(getActivity(), 0, (int) (60 * dp), 0, "暂无内容"));
            }
        }

        // 动态列表
        if (questionList == null) {
            // Hidden only when key 5 has never arrived; an empty list still shows the section with
            // a placeholder.
            fragment_main_more_qa_layout.setVisibility(View.GONE);
        } else {
            fragment_main_more_qa_layout.setVisibility(View.VISIBLE);
            fragment_main_more_qa_context.removeAllViews();

            if (questionList != null && questionList.size() > 0) {
                for (int i = 0; i < questionList.size(); i++) {
                    HomeTouguItemView homeTouguItemView = new HomeTouguItemView(getActivity());
                    homeTouguItemView.setTag(questionList.get(i));
                    // The child view item_add_stop carries the same User as its tag.
                    homeTouguItemView.findViewById(R.id.item_add_stop).setTag(questionList.get(i));
                    // Shares one listener, which opens the user page by uid.
                    homeTouguItemView.setOnClickListener(questionOnclickListener);
                    homeTouguItemView.setData(questionList.get(i).name, questionList.get(i).userImg, questionList.get(i).personalProfile, questionList.get(i).uid, questionList.get(i).attentionState);
                    fragment_main_more_qa_context.addView(homeTouguItemView);
                    // Unlike the other sections, a divider follows every item, including the last
                    // one: three users give six children.
                    View view = new View(getActivity());
                    lp.setMargins(30, 0, 30, 0);
                    view.setLayoutParams(lp);
                    view.setBackgroundColor(getResources().getColor(R.color.gray_e6e6e6));
                    fragment_main_more_qa_context.addView(view);
                }
            } else {
                fragment_main_more_qa_context.addView(ViewUtils.getListNullView(getActivity(), 0, (int) (60 * dp), 0, "暂无内容"));
            }
        }
    }


    private void initNeican() {
        // Built from key 6 of the response; without it the section stays as it was. Each item
        // opens the neican detail by its opinion id.
        if (opinionList == null) {
            // Without key 6 data the old neican items stay on screen.
            return;
        }
        // Parsed afresh from the key 6 wrapper on each rebuild; this local shadows the key 3 field
        // of the same name.
        List<Opinion> list = TouguJsonObject.parseList(opinionList.list, Opinion.class);

        // Cleared before adding, so repeated refreshes do not stack duplicate items.
        fragment_main_neican_context.removeAllViews();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                HomeguandianItemView homeguandianItemView = new HomeguandianItemView(getActivity());
                homeguandianItemView.setData(list.get(i).user.name, list.get(i).title, list.get(i).img, list.get(i).createTime, list.get(i).viewNum);
                homeguandianItemView.setTag(list.get(i));
                fragment_main_neican_context.addView(homeguandianItemView);

                if (i != list.size() - 1) {
                    View view = new View(getActivity());
                    lp.setMargins(30, 0, 30, 0);
                    view.setLayoutParams(lp);
                    view.setBackgroundColor(getResources().getColor(R.color.gray_e6e6e6));
                    fragment_main_neican_context.addView(view);
                }

                homeguandianItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getTag() != null && view.getTag() instanceof Opinion) {
                            Opinion o = (Opinion) view.getTag();
                            ActivityUtil.goNeiCanInfo(getActivity(), o.id);
                        }
                    }
                });
            }
        }
    }


    private View.OnClickListener opinionOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag() != null && view.getTag() instanceof Opinion) {
                Opinion o = (Opinion) view.getTag();
                ActivityUtil.goGuandianInfo(getActivity(), o.id);
            }
        }
    };


    private View.OnClickListener portFolioOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag() != null && view.getTag() instanceof PortFolio) {
                PortFolio p = (PortFolio) view.getTag();
                ActivityUtil.goCombinationInfo(getActivity(), p.id);
            }
        }
    };

    /**
     * Opens the profile of the User stored in the view's tag, using its uid.
     */
    private View.OnClickListener questionOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getTag() != null && view.getTag() instanceof User) {
                User q = (User) view.getTag();
                ActivityUtil.goUserPage(getActivity(), q.uid);
            }
        }
    };


    @Click
    void main_counselor_ranking_icon() {
        // The instanceof check skips the call when the host is not MainActivity or when
        // getActivity() is null. The call switches MainActivity to tool type 1002 with a second
        // argument of 0.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).goToolsType(1002, 0);
        }
    }

    /**
     * Switches MainActivity to tool type 1003 with a second argument of 0; the host must be
     * MainActivity for the cast.
     */
    @Click
    void main_protfolio_ranking_icon() {
        ((MainActivity) getActivity()).goToolsType(1003, 0);
    }


    /**
     * Same as above, with tool type 1004 and a second argument of 3.
     */
    @Click
    void main_free_icon() {
        ((MainActivity) getActivity()).goToolsType(1004, 3);
    }

    @Click
    void main_sign_icon(View v) {
        // Only logged-in users can sign in. The success callback passes the response's fee and
        // beanNum to signSuccess.
        if (UserUtils.isLogin()) {
            UiShowUtil.showDialog(getActivity(), true);
            Http.signup(new Http.Callback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject obj) {
                    super.onSuccess(obj);
                    // Argument order matters: fee becomes moneyNum and beanNum becomes goldNum.
                    signSuccess(obj.getFloat("fee"), obj.getFloat("beanNum"));
                }
            });
        } else {
            ActivityUtil.goLogin(getActivity());
        }
    }


    /**
     * The parent fragment must be a MainNewFragment, or the cast throws; this button selects
     * community type 1.
     */
    @Click
    void fragment_main_today_topic_bt() {
        ((MainNewFragment) getParentFragment()).goShequType(1);
    }


    /**
     * Community type 3 on the parent MainNewFragment.
     */
    @Click
    void fragment_main_more_zuhe_bt() {
        ((MainNewFragment) getParentFragment()).goShequType(3);
    }


    /**
     * Community type 2 on the parent MainNewFragment.
     */
    @Click
    void more_neican(){
        ((MainNewFragment) getParentFragment()).goShequType(2);
    }

    @Click
    void fragment_main_more_qa_bt() {
        // The "more" button of the dynamic section opens NeiCanActivity.
        startActivity(new Intent(getActivity(), NeiCanActivity.class));
    }


    /**
     * 签到弹层本身的点击，不做处理
     */
    @Click
    void sign_layout() {
    }

    /**
     * 签到后的关闭点击
     */
    @Click
    void sign_assent_bt() {
        // Only hides the overlay; the coin and pig views keep whatever state the animation left
        // them in.
        sign_layout.setVisibility(View.GONE);
    }


    /**
     * 签到成功后，调用显示金豆
     */
    public void signSuccess(float moneyNum, float goldNum) {
        //显示父布局
        sign_layout.setVisibility(View.VISIBLE);

        //更改签到提醒文本
        if (goldNum > 0) {
            // A positive gold count wins over money. The count is truncated to an int, so 12.7 is
            // shown as 12.
            sign_message_tx.setText("签到随机奖金豆！\n" + (int) goldNum + "金豆已放入您的账户");
        } else if (moneyNum > 0) {
            // Money is shown as a float, so 1.5 gives "1.5". If both values are zero or less, the
            // previous text stays.
            sign_message_tx.setText("签到随机奖金豆！\n" + moneyNum + "元已放入您的账户");
        }
        //创建金豆下落的移动动画
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, 200f * dp);
        // The coin drops 200 dp in one second.
        translateAnimation.setDuration(1000);
        translateAnimation.setRepeatMode(Animation.RESTART);
        // When the drop ends, the coin is hidden and the pig starts its shake.
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //打开显示
                sign_gold_icon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //隐藏金豆，并显示金猪
                sign_gold_icon.setVisibility(View.INVISIBLE);
                // Shifts up to 15 px to the right; CycleInterpolator(3) turns this into three
                // back-and-forth swings within 300 ms.
                final TranslateAnimation anim = new TranslateAnimation(0, 15, 0, 0);
                anim.setInterpolator(new CycleInterpolator(3));
                anim.setDuration(300);
                sign_pig_icon.startAnimation(anim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Shrinks to 60% around a pivot at x = screenW / 2 − 77 dp and y = 200 dp. For example,
        // screenW 1080 and dp 3 give a pivot of (309, 600) px.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.6f, 1, 0.6f, screenW / 2 - 77 * dp, 200f * dp);
        scaleAnimation.setDuration(1000);

        // false means each child keeps its own interpolator rather than taking the set's.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setRepeatCount(1);
        animationSet.setInterpolator(new AccelerateInterpolator());


        // The listener is attached to the translate child, so its start and end callbacks drive
        // the coin and pig visibility.
        sign_gold_icon.startAnimation(animationSet);

    }


    /**
     * 轮播图点击
     */
    private CarouselView.OnCarouselViewItemClick viewItemClick = new CarouselView.OnCarouselViewItemClick() {
        @Override
        public void onViewclick(int position) {
            // Guards the index against actionList, which can change on refresh while the carousel
            // still shows older URLs.
            if (actionList != null && position >= 0 && position < actionList.size()) {
                // Opens the banner's extraInfo object, passing false as the flag.
                ActivityUtil.goActionActivity(getActivity(),
                        actionList.get(position).getJSONObject("extraInfo"), false);
            }
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The request starts before the layout is inflated, in parallel with view setup.
        loadData();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checked on every resume, so a login or logout done on another screen is reflected
        // here.
        if (UserUtils.isLogin()) {
            tb_two.setVisibility(View.VISIBLE);
        } else {
            tb_two.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view field may be null if views were never injected, so its cleanup is guarded.
        if (fragment_main_index_shows != null) {
            fragment_main_index_shows.onDestroy();
        }
    }
}
