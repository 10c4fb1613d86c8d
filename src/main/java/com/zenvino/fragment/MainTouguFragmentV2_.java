/*
 * Subclass of MainTouguFragmentV2 that binds its widget fields, wires a click handler and moves
 * two parent methods onto other threads. During onCreate it registers itself with its own
 * notifier. onCreateView keeps the root view so that findViewById can search it. onViewCreated
 * fires the notifier, which calls onViewChanged to assign the widgets and then run initView.
 * getRecommendAllListSuccess is posted to the main thread, loadData runs on a background executor,
 * and FragmentBuilder_ builds instances that carry the builder's arguments.
 */
package com.zenvino.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.view.MainTopToolsNewView;
import com.zenvino.view.MyGridView;
import com.zenvino.view.NonScrollListView;
import com.zenvino.view.TitleNewBar;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainTouguFragmentV2_
    extends MainTouguFragmentV2
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; listeners registered while it is the current notifier are
     * called when onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bound to the main looper, so posted runnables run on the UI thread whatever thread posts
     * them.
     */
    private Handler handler_ = new Handler(Looper.getMainLooper());
    /**
     * Root view from onCreateView; it is null before that call and after onDestroyView, and
     * findViewById depends on this.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so the registration in init_ lands on it. The
        // previous notifier is restored afterwards so other instances are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Gives null rather than throwing when there is no root view, as before onCreateView or
        // after onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's view is used if it returns one; otherwise fragment_tougu is inflated
        // without attaching, and the returned view is then attached by the fragment host.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_tougu, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the parent's teardown so that later lookups return null instead of
        // reaching a dead view.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's own onViewCreated and triggers onViewChanged, which binds the
        // fields below.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Each call returns a new builder with its own arguments.
     */
    public static MainTouguFragmentV2_.FragmentBuilder_ builder() {
        return new MainTouguFragmentV2_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the field's type. An id absent from the layout leaves the field
        // null, and a widget of another type throws ClassCastException.
        listView = ((NonScrollListView) hasViews.findViewById(R.id.listView));
        fix_exper = ((TextView) hasViews.findViewById(R.id.fix_exper));
        enLevelInfo1 = ((TextView) hasViews.findViewById(R.id.enLevelInfo1));
        third_txt_value = ((TextView) hasViews.findViewById(R.id.third_txt_value));
        refreshScrollView = ((PullToRefreshScrollView) hasViews.findViewById(R.id.refreshScrollView));
        row_4 = ((LinearLayout) hasViews.findViewById(R.id.row_4));
        row_1_line = ((TextView) hasViews.findViewById(R.id.row_1_line));
        headBtn = ((ImageView) hasViews.findViewById(R.id.headBtn));
        enLevelInfo0 = ((TextView) hasViews.findViewById(R.id.enLevelInfo0));
        pistonText = ((TextView) hasViews.findViewById(R.id.pistonText));
        touguyun_viewpaper = ((ViewPager) hasViews.findViewById(R.id.touguyun_viewpaper));
        nationValue = ((TextView) hasViews.findViewById(R.id.nationValue));
        no_licence_data_layout = ((LinearLayout) hasViews.findViewById(R.id.no_licence_data_layout));
        gridView = ((MyGridView) hasViews.findViewById(R.id.gridView));
        LicenNumValue = ((TextView) hasViews.findViewById(R.id.LicenNumValue));
        touguyun_main_top_tools = ((MainTopToolsNewView) hasViews.findViewById(R.id.touguyun_main_top_tools));
        table_layout = ((LinearLayout) hasViews.findViewById(R.id.table_layout));
        row_3_line = ((TextView) hasViews.findViewById(R.id.row_3_line));
        error_network = ((LinearLayout) hasViews.findViewById(R.id.error_network));
        fourth_txt = ((TextView) hasViews.findViewById(R.id.fourth_txt));
        third_txt = ((TextView) hasViews.findViewById(R.id.third_txt));
        noPromiseValue = ((TextView) hasViews.findViewById(R.id.noPromiseValue));
        nameValue = ((TextView) hasViews.findViewById(R.id.nameValue));
        row_2 = ((LinearLayout) hasViews.findViewById(R.id.row_2));
        pistonDateText = ((TextView) hasViews.findViewById(R.id.pistonDateText));
        enLevelInfo2 = ((TextView) hasViews.findViewById(R.id.enLevelInfo2));
        row_1 = ((LinearLayout) hasViews.findViewById(R.id.row_1));
        row_3 = ((LinearLayout) hasViews.findViewById(R.id.row_3));
        turbineText = ((TextView) hasViews.findViewById(R.id.turbineText));
        qrBtn = ((ImageView) hasViews.findViewById(R.id.qrBtn));
        turbineDateText = ((TextView) hasViews.findViewById(R.id.turbineDateText));
        row_2_line = ((TextView) hasViews.findViewById(R.id.row_2_line));
        touguyun_titleBar = ((TitleNewBar) hasViews.findViewById(R.id.touguyun_titleBar));
        enLevelInfo3 = ((TextView) hasViews.findViewById(R.id.enLevelInfo3));
        fourth_txt_value = ((TextView) hasViews.findViewById(R.id.fourth_txt_value));
        viewModelInfo = ((TextView) hasViews.findViewById(R.id.viewModelInfo));
        {
            // The listener is attached only when the view exists, and each click calls the
            // parent's viewModelInfo().
            View view = hasViews.findViewById(R.id.viewModelInfo);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        MainTouguFragmentV2_.this.viewModelInfo();
                    }

                }
                );
            }
        }
        // Runs last, after every field above is assigned, so initView can use them.
        initView();
    }

    @Override
    public void getRecommendAllListSuccess() {
        // The parent's implementation is posted to the main thread and this call returns at once,
        // so the UI work happens on the UI thread even when a background thread calls it.
        handler_.post(new Runnable() {


            @Override
            public void run() {
                MainTouguFragmentV2_.super.getRecommendAllListSuccess();
            }

        }
        );
    }

    @Override
    public void loadData(final boolean getMore) {
        // The parent's loadData runs as a task on the library's background executor, and this
        // method returns without waiting for it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MainTouguFragmentV2_.super.loadData(getMore);
                } catch (Throwable e) {
                    // Any throwable from the task goes to the default uncaught-exception handler,
                    // as it would for an uncaught failure on an ordinary thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MainTouguFragmentV2_.FragmentBuilder_, MainTouguFragmentV2>
    {


        @Override
        public MainTouguFragmentV2 build() {
            // Creates this subclass so that the view binding and threading above apply, then
            // attaches the arguments gathered by the builder.
            MainTouguFragmentV2_ fragment_ = new MainTouguFragmentV2_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
