/*
 * Shows a draggable list of watchlist group names and returns that list to its caller. When logged
 * in, the names are the distinct groupName values of all stored StockInfo rows, ordered by
 * sort_Index and kept in first-seen order, with a default name if none exist. When not logged in,
 * only the default name is used. Two fixed names are appended in both cases. New names come back
 * from GroupAddActivity and are appended before the adapter is refreshed.
 */
package com.zenvino.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.activity.zixuangu.GroupAddActivity;
import com.zenvino.adapter.ListCanDragAdapter;
import com.zenvino.base.adapter.helper.OnStartDragListener;
import com.zenvino.base.adapter.helper.SimpleItemTouchHelperCallback;
import com.zenvino.module.StockInfo;
import com.zenvino.utils.UserUtils;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择自选组合
 */

public class GroupSelectActivity extends Activity implements OnStartDragListener {
	
	RecyclerView recycler_view;
	TextView tv_back;
	TextView tv_new_group;
	TextView tv_drag;
	private ArrayList<String> groupNameList;
	private ListCanDragAdapter adapter;
	private ItemTouchHelper mItemTouchHelper;
	/**
	 * Toggled by tv_drag and passed to the adapter through setCanDrag.
	 */
	private boolean isCanDrag = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_select);
		
		groupNameList = new ArrayList<>();


		if (UserUtils.isLogin()){
			List<StockInfo> list = SugarRecord.listAll(StockInfo.class, "sort_Index");
			for (int i = 0; i < list.size(); i++) {
				// The contains check keeps only the first occurrence of each group name, so later
				// rows of the same group add nothing.
				if (!groupNameList.contains(list.get(i).groupName)) {
					groupNameList.add(list.get(i).groupName);
				}
			}
			if (groupNameList.size() == 0) {
				groupNameList.add("我的自选");
			}

		} else {
			groupNameList.add("我的自选");
		}
		groupNameList.add("我的组合2");
		groupNameList.add("我的组合3");

		initView();
	}
	
	private void initView() {
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Always returns RESULT_OK with the whole current list under "GroupName", even if
				// nothing changed.
				setResult(RESULT_OK, new Intent().putExtra("GroupName", groupNameList));
				finish();
				overridePendingTransition(R.anim.my_slide_in_from_bottom,R.anim.my_slide_out_to_top);
			}
		});
		
		tv_drag = (TextView) findViewById(R.id.tv_drag);
		tv_drag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isCanDrag = !isCanDrag;
				if (isCanDrag) {
					adapter.setCanDrag(true);
				} else {
					adapter.setCanDrag(false);
				}
			}
		});
		recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
		
		tv_new_group = (TextView) findViewById(R.id.tv_new_group);
		tv_new_group.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 0 is the one onActivityResult accepts for a new group.
				startActivityForResult(new Intent(GroupSelectActivity.this, GroupAddActivity.class), 0);
			}
		});
		
		recycler_view.setHasFixedSize(true);
		recycler_view.setLayoutManager(new LinearLayoutManager(this));
		
		adapter = new ListCanDragAdapter(this, groupNameList, this);
		recycler_view.setAdapter(adapter);
		
		// Wraps the adapter so ItemTouchHelper reports drag gestures to it.
		ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
		
		mItemTouchHelper = new ItemTouchHelper(callback);
		mItemTouchHelper.attachToRecyclerView(recycler_view);
	}
	
	
	@Override
	public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
		// The adapter receives this activity as its third argument; it can call this to start a
		// drag by hand.
		mItemTouchHelper.startDrag(viewHolder);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && data != null) {
			String groupName = data.getExtras().getString("GroupName");
			// A missing or empty name is ignored; any other name is appended to the end of the
			// list.
			if (!TextUtils.isEmpty(groupName)) {
				groupNameList.add(groupName);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
