/*
 * Shows the signed-in user's personal-info screen and routes its buttons to other screens.
 * Whenever the view becomes visible (after views are bound, on resume, or when unhidden), initView
 * sets up the title bar and error views and then calls loadData. loadData sends the saved token to
 * Http.getPersonalInfo and fills in name, ID number and nationality. If the reply has a head image
 * URL, getImageRun downloads it on a new thread and posts message 1, and headHandler then puts
 * headBitMap on imageView2. errorOnclick hides the error view and retries loadData; logout clears
 * user state and opens the login screen.
 */
package com.zenvino.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvino.R;
import com.zenvino.activity.LoginActivity_;
import com.zenvino.module.User;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.ImageLoader;
import com.zenvino.utils.NetErrorUtils;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.utils.UserUtils;
import com.zenvino.utils.ViewUtils;
import com.zenvino.view.CircleImageView;
import com.zenvino.view.TitleNewBar;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_me_v2)
public class MainMeFragment extends BaseFragment  {
	@ViewById
	TextView user_name_value;
	@ViewById
	TitleNewBar touguyun_titleBar;
	@ViewById
	TextView certificatetext,nationText;

	/**
	 * Set by loadData from the reply's "headUrl" field and read by getImageRun on the download
	 * thread.
	 */
	private String headUrl;
	@ViewById
	ImageView imageView2;

	@ViewById
	TextView about, logout,modify_information,exam_result,recordOfDis;

	@ViewById
	CircleImageView fragment_me_header;
	@ViewById
	TextView fragment_me_title, fragment_me_fans;
	@ViewById
	RelativeLayout fragment_me_tougu_layout;
	private User loginUser;
	@ViewById
	TextView fragment_me_yield;

	@ViewById
	View error_network, error_services;
	private NetErrorUtils netErrorUtils;


	private int newPointCount;
	/**
	 * Written on the download thread before message 1 is sent and read by headHandler afterwards;
	 * null when getBitmap failed.
	 */
	private Bitmap headBitMap;
	private String pid;//个人ID

