/*
 * Three-tab bar in which the center and right tabs act as sort toggles. Each click on one of them
 * moves its state through 0 → 1 → 2 → 0 (default, down, up), swaps the icon to the right of the
 * text, and reports the new state to OnTabClickListener. Clicking one sort tab resets the other to
 * default, so at most one sorts at a time. The left tab always reports DRAWABLE_DEFAULT. When no
 * listener is set, clicks change nothing.
 */
package com.zenvino.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvino.R;

/**
 *带排序方式的TabView
 */
public class ZXGTabView extends LinearLayout implements View.OnClickListener{

	private TextView tabLeft, tabCenter, tabRight;
	private View mView;
	private Context mContext; 
	private final int POSITION_LEFT = 0, POSITION_CENTER = 1, POSITION_RIGHT = 2; 
	private final int DRAWABLE_DEFAULT = 0, DRAWABLE_DOWN = 1, DRAWABLE_UP = 2; 
	/**
	 * Per-tab sort state, kept in 0..2 by the modulo updates in onClick.
	 */
	private int CENTER_DRAWABLE_CURRENT = DRAWABLE_DEFAULT, RIGHT_DRAWABLE_CURRENT = DRAWABLE_DEFAULT;  
	/**
	 * Drawable resource each tab currently shows; only the center and right values change after
	 * construction.
	 */
	private int LEFT_RES_ID_CURRENT,CENTER_RES_ID_CURRENT,RIGHT_RES_ID_CURRENT;
	
	private OnTabClickListener onTabClickListener;
	
	
	
	public ZXGTabView(Context context) {
		this(context, null);
	}

