/*
 * Shows the stored user's question list, using the same layout resource as Tab1Fragment. initView
 * finds the container ll, and initDatas sends one batched request tagged 5, passing 0L as the
 * second argument. The callback parses the body as a ListModule, turns its list into Question
 * objects and calls getQusetionView. That method adds one clickable QuestionItemView per question,
 * or a placeholder when the list is empty.
 */
package com.zenvino.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvino.R;
import com.zenvino.module.ListModule;
import com.zenvino.module.Question;
import com.zenvino.module.TouguJsonObject;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.SpUtil;
import com.zenvino.utils.ViewUtils;
import com.zenvino.view.QuestionItemView;

import java.util.List;
import java.util.Map;

public class Tab3Fragment extends Fragment {
    private TextView mTextView;
    /**
     * 问答
     */
    private List<Question> questionsList;

    public Tab3Fragment() {
        // Required empty public constructor
    }

    View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_tab1, container, false);
        // initView must run first so ll is set before the callback passes it to getQusetionView.
        initView();

        initDatas();
        return view;
    }

    private void initDatas() {
        final Http.BatchedCallback quesJsonCallback = new Http.BatchedCallback() {
            @Override
            public void onSuccess(Map<Object, JSONObject> response) {
                super.onSuccess(response);
                // Rows are built only when key 5 is present and both module and module.list are
                // non-null; otherwise nothing is added, not even the placeholder.
                if (response.containsKey(5)) {
                    ListModule module = TouguJsonObject.parseObjectFromBody(response.get(5), ListModule.class);
                    if (module != null && module.list != null) {
                        questionsList = TouguJsonObject.parseList(module.list, Question.class);
                        // getQusetionView appends without clearing ll, so a second successful
                        // callback adds a second set of rows below the first.
                        getQusetionView(ll);
                    }
                }
            }
        };
        // The uid defaults to 0 when nothing is stored under "uid".
        Http.executeBatchRequest(Http
                .opinionQuestionListByUid(SpUtil.getLong(getActivity(), "uid", 0), 0L, quesJsonCallback, 5));


    }

    private void initView() {
        ll = (LinearLayout) view.findViewById(R.id.ll_layout);

    }

    LinearLayout ll;

    /**
     * Shows the placeholder only when the parsed list is empty, because a null list never reaches
     * this method from the callback.
     */
    private void getQusetionView(LinearLayout linearLayout) {

        if (questionsList != null && questionsList.size() > 0) {
            for (int i = 0; i < questionsList.size(); i++) {
                QuestionItemView qv = new QuestionItemView(getActivity());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                // Rows take the full width with no margins, unlike the portfolio rows in
                // Tab1Fragment.
                qv.setLayoutParams(lp);
                qv.setData(questionsList.get(i));
                qv.setBackgroundResource(R.drawable.list_item_selector_bg);
                qv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click handler reads the Question back from the clicked view rather
                        // than from the loop index, and does nothing if the view holds no data.
                        if (v != null && v instanceof QuestionItemView) {
                            QuestionItemView questionView = (QuestionItemView) v;
                            if (questionView.getData() != null) {
                                ActivityUtil.goQADetail(getActivity(),
                                        questionView.getData().qid);
                            }
                        }
                    }
                });
                linearLayout.addView(qv);

            }
        } else {
            // Placeholder height is 180 dp scaled by density, e.g. 360 px at density 2.0.
            linearLayout.addView(ViewUtils.getListNullView(getActivity(), R.color.white, (int) (180 * getDM().density), 0, "暂无问答信息"));
        }
    }

    private DisplayMetrics dm = null;

    /**
     * Fetches the display metrics once and caches them in dm; getResources needs the fragment to
     * be attached.
     */
    public DisplayMetrics getDM() {
        if (dm == null)
            dm = getResources().getDisplayMetrics();
        return dm;
    }

}
