/*
 * Renders a question row from the asker's side: avatar and name from question.user, the question
 * text, an answer count, a reward label and a status tag. setData returns the view for chaining,
 * getData returns the last non-null question bound, and a null argument changes nothing.
 */
package com.zenvino.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.module.Question;
import com.zenvino.utils.DateUtils;
import com.zenvino.utils.ImageLoader;
import com.zenvino.utils.StringUtils;

public class QuestionItemViewBack extends RelativeLayout {

	private Context mContext;
	private TextView item_reward, item_tag, item_name, item_context, item_time, item_count;
	private CircleImageView item_header;
	private Question question;

	public QuestionItemViewBack(Context context) {
		super(context);
		initView(context);
	}

	public QuestionItemViewBack(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public QuestionItemViewBack(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.list_item_question, this);
		item_header = (CircleImageView) findViewById(R.id.item_header);
		item_name = (TextView) findViewById(R.id.item_name);
		item_time = (TextView) findViewById(R.id.item_time);
		item_context = (TextView) findViewById(R.id.item_context);
		item_count = (TextView) findViewById(R.id.item_count);
		item_reward = (TextView) findViewById(R.id.item_reward);
		item_tag = (TextView) findViewById(R.id.item_tag);
	}

	public Question getData() {
		return question;
	}

	public QuestionItemViewBack setData(Question question) {
		return setData(question, true);
	}

	public QuestionItemViewBack setData(Question question, boolean isList) {
		if (question != null) {
			this.question = question;
			if (question.user != null) {
				// A user image that startWithHttp rejects loads nothing, so the header keeps
				// whatever image it already had.
				if (StringUtils.startWithHttp(question.user.userImg)) {
					ImageLoader.getInstance().showImage(question.user.userImg, item_header);
				}
				item_name.setText(StringUtils.returnStr(question.user.name));
			} else {
				item_header.setImageResource(R.drawable.default_header);
				item_name.setText("");
			}
			item_time.setText(DateUtils.getSectionByTime(question.createTime));
			item_context.setText(question.content);
			// List mode, the default through the one-argument overload, shows two lines; the 10000
			// limit leaves the detail text effectively unlimited.
			item_context.setMaxLines(isList ? 2 : 10000);
			item_count.setText(question.answerNum + "人回答");
			// The count reads like "3人回答" and is hidden when answerNum is 0 or below.
			item_count.setVisibility(question.answerNum > 0 ? VISIBLE : GONE);
			item_reward.setText(StringUtils.returnStr(question.rewardText));
			// The reward shows only when rewardText is non-empty and not exactly "0.0元".
			item_reward.setVisibility(StringUtils.isNotEmpty(question.rewardText) && !"0.0元".equals(question.rewardText) ? VISIBLE : GONE);
			// Status 0 marks an unpaid question in red and skips every other tag rule.
			if (question.status == 0) {
				item_tag.setText("未支付");
				item_tag.setTextColor(getResources().getColor(R.color.red_F65066));
			} else {
				// For paid questions the checks run in order: a target user comes first, then
				// hasBestAnswer 0 (where bonusStatus 2 means the reward was paid out), then
				// hasBestAnswer 1; any other value clears the tag.
				if (question.targetUser != null) {
					// Html.fromHtml renders the target user's name in orange between the fixed
					// prefix and suffix.
					item_tag.setText(Html.fromHtml("已指定<font color='#FFAA1E'>" + question.targetUser.name + "</font>回答"));
				} else if (question.hasBestAnswer == 0) {
					if (question.bonusStatus == 2) {
						item_tag.setText("奖励已发放");
					} else {
						item_tag.setText("未指定最佳答案");
					}
				} else if (question.hasBestAnswer == 1) {
					item_tag.setText("已指定最佳答案");
				} else {
					item_tag.setText("");
				}
			}
		}
		return this;
	}
}
