/*
 * Backs a list with a List<T> whose rows all use one layout. getView asks ViewHolder.get for the
 * row's holder, which reuses a recycled row or inflates layoutId. It then hands that holder and
 * the row's item to the subclass's convert to fill, and returns the holder's view.
 */
package com.zenvino.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView/GridView adapter whose rows are all the layout layoutId, filled in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    private final int layoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.layoutId = layoutId;
    }

    public abstract void convert(ViewHolder holder, T item);

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows and getItem is never reached.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, layoutId);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }
}
