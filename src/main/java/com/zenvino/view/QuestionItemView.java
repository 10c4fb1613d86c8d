/*
 * Renders a question row that puts its answer first. When the Question carries an answerVo, the
 * answerer's avatar, name, time and answer text fill the row, and the asker's name and question
 * text go into item_content. setData returns the view itself so callers can chain it, and getData
 * hands back the last non-null question bound.
 */
package com.zenvino.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.module.Question;
import com.zenvino.utils.DateUtils;
import com.zenvino.utils.ImageLoader;
import com.zenvino.utils.StringUtils;

public class QuestionItemView extends RelativeLayout {

	private Context mContext;
	private TextView item_name, item_context, item_level, item_content, item_time, item_count;
	private CircleImageView item_header;
	private ImageView item_question_icon;
	private Question question;

	public QuestionItemView(Context context) {
		super(context);
		initView(context);
	}

	public QuestionItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public QuestionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.list_item_question_v2, this);
		item_header = (CircleImageView) findViewById(R.id.item_header);
		item_name = (TextView) findViewById(R.id.item_name);
		item_level = (TextView) findViewById(R.id.item_level);
		item_time = (TextView) findViewById(R.id.item_time);
		item_context = (TextView) findViewById(R.id.item_context);
		item_content = (TextView) findViewById(R.id.item_content);
		item_count = (TextView) findViewById(R.id.item_count); 
	}

	public Question getData() {
		return question;
	}

	public QuestionItemView setData(Question question) {
		// List mode is the default, which caps the answer at two lines.
		return setData(question, true);
	}

	public QuestionItemView setData(Question question, boolean isList) {
		if (question != null) {
			this.question = question;
			if (question.answerVo != null) {
				// The avatar is loaded only when startWithHttp accepts the address; otherwise the
				// header shows the default image.
				if (StringUtils.startWithHttp(question.answerVo.user.userImg)) {
					ImageLoader.getInstance().showImage(question.answerVo.user.userImg, item_header);
				} else {
					item_header.setImageResource(R.drawable.default_header);
				}
				item_name.setText(StringUtils.returnStr(question.answerVo.user.name));
				// The level label is a fixed string, not taken from the answer data.
				item_level.setText("投资达人");
				item_time.setText(DateUtils.getSectionByTime(question.answerVo.createTime));
				item_context.setText(question.answerVo.content);
				// Outside list mode the 10000-line limit leaves the answer effectively uncapped.
				item_context.setMaxLines(isList ? 2 : 10000);
			} else {
				// With no answer, every answer field is blanked and the default avatar is shown,
				// so a reused row shows no stale answer.
				item_header.setImageResource(R.drawable.default_header);
				item_name.setText("");
				item_level.setText("");
				item_time.setText("");
				item_context.setText("");
			}
			// item_content is written only when the asker is known; a question with user name "A"
			// and content "B" shows "A:B".
			if(question.user!=null){
				item_content.setText(question.user.name + ":" + question.content);
			}
		}
		return this;
	}
}
