/*
 * Shows an exam sign-up card in a PopupWindow. The constructor inflates the card once, fills its
 * title, sign-up period and exam time with fixed text, and sets up the popup. show() stores the
 * item list, the callback and the target TextView, then opens the popup centered vertically over
 * the anchor's window. onItemClick reads that stored state, so the values it uses are always those
 * from the latest show().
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

public class AlertExamSignUp extends Dialog implements AdapterView.OnItemClickListener {

    private ListView listView;
    private List<IdName> list;
    private AlertExamSignUpClick itemsClick;
    private Activity activity;
    private PopupWindow cameraPop;
    private AlertTitleItemsNew alertItems;
    private TextView textView;

    Button sign_up_button;

    /**
     * Receives the IdName at the clicked position, and only after onItemClick has checked the
     * position against the stored list.
     */
    public interface AlertExamSignUpClick {

        void onClick(IdName item);

    }

    /**
     * Throws IllegalStateException for a null activity. The activity is the context for inflating
     * the card and for loading the entry animation in show().
     */
    public AlertExamSignUp(Activity activity) {
        super(activity);

        if (activity == null) {
            throw new IllegalStateException("重要参数不能为空!");
        }

        this.activity = activity;



        // Inflated with no parent. The PopupWindow created below is the container that displays
        // it.
        View popWindow = View.inflate(this.activity, R.layout.alert_exam_sign_up_popu, null);

        TextView title=popWindow.findViewById(R.id.sign_up_title);
        TextView sign_up_time_value=popWindow.findViewById(R.id.sign_up_time_value);
        TextView exam_time_value=popWindow.findViewById(R.id.exam_time_value);

        title.setText("2019-11-30 基础知识考试 成都西航考点");
        sign_up_time_value.setText("2019-11-26至2019-11-30");
        exam_time_value.setText("2019-11-26至2019-11-30");

        // The sign-up button only closes the popup. No callback or item is passed on when it is
        // tapped.
        Button sign_up_button=popWindow.findViewById(R.id.sign_up_button);

        sign_up_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });



        // The width is 550 raw pixels with no density scaling, so the card's physical width
        // differs between screens. The height wraps the content.
        cameraPop = new PopupWindow(popWindow, 550, ViewGroup.LayoutParams.WRAP_CONTENT);
        cameraPop.setAnimationStyle(R.style.alert_items_anim);
        // The ColorDrawable set a few lines below replaces this one. A non-null background lets
        // the outside-touch setting close the popup on older platform versions.
        cameraPop.setBackgroundDrawable(new BitmapDrawable());
        cameraPop.setOutsideTouchable(true);
        // Focusable lets the popup take key events, so Back closes it before the activity sees the
        // key.
        cameraPop.setFocusable(true);
        cameraPop.setTouchable(true);
        cameraPop.setBackgroundDrawable(new ColorDrawable(0xFF0000));
        cameraPop.update();
    }

    /**
     * Overload with no callback: a picked item's name is only written into textView.
     */
    public void show(View anchor,  List<IdName> data, TextView textView) {
        show(anchor, data, null, textView);
    }

    /**
     * Overload with no target view: a picked item only reaches the callback.
     */
    public void show(View anchor,  List<IdName> data, AlertExamSignUpClick itemsClick) {
        show(anchor, data, itemsClick, null);
    }

    public void show(View anchor, List<IdName> data, AlertExamSignUpClick itemsClick, TextView textView) {


        // Closes an open popup first. The check below then fails only when no popup exists, so
        // calling show() again reopens the popup instead of being ignored.
        dismiss();
        if (cameraPop == null || cameraPop.isShowing()) {
            return;
        }
        // A null list becomes empty, so the size check in onItemClick never dereferences null.
        this.list = data;
        if (this.list == null) {
            this.list = new ArrayList<>();
        }


        this.itemsClick = itemsClick;
        this.textView = textView;

        // Only vertical gravity is given, with zero offsets, relative to the anchor's window.
        cameraPop.showAtLocation(anchor, Gravity.CENTER_VERTICAL, 0, 0);

        Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.anim_get_photo_popu_item);
        animation.setInterpolator(new OvershootInterpolator());
        LayoutAnimationController lac = new LayoutAnimationController(animation);
        lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
        lac.setDelay(1f);

    }

    /**
     * Overrides Dialog.dismiss without calling super, so only the popup closes. When nothing is
     * showing, the call does nothing.
     */
    public void dismiss() {
        if (cameraPop == null || !cameraPop.isShowing()) {
            return;
        }
        cameraPop.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Positions outside the list stored by the last show() are ignored. For example, position
        // 3 of a three-item list is ignored.
        if (this.list == null || i < 0 || i >= this.list.size()) {
            return;
        }
        if (itemsClick != null) {
            itemsClick.onClick(this.list.get(i));
        }
        // When both a callback and a text view were supplied, both are updated. The popup stays
        // open after the click.
        if (textView != null) {
            textView.setText(this.list.get(i).name);
        }
    }

}
