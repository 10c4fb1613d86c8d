/*
 * Fragment on the train_exper layout that takes pull-down and pull-up events itself, but both
 * handlers are empty, so a pull loads nothing.
 */
package com.zenvino.fragment;

import android.widget.ScrollView;

import com.zenvino.R;
import com.zenvino.base.control.SingleControl;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.train_exper)
public class TrainPracticeFragment extends BaseFragment<SingleControl> implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }
}
