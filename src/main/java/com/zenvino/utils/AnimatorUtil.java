/*
 * Builds an ObjectAnimator that turns a view's rotation property, in degrees, from a start angle
 * to an end angle.
 */
package com.zenvino.utils;

import android.animation.ObjectAnimator;
import android.view.View;

public class AnimatorUtil {

    
    /**
     * 旋转
     */
    public static ObjectAnimator rotate(View mView, float startAngle,
            float endAngle) {
        return ObjectAnimator.ofFloat(mView, "rotation", startAngle,
                endAngle);
    }

}
