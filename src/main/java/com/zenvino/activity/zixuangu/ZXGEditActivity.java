/*
 * Lets the user edit one stock group: it loads that group's StockInfo rows ordered by SORT_INDEX
 * and shows them through MultiFuncListAdapter, with drag and swipe support from an
 * ItemTouchHelper. getIntentData runs in onCreate, and initView builds the adapter over mList, so
 * the list must be loaded by then. Deleting takes two steps: the confirm callback removes the
 * checked codes from mList and refreshes the view. It then queues a message whose handler deletes
 * those rows from the database and renumbers the rest. The back button hands mList back to the
 * caller as the result.
 */
package com.zenvino.activity.zixuangu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.activity.BaseActivity;
import com.zenvino.adapter.MultiFuncListAdapter;
import com.zenvino.base.adapter.helper.OnStartDragListener;
import com.zenvino.base.adapter.helper.SimpleItemTouchHelperCallback;
import com.zenvino.base.control.SingleControl;
import com.zenvino.module.StockInfo;
import com.zenvino.utils.dialog.CommonDialogFragment;
import com.zenvino.view.TitleBar;
import com.zenvino.view.ZXGTabView;
import com.orhanobut.logger.Logger;
import com.orm.SugarRecord;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_zxg_edit)
public class ZXGEditActivity extends BaseActivity<SingleControl> implements OnStartDragListener {
	@ViewById
	ZXGTabView zxg_tab_view;
	@ViewById
	TitleBar title_bar;
	@ViewById
	RecyclerView recycler_view;
	@ViewById
	TextView tv_select_all, tv_delete;

	private ItemTouchHelper mItemTouchHelper;
	private MultiFuncListAdapter adapter;
	private List<Integer> selectIndexList; //选中的item待删除的索引列表
	/**
	 * Replaced by the adapter's own set when deletion is confirmed, so the handler deletes exactly
	 * the codes just removed from mList.
	 */
	private Set<String> deleteItemSet; //待删除的item的code ==>便于根据code唯一性在数据库中进行删除操作
	private String groupName; //当前组合的名称
	private ArrayList<StockInfo> mList;
	/**
	 * Defaults to 0 when the intent has no "GroupId"; it scopes both the query and the deletes, so
	 * the same code held in another group is left alone.
	 */
	private long stockGroupId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		selectIndexList = new ArrayList<>();
		deleteItemSet = new HashSet<>();
		getIntentData();
	}

	private void getIntentData() {
		//获取当前组合名称
		groupName = getIntent().getStringExtra("GroupName");
		stockGroupId = getIntent().getLongExtra("GroupId", 0);
		// Ordering by SORT_INDEX makes list position match the stored order, which the adapters
		// later rewrite as 0..n-1; the id is bound as a string argument.
		mList = (ArrayList<StockInfo>) SugarRecord.findWithQuery(StockInfo.class,
				"select * from STOCK_INFO WHERE GROUP_ID = ? order by SORT_INDEX", "" + stockGroupId);
		Logger.i("传递到EditActivity的数据--->"+mList.toString());
	}

	@AfterViews
	void initView() {
		zxg_tab_view.setText(0, "全部股票");
		zxg_tab_view.setText(1, "置顶");
		zxg_tab_view.setText(2, "拖动");

		title_bar.showTitle(groupName);
		title_bar.setTitleBarClickListener(new TitleBar.TitleBarClickListener() {
			@Override
			public void onBarClick(boolean isLeft) {
				if (isLeft) {
					// isHasEdit is always true here, and the ArrayList goes through the
					// Serializable putExtra overload, so the caller gets the edited order and
					// deletions.
					setResult(RESULT_OK, new Intent().putExtra("isHasEdit", true).putExtra("data", mList));
					finish();
					// Called after finish with zero resources, so the screen closes without an
					// exit animation.
					overridePendingTransition(0, 0);
				}
			}
		});
		recycler_view.setHasFixedSize(true);
		recycler_view.setLayoutManager(new LinearLayoutManager(this));
		// With a null query result, no adapter or touch helper is attached; the click handlers
		// check adapter for null for this reason.
		if (null != mList) {
			adapter = new MultiFuncListAdapter(this, mList, this);
			recycler_view.setAdapter(adapter);

			// The callback forwards drag moves and swipes to the adapter, whose onItemMove saves
			// the new order.
			ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
			mItemTouchHelper = new ItemTouchHelper(callback);
			mItemTouchHelper.attachToRecyclerView(recycler_view);
		}
	}

	@Click
	void tv_select_all() {
		if (null != adapter) {
			// The button's own label is the toggle state: "全选" selects every row and flips the
			// label to "取消", and the next click clears the selection and flips it back.
			if ("全选".equals(tv_select_all.getText())) {
				tv_select_all.setText("取消");
				adapter.selectedAll();
			} else {
				tv_select_all.setText("全选");
				adapter.cancelSelectedAll();
			}
		}
	}

	@Click
	void tv_delete() {
		final CommonDialogFragment dialog = CommonDialogFragment.newInstance("确定删除吗？");
		dialog.setOnDialogListener(new CommonDialogFragment.OnDialogListener() {
			@Override
			public void onClickConfirmListener() {
				if (null != adapter) {
					deleteItemSet = adapter.getDeleteItemSet();
					// Walking backwards keeps indexes that have not been visited yet stable while
					// removing; for [A,B,C] with A and B checked, i=2 keeps C, i=1 removes B, i=0
					// removes A.
					for (int i = mList.size() - 1; i >= 0; i--) {
						if (deleteItemSet.contains(mList.get(i).code)) {
							mList.remove(i);
						}
					}
					adapter.notifyDataSetChanged();
					Message msg = Message.obtain();
					msg.what = 0;
					// The database work is queued on this Handler's looper and runs after the
					// dialog callback returns, once the view already shows the shortened list.
					handler.sendMessage(msg);
				}
				// The dialog is dismissed even when there is no adapter and nothing was deleted.
				dialog.dismiss();
			}
		});
		dialog.show(getFragmentManager(), "dialog");

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					Logger.i("待删除信息的code："+deleteItemSet.toString());
					for (String code : deleteItemSet) {
						// Each code is deleted only within this group, matching both code and
						// group_id.
						SugarRecord.deleteAll(StockInfo.class, "code = ? and group_id = ?", code,"" + stockGroupId); //删除数据库
					}
					// Renumbering closes gaps left by deleted rows: stored indexes 0,2,3 after
					// deleting index 1 become 0,1,2.
					for (int i = 0; i < mList.size(); i++) {
						mList.get(i).sortIndex = i;
						mList.get(i).save();
					}
					Logger.i("删除操作更新数据库结果："+SugarRecord.listAll(StockInfo.class).toString());
					break;
				default:
					break;
			}
		}
	};

	/**
	 * ItemTouchHelper 拖动关联的回调
	 * @param viewHolder
	 */
	@Override
	public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
		// The adapter calls this on touch-down of a row's drag handle; the drag is started on the
		// helper attached in initView.
		mItemTouchHelper.startDrag(viewHolder);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode,event);
	}
}
