/*
 * Shows the user's stock groups in a reorderable list and lets them add groups or leave. Groups
 * load from the local database ordered by group sort index, and a default group is created when
 * none exist. They are shown through a drag-capable adapter that is attached to an
 * ItemTouchHelper. New groups come back from GroupAddActivity as an activity result. While the
 * screen is open it listens on EventBus, and a DataChangedEvent makes the back action sync through
 * mControl before the list is returned.
 */
package com.zenvino.activity.zixuangu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.activity.BaseActivity;
import com.zenvino.activity.LoginActivity_;
import com.zenvino.adapter.ListCanDragAdapter;
import com.zenvino.base.adapter.helper.OnStartDragListener;
import com.zenvino.base.adapter.helper.SimpleItemTouchHelperCallback;
import com.zenvino.base.control.SingleControl;
import com.zenvino.event.DataChangedEvent;
import com.zenvino.event.UpdateZXGGroupEvent;
import com.zenvino.module.StockGroupInfo;
import com.zenvino.utils.UserUtils;
import com.orm.SugarRecord;

import java.util.ArrayList;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 分组管理
 *
 */
@EActivity
public class GroupManageActivity extends BaseActivity<SingleControl> implements OnStartDragListener {

	TextView tv_back,tv_drag,tv_new_group;
	RecyclerView recycler_view;
	ArrayList<StockGroupInfo> list;
	private ItemTouchHelper mItemTouchHelper;
	private ListCanDragAdapter adapter;
	private boolean isCanDrag = false;
	private boolean isDataChanged = false;	//	数据是否改变
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_manage);
		// Registered before init so events are received while the screen lives; the registration
		// is removed in onDestroy.
		EventBus.getDefault().register(this);
		
		init();
	}
	
	
	private void init() {
		list = (ArrayList<StockGroupInfo>) SugarRecord.listAll(StockGroupInfo.class, "Group_Sort_Index");
		// An empty table gets one default group, saved before it is added, so the list is never
		// empty after init.
		if(list.size() <= 0){
			StockGroupInfo stockGroupInfo = new StockGroupInfo("我的自选", 0L);
			stockGroupInfo.save();
			list.add(stockGroupInfo);
		}
		initView();
	}

	private void initView() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With changes pending, the result is set only after the background update reports
				// success in updateStockListDataSuccess. Without changes, the list is returned at
				// once with a slide animation.
				if(isDataChanged){
					update();
				}else{
					setResult(RESULT_OK, new Intent().putExtra("StockGroupInfo", list));
					finish();
					overridePendingTransition(R.anim.my_slide_in_from_bottom, R.anim.my_slide_out_to_top);
				}
			}
		});
		
		tv_drag = (TextView) findViewById(R.id.tv_drag);
		tv_drag.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap flips drag mode and passes the new state to the adapter.
				isCanDrag = !isCanDrag;
				if(isCanDrag){
					adapter.setCanDrag(true);
				}else{
					adapter.setCanDrag(false);
				}
			}
		});
		
		recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
		tv_new_group = (TextView) findViewById(R.id.tv_new_group);
		tv_new_group.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Logged-in users go to GroupAddActivity with request 0. Everyone else goes to
				// login with request 1, and the return from login reloads the groups.
				if(UserUtils.isLogin()){
					 startActivityForResult(new Intent(GroupManageActivity.this, GroupAddActivity.class), 0);
				}
				else{
					startActivityForResult(new Intent(GroupManageActivity.this, LoginActivity_.class), 1);
				}
			}
		});
		
		recycler_view.setHasFixedSize(true); 				//	使RecyclerView保持固定的大小
		recycler_view.setLayoutManager(new LinearLayoutManager(this));
		adapter = new ListCanDragAdapter(this, list, this);
		recycler_view.setAdapter(adapter);
		
		// Dismiss is enabled on the touch helper, and onStartDrag forwards the adapter's drag
		// requests to it.
		ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter).setIsCanDismiss(true);
		mItemTouchHelper = new ItemTouchHelper(callback);
		mItemTouchHelper.attachToRecyclerView(recycler_view);
	}

	@Override
	public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
		mItemTouchHelper.startDrag(viewHolder);
	}
	/**
	 * 	新增分组数据或登录后重新加载
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 0 appends the group sent back by GroupAddActivity, and a return without data is
		// skipped. Request 1 reruns init whatever the result, which re-reads the database and
		// rebuilds the views and the adapter.
		if(requestCode == 0 && data != null){
			StockGroupInfo stockGroupInfo = (StockGroupInfo)data.getSerializableExtra("StockGroupInfo");
			list.add(stockGroupInfo);
			adapter.notifyDataSetChanged();
		}else if(requestCode == 1){
			init();
		}
	}


	/**
	 * Completes the pending-change back path. It returns the current list, posts
	 * UpdateZXGGroupEvent for other screens and closes, without the slide animation used on the
	 * other path.
	 */
	public void updateStockListDataSuccess() {
		setResult(RESULT_OK, new Intent().putExtra("StockGroupInfo", list));
		EventBus.getDefault().post(new UpdateZXGGroupEvent());
		finish();
	}
	
	@Background
	void update() {
		mControl.updateStockListData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}


	@Subscribe
	public void updateFlags(DataChangedEvent e){
		// Any DataChangedEvent sets the flag, and nothing here resets it, so every later back
		// press goes through update.
		isDataChanged = true;
	}
}
