/*
 * Loads one adviser's opinion list in a single batched request. It adds one item view per opinion
 * to a LinearLayout, or an empty-state view when there are none. The request starts in
 * onCreateView right after ll is found, and its callback adds the views to ll.
 */
package com.zenvino.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.zenvino.R;
import com.zenvino.module.ListModule;
import com.zenvino.module.Opinion;
import com.zenvino.module.TouguJsonObject;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.SpUtil;
import com.zenvino.utils.ViewUtils;
import com.zenvino.view.HomeguandianItemView;

import java.util.List;
import java.util.Map;

/**
 * 观点：the opinions of the adviser whose uid UserPagesActivityBak saved in SpUtil. It inflates the
 * same layout as Tab1Fragment and Tab3Fragment.
 */
public class Tab2Fragment extends Fragment {
    private LinearLayout ll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tab1, container, false);
        ll = (LinearLayout) view.findViewById(R.id.ll_layout);
        initDatas();
        return view;
    }

    private void initDatas() {
        Http.BatchedCallback callback = new Http.BatchedCallback() {
            @Override
            public void onSuccess(Map<Object, JSONObject> response) {
                super.onSuccess(response);
                // The 4 passed to getConsultantLive below is the key under which the batched
                // response holds this request's result; a missing key adds nothing.
                if (response.containsKey(4)) {
                    ListModule module = TouguJsonObject.parseObjectFromBody(response.get(4), ListModule.class);
                    // A body that does not parse, or that has no list, leaves ll empty.
                    if (module != null && module.list != null) {
                        showOpinions(TouguJsonObject.parseList(module.list, Opinion.class));
                    }
                }
            }
        };
        // A uid never saved in SpUtil reads as 0.
        Http.executeBatchRequest(Http.getConsultantLive(SpUtil.getLong(getActivity(), "uid", 0), callback, 4));
    }

    private void showOpinions(List<Opinion> opinions) {
        if (opinions.isEmpty()) {
            // The 180 dp value is turned into pixels by density; at density 2.0 it becomes 360 px.
            ll.addView(ViewUtils.getListNullView(getActivity(), R.color.white,
                    (int) (180 * getResources().getDisplayMetrics().density), 0, "暂无观点信息"));
            return;
        }
        for (final Opinion opinion : opinions) {
            HomeguandianItemView item = new HomeguandianItemView(getActivity());
            item.setData(opinion);
            item.setBackgroundResource(R.drawable.list_item_selector_bg);
            // Each listener holds its own opinion, so a tap opens that item's id.
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtil.goGuandianInfo(getActivity(), opinion.id);
                }
            });
            ll.addView(item);
        }
    }
}
