/*
 * Binds TitleNewBar to the view_new_titlebar layout, which holds upper and lower title lines, a
 * right point label, a line and left and right buttons. The constructors register the instance
 * with its own notifier. onFinishInflate inflates the layout once and fires that notifier, which
 * runs onViewChanged to bind the fields by id, wire the two buttons and call initView. The build
 * factories create an instance and call onFinishInflate themselves, so a bar made in code is
 * filled too.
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

public final class TitleNewBar_
  extends TitleNewBar
  implements HasViews, OnViewChangedListener
{
  /**
   * Keeps a second onFinishInflate call from inflating the layout again into the same bar.
   */
  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public TitleNewBar_(Context context)
  {
    super(context);
    init_();
  }
  
  public TitleNewBar_(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init_();
  }
  
  public TitleNewBar_(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init_();
  }
  
  public static TitleNewBar build(Context context)
  {
    TitleNewBar_ instance = new TitleNewBar_(context);
    instance.onFinishInflate();
    return instance;
  }
  
  public void onFinishInflate()
  {
    if (!this.alreadyInflated_)
    {
      this.alreadyInflated_ = true;
      inflate(getContext(), R.layout.view_new_titlebar, this);
      this.onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }
  
  private void init_()
  {
    // Swapping the current static notifier in and back out makes the registration reach only
    // onViewChangedNotifier_, which onFinishInflate fires.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  public static TitleNewBar build(Context context, AttributeSet attrs)
  {
    TitleNewBar_ instance = new TitleNewBar_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }
  
  public static TitleNewBar build(Context context, AttributeSet attrs, int defStyle)
  {
    TitleNewBar_ instance = new TitleNewBar_(context, attrs, defStyle);
    instance.onFinishInflate();
    return instance;
  }
  
  public void onViewChanged(HasViews hasViews)
  {
    this.view_titlebar_down_title = ((TextView)hasViews.findViewById(R.id.view_titlebar_down_title));
    this.view_titleBar_line = hasViews.findViewById(R.id.view_titleBar_line);
    this.view_titleBar_right_point = ((TextView)hasViews.findViewById(R.id.view_titleBar_right_point));
    this.view_titleBar_right = ((TextView)hasViews.findViewById(R.id.view_titleBar_right));
    this.view_titlebar_up_title = ((TextView)hasViews.findViewById(R.id.view_titlebar_up_title));
    this.view_titleBar_left = ((TextView)hasViews.findViewById(R.id.view_titleBar_left));
    // Only the left and right buttons get click handlers; the right point label and both title
    // lines are just bound. A missing id skips the handler.
    if (this.view_titleBar_right != null) {
      this.view_titleBar_right.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          TitleNewBar_.this.view_titleBar_right();
        }
      });
    }
    if (this.view_titleBar_left != null) {
      this.view_titleBar_left.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          TitleNewBar_.this.view_titleBar_left();
        }
      });
    }
    // Runs after all six fields are assigned.
    initView();
  }
}
