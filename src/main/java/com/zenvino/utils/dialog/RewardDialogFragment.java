/*
 * Shows a dialog with a three-column grid of reward amounts and turns a tap into a PayEvent posted
 * on the default EventBus. onCreate reads the live entity and type from the arguments and starts
 * mControl.getRewardList() on a background thread. When getRewardListSuccess runs, it takes the
 * list from mModel, appends an "other amount" entry and attaches the adapter. A fixed amount opens
 * a CommonDialogFragment to confirm it, and the last entry opens an AnyMoneyPayDialogFragment to
 * enter a sum. Either dialog carries type and liveEntity into the event, and recyclerView must
 * already exist from onCreateView before getRewardListSuccess is called.
 */
package com.zenvino.utils.dialog;

import com.zenvino.event.PayEvent;
import org.greenrobot.eventbus.EventBus;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.base.adapter.BaseRecyclerViewListAdapter;
import com.zenvino.base.adapter.helper.SpaceItemDecoration;
import com.zenvino.base.adapter.helper.ViewHolder;
import com.zenvino.base.control.DialogControl;
import com.zenvino.base.dialog.BaseDialogFragment;
import com.zenvino.module.LiveEntity;
import com.zenvino.module.RewardEntity;
import com.zenvino.utils.ImageLoader;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

public class RewardDialogFragment extends BaseDialogFragment<DialogControl> {
    private RecyclerView recyclerView;
    private BaseRecyclerViewListAdapter adapter;
    private RewardDialogFragment dialogFragment;
    private LiveEntity liveEntity;
    private int type;

    /**
     * Puts both values into the arguments bundle, which the framework keeps when it recreates the
     * fragment, so onCreate reads them back from there rather than from fields.
     */
    public static RewardDialogFragment newInstance(LiveEntity liveEntity, int type) {
        RewardDialogFragment f = new RewardDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("LiveEntity", liveEntity);
        bundle.putInt("type", type);

        f.setArguments(bundle);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveEntity = (LiveEntity) getArguments().getSerializable("LiveEntity");
        // Falls back to -1 when the key is absent, and that value is then passed unchanged into
        // every PayEvent.
        type = getArguments().getInt("type", -1);

        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog);

        // The request starts here, before onCreateView, and the background task does not touch
        // recyclerView itself.
        getData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.dashang_dialog_layout, container, false);

        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // SpaceItemDecoration receives 10 and 10 as its spacing arguments.
        recyclerView.addItemDecoration(new SpaceItemDecoration(10, 10));

        dialogFragment = this;

        getDialog().setTitle("选择打赏金额");

        return mView;
    }

    /**
     * Keeps mControl.getRewardList() off the UI thread, and this method returns before the request
     * finishes.
     */
    void getData() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mControl.getRewardList();
            }
        });
    }

    public void getRewardListSuccess() {
        final List<RewardEntity> entityList = mModel.getList(1);
        // Appends an entry with id -1 and no image path as the last item, so the adapter and click
        // listener recognise it purely by position.
        entityList.add(new RewardEntity(-1, "", "", -1L, -1L, "其他金额"));
        adapter = new BaseRecyclerViewListAdapter<RewardEntity>(getActivity(), entityList) {
            ImageView imageView;
            TextView textView;

            @Override
            protected int getLayoutId() {
                return R.layout.reward_item;
            }

            @Override
            protected void onBindView(ViewHolder holder, int position) {
                imageView = holder.getView(R.id.iv);
                textView = holder.getView(R.id.tv);
                // Only the appended last entry hides its image. For example, 5 rewards from the
                // model give 6 items, so position 5 shows text only while positions 0 to 4 load
                // their image.
                if (getItemCount() - 1 != position) {
                    imageView.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().showImage(mList.get(position).getImgPath(), imageView);
                } else {
                    imageView.setVisibility(View.GONE);
                }

                textView.setText(mList.get(position).getPriceText());
            }
        };

        adapter.setOnItemClickListener(new BaseRecyclerViewListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // For the last position this is the appended placeholder entry, which is still
                // passed along with the entered money.
                final RewardEntity entity = entityList.get(position);
                if (position == adapter.getItemCount() - 1) {
                    final AnyMoneyPayDialogFragment dialogFragment = AnyMoneyPayDialogFragment.newInstance("请输入金额");
                    dialogFragment.setOnDialogListener(new AnyMoneyPayDialogFragment.OnDialogListener() {
                        @Override
                        public void onClickConfirmListener(double money) {
                            // Flag true and the entered amount mark a custom payment.
                            EventBus.getDefault().post(new PayEvent(type, true, entity, liveEntity, money));
                            dialogFragment.getDialog().dismiss();
                        }
                    });
                    dialogFragment.show(getActivity().getFragmentManager(), "AnyMoneyPayDialogFragment");
                } else {
                    final CommonDialogFragment dialogFragment = CommonDialogFragment.newInstance("确定要支付" + entity.getPriceText() + "么");
                    dialogFragment.setOnDialogListener(new CommonDialogFragment.OnDialogListener() {
                        @Override
                        public void onClickConfirmListener() {
                            // Flag false and money -1 mark a fixed-amount payment whose price
                            // comes from the entity.
                            EventBus.getDefault().post(new PayEvent(type, false, entity, liveEntity, -1));
                            dialogFragment.getDialog().dismiss();
                        }
                    });
                    dialogFragment.show(getActivity().getFragmentManager(), "CommonDialogFragment");
                }

                // The reward grid closes as soon as the follow-up dialog is shown, whether or not
                // the user later confirms.
                getDialog().dismiss();
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {  
        super.onResume();  
        Window window = getDialog().getWindow();  
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Integer division runs first, so a 1920-pixel-high screen gives 1920/5 = 384, times 2 =
        // 768 pixels high, at full screen width.
        window.setLayout(screenWidth, screenHeight/5*2);  
        window.setGravity(Gravity.CENTER);  
   }
}
