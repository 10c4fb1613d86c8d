/*
 * Lets the user name and create a new stock group. The views are looked up by id in onCreate, and
 * the confirm button is enabled only while the name field holds text. Pressing confirm posts a
 * DataChangedEvent and saves a new StockGroupInfo placed after the highest stored sort index. It
 * then returns that record to the caller as the activity result and closes.
 */
package com.zenvino.activity.zixuangu;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenvino.R;
import com.zenvino.activity.BaseActivity;
import com.zenvino.base.control.SingleControl;
import com.zenvino.event.DataChangedEvent;
import com.zenvino.module.StockGroupInfo;
import com.zenvino.view.XTitleBar;
import com.orm.util.DbUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 创建分组
 *
 */

public class GroupAddActivity extends BaseActivity<SingleControl> {

	XTitleBar touguyun_titleBar;
	EditText et_group_name;
	Button bt_confirm;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_add);
		initView();
	}

	private void initView() {
		touguyun_titleBar = (XTitleBar)findViewById(R.id.touguyun_titleBar);
		et_group_name = (EditText) findViewById(R.id.et_group_name);
		bt_confirm = (Button) findViewById(R.id.bt_confirm);
		
		touguyun_titleBar.setTitleBarClickListener(new XTitleBar.TitleBarClickListener() {
			
			@Override
			public void onBarClick(int position) {
				switch (position) {
				case 0:
					finish();
					break;

				default:
					break;
				}
			}
		});
		
		et_group_name.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The enabled state only changes after an edit, so the button's starting state
				// comes from the layout.
				if(TextUtils.isEmpty(et_group_name.getText())){
					bt_confirm.setEnabled(false);
				}else{
					bt_confirm.setEnabled(true);
				}
			}
		});
		
		bt_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Any DataChangedEvent subscriber, such as GroupManageActivity, is notified before
				// the group is saved.
				EventBus.getDefault().post(new DataChangedEvent());
				StockGroupInfo stockGroupInfo = new StockGroupInfo();
				stockGroupInfo.groupName = et_group_name.getText().toString();
				// The new group takes the highest stored group_sort_index plus one, which puts it
				// last. For example, groups at 0 and 1 give the new one 2.
				stockGroupInfo.groupSortIndex = DbUtil.getMaxGroupSortIndex("group_sort_index")+1;
				stockGroupInfo.save();
				
				// The saved group is returned under the key StockGroupInfo, which
				// GroupManageActivity reads for request code 0 and appends to its list.
				setResult(RESULT_OK, new Intent(GroupAddActivity.this, GroupManageActivity_.class).putExtra("StockGroupInfo", stockGroupInfo));
				finish();
			}
		});
	}
}
