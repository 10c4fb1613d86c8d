/*
 * Fragment on the fix_prove layout over a SingleControl-typed BaseFragment that takes
 * pull-to-refresh calls from a ScrollView, with separate handlers for pulling down and pulling up.
 */
package com.zenvino.fragment;

import android.widget.ScrollView;

import com.zenvino.R;
import com.zenvino.base.control.SingleControl;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.fix_prove)
public class FixProveFragment extends BaseFragment<SingleControl> implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }
}