	public ZXGTabView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}


	public ZXGTabView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.mContext = context;
		// These resources are only shown once initTabDrawable is called; the constructor sets no
		// drawables.
		LEFT_RES_ID_CURRENT = R.drawable.tab_tip;  
		CENTER_RES_ID_CURRENT = R.drawable.tab_tip;  
		RIGHT_RES_ID_CURRENT = R.drawable.tab_tip;
		initView();
	}
	 

	private void initView(){

		mView = LayoutInflater.from(mContext).inflate(R.layout.zixuangu_tab_view, this);
		
		tabLeft = (TextView)mView.findViewById(R.id.tab_left);
		tabCenter = (TextView)mView.findViewById(R.id.tab_center);
		tabRight = (TextView)mView.findViewById(R.id.tab_right);
		
		
		
		tabLeft.setOnClickListener(this);
		tabCenter.setOnClickListener(this);
		tabRight.setOnClickListener(this);
	}
	
	/**
	 * Only the center and right tabs get an icon; the left tab stays without one.
	 */
	public void initTabDrawable(){
		setCompoundDrawables(POSITION_CENTER, CENTER_RES_ID_CURRENT);

		setCompoundDrawables(POSITION_RIGHT, RIGHT_RES_ID_CURRENT);
	}

	@Override
	public void onClick(View v) { 
	
		// Without a listener the click is ignored entirely, including the sort state and icon.
		if(onTabClickListener != null){

			switch (v.getId()) {
			case R.id.tab_left:
				onTabClickListener.onClick(tabLeft, POSITION_LEFT, DRAWABLE_DEFAULT);
				break;
				
			case R.id.tab_center:

				// Trace: state 0 selects sort_down, after which the state becomes 1 (down) and 1
				// is reported; state 2 selects tab_tip and wraps to 0. The icon therefore always
				// matches the reported state.
				switch (CENTER_DRAWABLE_CURRENT % 3) { 
				case DRAWABLE_DEFAULT: 
					CENTER_RES_ID_CURRENT = R.drawable.sort_down;
					break; 
				case DRAWABLE_DOWN: 
					CENTER_RES_ID_CURRENT = R.drawable.sort_up; 
					break;
				case DRAWABLE_UP:  
					CENTER_RES_ID_CURRENT = R.drawable.tab_tip;
					break;
				}
				setCompoundDrawables(POSITION_CENTER, CENTER_RES_ID_CURRENT);
				// The pre-increment runs before the modulo, so 2 becomes 3 % 3 = 0.
				CENTER_DRAWABLE_CURRENT = ++CENTER_DRAWABLE_CURRENT % 3; 
				onTabClickListener.onClick(tabCenter, POSITION_CENTER, CENTER_DRAWABLE_CURRENT);
				
				// Resets the right tab so that only the center one shows a sort direction.
				if(RIGHT_DRAWABLE_CURRENT != DRAWABLE_DEFAULT){
					RIGHT_DRAWABLE_CURRENT = DRAWABLE_DEFAULT; 
					RIGHT_RES_ID_CURRENT = R.drawable.tab_tip;
					setCompoundDrawables(POSITION_RIGHT, RIGHT_RES_ID_CURRENT);
				}
				break;
				
			case R.id.tab_right:
				
				switch (RIGHT_DRAWABLE_CURRENT % 3) { 
				case DRAWABLE_DEFAULT: 
					RIGHT_RES_ID_CURRENT = R.drawable.sort_down;
					break; 
				case DRAWABLE_DOWN: 
					RIGHT_RES_ID_CURRENT = R.drawable.sort_up; 
					break;
				case DRAWABLE_UP:  
					RIGHT_RES_ID_CURRENT = R.drawable.tab_tip;
					break;
				}
				setCompoundDrawables(POSITION_RIGHT, RIGHT_RES_ID_CURRENT);
				RIGHT_DRAWABLE_CURRENT = ++RIGHT_DRAWABLE_CURRENT % 3; 
				onTabClickListener.onClick(tabRight, POSITION_RIGHT, RIGHT_DRAWABLE_CURRENT);
				
				// Mirrors the center case: sorting by the right tab clears the center tab's
				// direction.
				if(CENTER_DRAWABLE_CURRENT != DRAWABLE_DEFAULT){
					
					CENTER_DRAWABLE_CURRENT = DRAWABLE_DEFAULT; 
					CENTER_RES_ID_CURRENT = R.drawable.tab_tip;
					setCompoundDrawables(POSITION_CENTER, CENTER_RES_ID_CURRENT);
					
				}
				
				break;

			default:
				break;
			}

		}
		

	}
	
	/**
	 * An unknown position falls back to the left tab.
	 */
	public void setText(int position, CharSequence text){

		switch (position) {
		case POSITION_LEFT:
			tabLeft.setText(text);
			break; 
		case POSITION_CENTER: 
			tabCenter.setText(text);
			break;
		case POSITION_RIGHT:   
			tabRight.setText(text);
			break;
		default:
			tabLeft.setText(text);
			break;
		} 
	}
	
	
	public void setCompoundDrawables(int position, int resId){
		// setCompoundDrawables draws nothing without bounds, so the drawable is given its minimum
		// size. The icon always goes to the right of the text, and an unknown position sets
		// nothing.
		Drawable tabDrawable = mContext.getResources().getDrawable(resId);
		tabDrawable.setBounds(0, 0, tabDrawable.getMinimumWidth(), tabDrawable.getMinimumHeight());

		switch (position) {
		case POSITION_LEFT:
			tabLeft.setCompoundDrawables(null, null, tabDrawable, null);
			break; 
		case POSITION_CENTER: 
			tabCenter.setCompoundDrawables(null, null, tabDrawable, null);
			break;
		case POSITION_RIGHT:   
			tabRight.setCompoundDrawables(null, null, tabDrawable, null);
			break;
		default:
			break;
		}
		
	}
	
	public void setOnTabClickListener(OnTabClickListener onTabClickListener){
		this.onTabClickListener = onTabClickListener;
	}
	/**
	 * 点击接口
	 */
	public interface OnTabClickListener{
		/**
		 * 
		 * @param v 当前处于选中状态的
		 * @param position 用于判断点击的哪个按钮
		 * @param sortType 排序方式
		 */
		public void onClick(View v, int position, int sortType);
	}

}
