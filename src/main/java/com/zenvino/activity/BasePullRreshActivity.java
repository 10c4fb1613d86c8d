/*
 * Drives paging from the pull gestures. A pull-down turns paging back on and asks the subclass for
 * the first page. A pull-up asks for the next page while hasMore holds; otherwise it waits one
 * second, toasts that nothing is left and ends the refresh through onRefreshComplete. The subclass
 * fills list and must end every refresh itself.
 */
package com.zenvino.activity;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zenvino.base.control.SingleControl;
import com.zenvino.utils.UiShowUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * Pull-to-refresh list screen over rows of type T. Subclasses own the list and its loading; the
 * base holds the paging state and an adapter that draws rows with getItemView.
 */
public abstract class BasePullRreshActivity<T> extends BaseActivity<SingleControl>
        implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    protected ListView mListView;
    protected List<T> list;
    protected RefreshAdapter adapter;
    protected long lastid;
    /**
     * This class only ever sets it to true. A subclass sets it false when no further page exists,
     * which turns later pull-ups into the no-more toast.
     */
    protected boolean hasMore = true;
    protected boolean isclearList;

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        hasMore = true;
        addLists(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (hasMore) {
            addLists(true);
        } else {
            // No load runs on this path, so nothing else would end the refresh; the delayed call
            // to onRefreshComplete closes the pull-up indicator after it has shown briefly.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    UiShowUtil.toast(BasePullRreshActivity.this, "已无更多");
                    onRefreshComplete();
                }
            }, 1000);
        }
    }

    /**
     * Loads the first page (getMore false) or the next one.
     */
    public abstract void addLists(boolean getMore);

    public abstract void onRefreshComplete();

    public abstract View getItemView(int position, View convertView, ViewGroup parent);

    protected class RefreshAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getItemView(position, convertView, parent);
        }
    }
}
