/*
 * Builds the home screen from one combined data request and rebuilds its sections each time data
 * arrives. loadData runs in the background and asks the control layer for the data; onSuccessed,
 * onNetworkError and onBusinessError handle the three outcomes. onSuccessed reads a map keyed 1 to
 * 7 from mModel, parses each present entry into a field, then calls updateViewWithData. That
 * method redraws the carousel, the opinion block, the live feed, the question block, the portfolio
 * list and the user list. Pull-down refresh and the retry taps on the error views both run
 * loadData again, and the result replaces the section content.
 */
package com.zenvino.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvino.R;
import com.zenvino.activity.MainActivity;
import com.zenvino.activity.NeiCanActivity;
import com.zenvino.base.control.SingleControl;
import com.zenvino.module.ListModule;
import com.zenvino.module.LiveEntity;
import com.zenvino.module.Opinion;
import com.zenvino.module.PortFolio;
import com.zenvino.module.Question;
import com.zenvino.module.TouguJsonObject;
import com.zenvino.module.User;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.AlertSignDialog;
import com.zenvino.utils.NetErrorUtils;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.utils.UserUtils;
import com.zenvino.utils.ViewUtils;
import com.zenvino.view.CarouselView;
import com.zenvino.view.HomeTouguItemViewV2;
import com.zenvino.view.HomeguandianItemView;
import com.zenvino.view.LiveGuPiaoView;
import com.zenvino.view.LiveOpinionViewV2;
import com.zenvino.view.LiveWenDaViewV2;
import com.zenvino.view.QuestionItemView;
import com.zenvino.view.TagCenterLineView;
import com.zenvino.view.ZuheListItemViewV2;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

/**
 * 首页fragment
 */
@EFragment(R.layout.fragment_main)
public class MainFragment extends BaseFragment<SingleControl> {

	/**
	 * Only pull-down refresh is enabled in initViews. Every result callback calls
	 * onRefreshComplete so the spinner stops on success and on failure.
	 */
	@ViewById
	PullToRefreshScrollView fragment_main_pulltorefresh_scrollview;

	/**
	 * Each of these containers is emptied and refilled on every successful load, so views added to
	 * them by hand do not survive a refresh.
	 */
	@ViewById
	LinearLayout fragment_main_neican_context, fragment_main_wen_gu_contend, fragment_main_today_topic_context,
			fragment_main_more_qa_context, fragment_main_more_zh_context;
	@ViewById
	CarouselView fragment_main_carouseview;
	@ViewById
	RelativeLayout sign_layout, fragment_main_zuhe_layout, fragment_main_today_topic_layout,
			fragment_main_more_qa_layout;

	@ViewById
	TextView sign_message_tx, more_neican;

	@ViewById
	ImageView sign_gold_icon, sign_pig_icon;

	@ViewById
	TableRow tb_two;

	@ViewById
	View error_network, error_services;

	/**
	 * Raw paged wrappers for entries 4 and 6 of the result map. Their list payloads are parsed
	 * again into PortFolio and Opinion lists at render time.
	 */
	private ListModule portFolioList;
	private ListModule opinionList;

	/**
	 * Live feed parsed from map entry 3. Each entry's event type decides which row view it gets.
	 */
	List<LiveEntity> liveEntityList;

	private NetErrorUtils netErrorUtils;

	private AlertSignDialog alertSign;
	/**
	 * One LayoutParams instance, created at the start of updateViewWithData and shared by every
	 * divider in every section. initNeican and initWenGuView use it, so they must run after
	 * updateViewWithData has created it.
	 */
	LinearLayout.LayoutParams lp;

	/**
	 * Runs once the layout views are injected. It wires the error views to the retry listener,
	 * limits the pull gesture to pull-down and shows the loading dialog.
	 */
	@AfterViews
	void initViews() {
		netErrorUtils = new NetErrorUtils(error_network, error_services, errorOnclick, null);
		fragment_main_pulltorefresh_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		fragment_main_pulltorefresh_scrollview.setOnRefreshListener(onRefreshListener);
		UiShowUtil.showDialog(getActivity(), true);
	}

