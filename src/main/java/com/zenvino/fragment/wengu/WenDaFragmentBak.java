/*
 * Question-and-answer list that pages items from one of four endpoints chosen by filterType, with
 * an ask box for some users. initView configures pull-to-refresh in both directions, shows the ask
 * controls only to logged-in non-tougu users when filterType is 0, 1 or 2, sets up the network
 * error helper and starts the first load. loadData resets the paging cursor on refresh, and
 * addListData appends parsed items. getItemView draws a placeholder for entries whose id is -101.
 * Item clicks open a detail screen with request code 13, and a successful result reloads from the
 * start.
 */
package com.zenvino.fragment.wengu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.zenvino.R;
import com.zenvino.fragment.OlnyFreshFragment;
import com.zenvino.module.Question;
import com.zenvino.module.TouguJsonObject;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.NetErrorUtils;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.utils.UserUtils;
import com.zenvino.utils.ViewUtils;
import com.zenvino.view.HuodongItemView;
import com.zenvino.view.QuestionItemView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class WenDaFragmentBak extends OlnyFreshFragment<Question> {

	EditText activity_answer_context;
	/**
	 * Selects the endpoint in loadData: 1, 2 and 3 pick questionNoreply, questionReplied and
	 * notifyList, and any other value uses questionIndex.
	 */
	private int filterType;

	/**
	 * Leaves filterType at 0, which shows the ask box to eligible users and loads questionIndex.
	 */
	public WenDaFragmentBak() {
	}

	public WenDaFragmentBak(int filterType) {
		this.filterType = filterType;
	}

	@Override
	public void initView() {
		refreshView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setSelector(R.drawable.list_item_selector_bg);
		listView.setDividerHeight(0);
		// Filter 3 and any other value outside 0 to 2 hide the ask box even for eligible users.
		if ((this.filterType == 0 || this.filterType == 1 || this.filterType == 2) && UserUtils.isLogin() && !UserUtils.isTougu()) {
			fragmentView.findViewById(R.id.answer_context).setVisibility(View.VISIBLE);
			activity_answer_context = (EditText) fragmentView.findViewById(R.id.activity_answer_context);
			fragmentView.findViewById(R.id.ask_tougu_select_button).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Login is checked again at click time, since the session may have changed
					// after initView ran.
					if (UserUtils.isLogin()) {
						if (StringUtils.isEmpty(activity_answer_context.getText())) {
							UiShowUtil.toast(getActivity(), "请输入问题");
						} else {
							toCreateQuestion();
						}
					} else {
						ActivityUtil.goLogin(getActivity());
					}

				}
			});
			fragmentView.findViewById(R.id.ask_tougu_money).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (UserUtils.isLogin()) {
						ActivityUtil.goAskTougu(0L, getActivity());
					} else {
						ActivityUtil.goLogin(getActivity());
					}

				}
			});
		} else {
			fragmentView.findViewById(R.id.answer_context).setVisibility(View.GONE);
		}

		// The error helper receives both error panels, the retry handler and the refresh view.
		netErrorUtils = new NetErrorUtils(fragmentView.findViewById(R.id.error_network), fragmentView.findViewById(R.id.error_services), errorOnclick, refreshView);
		// The first load is a refresh, so paging starts from lastid 0.
		loadData(false);
	}

	private void toCreateQuestion() {
		// On a non-null result the input is cleared and a toast shown; the list itself is not
		// reloaded.
		Http.createQuestion(activity_answer_context.getText().toString(), 0L, "0", new Http.Callback<Question>() {
			@Override
			public void onSuccess(Question obj) {
				super.onSuccess(obj);
				if (obj != null) {
					UiShowUtil.toast(WenDaFragmentBak.this.getActivity(), "提问成功");
					activity_answer_context.setText("");
				}
			}
		});

	}

	@Override
	public void loadData(boolean getMore) {
		// hasMore is reset on every request. A refresh restarts paging at lastid 0 and sets
		// isclearList, while a load-more keeps lastid and leaves isclearList false.
		hasMore = true;
		if (!getMore) {
			lastid = 0L;
		}
		isclearList = !getMore;
		if (filterType == 1) {
			Http.questionNoreply(lastid, callback);
		} else if (filterType == 2) {
			Http.questionReplied(lastid, callback);
		} else if (filterType == 3) {
			Http.notifyList(lastid, callback);
		} else {
			Http.questionIndex(lastid, callback);
		}

	}

	// 绑定Item视图
	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// -101 标记空数据占位项
		if (list.get(position).id == -101L) {
			view = ViewUtils.getListNullView(getActivity(), R.color.white, (int) (120 * dp), R.drawable.error_qusertion_icon, "暂无问答信息");
			android.widget.AbsListView.LayoutParams params = new android.widget.AbsListView.LayoutParams(android.widget.AbsListView.LayoutParams.MATCH_PARENT, refreshView.getMeasuredHeight() - 2);
			view.setLayoutParams(params);
		} else if (convertView == null || !(convertView instanceof HuodongItemView)) {
			view = new QuestionItemView(getActivity());
			((QuestionItemView) view).setData(list.get(position));
		} else {
			view = convertView;
		}

		return view;
	}

	@Override
	public void addListData(JSONArray array) {
		// Creates the list on first use; this method only appends and never clears.
		if (list == null) {
			list = new ArrayList<Question>();
		}
		list.addAll(TouguJsonObject.parseList(array, Question.class));

	}

	// 点击Item触发事件
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Click positions are one ahead of list indexes, so position 1 maps to list index 0;
		// placeholder entries are ignored.
		if (list == null || list.get(position - 1) == null // 点击其他区域没做任何处理
		|| !(list.get(position - 1) instanceof Question) || list.get(position - 1).id == -101L) {
			return;
		}
		// Requires answerVo and its user to be non-null. Request code 13 is the one
		// onActivityResult checks.
		ActivityUtil.goQADetailV2(getActivity(), list.get(position - 1).answerVo.user.uid, list.get(position - 1).qid, 13);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request 13 triggers a reload from the first page.
		if (requestCode == 13 && resultCode == Activity.RESULT_OK) {
			loadData(false);
		}
	}
}
