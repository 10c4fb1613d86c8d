/*
 * Lets the user pick one of six reason items and submit a complaint against the id passed in the
 * "uid" intent extra. Tapping an item stores its text in keyword and moves a check icon onto it.
 * The title bar's right button then sends targetId and keyword through Http.createComplaint, and
 * the screen closes when the result is true. If no reason has been chosen, the button only shows a
 * toast.
 */
package com.zenvino.activity;

import android.view.View;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.view.TitleBar;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

@EActivity(R.layout.activity_complaint)
public class ComplaintActivity extends BaseActivity {
	
	@ViewById
	TitleBar touguyun_titleBar;
	@ViewsById({ R.id.comp_item_1,R.id.comp_item_2, R.id.comp_item_3,
		R.id.comp_item_4, R.id.comp_item_5, R.id.comp_item_6 })
	List<TextView> textViews;
	
	/**
	 * Falls back to 0 when the intent has no "uid" extra.
	 */
	private long targetId;
	/**
	 * Stays null until an item is tapped, and submission is refused while it is empty.
	 */
	private String keyword;
	
	@AfterViews
	void initView(){
		targetId = getIntent().getLongExtra("uid", 0);
		touguyun_titleBar.showRight(R.string.complaint_submit, 0);
		
		touguyun_titleBar.setTitleBarClickListener(new TitleBar.TitleBarClickListener() {
			
			@Override
			public void onBarClick(boolean isLeft) {
				if(isLeft){
					onBackPressed();
				}else{
					if(StringUtils.isEmpty(keyword)){
						UiShowUtil.toast(ComplaintActivity.this, "请点击选择举报原因");
					}else{
						// A progress dialog is shown before the request starts.
						UiShowUtil.showDialog(ComplaintActivity.this, true);
						Http.createComplaint(targetId, keyword, new Http.Callback<Boolean>(){
							@Override
							public void onSuccess(Boolean obj) {
								super.onSuccess(obj);
								// A false result leaves the screen open, so the user can submit
								// again.
								if(obj){
									UiShowUtil.toast(ComplaintActivity.this, "投诉成功");
									finish();
								}
							}
						});
					}
				}
			}
		});

	}
	
	@Click({R.id.comp_item_1,R.id.comp_item_2, R.id.comp_item_3, R.id.comp_item_4, R.id.comp_item_5, R.id.comp_item_6})
	void itemViewClick(View view){
		if(view==null||!(view instanceof TextView)||textViews==null){
			return;
		}
		TextView clickView = (TextView)view;
		
		// Mark the chosen reason with a check icon and clear the others
		for (TextView tv:textViews){
			// Items are matched by their shown text, so any item whose text equals the clicked one
			// gets checked.
			if(tv.getText().equals(clickView.getText())){
				keyword=tv.getText().toString();
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.checkbox_circle_checked_icon, 0);
			}else{
				tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}
		
	}
	
	@Click
	void comp_need_know_bt(){
		ActivityUtil.goTousuNeedKnow(this);
	}

}
