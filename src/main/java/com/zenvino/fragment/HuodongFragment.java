/*
 * Lists activities in pages, either all of them or only the current user's depending on
 * filterType, and lets a logged-in user sign up for one. loadData resets or keeps the lastid
 * cursor and calls Http with the inherited callback; incoming pages arrive through addListData,
 * and getItemView binds each item with the shared joinButtonclick listener. A join tap on an open
 * activity that has no applyStatus stores it in joinHuodong and opens a confirmation Alert.
 * Confirming calls Http.applyActivity, and the result is written back into the matching list item
 * by id before the adapter refreshes.
 */
package com.zenvino.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.zenvino.R;
import com.zenvino.module.HuoDong;
import com.zenvino.module.TouguJsonObject;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.NetErrorUtils;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.utils.UserUtils;
import com.zenvino.utils.ViewUtils;
import com.zenvino.view.Alert;
import com.zenvino.view.HuodongItemView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

public class HuodongFragment extends OlnyFreshFragment<HuoDong> {
    public static final int TYPE_All_LIST = -2;
    /**
     * Any filter value other than TYPE_All_LIST loads the user's own activity list.
     */
    public static final int TYPE_MY_LIST = -1;
    /**
     * Static, so it is shared by every instance, which lets showDialog close a dialog left open by
     * any of them.
     */
    private static Alert alert;
    private HuoDong joinHuodong;
    private View.OnClickListener joinButtonclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.item_button && v.getTag() != null && v.getTag() instanceof HuoDong) {

                if (UserUtils.isLogin()) {
                    joinHuodong = (HuoDong) v.getTag();
                    // The dialog opens only when status is 0 and applyStatus is still null.
                    if (joinHuodong != null && joinHuodong.status == 0 && joinHuodong.applyStatus == null) {
                        showDialog();
                    }
                } else {
                    ActivityUtil.goLogin(getActivity());
                }

            }
        }
    };
    private int filterType = TYPE_All_LIST;


    /**
     * Returns this so it can be chained after construction; it must be set before initView, since
     * loadData reads it.
     */
    public HuodongFragment setFilterType(int type) {
        filterType = type;
        return this;
    }

    @Override
    public void initView() {
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setSelector(R.drawable.list_item_selector_bg);
        netErrorUtils = new NetErrorUtils(fragmentView.findViewById(R.id.error_network),
                fragmentView.findViewById(R.id.error_services), errorOnclick, refreshView);
        loadData(false);
    }


    @Override
    public void loadData(boolean getMore) {
        // A fresh load, where getMore is false, resets lastid to 0 and sets isclearList; loading
        // more keeps the cursor and clears that flag.
        hasMore = true;
        if (!getMore) {
            lastid = 0;
        }
        isclearList = !getMore;
        UiShowUtil.showDialog(getActivity(), true);
        if (filterType == TYPE_All_LIST)
            Http.getActivityList(lastid, callback);
        else
            Http.getMyActivityList(lastid, callback);
    }


    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // -101 marks the placeholder entry shown when the list is empty
        if (list.get(position).id == -101L) {
            convertView = ViewUtils.getListNullView(getActivity(), R.color.white, (int) (120 * dp), R.drawable.error_activity_icon, "暂无活动信息");
            // The height fills the refresh view minus 2 px so the
            // placeholder covers the visible area.
            convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, refreshView.getMeasuredHeight() - 2));
        } else if (convertView == null || !(convertView instanceof HuodongItemView)) {
            convertView = new HuodongItemView(getActivity());
            ((HuodongItemView) convertView).setData(list.get(position), joinButtonclick);
        } else {
            ((HuodongItemView) convertView).setData(list.get(position), joinButtonclick);
        }
        return convertView;
    }

    @Override
    public void addListData(JSONArray data) {

        // The list is created lazily and each page is appended, never cleared here.
        if (list == null)
            list = new ArrayList<HuoDong>();
        list.addAll(TouguJsonObject.parseList(data, HuoDong.class));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Click positions are one higher than list indexes, and the -101 placeholder is ignored.
        if (list != null && list.get(position - 1) != null && list.get(position - 1) instanceof HuoDong && list.get(position - 1).id != -101L)
            ActivityUtil.goWebActivity(getActivity(), list.get(position - 1).toString());
    }

    /**
     * Linear search by id that returns -1 when the list is null, empty or has no match.
     */
    private int getPositionById(long id) {
        if (list != null && list.size() > 0) {
            for (int i = 0, lenght = list.size(); i < lenght; i++) {
                if (list.get(i).id == id)
                    return i;
            }
        }
        return -1;
    }

    private void showDialog() {
        // Closes any dialog still showing before a new one is built.
        if (alert != null && alert.isShowing())
            alert.dismiss();
        if (joinHuodong != null) {
            // The activity this dialog names; joinHuodong moves on with the next join tap.
            final long joinId = joinHuodong.id;
            alert = new Alert.Builder(getActivity()).setMessage("点击确定报名参加 " + joinHuodong.title + " 活动").setLeftButton(R.string.assent, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UiShowUtil.showDialog(getActivity(), true);
                    Http.applyActivity(joinId, new Http.Callback<Integer>() {

                        @Override
                        public void onSuccess(Integer applyStatus) {
                            super.onSuccess(applyStatus);
                            // The item is found again by id because the list may have been
                            // reloaded while the request ran; -1 skips the update, and a null
                            // status is stored as 0.
                            int position = getPositionById(joinId);
                            if (position != -1) {
                                if (applyStatus != null) {
                                    list.get(position).applyStatus = applyStatus;
                                } else {
                                    list.get(position).applyStatus = new Integer(0);
                                }
                            }
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                        }
                    });
                }
            }).setRightButton(R.string.cancel, null).create();
            alert.show();
        }
    }

}
