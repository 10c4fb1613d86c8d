/*
 * Fills one comment row. The constructor inflates list_item_comb_commend into this layout and
 * keeps its five views, and setData copies a Comment into them. Missing user or reply data is
 * shown as a blank, the default avatar or a hidden reply line.
 */
package com.zenvino.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.module.Comment;
import com.zenvino.utils.DateUtils;
import com.zenvino.utils.ImageLoader;
import com.zenvino.utils.StringUtils;

/**
 * List row for one comment: avatar, name, time, the comment, and the comment it answers if any.
 */
public class CombCommendView extends RelativeLayout {

    private CircleImageView item_header;
    private TextView item_name;
    private TextView item_time;
    private TextView item_context;
    private TextView item_reply;

    public CombCommendView(Context context) {
        super(context);
        inflate(context, R.layout.list_item_comb_commend, this);
        item_header = (CircleImageView) findViewById(R.id.item_header);
        item_name = (TextView) findViewById(R.id.item_name);
        item_time = (TextView) findViewById(R.id.item_time);
        item_context = (TextView) findViewById(R.id.item_context);
        item_reply = (TextView) findViewById(R.id.item_reply);
    }

    public void setData(Comment comment) {
        // Only urls starting with http are loaded. Any other value, or no user, gets the default
        // avatar, which also replaces an image from an earlier setData call.
        if (comment.user != null && StringUtils.startWithHttp(comment.user.userImg)) {
            ImageLoader.getInstance().showImage(comment.user.userImg, item_header);
        } else {
            item_header.setImageResource(R.drawable.default_header);
        }
        // A missing user shows an empty name rather than failing.
        item_name.setText(comment.user == null ? "" : StringUtils.returnStr(comment.user.name));
        item_time.setText(DateUtils.getSectionByTime(comment.createTime));
        item_context.setText(StringUtils.returnStr(comment.content));
        if (comment.replyUser != null) {
            // The reply line reads as the replied-to name, a full-width colon, then the quoted
            // text.
            item_reply.setText(StringUtils.returnStr(comment.replyUser.name) + "：" + StringUtils.returnStr(comment.replyContent));
            item_reply.setVisibility(View.VISIBLE);
        } else {
            // Hidden in this branch so a reply shown by an earlier setData call on this view does
            // not stay visible.
            item_reply.setVisibility(View.GONE);
        }
    }
}
