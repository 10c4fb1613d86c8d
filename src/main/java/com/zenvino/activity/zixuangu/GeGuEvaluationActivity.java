/*
 * Lists comments for one stock in a pull-to-refresh list and lets the user post new text about it.
 * The stock name and code come from the launching intent. Loading and posting run in the
 * background through mControl, and the success methods read results back from mModel: slot 1 holds
 * a comment page and slot 2 holds the raw reply to a post. sortVal carries the paging cursor
 * between loads; each page's next-page flag is stored and sent with the following request.
 */
package com.zenvino.activity.zixuangu;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zenvino.R;
import com.zenvino.activity.base.BasePullRefreshActivity;
import com.zenvino.base.adapter.BaseListViewAdapter;
import com.zenvino.module.Comment;
import com.zenvino.module.CommentsEntity;
import com.zenvino.utils.ToastUtil;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.view.CircleAngleTitleView;
import com.zenvino.view.CombCommendView;
import com.zenvino.view.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.ge_gu_evaluation)
public class GeGuEvaluationActivity extends BasePullRefreshActivity {

    @ViewById
    TitleBar touguyun_titleBar;
    @ViewById
    CircleAngleTitleView ask_tougu_select_button;
    @ViewById
    EditText activity_answer_context;

    @ViewById
    PullToRefreshListView refresh_list;
    private CommentsEntity commentsEntity;
    private BaseListViewAdapter<Comment> adapter;

    private ListView mListView;
    private String stockName, stockCode,sortVal;

    @AfterViews
    void initViews() {
        stockName = getIntent().getStringExtra("stockName");
        touguyun_titleBar.showTitle(stockName);

        stockCode = getIntent().getStringExtra("stockCode");
        // The first load, the list setup and the adapter all happen only when a stock code was
        // passed.
        if (!TextUtils.isEmpty(stockCode)) {
            UiShowUtil.showDialog(this, true);
            // sortVal is still null on this first call, so no cursor is sent.
            getData(stockCode,sortVal);

            mListView = refresh_list.getRefreshableView();
            mListView.setSelector(R.color.white);
            mListView.setDividerHeight(0);

            refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
            refresh_list.setOnRefreshListener(this);

            // Rows reuse a recycled CombCommendView when one is passed in, and create one only
            // when convertView is null. Each row is then filled from the adapter's mList entry at
            // that position.
            adapter = new BaseListViewAdapter<Comment>(this) {
                @Override
                public View bindView(int position, View convertView, ViewGroup parent) {
                    if (convertView == null) {
                        convertView = new CombCommendView(GeGuEvaluationActivity.this);
                    }
                    ((CombCommendView) convertView).setData(mList.get(position));
                    return convertView;
                }
            };
            mListView.setAdapter(adapter);
        }
    }

    @Click
    void ask_tougu_select_button() {
        // Input is checked in order. Empty text shows a prompt, and text over 500 characters is
        // refused; only otherwise is the dialog shown and the post sent. For example, 501
        // characters stops at the second check.
        if (TextUtils.isEmpty(activity_answer_context.getText().toString())) {
            ToastUtil.showToastShort(this, "请输入提问内容");
        } else if (activity_answer_context.getText().toString().length() > 500) {
            ToastUtil.showToastShort(GeGuEvaluationActivity.this, "评论内容不得大于500字");
        } else {
            UiShowUtil.showDialog(this, true);
            toQuestion(stockCode, activity_answer_context.getText().toString());
        }
    }

    public void getPublishQuestionSuccess() {
        // Only a reply whose JSON code is 200 counts as success. Success clears the list and
        // reloads it from the first page so the new entry can appear; any other code leaves the
        // screen unchanged.
        String result = (String) mModel.get(2);
        if (JSONObject.parseObject(result).getIntValue("code") == 200) {
            ToastUtil.showToastShort(this, "提问成功");
            loadData(true);
        }
    }

    @Background
    void getData(String stockCode, String sortVal) {
        mControl.getGeGuCommendListData(stockCode, sortVal);
    }


    public void getCommendListDataSuccess() {
        // A null page is ignored. Otherwise the page's next-page flag replaces sortVal, so the
        // next pull-up asks for the following page, and its entries are appended after the rows
        // already shown.
        commentsEntity = (CommentsEntity) mModel.get(1);
        if (commentsEntity != null) {
            sortVal = commentsEntity.getNextPageFlag();
            adapter.addData(commentsEntity.getList());
        }
    }

    @Background
    void toQuestion(String stockCode, String answerMsg) {
        mControl.getPublishQuestion(stockCode, answerMsg);
    }

    @Override
    protected void loadData(boolean isClear) {
        // A clearing load empties the list and resets the cursor to an empty string, so the
        // request starts from the first page. A non-clearing load keeps both and fetches the page
        // after the last one received.
        if (isClear) {
            adapter.clearData();
            sortVal = "";
        }

        if (!TextUtils.isEmpty(stockCode)) {
            UiShowUtil.showDialog(this, true);
            getData(stockCode,sortVal);
        }
    }

    @Override
    protected void onRefreshComplete() {
        // Ends the pull-to-refresh indicator, but only when the list view has been bound.
        if (refresh_list != null) {
            refresh_list.onRefreshComplete();
        }
    }
}
