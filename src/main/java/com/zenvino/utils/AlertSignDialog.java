/*
 * Plays a full-screen check-in reward animation in a PopupWindow: a coin image drops and shrinks,
 * then a pig image shakes. The constructor inflates the layout, finds the coin, pig, message and
 * button views, and configures the popup. show() opens the popup, sets the reward message, sets
 * the button to close the popup, and starts the coin animation. The listener on the drop animation
 * hides the coin and starts the pig shake. The field dp holds the screen density, so the drop
 * distance scales with the display.
 */
package com.zenvino.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.view.CircleAngleTitleView;

/**
 *
 * UI--弹窗动画
 */
public class AlertSignDialog extends Dialog{

    private Activity activity;
    private PopupWindow popupWindow;
    private CircleAngleTitleView button;
    private ImageView pig;
    /**
     * The screen density, used to turn 240 dp into pixels for the drop distance. For example, a
     * density of 3.0 makes the drop end 720 pixels down.
     */
    private float dp;
    private ImageView gold;
    private TextView message;


    public AlertSignDialog(Activity activity) {
        super(activity);

        if (activity == null) {
            throw new IllegalStateException("重要参数不能为空!");
        }
        dp = getContext().getResources().getDisplayMetrics().density;
        this.activity = activity;

        View popWindow = View.inflate(this.activity, R.layout.view_main_sign_layout, null);
        // Matches the parent in both directions, so the reward screen covers the whole window.
        popupWindow = new PopupWindow(popWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        gold = popWindow.findViewById(R.id.sign_gold_icon);
        pig = popWindow.findViewById(R.id.sign_pig_icon);
        message = popWindow.findViewById(R.id.sign_message_tx);
        button = popWindow.findViewById(R.id.sign_assent_bt);
        popupWindow.setAnimationStyle(R.style.alert_items_anim);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.update();
    }

    /**
     * A positive goldNum wins over feeNum. When both are zero or below, the message keeps whatever
     * text it already had.
     */
    public void show(View parent,float feeNum,float goldNum) {
        dismiss();
        if (popupWindow == null || popupWindow.isShowing()) {
            return;
        }
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        if (goldNum > 0) {
            // Float concatenation prints a decimal, so goldNum 5 appears as "5.0" in the message.
            message.setText("签到随机奖金豆！\n" + goldNum + "金豆已放入您的账户");
        } else if(feeNum>0) {
            message.setText("签到随机奖金豆！\n" + feeNum + "元已放入您的账户");
        }

        // The listener is replaced on every show(), and it only closes the popup.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The start y is the coin's width read at call time. Before the first layout pass that
        // width is 0, so the drop then starts at the coin's own position.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, gold.getWidth(), 240 * dp);
        translateAnimation.setDuration(1000);
        translateAnimation.setRepeatMode(Animation.RESTART);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                gold.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                gold.setVisibility(View.GONE);
                TranslateAnimation pigTranslateAnimation = new TranslateAnimation(0, 15f, 0, 0);
                // CycleInterpolator(3) makes the pig swing out to 15 pixels and back three times
                // within 300 ms.
                pigTranslateAnimation.setInterpolator(new CycleInterpolator(3f));
                pigTranslateAnimation.setDuration(300);
                pig.startAnimation(pigTranslateAnimation);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The image shrinks to 60% over the same 1000 ms as the drop. Its pivot is twice the
        // coin's width across and its full height down, both read at call time.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1f, .6f, 1f, .6f, gold.getWidth() * 2, gold.getHeight());
        scaleAnimation.setDuration(1000);

        // Passing false lets each child keep its own interpolator until the set's
        // AccelerateInterpolator below is applied to them.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(scaleAnimation);
        animationSet.setRepeatCount(1);
        animationSet.setInterpolator(new AccelerateInterpolator());
        // The last show's drop ended with the coin hidden; a hidden view runs no animation.
        gold.setVisibility(View.VISIBLE);
        gold.startAnimation(animationSet);


    }

    /**
     * Overrides Dialog.dismiss and closes only the popup. It does nothing when the popup is not
     * showing.
     */
    public void dismiss() {
        if (popupWindow == null || !popupWindow.isShowing()) {
            return;
        }
        popupWindow.dismiss();
    }

}
