/*
 * Shows the recharge amount and a list of payment types as checkable rows, and reports the chosen
 * type to a registered listener. The type list and the amount come from the arguments, and
 * onCreate drops the first entry equal to 2 before the list is shown. Tapping a row moves the
 * single check mark by updating selectedPosition and redrawing. The pay button passes
 * typeList.get(selectedPosition) to the listener and then dismisses the dialog. If no listener has
 * been set through setOnDialogListener, the button does nothing.
 */
package com.zenvino.utils.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.base.adapter.BaseRecyclerViewListAdapter;
import com.zenvino.base.adapter.helper.ViewHolder;
import com.zenvino.utils.UiShowUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

//充值方式选择弹框(微信、支付宝)
public class PayDialogFragment extends DialogFragment implements View.OnClickListener {

    private PayDialogFragment dialogFragment;
    /**
     * Starts at 0, so the first remaining type is checked until the user taps another row.
     */
    private int selectedPosition;//选中的充值方式的索引
    private BaseRecyclerViewListAdapter adapter;
    private ArrayList<Integer> typeList;//里面放的是充值方式
    private OnDialogListener onDialogListener;
    private double money;


    /**
     * Receives the payment type value itself, for example 3 or 4, not the row position.
     */
    public interface OnDialogListener {
        void onPayListener(int payType);
    }

    public static PayDialogFragment newInstance(ArrayList<Integer> typeList, double money) {
        PayDialogFragment signDialogFragment = new PayDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("typeList", typeList);
        bundle.putDouble("money", money);
        signDialogFragment.setArguments(bundle);
        return signDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedPosition = 0;
        typeList = (ArrayList<Integer>) getArguments().getSerializable("typeList");
        //      去掉类型为2的充值方式
        for (Integer item : typeList) {
            // item is an Integer, so remove uses the object overload and deletes this entry, not
            // the element at index 2: [2, 3, 4] becomes [3, 4]. Leaving the loop right after the
            // removal keeps the for-each iterator from advancing over the changed list, which
            // would throw ConcurrentModificationException.
            if (item==2){
                typeList.remove(item);
                break;
            }

        }
        Logger.i(typeList.size() + "size");
        // -1 is used when no amount was supplied.
        money = getArguments().getDouble("money", -1);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.pay_dialog_layout, container, false);
        TextView tvTitle = (TextView) mView.findViewById(R.id.tvTitle);
        // The double is concatenated as it is, so an amount of 50 shows as 50.0.
        tvTitle.setText("本次充值金额" + money + "元");
        RecyclerView recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        adapter = new BaseRecyclerViewListAdapter(getActivity(), typeList) {

            @Override
            protected int getLayoutId() {
                return R.layout.pay_item;
            }

            @Override
            protected void onBindView(ViewHolder holder, int position) {
                ImageView imageView = (ImageView) holder.getView(R.id.ivHeader);
                TextView tvTitle = (TextView) holder.getView(R.id.tvTitle);
                TextView tvSecondTitle = (TextView) holder.getView(R.id.tvSecondTitle);
                CheckBox checkbox = (CheckBox) holder.getView(R.id.checkbox);
                // Type 3 renders the WeChat row and type 4 the Alipay row; other values set no
                // icon or text here.
                switch (typeList.get(position)) {
                    case 3:
                        imageView.setImageResource(R.drawable.weixin);
                        tvTitle.setText("微信充值");
                        tvSecondTitle.setText("使用微信充值,安全便捷");
                        break;
                    case 4:
                        imageView.setImageResource(R.drawable.zhifubao);
                        tvTitle.setText("支付宝充值");
                        tvSecondTitle.setText("支持有支付宝,网银的用户使用");
                        break;
                }
                // Only the row at selectedPosition is checked, so redrawing after a tap moves the
                // check mark to the tapped row.
                if (position == selectedPosition) {
                    checkbox.setChecked(true);
                } else {
                    checkbox.setChecked(false);
                }
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerViewListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectedPosition = position;
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);
        Button btPay = (Button) mView.findViewById(R.id.btPay);
        btPay.setOnClickListener(this);
        dialogFragment = this;
        return mView;
    }


    @Override
    public void onClick(View v) {
        if (onDialogListener != null) {
            // Worked example: with typeList [3, 4] and the second row tapped, selectedPosition is
            // 1 and the listener receives 4.
            onDialogListener.onPayListener(typeList.get(selectedPosition));
            dismiss();
            UiShowUtil.showDialog(getActivity(), true);
        }
    }

    public void setOnDialogListener(OnDialogListener listener) {
        this.onDialogListener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getDialog().getWindow();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // On a 1080 by 1920 screen this gives a dialog of 1080/10*9 = 972 by 1920/5*2 = 768
        // pixels.
        window.setLayout(screenWidth / 10 * 9, screenHeight / 5 * 2);//自己设置弹框的大小
        window.setGravity(Gravity.CENTER);
    }

}
