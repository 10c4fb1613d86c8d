/*
 * newInstance stores the message in the arguments, so it survives the fragment being recreated,
 * and onCreateView shows it as the field's hint. Both buttons route to onClick. Confirm parses the
 * field and calls the listener set through setOnDialogListener only for a positive amount, while
 * cancel dismisses the dialog. After a valid confirm the dialog stays open until the listener or
 * host dismisses it.
 */
package com.zenvino.utils.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zenvino.R;
import com.zenvino.utils.UiShowUtil;

/**
 * Dialog asking for an amount of money; the message is the field's hint. Confirm passes a valid
 * amount to the listener, which closes the dialog itself; cancel closes it.
 */
public class AnyMoneyPayDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Set by the host and not kept in the arguments, so it is null after the fragment is
     * recreated, and confirm then does nothing.
     */
    private OnDialogListener onDialogListener;
    private EditText etMoney;

    public static AnyMoneyPayDialogFragment newInstance(String message) {
        AnyMoneyPayDialogFragment f = new AnyMoneyPayDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle takes effect only before the dialog is created, which is why it is called in
        // onCreate. This style removes the title bar and applies the Holo light dialog theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.any_money_pay_dialog_layout, container, false);
        etMoney = (EditText) mView.findViewById(R.id.etMoney);
        etMoney.setHint(getArguments().getString("message"));
        mView.findViewById(R.id.btCancel).setOnClickListener(this);
        mView.findViewById(R.id.btConfirm).setOnClickListener(this);
        return mView;
    }

    public void setOnDialogListener(OnDialogListener listener) {
        this.onDialogListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btCancel:
                dismiss();
                break;
            case R.id.btConfirm:
                double money;
                try {
                    // Empty or non-numeric text throws and becomes 0, which then counts as
                    // invalid; "12.5" gives 12.5.
                    money = Double.parseDouble(etMoney.getText().toString());
                } catch (NumberFormatException e) {
                    money = 0;
                }
                // Only a positive amount is passed on.
                if (money <= 0) {
                    // The hint message is reused as the error toast, for example when the field is
                    // empty or holds "0".
                    UiShowUtil.toast(getActivity(), getArguments().getString("message"));
                } else if (onDialogListener != null) {
                    onDialogListener.onClickConfirmListener(money);
                }
                break;
        }
    }

    public interface OnDialogListener {
        void onClickConfirmListener(double money);
    }

}
