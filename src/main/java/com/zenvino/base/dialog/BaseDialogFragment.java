/*
 * Base dialog that builds an AsyncHelper with a handler for this dialog in onCreate. It passes
 * each later lifecycle step to the helper, always after the framework's own step. mControl and
 * mModel are copied from the helper after its onCreate and again after its onResume.
 */
package com.zenvino.base.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.zenvino.base.IActivityFragment;
import com.zenvino.base.ModelMap;
import com.zenvino.base.control.BaseControl;
import com.zenvino.base.handler.AsyDialogFragmentHandler;
import com.zenvino.base.proxyhelper.AsyncHelper;
import com.zenvino.base.proxyhelper.BaseAsyncHelper;

/**
 * Base dialog. The control named by T and its model are ready once super.onCreate returns.
 */
public abstract class BaseDialogFragment<T extends BaseControl> extends DialogFragment implements IActivityFragment {

    protected T mControl;
    protected ModelMap mModel;
    private BaseAsyncHelper<T, BaseDialogFragment<T>> asyncHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper must exist before takeControl, which reads the control and the model from it.
        asyncHelper = new AsyncHelper<T, BaseDialogFragment<T>>(this, new AsyDialogFragmentHandler(this));
        asyncHelper.onCreate();
        takeControl();
    }

    private void takeControl() {
        mControl = asyncHelper.getCurrentControl();
        mModel = asyncHelper.getModelMap();
    }

    @Override
    public void onStart() {
        super.onStart();
        asyncHelper.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        asyncHelper.onResume();
        // Reads the control and the model again, so they match what the helper holds after
        // onResume.
        takeControl();
    }

    @Override
    public void onPause() {
        super.onPause();
        asyncHelper.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        asyncHelper.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        asyncHelper.onDestroy();
    }
}
