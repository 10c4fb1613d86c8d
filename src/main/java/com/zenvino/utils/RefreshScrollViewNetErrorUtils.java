package com.zenvino.utils;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * NetErrorUtils for a screen whose content is a pull-to-refresh scroll view.
 */
public class RefreshScrollViewNetErrorUtils extends NetErrorUtils {

    public RefreshScrollViewNetErrorUtils(View netErrorView, View serviceErrorView, View.OnClickListener listener,
                                          PullToRefreshScrollView contentView) {
        super(netErrorView, serviceErrorView, listener, contentView);
    }
}
