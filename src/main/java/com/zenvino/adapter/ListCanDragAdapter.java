/*
 * Lists stock groups by name, with an optional drag handle, and saves reorders and swipe deletions
 * to the database. Each move swaps two entries in mList and queues a message, and the handler then
 * writes every group's list position into groupSortIndex. A swipe deletes the group row, its
 * StockInfo rows and the list entry, but the last remaining group is refused. The handle is shown
 * and wired only after setCanDrag(true) has triggered a rebind.
 */
package com.zenvino.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.base.adapter.BaseRecyclerViewListAdapter;
import com.zenvino.base.adapter.helper.ItemTouchHelperAdapter;
import com.zenvino.base.adapter.helper.OnStartDragListener;
import com.zenvino.base.adapter.helper.ViewHolder;
import com.zenvino.event.DataChangedEvent;
import com.zenvino.module.StockGroupInfo;
import com.zenvino.module.StockInfo;
import com.zenvino.utils.ToastUtil;
import com.orhanobut.logger.Logger;
import com.orm.SugarRecord;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * List列表可拖动和删除适配器
 */
public class ListCanDragAdapter extends BaseRecyclerViewListAdapter<StockGroupInfo> implements ItemTouchHelperAdapter {

	/**
	 * Receives the row's holder on touch-down of the handle, so the owning screen can start an
	 * ItemTouchHelper drag.
	 */
	private final OnStartDragListener mDragStartListener; //监听接口

	/**
	 * Sql操作Handler
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 0 rewrites the order of every group; what 1 deletes the group at the position
			// carried in arg1.
			switch (msg.what) {
				case 0:
					updateStockGroupInfoToDb();
					break;
				case 1:
					updateStockInfoToDb(msg.arg1);
					break;
				default:
					break;
			}
		}
	};
	private boolean isCanDrag = false; //是否可以拖动

	public ListCanDragAdapter(Context mContext, List list, OnStartDragListener dragStartListener) {
		super(mContext, list);
		this.mDragStartListener = dragStartListener;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.group_item;
	}

	@Override
	protected void onBindView(final ViewHolder holder, int position) {
		((TextView) holder.getView(R.id.tv)).setText(mList.get(position).groupName);
		// Visibility and the touch listener are set on every bind because recycled holders keep
		// whatever the previous binding left.
		if(isCanDrag) {
			holder.getView(R.id.iv_drag).setVisibility(View.VISIBLE);
			((ImageView) holder.getView(R.id.iv_drag)).setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
						mDragStartListener.onStartDrag(holder);
					}
					// Returning false leaves the touch unconsumed, so other handling of the event
					// still runs.
					return false;
				}
			});
		} else {
			holder.getView(R.id.iv_drag).setVisibility(View.GONE);
		}
	}

	/**
	 * 设置可拖动布尔值
	 * @param canDrag
	 */
	public void setCanDrag(boolean canDrag) {
		this.isCanDrag = canDrag;
		notifyDataSetChanged();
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
		// Each call exchanges just these two entries, which equals a move only when the positions
		// are adjacent, as in a step-by-step drag.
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

		// At least one group must remain; notifyDataSetChanged redraws the swiped-away row back
		// into place.
		if(mList.size() <= 1) { //最后一个组合无法删除
			ToastUtil.showToastShort(mContext, "此为最后一个组合,无法删除!");
			notifyDataSetChanged();
		} else {
			Message msg = Message.obtain();
			msg.what = 1;
			msg.arg1 = position;
			// The position travels in arg1 because the deletion runs later from the handler; the
			// DataChangedEvent is posted before that deletion has happened.
			handler.sendMessage(msg);
			EventBus.getDefault().post(new DataChangedEvent());
		}
	}

	/**
	 * 更新StockGroupInfo表
	 */
	public void updateStockGroupInfoToDb(){
		// Positions become groupSortIndex 0..n-1, so after swapping the first two of [X,Y,Z] the
		// saved values are Y=0, X=1, Z=2.
		for (int i = 0; i < mList.size(); i++) {
			mList.get(i).groupSortIndex = i;
			mList.get(i).save();
		}
		Logger.i("分组最新数据：" + String.valueOf(SugarRecord.listAll(StockGroupInfo.class)));
	}

	/**
	 * 更新StockInfo表
	 * @param position
	 */
	public void updateStockInfoToDb(int position){
		//删除StockGroupInfo表数据
		mList.get(position).delete();

		//删除StockInfo表
		SugarRecord.deleteAll(StockInfo.class, "group_id=?", "" + mList.get(position).getId());

		//删除当前自选股列表
		removeData(position);
	}
}
