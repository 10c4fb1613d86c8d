/*
 * Shows one opinion (author, picture, time, subject and title, content, share, comment and like
 * counts) plus a pay-to-unlock area. initView inflates the layout, caches the views, colors the
 * pay button and reads two share texts from the online config. setData keeps the opinion and binds
 * it; setVisibili and the click handlers read that kept opinion, so setData must come first.
 * Clicks on the author, share, comment and praise views go to a caller's listener or to
 * userListener, which opens the user page, rate-limits share and comment and sends logged-out
 * users to login. The pay button places an order and opens the payment screen.
 */
package com.zenvino.view;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.module.Opinion;
import com.zenvino.module.PlacedOrder;
import com.zenvino.net.Http;
import com.zenvino.utils.ActivityUtil;
import com.zenvino.utils.DateUtils;
import com.zenvino.utils.ImageLoader;
import com.zenvino.utils.ShareUtil;
import com.zenvino.utils.StringUtils;
import com.zenvino.utils.UiShowUtil;
import com.zenvino.utils.UserUtils;
import com.umeng.onlineconfig.OnlineConfigAgent;

/**
 *
 * 底部留言、分享、点赞
 */
public class CombNeicanView extends RelativeLayout {


    private Context mContext;
    private CircleImageView item_header;
	ImageView item_image;

	private TextView item_name;
	private TextView item_time;
	private TextView item_tag;
	private TextView item_context;
	private TextView item_share;
	private TextView item_comment;
	private TextView item_praise;
	private TextView tv_context;
	private TextView tv_hideContent;
	private LinearLayout linearLayout;
	private View item_line;
	CircleAngleTitleView text_pay;
	RelativeLayout rl_addpay;

	/**
	 * Replaced only when setData gets a non-null opinion with id > 0; otherwise the earlier one,
	 * or null, stays and getData returns it.
	 */
	private Opinion opinion;
	private String shareTitle;
	private String shareContext;
	/**
	 * Stored on every setData call, even when the opinion is rejected and nothing is bound.
	 */
	private Boolean canShowLine;
	
	public CombNeicanView(Context context) {
		super(context);
		initView(context);
	}

	public CombNeicanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CombNeicanView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public Opinion getData(){
		return opinion;
	}

	private void initView(Context context) {
		mContext = context;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.list_item_comb_neican, this);
		item_header = (CircleImageView) findViewById(R.id.item_header);
		item_name = (TextView) findViewById(R.id.item_name);
		item_time = (TextView) findViewById(R.id.item_time);
		item_tag = (TextView) findViewById(R.id.item_tag);
		item_context = (TextView) findViewById(R.id.item_context);
		item_share = (TextView) findViewById(R.id.item_share);
		item_comment = (TextView) findViewById(R.id.item_comment);
		item_praise = (TextView) findViewById(R.id.item_praise);
		tv_context= (TextView)findViewById(R.id.tv_context);
		tv_hideContent= (TextView)findViewById(R.id.tv_hideContent);
		rl_addpay= (RelativeLayout)findViewById(R.id.rl_addpay);
		item_image=(ImageView)findViewById(R.id.item_image);

