/*
 * A subclass of FilletBtView built on the AndroidAnnotations view API: it owns an
 * OnViewChangedNotifier and fires it once from onFinishInflate, guarded by alreadyInflated_. The
 * static build methods construct an instance and call onFinishInflate themselves, for code that
 * creates the view directly instead of inflating it from XML.
 */
package com.zenvino.view;

import android.content.Context;
import android.util.AttributeSet;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FilletBtView_ extends FilletBtView
    implements HasViews
{

    /**
     * Ensures the notifier fires only once, even if onFinishInflate runs again after build's
     * explicit call.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public FilletBtView_(Context context) {
        super(context);
        init_();
    }

    public FilletBtView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public FilletBtView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The notifier fires before the superclass finishes its own inflate handling.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swaps in this view's notifier and at once restores the previous one; with nothing
        // between the two calls, the global notifier ends up unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Each build overload constructs the view and runs onFinishInflate itself, because no inflater
     * will call it for a view created in code.
     */
    public static FilletBtView build(Context context) {
        FilletBtView_ instance = new FilletBtView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static FilletBtView build(Context context, AttributeSet attrs) {
        FilletBtView_ instance = new FilletBtView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static FilletBtView build(Context context, AttributeSet attrs, int defStyle) {
        FilletBtView_ instance = new FilletBtView_(context, attrs, defStyle);
        instance.onFinishInflate();
        return instance;
    }

}
