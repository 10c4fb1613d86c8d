/*
 * Base ListView adapter over mList that passes every getView call to the subclass's bindView.
 * setData, addData and clearData change the rows and then call notifyDataSetChanged, so the
 * ListView reads the count and the rows again.
 */
package com.zenvino.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over mList; subclasses draw each row in bindView.
 */
public abstract class BaseListViewAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mList;
    protected LayoutInflater inflater;

    public BaseListViewAdapter(Context context) {
        // Starts from an empty ArrayList so that addData and clearData have a list to change.
        this(context, new ArrayList<T>());
    }

    public BaseListViewAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.mList = list;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract View bindView(int position, View convertView, ViewGroup parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so it shifts when rows before it are added or removed.
        return position;
    }

    /**
     * Shows the given list itself (not a copy) from now on.
     */
    public void setData(List<T> list) {
        // A null argument becomes an empty list, which keeps addData and clearData usable.
        mList = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        mList.clear();
        notifyDataSetChanged();
    }
}