	/**加载图片*/
	private Handler headHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what == 1 is handled; getImageRun sends it once it has stored the downloaded
			// photo in headBitMap.
			switch (msg.what) {
				case 1:
					imageView2.setImageBitmap(headBitMap);
					break;
			}
		}
	};

	Runnable getImageRun = new Runnable() {
		@Override
		public void run() {
			try {
				// getBitmap catches its own URL and IO errors and returns null, so message 1 is
				// still sent and the handler sets a null bitmap.
				headBitMap = getBitmap(headUrl);
				headHandler.sendEmptyMessage(1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private View.OnClickListener errorOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.error_network:
					if (netErrorUtils != null) {
						netErrorUtils.hideErrorView();
					}
					loadData();
					break;
				case R.id.error_services:
					if (netErrorUtils != null) {
						netErrorUtils.hideErrorView();
					}
					loadData();
					break;
				default:
					break;
			}
		}
	};

	private void loadData(){
		UiShowUtil.showDialog(getActivity(), true);
		// Mode 0 is private mode; a missing token becomes "" and is still passed to the request.
		SharedPreferences sp = getActivity().getSharedPreferences("airLoginUser",0);
		String token = sp.getString("token","");
		Http.getPersonalInfo(token, new Http.Callback<JSONObject>() {

			public void onSuccess(JSONObject obj) {
				super.onSuccess(obj);
				// Only a reply code of 200 updates the views; any other code leaves the previous
				// values on screen.
				if (200 == (int)obj.get("code")){
					System.out.println("返回值是："+obj);
					// The "data" value is read as a plain Map, and each field below goes through
					// String.valueOf, so any value type is shown as its text form.
					Map resultMap = (Map)obj.get("data");
					//加载个人信息显示
					user_name_value.setText(String.valueOf(resultMap.get("name")));
					certificatetext.setText(String.valueOf(resultMap.get("idNo")));
					nationText.setText(String.valueOf(resultMap.get("nationality")));
					// Kept as text in pid.
					pid = String.valueOf(resultMap.get("id"));
					headUrl = String.valueOf(resultMap.get("headUrl"));
					if(StringUtils.isNotEmpty(headUrl)){
						// The thread sends message 1 when the download has finished.
						new Thread(getImageRun).start();// 新开启一个线程,获取网络图片

					}
				}
			}
		});
	}

	/**
	 * Opens an HTTP connection to path, decodes the body with BitmapFactory and returns the
	 * bitmap; returns null on a malformed URL, an IO error or undecodable data. It blocks, so it
	 * is called from getImageRun rather than on the UI thread.
	 */
	public static Bitmap getBitmap(String path) {
		Bitmap bitmap = null;
		try {
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**跳转至修改个人信息*/
	@Click
	void modify_information(){
		ActivityUtil.goEditPersonalInfo(getActivity());
	}

	/**检测结果*/
	@Click
	void exam_result(){
		ActivityUtil.goMyGrade(getActivity());
	}

	/**巡点检记录*/
	@Click
	void recordOfDis(){
		ActivityUtil.goRecordOfDis(getActivity());
	}

	/**关于界面*/
	@Click
	void about(){
		ActivityUtil.goAbout(getActivity());
	}

	/**退出登录*/
	@Click
	void logout(){
		UserUtils.logout();
		Intent intent = new Intent(getActivity(), LoginActivity_.class);
		// CLEAR_TOP together with NEW_TASK starts the login screen so that activities above it in
		// its task are removed.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);

	}

	@Click
	void fragment_me_tougu() {

		ActivityUtil.goMyTougu(getActivity());
	}

	@Click
	void fragment_me_zuhe() {
		ActivityUtil.goMyZuhe(getActivity());
	}

	@Click
	void fragment_me_wenda() {

		ActivityUtil.goMyQA(getActivity());
	}

	@Click
	void fragment_me_account() {
		ActivityUtil.goMyAccount(getActivity());
	}

	@Click
	void fragment_me_favorite() {

		ActivityUtil.goMyFavorite(getActivity());
	}

	@Click
	void fragment_me_guandian() {
		ActivityUtil.goMyGuandian(getActivity());
	}

	@Click
	void fragment_me_optional() {
		ActivityUtil.goMyOptional(getActivity());
	}

	@Click
	void fragment_me_invite() {
		ActivityUtil.goInVite(getActivity());
	}

	/**跳转至设置界面*/
	@Click
	void imageView2(){
		if (loginUser != null) {
			ActivityUtil.goSetUp(getActivity(), loginUser.toString());
		}
		ActivityUtil.goSetUp(getActivity(), "");
	}

	@Click
	void fragment_me_header() {
		// Opens the user page only when a user object is held and UserUtils reports the tougu
		// role.
		if (loginUser != null) {
			if (UserUtils.isTougu()) {
				ActivityUtil.goUserPage(getActivity(), loginUser.uid);

			}
		}
	}

	@Override
	public void onResume() {
		// Re-running initView here means loadData fires on every resume, in addition to the call
		// made after views are bound.
		super.onResume();
		initView();
	}

	@AfterViews
	void initView() {
		touguyun_titleBar.setTitleBarClickListener(titleBarClickListener);
		touguyun_titleBar.showTitle(R.string.personal_info,R.string.personal_info_en);
		touguyun_titleBar.showRight(R.string.me_message, 0);

		// The tougu section is shown only when the user is both logged in and in the tougu role.
		fragment_me_tougu_layout.setVisibility(UserUtils.isLogin() && UserUtils.isTougu()?View.VISIBLE:View.GONE);

		// A fresh NetErrorUtils is created on each initView, wired to errorOnclick so either error
		// view retries the load.
		netErrorUtils = new NetErrorUtils(error_network, error_services, errorOnclick, null);
		loadData();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Only refreshes when the fragment becomes shown, not when it is hidden.
		if (!hidden) {
			initView();
		}
	}

	public void updateViewWithData() {
		if (loginUser != null) {
			// Loads the avatar through ImageLoader only when userImg starts with http per
			// StringUtils; otherwise the default header drawable is used.
			if (StringUtils.startWithHttp(loginUser.userImg)) {
				ImageLoader.getInstance().showImage(loginUser.userImg, fragment_me_header);
				Log.d("url", loginUser.userImg);
			} else {
				fragment_me_header.setImageResource(R.drawable.default_header);
			}
			fragment_me_title.setText(StringUtils.returnStr(loginUser.name));
			// Fans count and yield are filled in only for roleType 1, and the yield text colour is
			// chosen from the yield text itself.
			if (loginUser.roleType == 1) {
				fragment_me_fans.setText(loginUser.fansNum +  "");

				fragment_me_yield.setText(StringUtils.returnStr(loginUser.profitSum));
				fragment_me_yield.setTextColor(ViewUtils.getTextColorByTxt(getActivity(),StringUtils.returnStr(loginUser.profitSum)));
			}

			fragment_me_tougu_layout.setVisibility(loginUser.roleType == 1 ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onHttpError(boolean isNet, String methodName, int errorType, String msg) {
	}

	private TitleNewBar.TitleBarClickListener titleBarClickListener = new TitleNewBar.TitleBarClickListener() {

		@Override
		public void onBarClick(boolean isLeft) {
			// Only the right button acts: it opens messages when logged in and the login screen
			// otherwise.
			if (!isLeft) {
				if (UserUtils.isLogin()) {
					ActivityUtil.goMessage(getActivity());
				}else{
					ActivityUtil.goLogin(getActivity());
				}
			}
		}
	};

}
