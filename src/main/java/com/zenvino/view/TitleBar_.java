/*
 * Extends TitleBar so that its child views come from the view_titlebar layout. Each constructor
 * registers the instance as an OnViewChangedListener. onFinishInflate inflates the layout into the
 * bar and fires the notifier, and onViewChanged then binds the children by id, attaches click
 * handlers and calls initView. The static build methods create an instance and call
 * onFinishInflate themselves, because a bar made in code is not inflated from XML and would
 * otherwise never reach that step.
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

public final class TitleBar_
  extends TitleBar
  implements HasViews, OnViewChangedListener
{
  /**
   * Guards onFinishInflate so the layout is inflated and the views bound only once, however many
   * times it runs; the super call still happens each time.
   */
  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public TitleBar_(Context context)
  {
    super(context);
    init_();
  }
  
  public TitleBar_(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init_();
  }
  
  public TitleBar_(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init_();
  }
  
  public static TitleBar build(Context context)
  {
    TitleBar_ instance = new TitleBar_(context);
    instance.onFinishInflate();
    return instance;
  }
  
  public void onFinishInflate()
  {
    if (!this.alreadyInflated_)
    {
      this.alreadyInflated_ = true;
      inflate(getContext(), R.layout.view_titlebar, this);
      this.onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }
  
  private void init_()
  {
    // registerOnViewChangedListener adds to whichever notifier is current, so this bar's own
    // notifier is swapped in for the call and the previous one is put back, leaving the shared
    // static notifier as it was.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  public static TitleBar build(Context context, AttributeSet attrs)
  {
    TitleBar_ instance = new TitleBar_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }
  
  public static TitleBar build(Context context, AttributeSet attrs, int defStyle)
  {
    TitleBar_ instance = new TitleBar_(context, attrs, defStyle);
    instance.onFinishInflate();
    return instance;
  }
  
  public void onViewChanged(HasViews hasViews)
  {
    this.view_titleBar_left = ((TextView)hasViews.findViewById(R.id.view_titleBar_left));
    this.view_titlebar_title = ((TextView)hasViews.findViewById(R.id.view_titlebar_title));
    this.view_titleBar_line = hasViews.findViewById(R.id.view_titleBar_line);
    this.view_titleBar_right_point = ((TextView)hasViews.findViewById(R.id.view_titleBar_right_point));
    this.view_titleBar_right = ((TextView)hasViews.findViewById(R.id.view_titleBar_right));
    // A missing id gives null from findViewById and no click handler is set; the casts throw
    // ClassCastException if an id names a view that is not a TextView.
    if (this.view_titleBar_right != null) {
      this.view_titleBar_right.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          TitleBar_.this.view_titleBar_right();
        }
      });
    }
    if (this.view_titleBar_left != null) {
      this.view_titleBar_left.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          TitleBar_.this.view_titleBar_left();
        }
      });
    }
    // Runs last, once every field above is bound and both handlers are attached.
    initView();
  }
}
