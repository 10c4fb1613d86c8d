/*
 * Shows a portfolio list and a comparison line chart for the user id stored in SpUtil under "uid".
 * The layout is inflated, initView finds the container ll, and initDatas sends one batched request
 * with two parts tagged 2 (chart JSON) and 3 (portfolio list). One shared callback stores each
 * part it receives in lineJson or portFolioList and then calls getCombView. getCombView clears ll
 * and rebuilds it from those two fields: a header row and one row per portfolio, then the chart,
 * or a placeholder if neither was added.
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
import com.zenvino.module.PortFolio;
import com.zenvino.module.TouguJsonObject;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.SpUtil;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.ViewUtils;
import com.zenvino.view.LineChartView;
import com.zenvino.view.ThreeItemHView;

import java.util.List;
import java.util.Map;

public class Tab1Fragment extends Fragment {
    private TextView mTextView;
    /**
     * 投资组合数据
     */
    private List<PortFolio> portFolioList;
    /**
     * 线性图数据
     */
    private JSONObject lineJson;

    public Tab1Fragment() {
        // Required empty public constructor
    }

    /**
     * Root view inflated in onCreateView; initView looks up ll inside it, so it must be set before
     * initView runs.
     */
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
        // initView runs before initDatas so that ll is set before the batch callback hands it to
        // getCombView.
        initView();

        initDatas();
        return view;
    }

    private void initView() {
        ll = (LinearLayout) view.findViewById(R.id.ll_layout);

    }

    private void initDatas() {
        // The same callback object is passed to both requests; the integer tags 2 and 3 given to
        // them are the keys their bodies arrive under in the response map.
        final Http.BatchedCallback lineJsonCallback = new Http.BatchedCallback() {
            @Override
            public void onSuccess(Map<Object, JSONObject> response) {
                super.onSuccess(response);
                // Each key is checked on its own, so a missing part leaves its field unchanged
                // (null on first load) and the other part is still used.
                if (response.containsKey(2))
                    lineJson = TouguJsonObject
                            .parseObjectFromBody(response.get(2), JSONObject.class);
                if (response.containsKey(3))
                    portFolioList = TouguJsonObject
                            .parseListFromBody(response.get(3), PortFolio.class);
                // Runs even when neither key is present; getCombView then falls back to the
                // placeholder.
                getCombView(ll);
            }
        };
        // The uid defaults to 0 when nothing is stored under "uid".
        Http.executeBatchRequest(Http
                        .consultCompSh300(SpUtil.getLong(getActivity(), "uid", 0), lineJsonCallback,
                                2),
                Http.portfolioListByUid(SpUtil.getLong(getActivity(), "uid", 0), lineJsonCallback,
                        3));

    }

    LinearLayout ll;

    private void getCombView(LinearLayout llCombFra) {
        float density = getDM().density;
        // Clearing first lets a repeated callback rebuild the list instead of appending duplicate
        // rows.
        llCombFra.removeAllViews();
        if (portFolioList != null && portFolioList.size() > 0) {
            ThreeItemHView combinationItemView = new ThreeItemHView(getActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Margins are given in dp and scaled by density; at density 2.0 the 23/13 dp margins
            // become 46/26 px.
            lp.setMargins((int) (density * 23), (int) (density * 13), (int) (density * 23), 0);
            combinationItemView.setLayoutParams(lp);
            // Header row: three column titles in one color with text size 15.
            combinationItemView.setData("投资组合", "执行/预计周期", "实际/预计收益",
                    R.color.black_333333, R.color.black_333333, R.color.black_333333, 15);
            llCombFra.addView(combinationItemView);

            for (int i = 0; i < portFolioList.size(); i++) {
                combinationItemView = new ThreeItemHView(getActivity());
                lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                lp.setMargins((int) (density * 23), (int) (density * 12), (int) (density * 23), 0);
                combinationItemView.setLayoutParams(lp);
                // Data rows use three separate column colors, unlike the header.
                combinationItemView.setColor(R.color.blue_15A1FF, R.color.black_333333, R.color.red_FB3636);
                combinationItemView.setData(portFolioList.get(i));
                combinationItemView.setBackgroundResource(R.drawable.list_item_selector_bg);
                // The portfolio id is kept as the tag; onClick reads it back through toString and
                // Long.parseLong instead of capturing the loop index.
                combinationItemView.setTag(portFolioList.get(i).id);
                combinationItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A row with a null tag does nothing when clicked.
                        if (v.getTag() != null) {
                            ActivityUtil.goCombinationInfo(
                                    getActivity(), Long.parseLong(v.getTag().toString()));
                        }
                    }
                });
                llCombFra.addView(combinationItemView);
            }
        }

        // The chart is drawn only when the date labels and both series are all present and pass
        // StringUtils.isNotEmpty; if any one is missing, no chart is shown.
        if (lineJson != null &&
                StringUtils.isNotEmpty(lineJson.get("lineDate")) &&
                StringUtils.isNotEmpty(lineJson.get("sh300Line")) &&
                StringUtils.isNotEmpty(lineJson.get("selfLine"))) {
            LineChartView view = new LineChartView(getActivity());
            // Fixed chart height of 150 dp, e.g. 450 px at density 3.0.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (150 * density)
            );
            lp.setMargins((int) (density * 23), (int) (density * 19), (int) (density * 23), 0);
            view.setLayoutParams(lp);
            // The lineDate values give the x labels; the two series are added in the order
            // sh300Line, then selfLine.
            view.setData(TouguJsonObject.parseList(lineJson.getJSONArray("lineDate"), String.class));
            view.addLine(getResources().getColor(R.color.blue_15A1FF), "沪深300", TouguJsonObject.parseList(lineJson.getJSONArray("sh300Line"), Float.class));
            view.addLine(getResources().getColor(R.color.red_FB3636), "投顾收益", TouguJsonObject.parseList(lineJson.getJSONArray("selfLine"), Float.class));
            llCombFra.addView(view);
        }
        // The child count is 0 only if no portfolio rows and no chart were added, e.g. an empty
        // list and a null lineJson; then a 180 dp placeholder is shown.
        if (llCombFra.getChildCount() == 0) {
            llCombFra.addView(ViewUtils.getListNullView(getActivity(),
                    R.color.white, (int) (180 * density),
                    0, "暂无组合信息"
            ));
        }
    }

    private DisplayMetrics dm = null;

    /**
     * Fetches the display metrics once and reuses them; getResources needs the fragment to be
     * attached.
     */
    public DisplayMetrics getDM() {
        if (dm == null)
            dm = getResources().getDisplayMetrics();
        return dm;
    }
}
