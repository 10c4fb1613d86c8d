/*
 * Lists exam results fetched five per page with the token saved in shared preferences, inside a
 * scroll view that supports pull-down reload and pull-up paging. Pull-down resets the page counter
 * and the accumulated list, while pull-up advances pageNum only while the accumulated count is
 * below the server's total. Each successful response is parsed into mList and appended to alllist,
 * and the whole container is then rebuilt from alllist with a divider after every row. pageNum,
 * total and both lists are state shared between the refresh listener and the response callback.
 */
package com.zenvino.activity;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.zenvino.R;
import com.zenvino.module.ExamResult;
import com.zenvino.module.PortFolio;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.view.ExamResultItemView;
import com.zenvino.view.TitleNewBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.my_grade)
public class MyGradeActivity extends BaseActivity {
    @ViewById
    TitleNewBar touguyun_titleBar;
    @ViewById
    LinearLayout fragment_main_more_zh_context;
    @ViewById
    PullToRefreshScrollView fragment_main_pulltorefresh_scrollview;
    /**
     * Holds only the rows of the latest response; it is emptied at the start of each success
     * callback before parsing.
     */
    List<ExamResult> mList;
    long nextPage = 0;
    /**
     * One-based page index sent with each request; initView and pull-down set it back to 1, and
     * pull-up increments it before loading.
     */
    int pageNum=1;
    /**
     * -1 means no response has given a total yet. Pull-up only stops its indicator until a
     * successful response replaces it.
     */
    Integer total=-1;
    /**
     * Every row shown so far, across pages; the container is always redrawn from this list, so it
     * must be cleared before page 1 is reloaded or rows would appear twice.
     */
    List<ExamResult> alllist = new ArrayList<ExamResult>();
    @AfterViews
    public void initView(){
        mList = new ArrayList<ExamResult>();
        touguyun_titleBar.showTitle(R.string.my_result, R.string.my_result_en);
        fragment_main_pulltorefresh_scrollview.setMode(PullToRefreshBase.Mode.BOTH);
        fragment_main_pulltorefresh_scrollview.setOnRefreshListener(onRefreshListener);
        // Resets paging state so the first request asks for page 1 with an empty accumulated list.
        mList.clear();
        alllist.clear();
        pageNum=1;
        loadData(0,false);
    }
    private PullToRefreshBase.OnRefreshListener2<ScrollView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            alllist.clear();
            pageNum=1;
            loadData(0, false);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            if (total.intValue() !=-1){
                // Example: with total 12 and five rows per page, pages 1 to 3 bring alllist to 12,
                // so the next pull-up finds 12 <= 12 and only shows the toast.
                if (total.intValue()<= alllist.size()){
                    UiShowUtil.toast(getApplicationContext(), "没有更多数据");
                    fragment_main_pulltorefresh_scrollview.onRefreshComplete();
                }else {
                    // loadData sends pageNum, so the counter must be advanced before the call.
                    pageNum=pageNum+1;
                    loadData(nextPage, true);
                }
            } else {
                fragment_main_pulltorefresh_scrollview.onRefreshComplete();
            }
        }
    };

    private void loadData(long pager, final boolean refresh) {
        //登录 - token
        SharedPreferences sp = getSharedPreferences("airLoginUser", MODE_PRIVATE);
        // An absent token is sent as an empty string and the request is still made.
        String token = sp.getString("token", "");
        Http.getExamResult(token, pageNum, 5, new Http.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                super.onSuccess(result);
                // Cleared even when the response code is not 200; in that case nothing is appended
                // or redrawn, and total keeps its previous value.
                mList.clear();
                if (200 == (Integer) result.get("code")) {
                    Map resultMap = (Map) result.get("data");
                    List<Map> examRows = (List<Map>) resultMap.get("list");
                    total = (Integer) resultMap.get("total");
                    if (examRows != null && examRows.size() > 0) {
                        for (Map examRow : examRows) {
                            ExamResult examResult = new ExamResult();
                            examResult.setIsPass((String) examRow.get("isPass"));
                            examResult.setScore((String) examRow.get("score"));
                            examResult.setIsValid((String) examRow.get("isValid"));
                            examResult.setOutName((String) examRow.get("outName"));
                            examResult.setPlaceName((String) examRow.get("placeName"));
                            examResult.setTime((String) examRow.get("time"));
                            mList.add(examResult);
                        }
                    }
                    // Runs even when the page has no rows, which still redraws the rows already
                    // accumulated.
                    updateViewWithData(refresh);
                }
            }
        });

        // Stops the refresh indicator right after the request is issued, outside the callback.
        fragment_main_pulltorefresh_scrollview.onRefreshComplete();

    }
    private void updateViewWithData(boolean refresh) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Appends the latest page, then removes all views and re-adds every accumulated row, so
        // the work grows with the number of rows shown.
        alllist.addAll(mList);
        fragment_main_more_zh_context.removeAllViews();
        if (alllist != null && alllist.size() > 0) {
            for (int i = 0; i < alllist.size(); i++) {
                ExamResultItemView itemView = new ExamResultItemView(this);
                itemView.setData(alllist.get(i));
                fragment_main_more_zh_context.addView(itemView);
                itemView.setTag(alllist.get(i));
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getTag() != null && v.getTag() instanceof PortFolio) {
                            PortFolio portFolio = (PortFolio) v.getTag();
                            ActivityUtil.goCombinationInfo(MyGradeActivity.this, portFolio.id);
                        }
                    }
                });
                // A divider view follows each row, and all dividers share one LayoutParams
                // instance with 30-pixel side margins.
                View view = new View(this);
                lp.setMargins(30, 0, 30, 0);
                view.setLayoutParams(lp);
                view.setBackgroundColor(getResources().getColor(R.color.gray_e6e6e6));
                fragment_main_more_zh_context.addView(view);
            }
        }
    }
    private TitleNewBar.TitleBarClickListener titleBarClickListener = new TitleNewBar.TitleBarClickListener() {
        @Override
        public void onBarClick(boolean isLeft) {
        }
    };
}
