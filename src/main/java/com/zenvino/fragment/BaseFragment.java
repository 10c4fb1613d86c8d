/*
 * Base fragment that reads the screen density and width, then builds an AsyncHelper with an
 * AsyFragmentHandler for this fragment. It passes each later lifecycle step to the helper, after
 * the framework's own step. mControl and mModel are copied from the helper after its onCreate and
 * again after its onResume.
 */
package com.zenvino.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;

import com.zenvino.base.IActivityFragment;
import com.zenvino.base.ModelMap;
import com.zenvino.base.control.BaseControl;
import com.zenvino.base.handler.AsyFragmentHandler;
import com.zenvino.base.proxyhelper.AsyncHelper;
import com.zenvino.base.proxyhelper.BaseAsyncHelper;

/**
 * Base fragment. The control named by T and its model are ready once super.onCreate returns, and
 * so are dp (density) and screenW (pixels). onCreateView is left to subclasses.
 */
public abstract class BaseFragment<T extends BaseControl> extends Fragment implements IActivityFragment {

    protected T mControl;
    protected ModelMap mModel;
    protected float dp;
    protected int screenW;
    private BaseAsyncHelper<T, BaseFragment<T>> asyncHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // density is pixels per dp: at 3.0, 10 dp is 30 px.
        dp = dm.density;
        screenW = dm.widthPixels;
        // The helper must exist before takeControl reads the control and the model from it.
        asyncHelper = new AsyncHelper<T, BaseFragment<T>>(this, new AsyFragmentHandler(this));
        asyncHelper.onCreate();
        takeControl();
    }

    private void takeControl() {
        mControl = asyncHelper.getCurrentControl();
        mModel = asyncHelper.getModelMap();
    }

    /**
     * Hook for request errors; does nothing here.
     */
    public void onHttpError(boolean isNet, String methodName, int errorType, String msg) {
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
