/*
 * Shows a notice card in a PopupWindow centered vertically over an anchor's window. Its title,
 * publish time and notice body are filled with fixed text when the card is built. The constructor
 * configures the popup once. show() stores the list, the callback and the target TextView, then
 * opens the popup, and the card's button only closes it. The callback takes no argument, so a
 * listener learns only that a position inside the stored list was clicked.
 */
package com.zenvino.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.module.IdName;

import java.util.ArrayList;
import java.util.List;

public class AlertNotice extends Dialog implements AdapterView.OnItemClickListener {

    private ListView listView;
    private List<IdName> list;
    private AlertNoticeClick itemsClick;
    private Activity activity;
    private PopupWindow cameraPop;
    private AlertTitleItemsNew alertItems;
    private TextView textView;

    Button sign_up_button;

    /**
     * Called with no arguments. Whatever reacts to it must look up its own state, because the
     * clicked item is not passed along.
     */
    public interface AlertNoticeClick {

        void onClick();

    }

    /**
     * Rejects a null activity with IllegalStateException before anything is inflated or
     * configured.
     */
    public AlertNotice(Activity activity) {
        super(activity);

        if (activity == null) {
            throw new IllegalStateException("重要参数不能为空!");
        }

        this.activity = activity;



        View popWindow = View.inflate(this.activity, R.layout.alert_notice_popu, null);

        // The layout is expected to hold these three ids and the button id. findViewById returns
        // null for a missing id, and the setText calls that follow would then throw.
        TextView tv_title=popWindow.findViewById(R.id.sign_up_title);
        TextView tv_sign_up_time_value=popWindow.findViewById(R.id.sign_up_time);
        TextView tv_notice_info=popWindow.findViewById(R.id.notice_info);

        tv_title.setText("2019-11-30 基础知识考试 成都西航考点");
        tv_sign_up_time_value.setText("发布时间：2019-11-28");
        tv_notice_info.setText("    本次考试只针对参加培训的学员，不参加培训不得参加考试。");

        Button sign_up_button=popWindow.findViewById(R.id.sign_up_button);

        sign_up_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });



        // The width is fixed at 550 pixels and the height follows the card's content.
        cameraPop = new PopupWindow(popWindow, 550, ViewGroup.LayoutParams.WRAP_CONTENT);
        cameraPop.setAnimationStyle(R.style.alert_items_anim);
        // This BitmapDrawable is replaced by the ColorDrawable a few lines down. Either one gives
        // the popup the non-null background that outside-touch dismissal relies on.
        cameraPop.setBackgroundDrawable(new BitmapDrawable());
        cameraPop.setOutsideTouchable(true);
        cameraPop.setFocusable(true);
        cameraPop.setTouchable(true);
        cameraPop.setBackgroundDrawable(new ColorDrawable(0xFF0000));
        // Applies the flags set above to the popup window.
        cameraPop.update();
    }

    /**
     * Name-only overload: the picked entry's name goes to textView and no callback runs.
     */
    public void show(View anchor,  List<IdName> data, TextView textView) {
        show(anchor, data, null, textView);
    }

    /**
     * Callback-only overload: onClick fires for a valid position and no text view is changed.
     */
    public void show(View anchor,  List<IdName> data, AlertNoticeClick itemsClick) {
        show(anchor, data, itemsClick, null);
    }

    public void show(View anchor, List<IdName> data, AlertNoticeClick itemsClick, TextView textView) {


        // Closing any open popup here means a second show() call reopens the popup rather than
        // leaving the old one and returning early.
        dismiss();
        if (cameraPop == null || cameraPop.isShowing()) {
            return;
        }
        // The list is kept only so onItemClick can bounds-check the position and read a name. A
        // null list is replaced by an empty one.
        this.list = data;
        if (this.list == null) {
            this.list = new ArrayList<>();
        }


        this.itemsClick = itemsClick;
        this.textView = textView;

        // The popup is centered vertically with zero offsets relative to the anchor's window.
        cameraPop.showAtLocation(anchor, Gravity.CENTER_VERTICAL, 0, 0);

        Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.anim_get_photo_popu_item);
        animation.setInterpolator(new OvershootInterpolator());
        LayoutAnimationController lac = new LayoutAnimationController(animation);
        lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
        lac.setDelay(1f);

    }

    /**
     * Replaces Dialog.dismiss and closes only the popup. The call does nothing when the popup is
     * not showing.
     */
    public void dismiss() {
        if (cameraPop == null || !cameraPop.isShowing()) {
            return;
        }
        cameraPop.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // With an empty list every position fails this check, so neither the callback nor the text
        // view is touched.
        if (this.list == null || i < 0 || i >= this.list.size()) {
            return;
        }
        if (itemsClick != null) {
            itemsClick.onClick();
        }
        if (textView != null) {
            textView.setText(this.list.get(i).name);
        }
    }

}
