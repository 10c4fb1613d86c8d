package com.zenvino.view.wheel.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base type of the wheel widgets that the wheel listeners report on.
 */
public abstract class AbstractWheel extends View {

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
