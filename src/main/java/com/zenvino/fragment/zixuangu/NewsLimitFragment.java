/*
 * Lists news-type entries for one stock in a RecyclerView. onCreate shows a loading dialog and
 * starts a background request through the control with the stockCode and type arguments. The
 * success callback takes the entries from the model and gives them to the adapter built in
 * initView. type selects both the row layout and the fields that are bound, and tapping a row
 * opens the detail screen for that entry's id.
 */
package com.zenvino.fragment.zixuangu;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.base.adapter.BaseRecyclerViewListAdapter;
import com.zenvino.base.adapter.helper.DividerItemDecoration;
import com.zenvino.base.adapter.helper.ViewHolder;
import com.zenvino.base.control.SingleControl;
import com.zenvino.fragment.BaseFragment;
import com.zenvino.module.GeGuNewsEntity;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.DateUtils;
import com.zenvino.utils.UiShowUtil;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.news_limit_fragment)
public class NewsLimitFragment extends BaseFragment<SingleControl> implements BaseRecyclerViewListAdapter.OnItemClickListener {
    @ViewById
    RecyclerView recyclerView;
    /**
     * Injected from the fragment arguments and passed unchanged, together with type, to the
     * control request.
     */
    @FragmentArg("stockCode")
    String stockCode;
    @FragmentArg("type")
    int type;
    private BaseRecyclerViewListAdapter adapter;

    /**
     * Set on success and read by onBindView and onItemClick, so positions index the same list that
     * was given to the adapter.
     */
    private List<GeGuNewsEntity> list;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiShowUtil.showDialog(getActivity(), true);
        getData();
    }

    @Background
    void getData(){
        mControl.getZXGSingleDataDetail(stockCode,type);
    }

    public void getZXGSingleDataDetailSuccess(){
        list = mModel.getList(1);
        adapter.setData(list);
        UiShowUtil.cancelDialog();
    }

    /**
     * On a network error only the dialog is closed; the list keeps whatever it showed before.
     */
    public void onNetWorkError(){
        UiShowUtil.cancelDialog();
    }

    @AfterViews
    void initView(){
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        adapter = new BaseRecyclerViewListAdapter(getActivity()) {
            @Override
            protected int getLayoutId() {
                int layoutID = R.layout.news_item;
                switch (NewsLimitFragment.this.type){
                    case 2:
                        layoutID = R.layout.yanbao_item;
                        break;
                }
                return layoutID;
            }

            @Override
            protected void onBindView(ViewHolder holder, int position) {
                switch (NewsLimitFragment.this.type){
                    case 1:
                    case 3:
                        ((TextView)holder.getView(R.id.item_title)).setText(NewsLimitFragment.this.list.get(position).getTitle());
                        ((TextView)holder.getView(R.id.item_time)).setText(DateUtils.getSectionByTime(NewsLimitFragment.this.list.get(position).getCreateTime()));
                        break;
                    case 2:
                        ((TextView)holder.getView(R.id.item_title)).setText(NewsLimitFragment.this.list.get(position).getFxs() + ":" + NewsLimitFragment.this.list.get(position).getTitle());
                        ((TextView)holder.getView(R.id.item_time)).setText(DateUtils.getSectionByTime(NewsLimitFragment.this.list.get(position).getCreateTime()));
                        ((TextView)holder.getView(R.id.item_tag)).setText(NewsLimitFragment.this.list.get(position).getYjjg());
                        break;
                }
            }
        };
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onHttpError(boolean isNet, String methodName, int errorType, String msg) {

    }

    @Override
    public void onItemClick(View view, int position) {
        ActivityUtil.goNewsDetail(getActivity(),list.get(position).getId());
    }
}