	/**
	 * 判断当前页面是否有数据
	 */
	private boolean isNoneData() {
		// Only the carousel list and the topic picture list count here. Other sections holding
		// data do not stop the error page from replacing the whole scroll view.
		if ((actionList == null || actionList.size() == 0) && (topicPicList == null || topicPicList.size() == 0)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 向业务层请求数据
	 */
	@Background
	void loadData() {
		// Runs off the main thread. The outcome is reported back through onSuccessed or one of the
		// two error methods.
		mControl.getMainFragmentData();
	}

	public void onSuccessed() {
		// Entry 1 of the model holds a map from section key to raw JSON. A key that is missing
		// leaves the matching field at its previous value, so earlier content stays on screen.
		Map<Object, JSONObject> obj = (Map<Object, JSONObject>) mModel.get(1);
		if (obj.containsKey(1)) {
			actionList = TouguJsonObject.parseListFromBody(obj.get(1), JSONObject.class);
		}
		if (obj.containsKey(2)) {
			topicPicList = TouguJsonObject.parseListFromBody(obj.get(2), JSONObject.class);
		}
		if (obj.containsKey(3)) {
			liveEntityList = TouguJsonObject.parseListFromBody(obj.get(3), LiveEntity.class);
		}
		if (obj.containsKey(4)) {
			portFolioList = TouguJsonObject.parseObjectFromBody(obj.get(4), ListModule.class);
		}
		if (obj.containsKey(5)) {
			// The question section is parsed as User objects, and its row click opens a user page
			// using uid.
			questionList = TouguJsonObject.parseListFromBody(obj.get(5), User.class);
		}
		if (obj.containsKey(6)) {
			opinionList = TouguJsonObject.parseObjectFromBody(obj.get(6), ListModule.class);
		}
		if (obj.containsKey(7)) {
			ListModule listModule = TouguJsonObject.parseObjectFromBody(obj.get(7), ListModule.class);
			// wenGuList is replaced only when the wrapped list is non-empty. An empty result keeps
			// the earlier questions, which initWenGuView then redraws.
			if (listModule != null && listModule.list != null && listModule.list.size() > 0) {
				wenGuList = TouguJsonObject.parseList(listModule.list, Question.class);
			}
		}
		// The scroll view may have been hidden by an earlier error, so a success makes it visible
		// again before the content is rebuilt.
		fragment_main_pulltorefresh_scrollview.setVisibility(View.VISIBLE);
		fragment_main_pulltorefresh_scrollview.onRefreshComplete();
		updateViewWithData();
	}

	public void onNetworkError() {
		if (netErrorUtils != null) {
			// The error page is shown only when there is nothing to display yet. A failed refresh
			// on a screen that already has content leaves that content in place. Passing true
			// selects the network variant of the error page.
			if (isNoneData()) {
				netErrorUtils.showNetError(true);
				fragment_main_pulltorefresh_scrollview.setVisibility(View.GONE);
			}
		}
		fragment_main_pulltorefresh_scrollview.onRefreshComplete();
	}

	public void onBusinessError() {
		if (netErrorUtils != null) {
			if (isNoneData()) {
				// Passing false selects the service-error variant, unlike onNetworkError.
				netErrorUtils.showNetError(false);
				fragment_main_pulltorefresh_scrollview.setVisibility(View.GONE);
			}
		}
		fragment_main_pulltorefresh_scrollview.onRefreshComplete();
	}

	/**
	 * 下拉控制
	 */
	private PullToRefreshBase.OnRefreshListener2<ScrollView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
		// Both directions reload the same full data set. With the PULL_FROM_START mode set in
		// initViews, only the pull-down path is reachable.
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			loadData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			loadData();
		}
	};

	/**
	 * 错误页面点击的装入事件
	 */
	private View.OnClickListener errorOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both error views behave the same way: they hide the error page and request
			// everything again.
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

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	/**
	 * 通过json集合，获取网络地址的集合
	 */
	private String[] getStringArray(List<JSONObject> imageList) {
		String[] images;
		// Returns null, not an empty array, for a null or empty list. For example, three banner
		// objects give a three-element array of their picUrl strings.
		if (imageList == null || imageList.size() == 0) {
			images = null;
		} else {
			images = new String[imageList.size()];
			for (int i = 0; i < imageList.size(); i++) {
				images[i] = imageList.get(i).getString("picUrl");
			}
		}
		return images;
	}

	private void updateViewWithData() {
		// The divider height is dp scaled by 0.7 and rounded. For example, with dp equal to 3 the
		// height is Math.round(2.1) = 2 pixels. It is set before the activity check so the field
		// is never left unset.
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.round(dp * 0.7f));

