/*
 * Holds a white TableLayout of shortcut buttons whose layout and click bindings come from the
 * AndroidAnnotations @EViewGroup and @Click annotations, and each handler is tied to the view id
 * that matches its name.
 */
package com.zenvino.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;

import com.zenvino.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;

@EViewGroup(R.layout.view_main_buttons)
public class MainButtonViews extends TableLayout {

    private Context mContext;

    public MainButtonViews(Context context) {
        super(context);
        initView(context);
    }

    public MainButtonViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Only sets the background here. The annotated layout is inflated by the generated subclass,
     * so the buttons appear only when that subclass is instantiated.
     */
    private void initView(Context context) {
        this.mContext = context;
        this.setBackgroundResource(R.color.white);
    }

    @Click
    void main_my_follow_icon() {
    }

    @Click
    void main_my_portfolio_icon() {
    }

    @Click
    void main_my_optional_icon() {
    }

    @Click
    void main_my_qa_icon() {
    }

    @Click
    void main_counselor_ranking_icon() {
    }

    @Click
    void main_protfolio_ranking_icon() {
    }

    @Click
    void main_free_icon() {
    }

    @Click
    void main_sign_icon() {
    }
}
