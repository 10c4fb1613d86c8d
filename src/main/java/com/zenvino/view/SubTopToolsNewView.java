package com.zenvino.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same tab strip as MainTopToolsNewView, used for the sub-pages; its hosts name the click
 * listener SubTopToolsClickListener.
 */
public class SubTopToolsNewView extends MainTopToolsNewView {

    public interface SubTopToolsClickListener extends MainTopToolsClickListener {
    }

    public SubTopToolsNewView(Context context) {
        super(context);
    }

    public SubTopToolsNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
