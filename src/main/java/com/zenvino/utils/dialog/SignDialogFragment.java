/*
 * Shows a signature pad in a dialog with clear and confirm buttons. Confirm hands the SignView's
 * bitmap and drawable to the registered listener and then closes the dialog. While no listener is
 * set, both buttons do nothing, including clear.
 */
package com.zenvino.utils.dialog;

import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zenvino.R;
import com.zenvino.view.SignView;

public class SignDialogFragment extends DialogFragment implements View.OnClickListener {
    private OnDialogListener onDialogListener;
    private SignDialogFragment dialogFragment;
    private SignView signView;

    public static SignDialogFragment newInstance() {
        return new SignDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.sign_dialog_layout, container, false);

        signView = (SignView) mView.findViewById(R.id.signView);

        Button btClear = (Button) mView.findViewById(R.id.btClear);
        Button btConfirm = (Button) mView.findViewById(R.id.btConfirm);

        btClear.setOnClickListener(this);
        btConfirm.setOnClickListener(this);

        dialogFragment = this;
        return mView;
    }

    /**
     * Must be called before the user taps a button, because onClick checks this listener before
     * handling either button.
     */
    public void setOnDialogListener(OnDialogListener listener) {
        this.onDialogListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (onDialogListener != null)
            switch (v.getId()) {
                case R.id.btClear:
                    signView.clear();
                    break;
                case R.id.btConfirm:
                    // The listener receives both forms of the signature before dismiss() closes
                    // the dialog.
                    onDialogListener.onClickConfirmListener(signView.getSignBitmap(), signView.getSignDrawable());
                    dismiss();
                    break;
            }
    }

    public interface OnDialogListener {
        void onClickConfirmListener(Bitmap bitmap, Drawable drawable);
    }

}
