/*
 * A form for writing an opinion: the user types a title and content, picks a topic, and opens
 * PayContentActivity_ to set a paid part. Topic and portfolio lists arrive asynchronously from
 * Http.opinionSubjectList, requested when the view is built and again on a topic tap if they have
 * not yet arrived. Title, content and the chosen osid are written to SpUtil as they change. The
 * paid part comes back through onActivityResult under request code 20 and is passed along on the
 * next launch.
 */
package com.zenvino.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvino.R;
import com.zenvino.activity.PayContentActivity_;
import com.zenvino.module.IdName;
import com.zenvino.module.TouguJsonObject;
import com.zenvino.net.Http;
import com.zenvino.utils.AlertTitleItems;
import com.zenvino.utils.SpUtil;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.view.CircleAngleTitleView;
import com.zenvino.view.TitleBar;

import java.util.List;

public class LunJianFragment extends Fragment {

    View view;
    TitleBar touguyun_titleBar;
    TextView create_guandian_choose_topic;
    EditText create_guandian_edit_title;
    EditText create_guandian_edit_context;
    CircleAngleTitleView qa_detail_answer;
    CircleAngleTitleView comb_base_stop_add;

    private long cid;
    private long osid;
    /**
     * Never reassigned here, so showAlert lists topicList and a pick sets osid; combList and cid
     * are used only when this is false.
     */
    private boolean isTopic = true;
    private List<IdName> topicList;
    private List<IdName> combList;
    private AlertTitleItems alertItems;
    String title;
    String content;
    /** The paid part, as PayContentActivity last saved it. */
    String hideContent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_create_guandian, container, false);
        initDatas();
        initView();

        return view;
    }

    /**
     * Fires while the view is built; the callback arrives later, so both lists stay null until
     * then, and remain null if the response is null.
     */
    private void initDatas() {
        Http.opinionSubjectList(new Http.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                super.onSuccess(obj);
                if (obj != null) {
                    topicList = TouguJsonObject.parseList(obj.getJSONArray("subjects"), IdName.class);
                    combList = TouguJsonObject.parseList(obj.getJSONArray("portFolios"), IdName.class);
                }
            }
        });
    }

    private void initView() {

        touguyun_titleBar = (TitleBar) view.findViewById(R.id.touguyun_titleBar);
        create_guandian_choose_topic = (TextView) view.findViewById(R.id.create_guandian_choose_topic);

        create_guandian_edit_title = (EditText) view.findViewById(R.id.create_guandian_edit_title);
        create_guandian_edit_context = (EditText) view.findViewById(R.id.create_guandian_edit_context);

        create_guandian_choose_topic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UiShowUtil.closeBroads(getActivity());
                // Covers a tap made before initDatas has answered: the lists are fetched again,
                // and the picker opens from that callback instead of right away.
                if (topicList == null) {
                    Http.opinionSubjectList(new Http.Callback<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject obj) {
                            super.onSuccess(obj);
                            if (obj != null) {
                                topicList = TouguJsonObject.parseList(obj.getJSONArray("subjects"), IdName.class);
                                combList = TouguJsonObject.parseList(obj.getJSONArray("portFolios"), IdName.class);
                            }
                            showAlert();
                        }
                    });

                } else {
                    showAlert();
                }
            }
        });

        create_guandian_edit_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit saves the whole title under the "title" key, so the stored copy
                // follows the field; the content watcher below does the same under "content".
                title = create_guandian_edit_title.getText().toString();
                SpUtil.saveString(getActivity(), "title", title);
            }
        });

        create_guandian_edit_context.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                content = create_guandian_edit_context.getText().toString();
                SpUtil.saveString(getActivity(), "content", content);

            }
        });


        qa_detail_answer = (CircleAngleTitleView) view.findViewById(R.id.qa_detail_answer);
        comb_base_stop_add = (CircleAngleTitleView) view.findViewById(R.id.comb_base_stop_add);
        qa_detail_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The title is checked before the content, so with both empty only the title
                // prompt shows; both are written to SpUtil again before the launch.
                if (StringUtils.isNotEmpty(create_guandian_edit_title.getText())) {
                    title = create_guandian_edit_title.getText().toString();
                    SpUtil.saveString(getActivity(), "title", title);
                    if (StringUtils.isNotEmpty(create_guandian_edit_context.getText())) {
                        content = create_guandian_edit_context.getText().toString();
                        SpUtil.saveString(getActivity(), "content", content);
                        // Sends hideContent, which is null until a result has been saved; request
                        // code 20 is the one onActivityResult matches.
                        startActivityForResult(new Intent(getActivity(), PayContentActivity_.class).putExtra("hideContent", hideContent), 20);

                    } else {
                        UiShowUtil.toast(getActivity(), "请输入观点内容");
                    }
                } else {
                    UiShowUtil.toast(getActivity(), "请输入标题");
                }
            }
        });

    }


    private void showAlert() {
        // Created on the first tap and reused afterwards; the list pops up anchored to the title
        // bar.
        if (alertItems == null) {
            alertItems = new AlertTitleItems(getActivity());
        }
        alertItems.show(touguyun_titleBar, isTopic ? topicList : combList, new AlertTitleItems.AlertItemsClick() {
            @Override
            public void onClick(IdName item) {
                if (isTopic) {
                    osid = item.id;
                } else {
                    cid = item.id;
                }
                // Stored on every pick, whichever id the pick changed.
                SpUtil.saveLong(getActivity(), "osid", osid);
                create_guandian_choose_topic.setText("#" + item.name + "#");
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The label updates whenever the pay-content screen returns, even when it was cancelled;
        // the paid part only when it was saved. The price falls back to 1 when nothing is stored, which
        // gives "收费内容定价为1元".
        if (requestCode == 20) {
            if (resultCode == Activity.RESULT_OK) {
                // The pay screen returns the paid text under the "content" extra.
                hideContent = data.getStringExtra("content");
            }
            int viewOpinionPrice = SpUtil.getInt(getActivity(), "viewOpinionPrice", 1);
            comb_base_stop_add.setText("收费内容定价为" + viewOpinionPrice + "元");

        }
    }
}
