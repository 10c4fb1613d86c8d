/*
 * Shows one question and its answers. initData fetches both in a single batched request, tagged 1
 * for the question and 2 for the first answer page, and addLists loads later pages. The loaded
 * Question sets the header, the status tag, the lock panel and isEdit, which every answer row
 * receives. An empty answer list is held as one placeholder Answer with id -101, which
 * getItemView, onItemClick and addLists each handle specially. The payment and answer screens are
 * opened with request code 23, and a RESULT_OK for that code reloads the page through initData.
 */
package com.zenvino.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.zenvino.R;
import com.zenvino.module.Answer;
import com.zenvino.module.ListModule;
import com.zenvino.module.PlacedOrder;
import com.zenvino.module.Question;
import com.zenvino.module.TouguJsonObject;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.DateUtils;
import com.zenvino.utils.ImageLoader;
import com.zenvino.utils.NetErrorUtils;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.utils.UserUtils;
import com.zenvino.utils.ViewUtils;
import com.zenvino.view.Alert;
import com.zenvino.view.AlertPay;
import com.zenvino.view.AnswerItemView;
import com.zenvino.view.CircleAngleTitleView;
import com.zenvino.view.CircleImageView;
import com.zenvino.view.FloatButtonView;
import com.zenvino.view.TitleBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 问答详情页
 */
