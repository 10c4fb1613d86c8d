/*
 * Lists questions about one stock in a pull-to-refresh list and lets a logged-in user ask a new
 * one. The stock name and code come from the launching intent. Pages are fetched in the background
 * through mControl, and getWenDaListSuccess reads each page from mModel slot 1, appending it and
 * keeping its next-page flag in sortVal as the cursor. Asking a question goes straight through
 * Http with its own callback instead.
 */
package com.zenvino.activity.zixuangu;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvino.R;
import com.zenvino.activity.base.BasePullRefreshActivity;
import com.zenvino.base.adapter.BaseListViewAdapter;
import com.zenvino.module.Question;
import com.zenvino.module.QuestionsEntity;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.utils.UserUtils;
import com.zenvino.view.CircleAngleTitleView;
import com.zenvino.view.QuestionItemView;
import com.zenvino.view.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.ge_gu_wenda)
public class GeGuWenDaActivity extends BasePullRefreshActivity {

    @ViewById
    TitleBar touguyun_titleBar;
    @ViewById
    CircleAngleTitleView ask_tougu_select_button;
    @ViewById
    EditText activity_answer_context;
    @ViewById
    PullToRefreshListView refresh_list;

    private BaseListViewAdapter<Question> adapter;
    private QuestionsEntity questionsEntity;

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
            // sortVal is still null here, so the first page is requested without a cursor.
            getData(stockCode,sortVal);

            mListView = refresh_list.getRefreshableView();
            mListView.setSelector(R.color.white);
            mListView.setDividerHeight(0);

            refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
            refresh_list.setOnRefreshListener(this);

            // Rows reuse a recycled QuestionItemView when one is passed in, and build one only
            // when convertView is null. Each row is then filled from the adapter's mList entry at
            // that position.
            adapter = new BaseListViewAdapter<Question>(this) {
                @Override
                public View bindView(int position, View convertView, ViewGroup parent) {
                    if (convertView == null) {
                        convertView = new QuestionItemView(GeGuWenDaActivity.this);
                    }
                    ((QuestionItemView) convertView).setData(mList.get(position));
                    return convertView;
                }
            };
            mListView.setAdapter(adapter);
        }
    }

    @Click
    void ask_tougu_select_button() {
        // Asking requires a logged-in user. Otherwise the login screen opens and the typed text
        // stays in the box.
        if (!UserUtils.isLogin()) {
            ActivityUtil.goLogin(GeGuWenDaActivity.this);
        } else {
            // Only empty input is refused here; no length limit is checked.
            if (StringUtils.isEmpty(activity_answer_context.getText())) {
                UiShowUtil.toast(this, "提问内容不能为空");
            } else {
                UiShowUtil.showDialog(this, true);
                // The question text, the stock code and a fixed "0" are sent, with the result
                // delivered to the callback below.
                Http.createGeGuQuestion(activity_answer_context.getText().toString(), stockCode, "0", new Http.Callback<Question>() {
                    @Override
                    public void onSuccess(Question obj) {
                        super.onSuccess(obj);
                        // The dialog is cancelled on any success callback, while the confirmation
                        // toast shows only for a non-null result. The list is not reloaded and the
                        // box is not cleared, so the new question appears only after a refresh.
                        UiShowUtil.cancelDialog();
                        if (obj != null) {
                            UiShowUtil.toast(GeGuWenDaActivity.this, "提问成功");
                        }
                    }
                });
            }
        }
    }

    @Background
    void getData(String stockCode, String sortVal) {
        mControl.getWenDaList(stockCode, sortVal);
    }

    public void getWenDaListSuccess() {
        // A null page is ignored. Otherwise its next-page flag becomes the cursor for the next
        // pull-up, and its questions are appended to the list.
        questionsEntity = (QuestionsEntity) mModel.get(1);
        if (questionsEntity != null) {
            sortVal = questionsEntity.getNextPageFlag();
            adapter.addData(questionsEntity.getList());
        }
    }


    @Override
    protected void loadData(boolean isClear) {
        // A clearing load empties the list and resets the cursor to an empty string, so the first
        // page is fetched again. A plain load keeps both and asks for the next page.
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
        // Stops the refresh indicator, but only once the list view is bound.
        if (refresh_list != null) {
            refresh_list.onRefreshComplete();
        }
    }
}
