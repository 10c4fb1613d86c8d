/*
 * Binds a group's stocks as editable rows, each with a checkbox, a pin icon and a drag handle, and
 * keeps their saved order in step with the list. Checked codes gather in deleteItemSet, which the
 * owning screen reads to delete stocks; select-all and cancel fill or clear it and rebind every
 * row. Drags swap entries and pins call setTop, and both then queue a message whose handler saves
 * each item's position as sortIndex. A swipe only removes the list entry.
 */
package com.zenvino.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.base.adapter.BaseRecyclerViewListAdapter;
import com.zenvino.base.adapter.helper.ItemTouchHelperAdapter;
import com.zenvino.base.adapter.helper.OnStartDragListener;
import com.zenvino.base.adapter.helper.ViewHolder;
import com.zenvino.module.StockInfo;
import com.orhanobut.logger.Logger;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MultiFuncListAdapter extends BaseRecyclerViewListAdapter<StockInfo> implements ItemTouchHelperAdapter {

	private final OnStartDragListener mDragStartListener; //监听接口
	/**
	 * Keyed by stock code rather than position, so the selection survives reordering, and rows
	 * sharing a code are checked together.
	 */
	private Set<String> deleteItemSet; //选中删除的item
	private boolean isSelectedAll = false; //是否全选

	public MultiFuncListAdapter(Context mContext, List list, OnStartDragListener dragStartListener) {
		super(mContext, list);
		this.mDragStartListener = dragStartListener;
		deleteItemSet = new HashSet<>();
	}

	/**
	 * Sql操作Handler
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what 0 is handled; it saves the current list order.
			switch (msg.what) {
				case 0:
					updateToDb();
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected int getLayoutId() {
		return R.layout.zixuangu_edit_item;
	}

	@Override
	protected void onBindView(final ViewHolder holder, int position) {
		final AppCompatCheckBox checkBox = (AppCompatCheckBox) holder.getView(R.id.item_select);
		// The tag carries the item bound now, so the click handler reads the right stock even
		// after the holder is recycled.
		checkBox.setTag(mList.get(position));
		// On bind, the checked state follows deleteItemSet, which select-all fills and cancel clears.
		if (deleteItemSet.contains(mList.get(position).code)) {
			checkBox.setChecked(true);
		} else {
			checkBox.setChecked(false);
		}
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A checkbox toggles itself before calling its click listener, so isChecked
				// already reports the new state here.
				if (checkBox.isChecked()) {
					//勾选加入待删除的code集合
					deleteItemSet.add(((StockInfo) checkBox.getTag()).code);
				} else {
					//移除待删除的code
					deleteItemSet.remove(((StockInfo) checkBox.getTag()).code);
				}
			}
		});
		((TextView) holder.getView(R.id.item_title)).setText(mList.get(position).name);
		((TextView) holder.getView(R.id.item_code)).setText(mList.get(position).code);

		ImageView ivTop = ((ImageView) holder.getView(R.id.item_top));
		// The tag holds the bound item, so a drag since binding does not change what is pinned.
		// After setTop, the full order is saved again.
		ivTop.setTag(mList.get(position));
		ivTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTop(mList.indexOf(v.getTag()));

				Message msg = Message.obtain();
				msg.what = 0;
				// The message is sent after setTop has changed the list, so the handler saves the
				// post-pin order.
				handler.sendMessage(msg);
			}
		});

		//拖动监听
		((ImageView) holder.getView(R.id.item_drag)).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
					mDragStartListener.onStartDrag(holder);
				}
				// Returning false leaves the event unconsumed, so the touch is not swallowed by
				// this listener.
				return false;
			}
		});
	}

	/**
	 * 全选操作
	 */
	public void selectedAll() {
		for(StockInfo item : mList) {
			// Adding to a set ignores duplicates, so calling this twice leaves the same selection.
			deleteItemSet.add(item.code);
		}
		isSelectedAll = true;
		notifyDataSetChanged();
	}

	/**
	 * 取消全选
	 */
	public void cancelSelectedAll() {
		// Clears every code, including ones checked one by one, not only those added by
		// select-all.
		deleteItemSet.clear();
		isSelectedAll = false;
		notifyDataSetChanged();
	}

	/**
	 * 获取待删除item集合
	 * @return
	 */
	public Set<String> getDeleteItemSet() {
		// Returns the live set, not a copy, so the caller sees later checks and unchecks.
		return deleteItemSet;
	}

	/**
	 * ItemTouchHelperAdapter 监听接口回调
	 * @param fromPosition
	 * @param toPosition
	 * @return
	 */
	@Override
	public boolean onItemMove(int fromPosition, int toPosition) {
		Logger.i("onItemMove 前---》fromPosition："+fromPosition+",toPosition:"+toPosition);
		// Swapping equals a move for adjacent positions; the queued save then persists the new
		// order.
		Collections.swap(mList, fromPosition, toPosition);
		notifyItemMoved(fromPosition, toPosition);
		Logger.i("onItemMove 后："+mList.toString());
		Message msg = Message.obtain();
		msg.what = 0;
		handler.sendMessage(msg);
		return true;
	}

	@Override
	public void onItemDismiss(int position) {
		// Only the list changes here; no sortIndex is rewritten and no row is deleted from the
		// database.
		removeData(position);
	}

	/**
	 * 更新到数据库
	 */
	public void updateToDb(){
		// Each item's sortIndex becomes its list position: after swapping the first two of [A,B,C]
		// the saved values are B=0, A=1, C=2.
		for (int i = 0; i < mList.size(); i++) {
			mList.get(i).sortIndex = i;
			mList.get(i).save();
		}
	}
}
