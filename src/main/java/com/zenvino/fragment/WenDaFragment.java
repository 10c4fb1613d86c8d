/*
 * Question list on the OlnyFreshFragment base, which supplies the list, list view, refresh view
 * and paging fields used here. loadData picks one of four request methods by filterType and hands
 * each the shared callback. Rows arrive through addListData as Question objects, and getItemView
 * draws either a placeholder row or a QuestionItemView. Tapping a row opens the detail screen with
 * request code 13, and a RESULT_OK coming back reloads the first page.
 */
package com.zenvino.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.zenvino.MainApplication;
import com.zenvino.R;
import com.zenvino.base.netapi.NetApi;
import com.zenvino.module.Question;
import com.zenvino.module.TouguJsonObject;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.NetErrorUtils;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.utils.ViewUtils;
import com.zenvino.view.CircleAngleTitleView;
import com.zenvino.view.HuodongItemView;
import com.zenvino.view.QuestionItemView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

public class WenDaFragment extends OlnyFreshFragment<Question> {

    /**
     * Fetched from the application when the fragment object is constructed, so the application
     * instance must exist by then.
     */
    private final NetApi api = MainApplication.getInstance().getApi();

    private EditText activity_answer_context;

    private CircleAngleTitleView ask_tougu_select_button;

    private CircleAngleTitleView ask_tougu_money;

    public WenDaFragment() {
    }

    private int filterType;

    /**
     * filterType picks the source: 1 is questionNoreply, 2 is questionReplied, 3 is notifyList.
     * Any other value, including the 0 from the empty constructor, uses questionIndexV2, which
     * takes no lastid. It is kept in the arguments, which a fragment made again still has.
     */
    public WenDaFragment(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("filterType", type);
        setArguments(bundle);
    }

    @SuppressWarnings("unused")
    @Override
    public void initView() {
        // A fragment made without arguments gets 0 here, which selects questionIndexV2 in
        // loadData.
        filterType = getArguments() == null ? 0 : getArguments().getInt("filterType");
        ask_tougu_select_button = (CircleAngleTitleView) fragmentView.findViewById(R.id.ask_tougu_select_button);

        ask_tougu_money = (CircleAngleTitleView) fragmentView.findViewById(R.id.ask_tougu_money);
        // The money button is always hidden on this screen.
        ask_tougu_money.setVisibility(View.GONE);

        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setSelector(R.drawable.list_item_selector_bg);
        listView.setDividerHeight(0);
        // The error views share errorOnclick and the refresh view with the base class's error
        // handling.
        netErrorUtils = new NetErrorUtils(fragmentView.findViewById(R.id.error_network), fragmentView.findViewById(R.id.error_services),
                errorOnclick, refreshView);

        loadData(false);
    }

    /**
     * Sends the typed text with the fixed arguments 0 and "0". On a non-null reply it shows a
     * toast and empties the input field.
     */
    private void toCreateQuestion() {
        Http.createQuestion(activity_answer_context.getText().toString(),0,"0",new Http.Callback<Question>() {

            @Override
            public void onSuccess(Question obj) {
                super.onSuccess(obj);

                if (obj != null) {
                    // 创建问答成功
                    UiShowUtil.toast(getActivity(), "提问成功");
                    activity_answer_context.setText("");

                }
            }
        });
    }

    @Override
    public void loadData(boolean getMore) {
        // hasMore is reset to true on every request, whether it is a first page or more.
        hasMore = true;
        // A first-page load starts again from lastid 0, and isclearList is true exactly when this
        // is a first-page load.
        if (!getMore) lastid = 0;
        isclearList = !getMore;
        if (filterType == 1) {
            Http.questionNoreply(lastid, callback);
        } else if (filterType == 2) {
            Http.questionReplied(lastid, callback);
        } else if (filterType == 3) {
            Http.notifyList(lastid, callback);
        } else {
            Http.questionIndexV2(callback);
        }

    }


    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // A row with id -101 stands for "no data" and is drawn as a placeholder instead of a
        // question.
        if (list.get(position).id == -101) {
            convertView = ViewUtils.getListNullView(getActivity(), R.color.white, (int) (120 * dp),
                    R.drawable.error_qusertion_icon, "暂无问答信息");
            // The height is the refresh view's measured height minus 2, so the placeholder fills
            // the visible area.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    refreshView.getMeasuredHeight() - 2));
        } else {
            // A new QuestionItemView is made and filled only when there is no convertView to reuse
            // or it fails the instanceof check; a reused view is returned without new data.
            if (convertView == null || !(convertView instanceof HuodongItemView)) {
                convertView = new QuestionItemView(getActivity());
                ((QuestionItemView) convertView).setData(list.get(position));
            }
        }
        return convertView;
    }

    @Override
    public void addListData(JSONArray rows) {
        // New rows are appended to the list; clearing it for a fresh load is left to the base
        // class.
        if (list == null) list = new ArrayList<>();
        list.addAll(TouguJsonObject.parseList(rows, Question.class));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is one ahead of the list index, so position p shows list item p -
        // 1.
        if (list != null && list.get(position - 1) != null && list.get(position - 1) instanceof Question) {
            if (list != null && list.get(position - 1).id != -101) {
                // Request code 13 is the one onActivityResult checks. A question without an
                // answer has no answerer to ask.
                Question question = list.get(position - 1);
                ActivityUtil.goQADetailV2(getActivity(), question.answerVo == null ? 0 : question.answerVo.user.uid, question.qid, 13);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK for request code 13 reloads from the first page; every other result is
        // ignored.
        if (requestCode == 13 && resultCode == Activity.RESULT_OK) {
            loadData(false);
            return;
        }
    }


}
