/*
 * Shows one stock's evaluation text and five price fields, and lets the user add that stock to, or
 * remove it from, the current group in the local SugarRecord table. newInstance packs the
 * arguments, and onCreate reads them back and subscribes to EventBus until onDestroy. The
 * displayed values are refreshed only by UpdateMaiMaiPointFragmentEvent. Taps on the three labels
 * either open other screens with this stock's code and name, or toggle its group membership and
 * post UpdateZXGGroupEvent so subscribers can reload.
 */
package com.zenvino.fragment.zixuangu;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.base.control.SingleControl;
import com.zenvino.event.UpdateMaiMaiPointFragmentEvent;
import com.zenvino.event.UpdateZXGGroupEvent;
import com.zenvino.fragment.BaseFragment;
import com.zenvino.module.StockInfo;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.ToastUtil;
import com.orhanobut.logger.Logger;
import com.orm.SugarRecord;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MaiMaiPointFragment extends BaseFragment<SingleControl> implements View.OnClickListener {

    private TextView tvZqylwPrice;
    private TextView tvDqylwPrice;
    private TextView tvNowPrice;
    private TextView tvDqzcwPrice;
    private TextView tvZqzcwPrice;
    private RatingBar ratingBar;
    private TextView tvEvaluateContent;
    private TextView evaluation;
    private TextView wenda;
    private TextView add;
    private String evaluateContent;
    private String code;
    private String name;
    private long currentGroupId;
    /**
     * True while the next tap on add takes the insert branch. It starts true on every new
     * instance, so the first tap always inserts, and it flips after each tap.
     */
    private boolean isSave = true;

    public MaiMaiPointFragment() {
    }

    /**
     * The values go into the arguments Bundle rather than fields, because Android restores a
     * fragment's arguments when it recreates the fragment.
     */
    public static MaiMaiPointFragment newInstance(String evaluateContent,String code,String name,long currentGroupId) {
        Bundle bundle = new Bundle();
        bundle.putString("evaluateContent", evaluateContent);
        bundle.putString("code", code);
        bundle.putString("name",name);
        bundle.putLong("currentGroupId",currentGroupId);
        MaiMaiPointFragment fragment = new MaiMaiPointFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only for instances built by newInstance, so creating the
        // fragment through the empty constructor alone would fail here.
        evaluateContent = getArguments().getString("evaluateContent");
        code = getArguments().getString("code");
        name = getArguments().getString("name");
        currentGroupId = getArguments().getLong("currentGroupId");
        // Registering in onCreate and unregistering in onDestroy keeps the subscription for the
        // whole fragment lifetime, not just while the view exists.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_maimai_point, container, false);
        tvZqylwPrice = (TextView) mView.findViewById(R.id.tvZqylwPrice);
        tvDqylwPrice = (TextView) mView.findViewById(R.id.tvDqylwPrice);
        tvNowPrice = (TextView) mView.findViewById(R.id.tvNowPrice);
        tvDqzcwPrice = (TextView) mView.findViewById(R.id.tvDqzcwPrice);
        tvZqzcwPrice = (TextView) mView.findViewById(R.id.tvZqzcwPrice);
        ratingBar = (RatingBar) mView.findViewById(R.id.ratingBar);
        tvEvaluateContent = (TextView) mView.findViewById(R.id.tvEvaluateContent);
        evaluation = (TextView) mView.findViewById(R.id.evaluation);
        wenda = (TextView) mView.findViewById(R.id.wenda);
        add = (TextView) mView.findViewById(R.id.add);
        evaluation.setOnClickListener(this);
        wenda.setOnClickListener(this);
        add.setOnClickListener(this);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both null and empty text fall back to the placeholder string.
        tvEvaluateContent.setText(TextUtils.isEmpty(evaluateContent)?"暂无评论":evaluateContent);
    }

    @Override
    public void onHttpError(boolean isNet, String methodName, int errorType, String msg) {

    }

    /**
     * With no thread mode given, EventBus calls this on the posting thread, so posters must post
     * from the main thread for these setText calls to be allowed.
     */
    @Subscribe
    public void updateEvaluateContent(UpdateMaiMaiPointFragmentEvent event){
        tvEvaluateContent.setText(TextUtils.isEmpty(event.getEvaluateContent())?"暂无评论":event.getEvaluateContent());
        // Concatenating with "" turns each getter result into text whatever its numeric or object
        // type, e.g. 12.5 becomes "12.5".
        tvZqylwPrice.setText(""+event.getZqylwPrice());
        tvDqylwPrice.setText(""+event.getDqylwPrice());
        tvNowPrice.setText(""+event.getNowPrice());
        tvDqzcwPrice.setText(""+event.getDqzcwPrice());
        tvZqzcwPrice.setText(""+event.getZqzcwPrice());
        // Only the number of stars is set, to three, on every event; the rating value itself is
        // not changed here.
        ratingBar.setNumStars(3);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.evaluation:
                ActivityUtil.goGeGuEvaluationActivity(getActivity(),code,name);
                break;
            case R.id.wenda:
                ActivityUtil.goGeGuWenDaActivity(getActivity(),code,name);
                break;
            case R.id.add:
                if(isSave){
                    Logger.i("All"+ SugarRecord.listAll(StockInfo.class).toString());

                    // Looking up this group and code first keeps a second tap from inserting a
                    // duplicate row.
                    List<StockInfo> stocks = SugarRecord.find(StockInfo.class,"group_id=? and code=?",""+currentGroupId,code);
                    if (stocks.size()==0){
                        StockInfo stockInfo = new StockInfo();
                        stockInfo.code = code;
                        stockInfo.name = name;
                        stockInfo.groupId = currentGroupId;
                        // The index is the group's row count before this save, so the new stock
                        // sorts last: a group holding 4 stocks gives index 4.
                        stockInfo.sortIndex = SugarRecord.find(StockInfo.class,"group_id=?",""+currentGroupId).size();
                        stockInfo.save();
                        ToastUtil.showToastShort(getActivity(),"添加成功");
                    }else{
                        // An existing row is left as is and the same success toast is shown, so
                        // the label and flag still switch to delete.
                        ToastUtil.showToastShort(getActivity(),"添加成功");
                    }
                    add.setText("删除");
                }else{
                        List<StockInfo> stocks = SugarRecord.find(StockInfo.class,"group_id=?and code=?",""+currentGroupId,code);
                        // Deletes every row this group has for the code (with none, the stock is
                        // already out of it), so the label offers adding as the next tap does.
                        for (StockInfo stockInfo : stocks) {
                            stockInfo.delete();
                        }
                        add.setText("添加");
                        ToastUtil.showToastShort(getActivity(), "删除成功");
                }
                isSave = !isSave;
                // Posted after the table change in both branches, so subscribers that reload the
                // group see the insert or delete.
                EventBus.getDefault().post(new UpdateZXGGroupEvent());//刷新
                break;
            default:
                break;
        }
    }

}
