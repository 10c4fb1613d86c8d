/*
 * Fragment for the train_exper layout, processed by AndroidAnnotations' @EFragment and built on
 * BaseFragment with SingleControl. It listens for pull-down and pull-up refresh on a ScrollView,
 * but both handlers are empty, so a pull in either direction does nothing.
 */
package com.zenvino.fragment;

import android.widget.ScrollView;

import com.zenvino.R;
import com.zenvino.base.control.SingleControl;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.train_exper)
public class TrainArtificateFragment extends BaseFragment<SingleControl> implements PullToRefreshBase
        .OnRefreshListener2<ScrollView> {

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }
}
