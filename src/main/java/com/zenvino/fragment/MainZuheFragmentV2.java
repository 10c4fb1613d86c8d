/*
 * Shows a two-page view pager, exam plan and registration info, under a title bar and a tab strip,
 * and keeps the pager and the tab strip in step. Tab clicks, page swipes and calls to goShequType
 * all move both together. A page requested before the views are bound is stored in goToPosition,
 * and initView applies it at its end. loadData batches four requests: it fills the carousel and
 * records the paging flag in nextPage, while the pull-to-refresh listener only clears alllist.
 */
package com.zenvino.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSONObject;
import com.zenvino.R;
import com.zenvino.module.ImageEntity;
import com.zenvino.module.ListModule;
import com.zenvino.module.PortFolio;
import com.zenvino.module.TouguJsonObject;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.view.CarouselView;
import com.zenvino.view.MainTopToolsNewView;
import com.zenvino.view.TitleNewBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.title_toor_viewpagers_exam)
public class MainZuheFragmentV2 extends BaseFragment 
{

	@ViewById
	ViewPager 						touguyun_viewpaper;
	@ViewById
	TitleNewBar					touguyun_titleBar;
	@ViewById
	MainTopToolsNewView				touguyun_main_top_tools;
	@ViewById
	CarouselView					fragment_main_carouseview;
	@ViewById
	LinearLayout					fragment_main_more_zh_context;
	@ViewById
	PullToRefreshScrollView    		fragment_main_pulltorefresh_scrollview;
	/**
	 * Emptied on every pull-down refresh.
	 */
	List<PortFolio> alllist=new ArrayList<PortFolio>();
	List<PortFolio> mList;
	
	/**
	 * Shared by both adapters. Each adapter constructor builds it only when it is null or empty,
	 * so whichever list exists first is kept.
	 */
	private List<Fragment> viewFragments;
	private ExamPagerAdapter adapter;
	
	/**
	 * -1 means no page is waiting to be shown.
	 */
	private int goToPosition = -1;
	
	@AfterViews
	public void initView() {

		touguyun_titleBar.showTitle(R.string.exam_info_title, R.string.exam_info_title_en);
		touguyun_titleBar.setTitleBarClickListener(titleBarClickListener);
		touguyun_titleBar.showRight(R.string.set_up, 0);

		initNewFragmentList();
		
		touguyun_main_top_tools.setData(new String[] {"考试计划", "报名信息" }, new String[] {"Examination plan", "Registration information" }, topToolsClickListener);
		
		adapter = new ExamPagerAdapter(getChildFragmentManager());
		touguyun_viewpaper.setAdapter(adapter);
		touguyun_viewpaper.setOnPageChangeListener(pageChangeListener);
		// Applies a page stored by goShequType before the views existed, then resets it so a later
		// call to initView does not jump again.
		if (goToPosition!=-1) {
			touguyun_main_top_tools.setPosition(goToPosition);
			touguyun_viewpaper.setCurrentItem(goToPosition);
			goToPosition = -1;
		}
	}
	
	/**
	 * The order of adding sets the page indexes, 0 exam plan and 1 registration info, which
	 * matches the tab labels passed to the tab strip.
	 */
	private void initNewFragmentList() {
		viewFragments = new ArrayList<Fragment>();
		viewFragments.add(new ExamPlanFragment_());
		viewFragments.add(new RegisterationInfoFragment_());
	}
	
	/**
	 * 跳转到指定模块
	 * 
	 * **/
	public void  goShequType(int position){
		goToPosition = position;
		// Before view injection these fields are null, so only goToPosition is set, and initView
		// applies it later.
		if (touguyun_viewpaper != null && touguyun_main_top_tools != null) {
			touguyun_main_top_tools.setPosition(goToPosition);
			touguyun_viewpaper.setCurrentItem(goToPosition);
		} else {
			goToPosition = position;
		}
	}
	
	private MainTopToolsNewView.MainTopToolsClickListener topToolsClickListener = new MainTopToolsNewView.MainTopToolsClickListener() {
		@Override
		public void onTopClick(int position, View v) {
			touguyun_viewpaper.setCurrentItem(position);
		}
	};
	
