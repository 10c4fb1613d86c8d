/*
 * Gives TitleBars its child views from the view_titlebars layout, which has left, right and gb
 * buttons besides the title and line. The constructors register the instance with its own
 * notifier. onFinishInflate inflates the layout and fires that notifier, which calls
 * onViewChanged. That method binds the fields by id, routes each button click to the matching
 * superclass method and then calls initView. The build factories call onFinishInflate directly for
 * bars created in code rather than from XML.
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

public final class TitleBars_
  extends TitleBars
  implements HasViews, OnViewChangedListener
{
  /**
   * Set on the first onFinishInflate so that later calls neither inflate the layout again nor bind
   * the views again.
   */
  private boolean alreadyInflated_ = false;
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  
  public TitleBars_(Context context)
  {
    super(context);
    init_();
  }
  
  public TitleBars_(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init_();
  }
  
  public TitleBars_(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init_();
  }
  
  public static TitleBars build(Context context)
  {
    TitleBars_ instance = new TitleBars_(context);
    instance.onFinishInflate();
    return instance;
  }
  
  public void onFinishInflate()
  {
    if (!this.alreadyInflated_)
    {
      this.alreadyInflated_ = true;
      inflate(getContext(), R.layout.view_titlebars, this);
      this.onViewChangedNotifier_.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }
  
  private void init_()
  {
    // The static current notifier is replaced only for the registration and then restored, so the
    // listener lands on this bar's notifier alone.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  public static TitleBars build(Context context, AttributeSet attrs)
  {
    TitleBars_ instance = new TitleBars_(context, attrs);
    instance.onFinishInflate();
    return instance;
  }
  
  public static TitleBars build(Context context, AttributeSet attrs, int defStyle)
  {
    TitleBars_ instance = new TitleBars_(context, attrs, defStyle);
    instance.onFinishInflate();
    return instance;
  }
  
  public void onViewChanged(HasViews hasViews)
  {
    this.view_titleBar_right = ((TextView)hasViews.findViewById(R.id.view_titleBar_right));
    this.view_titleBar_line = hasViews.findViewById(R.id.view_titleBar_line);
    this.view_titleBar_left = ((TextView)hasViews.findViewById(R.id.view_titleBar_left));
    this.view_titlebar_title = ((TextView)hasViews.findViewById(R.id.view_titlebar_title));
    // Each button gets a handler only if its id was found; a null field is left null and the cast
    // fails if the view is not a TextView.
    this.view_titleBar_gb = ((TextView)hasViews.findViewById(R.id.view_titleBar_gb));
    if (this.view_titleBar_left != null) {
      this.view_titleBar_left.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          TitleBars_.this.view_titleBar_left();
        }
      });
    }
    if (this.view_titleBar_right != null) {
      this.view_titleBar_right.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          TitleBars_.this.view_titleBar_right();
        }
      });
    }
    // The gb button forwards to view_titleBar_gb in TitleBars, as the left and right buttons
    // forward to their own methods.
    if (this.view_titleBar_gb != null) {
      this.view_titleBar_gb.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          TitleBars_.this.view_titleBar_gb();
        }
      });
    }
    // Called after binding and wiring, so it can use every field set above.
    initView();
  }
}
