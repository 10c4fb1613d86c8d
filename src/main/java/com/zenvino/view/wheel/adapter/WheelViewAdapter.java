/*
 * Contract a wheel widget uses to get item views by index, the item count, a view for empty slots
 * and data-change observers.
 */
package com.zenvino.view.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

	View getItem(int index, View convertView, ViewGroup parent);

	int getItemsCount();

	View getEmptyItem(View convertView, ViewGroup parent);

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);

}
