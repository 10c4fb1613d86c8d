package com.zenvino.utils;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvino.R;

/**
 * Confirm dialog showing one message. Confirm only calls the listener, which closes the dialog
 * itself; cancel closes it.
 */
public class CommonDialogFragment extends DialogFragment implements View.OnClickListener {
    private OnDialogListener onDialogListener;

    public static CommonDialogFragment newInstance(String message) {
        CommonDialogFragment f = new CommonDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.common_dialog_layout, container, false);
        ((TextView) mView.findViewById(R.id.tvMessage)).setText(getArguments().getString("message"));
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
                if (onDialogListener != null) {
                    onDialogListener.onClickConfirmListener();
                }
                break;
        }
    }

    public interface OnDialogListener {
        void onClickConfirmListener();
    }

}