		item_line = findViewById(R.id.item_line);
		text_pay=(CircleAngleTitleView)findViewById(R.id.text_pay);
		// The same red is used for fill and frame of the pay button.
		text_pay.setBackAndFrameColor(getResources().getColor(R.color.red_FD4E4E));
		linearLayout=(LinearLayout)findViewById(R.id.ll_addpay);
		// Both share texts come from online config keys read once per view.
		shareTitle = OnlineConfigAgent.getInstance().getConfigParams(mContext, "SHARE_OPINION_TITLE");
		shareContext = OnlineConfigAgent.getInstance().getConfigParams(mContext, "SHARE_OPINION_CONTEXT");
	}
	
	public void setData(Opinion opinion, boolean canShowLine) {
		// No caller listener and list mode, so userListener handles clicks and content is capped
		// at 3 lines.
		setData(opinion, canShowLine, null , true);
	}

	/**
	 * b true hides the whole pay area. b false reads opinion, so a prior setData must have stored
	 * one: a locked opinion (isLock 1) shows the pay row with its price, e.g. viewOpinionPrice 5
	 * gives "支付5元解锁后查看更多精彩内容"; any other value hides that row and shows hideContent only when it
	 * is not empty, otherwise tv_hideContent keeps its earlier state.
	 */
	public void setVisibili(boolean b){
		if (b){
			rl_addpay.setVisibility(View.GONE);
		}else {
			if (opinion.isLock==1){
				rl_addpay.setVisibility(View.VISIBLE);
				linearLayout.setVisibility(View.VISIBLE);
				tv_context.setText("支付"+opinion.viewOpinionPrice+
						"元解锁后查看更多精彩内容");
			}else {
				rl_addpay.setVisibility(View.VISIBLE);
				linearLayout.setVisibility(View.GONE);
				if (StringUtils.isNotEmpty(opinion.hideContent)){
					tv_hideContent.setVisibility(View.VISIBLE);
					tv_hideContent.setText(opinion.hideContent);
				}
			}
		}
	}

	/**
	 * True hides the pay prompt row; false leaves it as it is.
	 */
	public void setDatas(boolean b,int viewOpinionPrice,int isLive,String hideContent){

		if (b){
			linearLayout.setVisibility(View.GONE);
		}
	}


	/**
	 * isList true caps content at 3 lines; false allows up to 10000, showing it in full.
	 */
	public void setData(Opinion opinion, boolean canShowLine, boolean isList) {
		setData(opinion, canShowLine, null , isList);
	}
	
	/**
	 * An opinion that is null or has id <= 0 binds nothing, so views and listeners keep their
	 * earlier state.
	 */
	public void setData(final Opinion opinion, boolean canShowLine, OnClickListener listener , boolean isList) {
		this.canShowLine = canShowLine;
		if (opinion != null && opinion.id > 0) {
			this.opinion = opinion;
			// 用户头像、昵称
			if (opinion.user != null) {
				if (StringUtils.startWithHttp(opinion.user.userImg)) {
					ImageLoader.getInstance().showImage(opinion.user.userImg,item_header);
				} else {
					item_header.setImageResource(R.drawable.default_header);
				}

				item_name.setText(StringUtils.isNotEmpty(opinion.user.name) ? opinion.user.name : "");
				if (opinion.user.roleType == 1) {
					item_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tougu_v_icon, 0);
				} else {
					item_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
			} else {
				item_header.setImageResource(R.drawable.default_header);
				item_name.setText("");
				item_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			// Only an image value starting with http is loaded; anything else shows the built-in
			// picture.
			if (StringUtils.startWithHttp(opinion.img)){
				ImageLoader.getInstance().showImage(opinion.img,item_image);
			}else {
				item_image.setImageResource(R.drawable.image_neican);
			}
			// 发布时间
			item_time.setText(StringUtils.isNotEmpty(opinion.createTime)? DateUtils.getSectionByTime(opinion.createTime) : "");
			// 方式&目的
			item_tag.setText(Html.fromHtml((StringUtils.isNotEmpty(opinion.subject) ? "<font color='#107CDB'>#" + opinion.subject + "#</font>" : "") + (StringUtils.isNotEmpty(opinion.title)?"&nbsp;"+opinion.title:"")));
			// 内容
			item_context.setText(StringUtils.isNotEmpty(opinion.content) ?opinion.content : "");
			// 分享、评论、点赞数量
			item_context.setMaxLines(isList ? 3 : 10000);
			item_share.setText("分享");
			// Counts are made into strings first, since setText with an int would look up a string
			// resource of that id.
			item_comment.setText(opinion.commentNum+"");
			item_praise.setText(opinion.likeNum+"");
			// Icon and color change together: liked == 1 is red, any other value gray.
			item_praise.setCompoundDrawablesWithIntrinsicBounds(opinion.liked==1?R.drawable.praise_red_icon:R.drawable.praise_icon,0,0,0);
			item_praise.setTextColor(opinion.liked==1 ? getResources().getColor(R.color.red_FD4E4E) : getResources().getColor(R.color.gray_969696));
			// A caller's listener takes over all five views; the pay button always keeps its own
			// handler below.
			if(listener != null){
				item_header.setOnClickListener(listener);
				item_name.setOnClickListener(listener);
				item_share.setOnClickListener(listener);
				item_comment.setOnClickListener(listener);
				item_praise.setOnClickListener(listener);
			}else{
				item_header.setOnClickListener(userListener);
				item_name.setOnClickListener(userListener);
				item_share.setOnClickListener(userListener);
				item_comment.setOnClickListener(userListener);
				item_praise.setOnClickListener(userListener);
			}

			text_pay.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The order is placed for this opinion's id; the result is passed as text to
					// the payment screen, with 12 as the request code.
					Http.placedOrder(5,opinion.id, new Http.Callback<PlacedOrder>(){

						@Override
						public void onSuccess(PlacedOrder obj) {
							super.onSuccess(obj);
							ActivityUtil.goPay((Activity)getContext(),obj.toString(),12);
						}

					});
				}
			});

			// The divider follows the canShowLine given to this call.
			item_line.setVisibility(canShowLine ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * Time of the last comment launch, kept per view; starting at 0 lets the first click through.
	 */
	long lastClick = 0;
	long shareClick = 0;
	
	/**
	 * Author clicks need no login; share, comment and praise clicks do, and go to login otherwise.
	 */
	private OnClickListener userListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.item_header || v.getId() == R.id.item_name) {
				// Navigation needs a user with uid > 0; otherwise the click does nothing.
				if (getContext() != null && opinion != null && opinion.user!=null && opinion.user.uid > 0) {
					ActivityUtil.goUserPage((Activity)getContext(),opinion.user.uid);
				}
			} else {
				if (UserUtils.isLogin()) {
					if (v.getId() == R.id.item_share) {
						if (opinion != null) {
							// One share per 10 s per view: a share at 0 ms then a click at 4000 ms
							// gives 4000 < 10000 and a toast, while a click at 12000 ms opens
							// sharing; shareClick is updated only when sharing opens.
							if (System.currentTimeMillis() - shareClick < 10 * 1000) {
								UiShowUtil.toast(CombNeicanView.this.getContext(), "分享过快");
							} else {
								ShareUtil.getInstance().openShare((Activity) getContext(), 401, opinion.id);
								shareClick = System.currentTimeMillis();
							}
						}
					} else if (v.getId() == R.id.item_comment) {
						if (System.currentTimeMillis() - lastClick < 10 * 1000) {
							UiShowUtil.toast(CombNeicanView.this.getContext(), "评论过快");
						} else {
							ActivityUtil.goCommentCreate((Activity) getContext(), opinion.id, 1, 12);
							// Set only after a launch, so blocked clicks do not extend the 10 s
							// wait.
							lastClick = System.currentTimeMillis();
						}
					} else if (v.getId() == R.id.item_praise) {
						// Only a null or already liked opinion gets a toast; liked == 0 does
						// nothing here.
						if (opinion == null || opinion.liked != 0) {
							UiShowUtil.toast(CombNeicanView.this.getContext(), "已赞过");
						}
					}
				} else {
					ActivityUtil.goLogin((Activity) getContext());
				}
			}
		}
	};
}