		// A detached fragment has no activity to build views with, so the sections keep their
		// previous content.
		if (getActivity() == null) {
			return;
		}
		// 更新轮播图
		String[] imagesUrls = getStringArray(actionList);
		// 更新轮播控件
		if (imagesUrls == null || imagesUrls.length == 0) {
			// With no banner URLs the whole carousel is hidden rather than shown empty.
			fragment_main_carouseview.setVisibility(View.GONE);
		} else {
			fragment_main_carouseview.setVisibility(View.VISIBLE);
			fragment_main_carouseview.setImagesUrl(imagesUrls);
			fragment_main_carouseview.setOnViewItemclickListener(viewItemClick);

		}

		// 内参相关
		initNeican();

		// A null or empty live list skips this block, so the previous feed rows stay in place.
		if (liveEntityList != null && liveEntityList.size() > 0) {

			fragment_main_today_topic_context.removeAllViews();

			for (int i = 0; i < liveEntityList.size(); i++) {

				LiveEntity liveEntity = liveEntityList.get(i);
				View view = null;
				// Types 301 to 303 open a portfolio, 401 and 404 open an opinion by entry id, and
				// 502 opens a question detail. Any other type produces no view and is skipped.
				switch (liveEntity.getEventType()) {
				case 301:
				case 302:
				case 303: {
					view = new LiveGuPiaoView(getActivity());
					((LiveGuPiaoView) view).setData(liveEntity, null);
					view.setTag(liveEntity);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (v.getTag() != null && v.getTag() instanceof LiveEntity) {
								LiveEntity o = (LiveEntity) v.getTag();
								ActivityUtil.goCombinationInfo(getActivity(), o.getResultObject().getPortfolioId());
							}
						}
					});
					break;
				}
				case 401: {
					view = new LiveOpinionViewV2(getActivity());
					((LiveOpinionViewV2) view).setData(liveEntity, null);
					view.setTag(liveEntity);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (v.getTag() != null && v.getTag() instanceof LiveEntity) {
								LiveEntity o = (LiveEntity) v.getTag();
								ActivityUtil.goGuandianInfo(getActivity(), o.getId());
							}
						}
					});
					break;
				}
				case 404: {
					view = new LiveOpinionViewV2(getActivity());
					((LiveOpinionViewV2) view).setData(liveEntity, null);
					view.setTag(liveEntity);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (v.getTag() != null && v.getTag() instanceof LiveEntity) {
								LiveEntity o = (LiveEntity) v.getTag();
								ActivityUtil.goGuandianInfo(getActivity(), o.getId());
							}
						}
					});
					break;
				}
				case 502: {
					view = new LiveWenDaViewV2(getActivity());
					((LiveWenDaViewV2) view).setData(liveEntity, null);
					view.setTag(liveEntity);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (v.getTag() != null && v.getTag() instanceof LiveEntity) {
								LiveEntity o = (LiveEntity) v.getTag();
								ActivityUtil.goQADetail(getActivity(), o.getResultObject().getQuestionId());
							}
						}
					});
					break;
				}
				default:
					break;
				}
				if (view != null) {
					fragment_main_today_topic_context.addView(view);
					// A divider follows every rendered row except the one at the last list index.
					// The check uses the list position, not the count of rows actually rendered.
					if (i != liveEntityList.size() - 1) {
						View view2 = new View(getActivity());
						lp.setMargins(30, 0, 30, 0);
						view2.setLayoutParams(lp);
						view2.setBackgroundColor(getResources().getColor(R.color.gray_e6e6e6));
						fragment_main_today_topic_context.addView(view2);
					}
				}

			}
		}

		initWenGuView();

		if (portFolioList != null) {
			// The four tag views are hidden whenever portfolio data is present.
			for (TagCenterLineView view : zuheTagViews) {
				view.setVisibility(View.GONE);
			}
			fragment_main_zuhe_layout.setVisibility(View.VISIBLE);
			List<PortFolio> portFolios = TouguJsonObject.parseList(portFolioList.list, PortFolio.class);
			fragment_main_more_zh_context.removeAllViews();
			if (portFolios != null && portFolios.size() > 0) {
				// At most four portfolios are shown. For example, seven portfolios give four rows
				// and three dividers between them.
				int size = portFolios.size() > 4 ? 4 : portFolios.size();
				for (int i = 0; i < size; i++) {
					ZuheListItemViewV2 zuheListItemViewV2 = new ZuheListItemViewV2(getActivity());
					zuheListItemViewV2.setData(portFolios.get(i));
					zuheListItemViewV2.setTag(portFolios.get(i));
					zuheListItemViewV2.setTagitem(true);
					fragment_main_more_zh_context.addView(zuheListItemViewV2);
					zuheListItemViewV2.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (v.getTag() != null && v.getTag() instanceof PortFolio) {
								PortFolio p = (PortFolio) v.getTag();
								ActivityUtil.goCombinationInfo(getActivity(), p.id);
							}
						}
					});
					if (i != size - 1) {
						View view = new View(getActivity());
						lp.setMargins(30, 0, 30, 0);
						view.setLayoutParams(lp);
						view.setBackgroundColor(getResources().getColor(R.color.gray_e6e6e6));
						fragment_main_more_zh_context.addView(view);
					}
				}
			} else {
				// An empty portfolio list shows a placeholder row, sized from dp, so the section
				// is not blank.
				fragment_main_more_zh_context
						.addView(ViewUtils.getListNullView(getActivity(), 0, (int) (dp * 60), 0, "暂无内容"));
			}
		}

		if (questionList != null) {
			fragment_main_more_qa_layout.setVisibility(View.VISIBLE);
			fragment_main_more_qa_context.removeAllViews();
			// The null check repeats the enclosing condition, so only the empty-list branch can
			// produce the placeholder.
			if (questionList != null && questionList.size() > 0) {
				for (int i = 0; i < questionList.size(); i++) {
					HomeTouguItemViewV2 homeTouguItemViewV2 = new HomeTouguItemViewV2(getActivity());
					homeTouguItemViewV2.setTag(questionList.get(i));
					homeTouguItemViewV2.findViewById(R.id.item_add_stop).setTag(questionList.get(i));
					homeTouguItemViewV2.setOnClickListener(questionOnclickListener);
					homeTouguItemViewV2.setData(questionList.get(i));
					fragment_main_more_qa_context.addView(homeTouguItemViewV2);
					// Unlike the other sections, this one adds a divider after every row,
					// including the last.
					View view = new View(getActivity());
					lp.setMargins(30, 0, 30, 0);
					view.setLayoutParams(lp);
					view.setBackgroundColor(getResources().getColor(R.color.gray_e6e6e6));
					fragment_main_more_qa_context.addView(view);
				}
			} else {
				fragment_main_more_qa_context
						.addView(ViewUtils.getListNullView(getActivity(), 0, (int) (dp * 60), 0, "暂无内容"));
			}
		}

	}

	private CarouselView.OnCarouselViewItemClick viewItemClick = new CarouselView.OnCarouselViewItemClick() {
		@Override
		public void onViewclick(int position) {
			// The carousel position is checked against actionList's size before indexing. A stale
			// or out-of-range position does nothing.
			if (actionList != null && position >= 0 && position < actionList.size()) {
				ActivityUtil.goActionActivity(getActivity(),
						actionList.get(position).getJSONObject("extraInfo"), false);
			}
		}
	};

	/**
	 * Opens the opinion detail for a view tagged with an Opinion. Views with other tags are
	 * ignored.
	 */
	private View.OnClickListener opinionOnclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getTag() != null && v.getTag() instanceof Opinion) {
				Opinion o = (Opinion) v.getTag();
				ActivityUtil.goGuandianInfo(getActivity(), o.id);
			}
		}
	};
	/**
	 * The tag must be a User, matching how questionList is parsed. The click opens that user's
	 * page.
	 */
	private View.OnClickListener questionOnclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getTag() != null && v.getTag() instanceof User) {
				User q = (User) v.getTag();
				ActivityUtil.goUserPage(getActivity(), q.uid);
			}
		}
	};
	/**
	 * Opens the portfolio detail for a view tagged with a PortFolio.
	 */
	private View.OnClickListener portFolioOnclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getTag() != null && v.getTag() instanceof PortFolio) {
				PortFolio p = (PortFolio) v.getTag();
				ActivityUtil.goCombinationInfo(getActivity(), p.id);
			}
		}
	};

	List<Opinion> sixList;
	private List<Question> wenGuList;

	private void initNeican() {
		// A null opinion wrapper returns before the container is cleared, so the earlier rows
		// stay. initWenGuView clears first instead.
		if (opinionList == null) {
			return;
		}
		List<Opinion> list = TouguJsonObject.parseList(opinionList.list, Opinion.class);
		fragment_main_neican_context.removeAllViews();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				HomeguandianItemView homeguandianItemView = new HomeguandianItemView(getActivity());

				// Each row reads the nested user's name, so every Opinion is expected to carry a
				// user.
				homeguandianItemView.setData(list.get(i).user.name, list.get(i).title, list.get(i).img,
						list.get(i).createTime, list.get(i).viewNum);
				homeguandianItemView.setTag(list.get(i));
				fragment_main_neican_context.addView(homeguandianItemView);
				if (i != list.size() - 1) {
					View view = new View(getActivity());
					lp.setMargins(30, 0, 30, 0);
					view.setLayoutParams(lp);
					view.setBackgroundColor(getResources().getColor(R.color.gray_e6e6e6));
					fragment_main_neican_context.addView(view);
				}

				homeguandianItemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (v.getTag() != null && v.getTag() instanceof Opinion) {
							Opinion o = (Opinion) v.getTag();
							// Rows in this block open the NeiCan detail screen, not the opinion
							// screen used by the live feed.
							ActivityUtil.goNeiCanInfo(getActivity(), o.id);
						}
					}
				});
			}
		}
	}

	private void initWenGuView() {

		// The container is cleared before the null check. A null list therefore leaves this
		// section empty.
		fragment_main_wen_gu_contend.removeAllViews();
		if (wenGuList == null) {
			return;
		}
		for (int i = 0; i < wenGuList.size(); i++) {

			QuestionItemView questionItemView = new QuestionItemView(getActivity());
			questionItemView.setData(wenGuList.get(i));
			questionItemView.setTag(wenGuList.get(i));
			questionItemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.getTag() != null && v.getTag() instanceof Question) {
						Question o = (Question) v.getTag();
						// The detail screen gets the answering user's uid, the question id and the
						// fixed value 13. This reads answerVo.user, so each question here is
						// expected to have an answer with a user.
						ActivityUtil.goQADetailV2(getActivity(), o.answerVo.user.uid, o.qid, 13);
					}
				}
			});
			fragment_main_wen_gu_contend.addView(questionItemView);

			if (i != wenGuList.size() - 1) {
				View divider = new View(getActivity());
				lp.setMargins(30, 0, 30, 0);
				divider.setLayoutParams(lp);
				divider.setBackgroundColor(getResources().getColor(R.color.gray_e6e6e6));
				fragment_main_wen_gu_contend.addView(divider);
			}

		}

	}

	/**
	 * These are the four tag views that updateViewWithData hides once portfolio data is present.
	 */
	@ViewsById({ R.id.fragment_main_zuhe_tag1, R.id.fragment_main_zuhe_tag2, R.id.fragment_main_zuhe_tag3,
			R.id.fragment_main_zuhe_tag4 })
	List<TagCenterLineView> zuheTagViews;

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 我的关注
	 */
	@Click
	void main_my_follow_icon() {
		// Each "my" shortcut opens its screen only for a logged-in user and sends everyone else to
		// login.
		if (UserUtils.isLogin()) {
			ActivityUtil.goMyTougu(getActivity());
		} else {
			ActivityUtil.goLogin(getActivity());
		}
	}

	/**
	 * 我的组合
	 */
	@Click
	void main_my_portfolio_icon() {
		if (UserUtils.isLogin()) {
			ActivityUtil.goMyZuhe(getActivity());
		} else {
			ActivityUtil.goLogin(getActivity());
		}
	}

	/**
	 * 我的自选
	 */
	@Click
	void main_my_optional_icon() {
		if (UserUtils.isLogin()) {
			ActivityUtil.goMyOptional(getActivity());
		} else {
			ActivityUtil.goLogin(getActivity());
		}
	}

	/**
	 * 我的问答
	 */
	@Click
	void main_my_qa_icon() {
		if (UserUtils.isLogin()) {
			ActivityUtil.goMyQA(getActivity());
		} else {
			ActivityUtil.goLogin(getActivity());
		}
	}

	@Click
	void main_counselor_ranking_icon() {
		// Only this ranking handler checks the host type. The handlers below cast directly and
		// assume the host is MainActivity.
		if (getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).goToolsType(1002, 0);
		}
	}

	@Click
	void main_protfolio_ranking_icon() {
		((MainActivity) getActivity()).goToolsType(1003, 0);
	}

	@Click
	void main_free_icon() {
		((MainActivity) getActivity()).goToolsType(1004, 3);
	}

	@Click
	void main_sign_icon(View view) {
		// The loading dialog is shown before the request. On success the response's fee and
		// beanNum fields drive the sign-in reward panel.
		if (UserUtils.isLogin()) {
			UiShowUtil.showDialog(getActivity(), true);
			Http.signup(new Http.Callback<JSONObject>() {
				@Override
				public void onSuccess(JSONObject obj) {
					super.onSuccess(obj);
					float feeNum = obj.getFloat("fee");
					float beanNum = obj.getFloat("beanNum");
					signSuccess(feeNum, beanNum);
				}
			});
		} else {
			ActivityUtil.goLogin(getActivity());
		}
	}

	/**
	 * Assumes the parent fragment is a MainNewFragment, and switches it to community tab 1.
	 */
	@Click
	void fragment_main_today_topic_bt() {
		((MainNewFragment) getParentFragment()).goShequType(1);
	}

	@Click
	void fragment_main_more_zuhe_bt() {
		((MainActivity) getActivity()).goToolsType(1003, 1);
	}

	@Click
	void more_neican() {
		((MainNewFragment) getParentFragment()).goShequType(3);
	}

	@Click
	void more_wengu() {
		((MainNewFragment) getParentFragment()).goShequType(2);
	}

	@Click
	void fragment_main_more_qa_bt() {
		// The more button on the question area opens NeiCanActivity.
		startActivity(new Intent(getActivity(), NeiCanActivity.class));
	}

	/**
	 * An empty handler still makes the overlay clickable, so taps on it do not reach the views
	 * underneath.
	 */
	@Click
	void sign_layout() {
	}

	@Click
	void sign_assent_bt() {
		// The confirm button is the way shown here to dismiss the reward overlay.
		sign_layout.setVisibility(View.GONE);
	}

	/**
	 * Shows the reward overlay, then plays the coin-drop and pig-shake animations.
	 */
	public void signSuccess(float feeNum, float beanNum) {
		sign_layout.setVisibility(View.VISIBLE);
		// Beans take precedence over money. For example, beanNum 12.9 with any fee shows "12"
		// beans because of the int cast. With no beans and a fee of 1.5, the fee text is shown. If
		// both are zero or less, the message text is left unchanged.
		if (beanNum > 0) {
			sign_message_tx.setText("签到随机奖金豆！\n" + (int) beanNum + "金豆已放入您的账户");

		} else {
			if (feeNum > 0) {
				sign_message_tx.setText("签到随机奖金豆！\n" + feeNum + "元已放入您的账户");
			}
		}

		// The coin drops 200 dp straight down over one second.
		TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, 0f, 200 * dp);
		translateAnimation.setDuration(1000);
		translateAnimation.setRepeatMode(Animation.RESTART);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				sign_gold_icon.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// When the drop finishes, the coin is hidden and the pig shakes. The pig moves 15
				// pixels sideways, and CycleInterpolator(3) makes that three back-and-forth swings
				// within 300 ms.
				sign_gold_icon.setVisibility(View.INVISIBLE);
				// 为猪添加抖动效果
				TranslateAnimation anim = new TranslateAnimation(0, 15, 0, 0);
				anim.setInterpolator(new CycleInterpolator(3));
				anim.setDuration(300);
				sign_pig_icon.startAnimation(anim);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		// Over the same second the coin shrinks to 60 percent around a pivot placed relative to
		// screenW and dp.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.6f, 1, 0.6f, screenW / 2 - 77.0f * dp, 200f * dp);
		scaleAnimation.setDuration(1000);
		AnimationSet animationSet = new AnimationSet(false);
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(scaleAnimation);
		// A repeat count of 1 on the set plays the coin drop a second time.
		animationSet.setRepeatCount(1);
		animationSet.setInterpolator(new AccelerateInterpolator());
		sign_gold_icon.startAnimation(animationSet);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The background request starts before the view is created. This is why the error
		// callbacks check netErrorUtils for null before using it.
		loadData();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private List<User> questionList;

	private List<JSONObject> topicPicList;

	private List<JSONObject> actionList;

	@Override
	public void onResume() {
		super.onResume();

		// Login state is checked again on every resume, so tb_two appears or disappears after the
		// user logs in or out on another screen.
		if (UserUtils.isLogin()) {
			tb_two.setVisibility(View.VISIBLE);
		} else {
			tb_two.setVisibility(View.GONE);
		}

	}
}
