/*
 * Wires an XTitleBar through the AndroidAnnotations view-change notifier. Each constructor
 * registers the instance as a listener on its own notifier. onFinishInflate then inflates
 * view_titlebar once and fires the notifier. onViewChanged looks up the title bar's views into the
 * inherited fields, routes clicks on the left, title and right views to XTitleBar's same-named
 * methods, and finally calls initView. The static build methods serve instances created in code,
 * which do not get onFinishInflate from an inflater.
 */
package com.zenvino.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zenvino.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class XTitleBar_
    extends XTitleBar
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards the inflation, so a second onFinishInflate call (for example build followed by the
     * framework) does not add the layout twice.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public XTitleBar_(Context context) {
        super(context);
        init_();
    }

    public XTitleBar_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public XTitleBar_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * A view made with new never receives onFinishInflate from a LayoutInflater, so build calls it
     * to inflate the layout and bind the fields.
     */
    public static XTitleBar build(Context context) {
        XTitleBar_ instance = new XTitleBar_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_titlebar, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // super.onFinishInflate is called on every call, including repeats that skip the
        // inflation.
        super.onFinishInflate();
    }

    private void init_() {
        // Installs this instance's notifier so that the static register call attaches this
        // instance to it, then restores the previous notifier so that other objects under
        // construction are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static XTitleBar build(Context context, AttributeSet attrs) {
        XTitleBar_ instance = new XTitleBar_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static XTitleBar build(Context context, AttributeSet attrs, int defStyle) {
        XTitleBar_ instance = new XTitleBar_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These fields belong to XTitleBar. findViewById gives null when the layout lacks an id,
        // which is why each listener below is guarded.
        view_titleBar_right_point = ((TextView) hasViews.findViewById(R.id.view_titleBar_right_point));
        view_titlebar_title = ((TextView) hasViews.findViewById(R.id.view_titlebar_title));
        view_titleBar_left = ((TextView) hasViews.findViewById(R.id.view_titleBar_left));
        view_titleBar_line = hasViews.findViewById(R.id.view_titleBar_line);
        view_titleBar_right = ((TextView) hasViews.findViewById(R.id.view_titleBar_right));
        {
            if (view_titlebar_title!= null) {
                view_titlebar_title.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        XTitleBar_.this.view_titlebar_title();
                    }
                });
            }
        }
        {
            if (view_titleBar_right!= null) {
                view_titleBar_right.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        XTitleBar_.this.view_titleBar_right();
                    }
                });
            }
        }
        {
            if (view_titleBar_left!= null) {
                view_titleBar_left.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        XTitleBar_.this.view_titleBar_left();
                    }
                });
            }
        }
        // initView runs last, once every field and click listener is set, so it can rely on them.
        initView();
    }

}
