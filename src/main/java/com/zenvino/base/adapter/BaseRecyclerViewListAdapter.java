/*
 * RecyclerView adapter over mList. Rows are inflated from getLayoutId into ViewHolder, filled by
 * the subclass's onBindView and given the optional item click listener. setData, removeData and
 * setTop change mList, then send the notify call that redraws the affected rows.
 */
package com.zenvino.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvino.base.adapter.helper.ViewHolder;

import java.util.List;

/**
 * RecyclerView adapter over mList: each row is the layout getLayoutId, bound in onBindView.
 */
public abstract class BaseRecyclerViewListAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected List<T> mList;
    private OnItemClickListener onItemClickListener;

    public BaseRecyclerViewListAdapter(Context context) {
        // This constructor leaves mList null, which getItemCount reports as zero rows until
        // setData is called.
        this.mContext = context;
    }

    public BaseRecyclerViewListAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.mList = list;
    }

    protected abstract int getLayoutId();

    protected abstract void onBindView(ViewHolder holder, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with parent and false gives the row the parent's layout params without
        // attaching it; RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v, position);
                }
            });
        }
        onBindView(holder, position);
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Shows the given list itself (not a copy) from now on.
     */
    public void setData(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Rows after the removed one are bound again, as their positions change.
     */
    public void removeData(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
        // Example: with 5 rows, removing position 1 leaves 4, so rows 1 to 3 (count 4 - 1 = 3) are
        // bound again.
        notifyItemRangeChanged(position, mList.size() - position);
    }

    /**
     * Moves the row at position to the top of mList.
     */
    public void setTop(int position) {
        // remove returns the row and add puts it at index 0; for [A, B, C], setTop(2) gives [C, A,
        // B].
        mList.add(0, mList.remove(position));
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
