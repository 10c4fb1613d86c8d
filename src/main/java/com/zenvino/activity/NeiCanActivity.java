/*
 * Shows a grid of recommended users above a paged, pull-to-refresh list of users, both fetched
 * together in one batched request. Each load sends two requests tagged 1 and 2, and the shared
 * callback parses tag 1 into the paged ListModule and tag 2 into recommendedUsers, then uses
 * nextPageFlag to decide whether to render. Pull-down clears the accumulated list and loads from
 * pager 0, while pull-up passes the stored nextPage cursor. Rendering replaces the grid adapter
 * and rebuilds the whole list container from alllist. The title bar goes back on its left button
 * and opens user search on its right.
 */
package com.zenvino.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.zenvino.R;
import com.zenvino.module.ListModule;
import com.zenvino.module.TouguJsonObject;
import com.zenvino.module.User;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.CommonAdapter;
import com.zenvino.utils.ImageLoader;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.utils.ViewHolder;
import com.zenvino.view.TitleBar;
import com.zenvino.view.TouguNewItemView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NeiCanActivity extends BaseActivity {

    TitleBar touguyun_titleBar;
    PullToRefreshScrollView fragment_main_pulltorefresh_scrollviews;
    GridView gridviews;
    LinearLayout fragment_main_more_qa_context;
    /**
     * Users accumulated across pages; cleared only on pull-down, so a pull-up appends to what is
     * already shown.
     */
    List<User> alllist = new ArrayList<User>();

    private List<Fragment> viewFragments;

    /**
     * Server-issued cursor from the last accepted response, sent on the next pull-up; it starts at
     * 0.
     */
    long nextPage = 0;
    long id;
    private ListModule mlist;
    private List<User> recommendedUsers;
    /**
     * Screen density captured in onCreate and used to size dividers in pixels.
     */
    float dp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initView so the density is set before any divider is sized.
        dp = getResources().getDisplayMetrics().density;
        setContentView(R.layout.mainneican_fragment);
        initView();
    }

    void initView() {
        touguyun_titleBar = (TitleBar) findViewById(R.id.touguyun_titleBar);
        fragment_main_pulltorefresh_scrollviews = (PullToRefreshScrollView) findViewById(R.id.fragment_main_pulltorefresh_scrollviews);
        gridviews = (GridView) findViewById(R.id.gridviews);
        fragment_main_more_qa_context = (LinearLayout) findViewById(R.id.fragment_main_more_qa_context);
        touguyun_titleBar.showTitle(R.string.fragment_tougu_title);
        touguyun_titleBar.showLeft(0, R.drawable.back_icon_black);
        touguyun_titleBar.showRight(0, R.drawable.search_black_icon);
        fragment_main_pulltorefresh_scrollviews.setMode(PullToRefreshBase.Mode.BOTH);
        fragment_main_pulltorefresh_scrollviews.setOnRefreshListener(onRefreshListener);

        // The initial load is treated as a refresh, so its nextPageFlag is stored without the
        // end-of-data check.
        loadData(0,true);
        touguyun_titleBar.setTitleBarClickListener(titleBarClickListener);
    }

    private void loadData(long pager,final boolean refresh) {
        UiShowUtil.showDialog(NeiCanActivity.this, true);
        Http.BatchedCallback callback = new Http.BatchedCallback() {
            @Override
            public void onSuccess(Map<Object, JSONObject> result) {
                super.onSuccess(result);
                // Keys are the tags passed to executeBatchRequest below, and a missing key leaves
                // the field with its value from an earlier response, so after one success the null
                // check below no longer catches a later failed list request.
                if (result.containsKey(1))
                    mlist = TouguJsonObject.parseObjectFromBody(result.get(1), ListModule.class);
                if (result.containsKey(2))
                    recommendedUsers = TouguJsonObject.parseListFromBody(result.get(2), User.class);
                // No list yet (its request failed): nothing to show or page on.
                if (mlist == null) {
                    fragment_main_pulltorefresh_scrollviews.onRefreshComplete();
                    return;
                }

                long lastpager = mlist.nextPageFlag;
                if (refresh) {
                    updateViewWithData(refresh);
                    nextPage = lastpager;
                } else {
                    // The end of data is detected when the server returns the same flag that was
                    // sent. For example, a flag of 80 from a request with pager 40 appends that
                    // response's rows and stores 80, but a later response that again returns 80
                    // only shows the toast, and its rows are not added.
                    if (nextPage == lastpager) {
                        UiShowUtil.toast(NeiCanActivity.this, "没有更多数据");
                        fragment_main_pulltorefresh_scrollviews.onRefreshComplete();
                        return;
                    }
                    // The cursor is stored before rendering so the next pull-up asks for the
                    // following page.
                    nextPage = lastpager;
                    updateViewWithData(refresh);
                }
                fragment_main_pulltorefresh_scrollviews.onRefreshComplete();
            }
        };
        // Tag 1 is the paged list starting at pager and tag 2 is the recommended users; the
        // callback relies on these numbers as map keys.
        Http.executeBatchRequest(Http.recommendAllList(pager,callback,1), Http.recommendList(callback,2));
    }

    private void updateViewWithData(boolean refresh) {
        // The grid is replaced from recommendedUsers on every response. It is not appended to.
        gridviews.setAdapter(new CommonAdapter<User>(this ,recommendedUsers,R.layout.gridview_item) {
            @Override
            public void convert(ViewHolder holder, User item) {
                ImageView imageView = (ImageView) holder.getView(R.id.image);
                ImageLoader.getInstance().showImage(item.userImg, imageView);
                holder.setText(R.id.tv_name, item.name);
            }
        });
        gridviews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Position indexes recommendedUsers directly, matching the adapter built from the
                // same list.
                ActivityUtil.goUserPage(NeiCanActivity.this, recommendedUsers.get(position).uid);
            }
        });
        // Parses the raw rows of the current page and appends them; the container is then cleared
        // and every accumulated user is re-added.
        List<User> users = TouguJsonObject.parseList(mlist.list, User.class);
        alllist.addAll(users);
        // Divider height is 0.7 dp rounded to pixels: density 3 gives 2.1, so 2 px, and density 1
        // gives 0.7, so 1 px.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.round(.7f * dp));
        fragment_main_more_qa_context.removeAllViews();
        if (alllist != null && alllist.size() > 0) {
            for (int i = 0; i < alllist.size(); i++) {
                TouguNewItemView touguNewItemView = new TouguNewItemView(this);
                touguNewItemView.setData(alllist.get(i).name, alllist.get(i).userImg, alllist.get(i).personalProfile, alllist.get(i).attentionState, alllist.get(i).uid);
                fragment_main_more_qa_context.addView(touguNewItemView);
                touguNewItemView.setTag(alllist.get(i));
                touguNewItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is the User bound to this row, so a click opens that user's page
                        // by uid.
                        if (v.getTag() != null && v.getTag() instanceof User) {
                            User user = (User) v.getTag();
                            ActivityUtil.goUserPage(NeiCanActivity.this, user.uid);
                        }
                    }
                });
                View view = new View(this);
                // All dividers share this one LayoutParams, with fixed 30-pixel side margins that
                // are not scaled by density.
                lp.setMargins(30, 0, 30, 0);
                view.setLayoutParams(lp);
                view.setBackgroundColor(getResources().getColor(R.color.gray_e6e6e6));
                fragment_main_more_qa_context.addView(view);
            }
        }
    }


    private PullToRefreshBase.OnRefreshListener2<ScrollView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // Cleared before loading so the refreshed first page does not stack on old rows.
            alllist.clear();
            loadData(0, true);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            // A pull-up before any successful response sends the initial cursor 0.
            loadData(nextPage, false);
        }
    };

    private TitleBar.TitleBarClickListener titleBarClickListener = new TitleBar.TitleBarClickListener() {
        public void onBarClick(boolean isLeft) {
            // The left button acts as back; any other bar click opens search in the user-search
            // mode.
            if (isLeft) {
                NeiCanActivity.this.onBackPressed();
            } else {
                ActivityUtil.goSearch(NeiCanActivity.this, SearchActivity.SEARCH_TOUGU);
            }
        }
    };
}
