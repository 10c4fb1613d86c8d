/*
 * Base activity for pull-to-refresh screens. Pulling down sets hasMore back to true and asks the
 * subclass for a fresh load. Pulling up loads the next page while hasMore is true; otherwise it
 * waits one second, shows a toast and ends the refresh through the subclass.
 */
package com.zenvino.activity.base;

import android.os.Handler;

import com.zenvino.activity.BaseActivity;
import com.zenvino.base.control.SingleControl;
import com.zenvino.utils.UiShowUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public abstract class BasePullRefreshActivity extends BaseActivity<SingleControl>
        implements PullToRefreshBase.OnRefreshListener2 {

    /**
     * Only a pull-down sets this back to true here. While it is false, pull-ups load nothing.
     */
    protected boolean hasMore = true;

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        hasMore = true;
        loadData(true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if(hasMore){
            loadData(false);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    UiShowUtil.toast(BasePullRefreshActivity.this,"已无更多");
                    onRefreshComplete();
                }
            }, 1000);
        }
    }

    protected abstract void loadData(boolean refresh);

    protected abstract void onRefreshComplete();

}