	private TitleNewBar.TitleBarClickListener titleBarClickListener = new TitleNewBar.TitleBarClickListener() {

		@Override
		public void onBarClick(boolean isLeft) {
			// The right button opens settings. A left click does nothing here.
			if (!isLeft) {//点击右侧
				ActivityUtil.goSetUp(getActivity(), "");
			}
			if (touguyun_viewpaper != null) {
				// The switch has only a default branch, so no page gets a special action.
				switch (touguyun_viewpaper.getCurrentItem()) {
				default:
					break;
				}
			}
		}
	};

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			touguyun_main_top_tools.initTextView();
			touguyun_main_top_tools.setPosition(position);
			// Any page other than 1 or 2 calls hideButton(false). With the two exam pages, only
			// page 0 does.
			if (touguyun_titleBar!= null && position != 1 && position != 2) {
				touguyun_titleBar.hideButton(false);

			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			if (touguyun_main_top_tools != null) {
				// Passes the swipe offsets on so the tab strip can follow the drag.
				touguyun_main_top_tools.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
	
	private class ExamPagerAdapter extends FragmentPagerAdapter {

		public ExamPagerAdapter(FragmentManager fm) {
			super(fm);
			// initView has already filled the list, so this branch is skipped in normal use.
			if (viewFragments == null || viewFragments.size() == 0) {
				initNewFragmentList();
			}
		}

		@Override
		public int getCount() {
			return viewFragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			// position must be from 0 to size minus 1, or get throws.
			return viewFragments != null ? viewFragments.get(position) : null;
		}
	}
	
	private class MainPagerAdapter extends FragmentPagerAdapter 
	{
		public MainPagerAdapter(FragmentManager fm) {
			super(fm);
			// Fills the shared list with the three filter pages only when nothing has filled it
			// yet.
			if (viewFragments == null || viewFragments.size() == 0) {
				initFragmentList();
			}
		}

		@Override
		public int getCount() {
			return viewFragments.size();
		}

		@Override
		public Fragment getItem(int position) {
			return viewFragments != null ? viewFragments.get(position) : null;
		}
	}

	@Override
	public void onHttpError(boolean isNet, String methodName, int errorType, String msg) {

	}
	ListModule opinionList;
	/**
	 * Last page flag received from the server, starting at 0. It is used to detect that a
	 * load-more returned nothing new.
	 */
	long nextPage=0;
	//下拉刷新监听
	private PullToRefreshBase.OnRefreshListener2<ScrollView> onRefreshListener=new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ScrollView> refreshView) {
			alllist.clear();
		}
		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ScrollView> refreshView) {
		}
	};

	private void loadData(long pageFlag,final boolean isRefresh){
			UiShowUtil.showDialog(getActivity(), true);
			Http.BatchedCallback callback=new Http.BatchedCallback(){
				@Override
				public void onSuccess(Map<Object, JSONObject> results) {
					super.onSuccess(results);
					// Keys are the tags passed as the last argument of each request in
					// executeBatchRequest: 1 is the carousel and 2 is the list. Tags 3 and 4 are
					// not read here.
					if(results.containsKey(1)){//轮播
						final List<ImageEntity> list=TouguJsonObject.parseListFromBody(results.get(1), ImageEntity.class);
						String[] imagesUrls=new String[list.size()];
						for (int i = 0; i < list.size(); i++) {
							imagesUrls[i]=list.get(i).getPicUrl();
						}
						// With no images the carousel is hidden rather than shown empty.
						if(imagesUrls.length==0){
							fragment_main_carouseview.setVisibility(View.GONE);
						}else{
							fragment_main_carouseview.setVisibility(View.VISIBLE);
							fragment_main_carouseview.setImagesUrl(imagesUrls);
							fragment_main_carouseview.setOnViewItemclickListener(new CarouselView.OnCarouselViewItemClick() {
								@Override
								public void onViewclick(int position) {
									// Ignores taps whose index is outside the image list.
									if (list!=null&&position >= 0 && position < list.size()) {
										ActivityUtil.goActionActivity(getActivity(), JSONObject.parseObject(list.get(position).getExtraInfo().toString()),false);
									}
								}
							});
						}
					}
					if(results.containsKey(2)){

						opinionList=TouguJsonObject.parseObjectFromBody(results.get(2), ListModule.class);
						final long lastPageFlag=opinionList.nextPageFlag;
						if(isRefresh){//刷新时直接记录下一页标记
							nextPage=lastPageFlag;
						}else{
							// For example, if nextPage is 20 and a load-more returns flag 20
							// again, the user is told there is no more data and the flag stays the
							// same.
							if(nextPage==lastPageFlag){
								UiShowUtil.toast(getActivity(), "没有更多数据");
								fragment_main_pulltorefresh_scrollview.onRefreshComplete();
								// The early return skips the onRefreshComplete call at the end, so
								// it is called just before.
								return;
							}
							nextPage=lastPageFlag;
						}
					}
					fragment_main_pulltorefresh_scrollview.onRefreshComplete();
				}
			};
			// The first argument of getPortfolioList is the page flag, so a caller passes nextPage
			// to load the next page.
			Http.executeBatchRequest(Http.
					getPortfolioindexList(0, 4, 4, callback,4),
					Http.getPortfolioindexList(0, 6, 4, callback,3),
					Http.getPortfolioImageadList(callback,1),//顶部轮播
					Http.getPortfolioList(pageFlag, callback,2));
		}
	
	/**
	 * Three filter pages built from setData values 6, 4 and 5. The first passes false and the
	 * others true.
	 */
	private void initFragmentList() {
		viewFragments = new ArrayList<Fragment>();
		viewFragments.add(new ZuheFliterFragment().setData(6, false));
		viewFragments.add(new ZuheFliterFragment().setData(4, true));
		viewFragments.add(new ZuheFliterFragment().setData(5, true));
	}
	
	
	
}
