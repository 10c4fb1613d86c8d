/*
 * Gives each screen a control and a model through an async helper, which is created in onCreate
 * and then told of every lifecycle step right after the framework's own call. The control and
 * model fields are read from the helper once it is created and again on each resume, so subclasses
 * see whatever the helper holds at that point.
 */
package com.zenvino.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

import com.zenvino.base.IActivityFragment;
import com.zenvino.base.ModelMap;
import com.zenvino.base.control.BaseControl;
import com.zenvino.base.handler.AsyActivityHandler;
import com.zenvino.base.proxyhelper.AsyncHelper;
import com.zenvino.base.proxyhelper.BaseAsyncHelper;

/**
 * Base screen. The control named by T and its model are ready once super.onCreate returns; the
 * control's messages call this screen's public methods by name on the main thread.
 */
public abstract class BaseActivity<T extends BaseControl> extends FragmentActivity implements IActivityFragment {

    protected T mControl;
    protected ModelMap mModel;
    private BaseAsyncHelper<T, BaseActivity<T>> asyncHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper gets this screen and a handler built on it; it must exist before any later
        // lifecycle callback forwards to it, so it is made here first.
        asyncHelper = new AsyncHelper<T, BaseActivity<T>>(this, new AsyActivityHandler(this));
        asyncHelper.onCreate();
        takeControl();
    }

    private void takeControl() {
        mControl = asyncHelper.getCurrentControl();
        mModel = asyncHelper.getModelMap();
    }

    public DisplayMetrics getDM() {
        return getResources().getDisplayMetrics();
    }

    @Override
    protected void onStart() {
        super.onStart();
        asyncHelper.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        asyncHelper.onReStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        asyncHelper.onResume();
        // Taken again after the helper's onResume, so the fields follow the control and model the
        // helper holds now.
        takeControl();
    }

    @Override
    protected void onPause() {
        super.onPause();
        asyncHelper.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        asyncHelper.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        asyncHelper.onDestroy();
    }
}