@EActivity(R.layout.activity_qa_detail)
public class QADetailActivity extends BasePullRreshActivity<Answer> {
	// 问题ID
	private Long qid;
	// 自己的问题且未选最佳答案时可编辑
	private boolean isEdit;
	@ViewById
	TitleBar touguyun_titleBar;
	// 问题对象
	private Question question;
	@ViewById
	View error_network, error_services;
	@ViewById
	PullToRefreshListView refresh_list;
	// 网络错误管理类
	private NetErrorUtils netErrorUtils;
	@ViewById
	LinearLayout qa_detail_question;
	@ViewById
	CircleAngleTitleView qa_detail_answer;
	// 用户ID
	private long uid;
	@ViewById
	CircleAngleTitleView ask_tougu_select_button;
	//提问悬浮按钮
	@ViewById
	FloatButtonView ask_create_posts;
	@ViewById
	EditText activity_answer_context;
	@ViewById
	LinearLayout answer_context;
	@ViewById
	RelativeLayout qa_detail_lock_layout;
	@ViewById
	TextView qa_detail_lock_text;
	/**
	 * Single dialog slot shared by setBestAnswer and payQuestion; each dismisses a showing dialog
	 * before replacing it, so only one is on screen.
	 */
	private Dialog alert;
	/**
	 * 错误页面点击处理
	 */
	private View.OnClickListener errorOnclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Both error views hide the error overlay and repeat the full batched load, so network
			// and server failures retry the same way.
			switch (v.getId()) {
			case R.id.error_network:
				if (netErrorUtils != null) {
					netErrorUtils.hideErrorView();
				}
				initData();
				break;
			case R.id.error_services:
				if (netErrorUtils != null) {
					netErrorUtils.hideErrorView();
				}
				initData();
				break;
			default:
				break;
			}
		}
	};

	@AfterViews
	void initViews() {
		// Missing extras default to 0; finish() only schedules closing, so the setup below still
		// executes for a qid of 0 or less.
		qid = getIntent().getLongExtra("qid", 0);
		uid = getIntent().getLongExtra("uid", 0);
		if (qid <= 0) {
			finish();
		}
		netErrorUtils = new NetErrorUtils(error_network, error_services,
				errorOnclick, refresh_list);
		// 设置上拉刷新
		refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		refresh_list.setOnRefreshListener(this);
		refresh_list.setOnItemClickListener(this);
		refresh_list.setDividerPadding(0);
		// mListView and list are inherited and may already exist, so they are only created when
		// null.
		if (mListView == null) {
			mListView = refresh_list.getRefreshableView();
		}
		if (list == null) {
			list = new ArrayList<Answer>();
		}
		mListView.setSelector(R.color.white);
		ask_create_posts.initStartPostion(0);
		ask_create_posts.setVisibility(UserUtils.isTougu() ? View.GONE:View.VISIBLE);
		initData();
	}

	private void initData() {
		UiShowUtil.showDialog(this, true);
		// The batch callback gets every response in one map keyed by the Integer tags passed
		// below, so the question part and the answer part can each be absent.
		Http.BatchedCallback callbackBatch = new Http.BatchedCallback() {

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Map<Object, JSONObject> obj) {
				super.onSuccess(obj);
				UiShowUtil.cancelDialog();
				if (obj.containsKey(1)) {
					question = TouguJsonObject.parseObjectFromBody(obj.get(1),
							Question.class);
					initQuestionAndView();
				}
				// The list is replaced rather than appended to, so a reload always starts from the
				// first page.
				list = new ArrayList<Answer>();
				if (obj.containsKey(2)) {
					JSONObject temp = TouguJsonObject.parseObjectFromBody(
							obj.get(2), JSONObject.class);

					// nextPageFlag becomes lastid for the next addLists call; an empty flag turns
					// hasMore off.
					if (StringUtils.isNotEmpty(temp.get("nextPageFlag"))) {
						lastid = temp.getLongValue("nextPageFlag");
					} else {
						hasMore = false;
					}

					if (StringUtils.isNotEmpty(temp.get("list"))) {
						List<Answer> resultList = TouguJsonObject.parseList(
								temp.getJSONArray("list"), Answer.class);
						if (resultList != null && resultList.size() > 0) {
							list.addAll(resultList);
						}
					}
				}
				// With no answers, a placeholder Answer with id -101 is added, so the list shows
				// one "no answers" row instead of nothing.
				if(list.size()<=0){list.add(TouguJsonObject.parseObject("{\"id\":\"-101\"}", Answer.class));}
				// The adapter is created on the first successful load and reused afterwards.
				if (adapter == null) {
					adapter = new RefreshAdapter();
					refresh_list.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
				onRefreshComplete();
			}

			@Override
			public void onNetworkError(VolleyError error) {
				super.onNetworkError(error);
				if (netErrorUtils != null) {
					netErrorUtils.showNetError(true);
				}
			}

			@Override
			public void onBusinessError(int errorCode, String errorMessage) {
				super.onBusinessError(errorCode, errorMessage);
				if (netErrorUtils != null) {
					netErrorUtils.showNetError(false);
				}
			}
		};
		// Both requests go out together; the answer request starts from page flag 0.
		Http.executeBatchRequest(
				Http.questionDetail(qid, callbackBatch, Integer.valueOf(1)),
				Http.getAnswerList(qid, 0, callbackBatch, Integer.valueOf(2)));
	}

	private void initQuestionAndView() {
		// Rows are editable only when the viewer owns the question (isOwn 1) and no best answer
		// exists (hasBestAnswer 0).
		isEdit = question != null && question.isOwn == 1
				&& question.hasBestAnswer == 0;
		// 请求网络后刷新视图
		if (qa_detail_question != null && question != null) {
			CircleImageView item_header = (CircleImageView) findViewById(R.id.item_header);
			TextView item_name = (TextView) findViewById(R.id.item_name);
			TextView item_time = (TextView) findViewById(R.id.item_time);
			TextView item_context = (TextView) findViewById(R.id.item_context);
			TextView item_count = (TextView) findViewById(R.id.item_count);
			TextView item_reward = (TextView) findViewById(R.id.item_reward);
			TextView item_tag = (TextView) findViewById(R.id.item_tag);
			if(question.user!=null){
				// Only values starting with http are loaded as remote images; anything else shows
				// the default avatar.
				if (StringUtils.startWithHttp(question.user.userImg)) {
					ImageLoader.getInstance().showImage(question.user.userImg, item_header);
				}else{
					item_header.setImageResource(R.drawable.default_header);
				}
				item_name.setText(StringUtils.returnStr(question.user.name));
			}else{
				item_header.setImageResource(R.drawable.default_header);
				item_name.setText("");
			}

			item_time.setText(DateUtils.getSectionByTime(question.createTime));
			item_context.setText(question.content);
			item_count.setText(question.answerNum +"人回答");
			item_count.setVisibility(question.answerNum>0?View.VISIBLE:View.GONE);
			item_reward.setText(StringUtils.returnStr(question.rewardText));
			// The reward label is hidden when the text is empty or exactly "0.0元".
			item_reward.setVisibility(StringUtils.isNotEmpty(question.rewardText) && !"0.0元".equals(question.rewardText) ? View.VISIBLE:View.GONE);

			// Tag priority: unpaid (status 0) first, then a designated answerer, then no best
			// answer (bonusStatus 2 means issued); otherwise the tag is blank.
			if(question.status==0){
				item_tag.setText("未支付");
			}else if(question.targetUser!=null){
				item_tag.setText(Html.fromHtml("已指定<font color=\'#FFAA1E\'>"+question.targetUser.name+"</font>回答"));
			}else if(question.hasBestAnswer==0){
				if(question.bonusStatus==2){
					item_tag.setText("奖励已发放");
				}else{
					item_tag.setText("未指定最佳答案");
				}
			}else{
				item_tag.setText("");
			}
			
			
			ask_tougu_select_button.setText(UserUtils.isLogin()&&UserUtils.isTougu()?"回答":"提问");
			// isLock 1 shows the unlock panel and hides the answers; isLock 0 shows the answers
			// and hides the panel.
			qa_detail_lock_layout.setVisibility(question.isLock==1?View.VISIBLE:View.GONE);
			refresh_list.setVisibility(question.isLock==0?View.VISIBLE:View.GONE);
			qa_detail_lock_text.setText("您需要支付"+question.viewAnswerPrice+"元解锁查看");
			// An unpaid question opens the payment dialog every time the header is refreshed,
			// including after each initData.
			if(question.status==0){payQuestion();}
		}
	}

	@Override
	public View getItemView(int position, View view, ViewGroup parent) {
		// The placeholder becomes the empty view only once question is loaded; otherwise it falls
		// through to an AnswerItemView. Recycled AnswerItemViews are reused.
		if(list.get(position).id==-101&&question!=null){
			view = ViewUtils.getListNullView(this,R.color.white,(int)(120*getDM().density),0,"暂无答案");
		}else if (view instanceof AnswerItemView) {
			((AnswerItemView) view).setData(list.get(position), isEdit);
		} else {
			view = new AnswerItemView(this);
			((AnswerItemView) view).setData(list.get(position), isEdit);
		}

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The click reads list.get(position - 1), so position 0 never maps to an answer. Only real
		// answers with canSetBest 1 open the best-answer dialog.
		if (list != null && list.size() > 0&& list.get(position - 1).id!=-101 && list.get(position - 1).canSetBest == 1) {
			setBestAnswer(list.get(position - 1));
		}
	}

	private void setBestAnswer(final Answer answer) {
		if (answer == null) {
			return;
		}
		// The confirmation message uses the answerer's name, so answers without a user are
		// ignored.
		if (answer.user == null) {
			return;
		}
		if (alert != null && alert.isShowing()) {alert.dismiss();}
		// Confirming posts setBestAnswer, and setCallback reloads the page on true; the cancel
		// button has no listener and only closes the dialog.
		alert = new Alert.Builder(this).setMessage("将此答案选为最佳答案后 奖金将发送给"+ answer.user.name).setLeftButton(R.string.assent, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(android.content.DialogInterface dialog, int which) {
						UiShowUtil.showDialog(QADetailActivity.this, true);
						// 提交服务器
						Http.setBestAnswer(qid, answer.aid, setCallback);
					}

				}).setLeftColor(getResources().getColor(R.color.blue_3E74F6)).setRightButton(R.string.cancel, null).create();
		alert.show();

	}

	
	@Override
	public void addLists(boolean getMore) {
		// A fresh load resets lastid to 0 and marks the list to be cleared on success; paging
		// keeps lastid from the previous response.
		if (!getMore) {lastid = 0;}
		isclearList = !getMore;
		UiShowUtil.showDialog(this, true);
		Http.getAnswerList(qid, lastid, new Http.Callback<ListModule>() {

			@Override
			public void onSuccess(ListModule obj) {
				super.onSuccess(obj);
				// The lone -101 placeholder is also cleared, so real answers never appear beside
				// it. If obj is null after clearing, the list stays empty with no placeholder.
				if (isclearList||(list.size()==1&&list.get(0).id==-101)){list.clear();};
				if (obj != null) {
					lastid = obj.nextPageFlag;
					// hasMore needs a non-empty, positive flag; for example, nextPageFlag 0 stops
					// paging.
					hasMore = StringUtils.isNotEmpty(obj.nextPageFlag)&&obj.nextPageFlag>0;
					list.addAll(TouguJsonObject.parseList(obj.list, Answer.class));
				}
				if (adapter == null) {
					adapter = new RefreshAdapter();
					refresh_list.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
				onRefreshComplete();
			}

		});
	}

	@Override
	public void onRefreshComplete() {
		if (refresh_list != null) {
			refresh_list.onRefreshComplete();
		}
	}

	/**
	 * Shared by setBestAnswer: a true result reruns initData, so the best-answer state, the tag
	 * and isEdit are refreshed.
	 */
	private Http.Callback<Boolean> setCallback = new Http.Callback<Boolean>() {

		@Override
		public void onSuccess(Boolean obj) {
			super.onSuccess(obj);
			if (obj) {
				// 刷新本页
				initData();
			}
		}
	};

	@Click
	void qa_detail_answer() {
		if(question!=null){
			// The owner of an unpaid question gets the payment dialog instead of the answer
			// screen.
			if(question.status==0&&question.isOwn==1){payQuestion();return;}
			// Request code 23 makes onActivityResult reload this page when the answer screen
			// returns RESULT_OK.
			ActivityUtil.goAnswer(this, question.qid, question.isOwn,23);
		}
	}
	
	@Click
	void ask_tougu_select_button(){
		
		// Three cases: a logged-in tougu user answers this question, a guest is sent to login, and
		// any other logged-in user posts the text as a new question addressed to uid.
		if(UserUtils.isLogin()&&UserUtils.isTougu()){
			if(question!=null){
				setData();	
			}
		}else if(!UserUtils.isLogin()){
			ActivityUtil.goLogin(this);
		}else{
			if(StringUtils.isEmpty(activity_answer_context.getText())){
				UiShowUtil.toast(QADetailActivity.this, "提问内容不能为空");
				return;
			}
			UiShowUtil.showDialog(QADetailActivity.this, true);
			Http.createQuestion(activity_answer_context.getText().toString(),
					uid, "0", new Http.Callback<Question>() {

				@Override
				public void onSuccess(Question obj) {
					super.onSuccess(obj);
					UiShowUtil.cancelDialog();
					if (obj != null) {
						UiShowUtil.toast(QADetailActivity.this, "提问成功");
					}
				}
			});
		}
	}
	
	
	/**
	 * 回答
	 */
	private void setData(){
		if(StringUtils.isEmpty(activity_answer_context.getText())){
			UiShowUtil.toast(QADetailActivity.this, "回答内容不能为空");
			return;
		}
		UiShowUtil.showDialog(QADetailActivity.this, true);
    	Http.questionAnswer(qid, activity_answer_context.getText().toString(), new Http.Callback<Boolean>() {

			@Override
			public void onSuccess(Boolean obj) {
				super.onSuccess(obj);
				if (obj) {
					// The toast wording depends on ownership. RESULT_OK tells the caller something
					// changed, but the input is not cleared and this page is not reloaded here.
					UiShowUtil.toast(QADetailActivity.this, question.isOwn==1?"追问成功" :"提交答案成功");
					setResult(RESULT_OK);
				}
			}
		});
    }
	
	
	@Click
	void qa_detail_lock_pay_money(){
		// Needs a loaded question with a user. Order type 3 is placed for question.qid, and the
		// payment result comes back through request code 23.
		if(question==null||question.user==null){return;}
		UiShowUtil.showDialog(this, false);
		Http.placedOrder(3,question.qid,new Http.Callback<PlacedOrder>() {

			@Override
			public void onSuccess(PlacedOrder obj) {
				super.onSuccess(obj);
				ActivityUtil.goPay(QADetailActivity.this, obj.toString(), 23);
			}
		});
	}
	
	
	/**
	 * 支付提问费用
	 */
	private void payQuestion(){
		if (alert != null && alert.isShowing()) {alert.dismiss();}
		// Assumes question is loaded; both callers check that first. Order type 2 is placed for
		// qid, and any business or network failure shows a toast pointing the user to finish
		// payment in My Q&A.
		alert = new AlertPay.Builder(this).setContextStr("需要支付"+question.bonusPrice+"元提问").setLeftButton("去支付", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(android.content.DialogInterface dialog, int which) {
						UiShowUtil.showDialog(QADetailActivity.this, true);
						Http.placedOrder(2,qid,
								new Http.Callback<PlacedOrder>() {

									@Override
									public void onSuccess(
											PlacedOrder obj) {
										super.onSuccess(obj);
										ActivityUtil.goPay(
												QADetailActivity.this,
												obj.toString(), 23);
									}

									@Override
									public void onBusinessError(
											int errorCode,
											String errorMessage) {
										super.onBusinessError(errorCode,
												errorMessage);
										UiShowUtil
												.toast(QADetailActivity.this,
														"支付异常，请在我的问答中完成支付");
									}

									@Override
									public void onNetworkError(
											VolleyError error) {
										super.onNetworkError(error);
										UiShowUtil
												.toast(QADetailActivity.this,
														"支付异常，请在我的问答中完成支付");
									}
								});
						
					}

				}).create();
		alert.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return for code 23 reloads the page and passes RESULT_OK on to the
		// caller.
		if (requestCode == 23 && resultCode == RESULT_OK) {
			initData();
			setResult(RESULT_OK);
		}
	}

}
