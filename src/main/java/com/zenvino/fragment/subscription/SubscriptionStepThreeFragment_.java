/*
 * Subclass of SubscriptionStepThreeFragment that fills its inherited fields and click handlers
 * through the AndroidAnnotations runtime. FragmentBuilder_ stores up to nine values in a Bundle
 * that becomes the fragment's arguments. onCreate installs this fragment's own notifier, copies
 * every present key back into the inherited fields, then restores the previous notifier. Once the
 * layout exists, onViewCreated fires onViewChanged, which looks up the views, attaches click
 * listeners and only then calls initViews, so initViews sees both arguments and views.
 * updatePicture runs the parent's logic on a background thread instead of the caller's.
 */
package com.zenvino.fragment.subscription;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvino.R;
import com.zenvino.module.subscription.TouGuEntity;
import com.zenvino.view.ObservableScrollView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubscriptionStepThreeFragment_ extends SubscriptionStepThreeFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Argument keys shared by the builder and injectFragmentArguments_;
     * SubscriptionStepTwoFragment builds its Bundle with the same literal strings, so renaming one
     * side silently drops that value.
     */
    public static final String TOU_GU_ENTITY_ARG = "touGuEntity";
    public static final String PHONE_NUMBER_ARG = "phoneNumber";
    public static final String SERVICE_NAME_STR_ARG = "serviceNameStr";
    public static final String CARD_ID_ARG = "cardId";
    public static final String PAY_MONEY_ARG = "payMoney";
    public static final String PAY_TYPE_ARG = "payType";
    public static final String EXPIRE_ID_ARG = "expireId";
    public static final String USER_NAME_ARG = "userName";
    public static final String SERVICE_TIME_STR_ARG = "serviceTimeStr";
    /**
     * Root view held between onCreateView and onDestroyView; findViewById answers null outside
     * that window.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so that registerOnViewChangedListener in init_ attaches
        // this fragment to onViewChangedNotifier_, and it is restored afterwards so other
        // components keep theirs; init_ runs before super.onCreate so the parent already sees
        // injected arguments.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Lookups go through the stored root view, which is how onViewChanged resolves its ids through
     * the HasViews interface.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        } else {
            return contentView_.findViewById(id);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root view returned by the parent wins; otherwise the step-three layout is inflated
        // without attaching, because the fragment manager attaches it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_subsription_step_three, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        // Cleared before the parent's teardown so later lookups return null instead of views from
        // a destroyed layout.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has set contentView_, so every lookup in onViewChanged can
        // succeed.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        // Any id missing from the layout yields null; the listeners below are attached only to
        // views that were found.
        llTwo = (LinearLayout) hasViews.findViewById(R.id.llTwo);
        btNextOne = (Button) hasViews.findViewById(R.id.btNextOne);
        btNextTwo = (Button) hasViews.findViewById(R.id.btNextTwo);
        llTip = (LinearLayout) hasViews.findViewById(R.id.llTip);
        scrollView = (ObservableScrollView) hasViews.findViewById(R.id.scrollView);
        ivTwo = (ImageView) hasViews.findViewById(R.id.ivTwo);
        webView = (WebView) hasViews.findViewById(R.id.webView);
        ivOne = (ImageView) hasViews.findViewById(R.id.ivOne);
        llOne = (LinearLayout) hasViews.findViewById(R.id.llOne);
        if (btNextOne!= null) {
            // Both buttons share btClick, and both images share ivClick; each handler receives the
            // clicked view.
            btNextOne.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(android.view.View view) {
                    btClick(view);
                }
            });
        }
        if (btNextTwo!= null) {
            btNextTwo.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(android.view.View view) {
                    btClick(view);
                }
            });
        }
        if (ivOne!= null) {
            ivOne.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(android.view.View view) {
                    ivClick(view);
                }
            });
        }
        if (ivTwo!= null) {
            ivTwo.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(android.view.View view) {
                    ivClick(view);
                }
            });
        }
        // Called last so that every view field and listener is in place before the parent's setup
        // runs.
        initViews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // With no arguments every field keeps its default; with some keys absent only those fields
        // stay untouched, so payMoney, for example, remains 0 unless it was set.
        if (args_!= null) {
            if (args_.containsKey(TOU_GU_ENTITY_ARG)) {
                // The cast throws if a value of another Serializable type was stored under this
                // key.
                touGuEntity = ((TouGuEntity) args_.getSerializable(TOU_GU_ENTITY_ARG));
            }
            if (args_.containsKey(PHONE_NUMBER_ARG)) {
                phoneNumber = args_.getString(PHONE_NUMBER_ARG);
            }
            if (args_.containsKey(SERVICE_NAME_STR_ARG)) {
                serviceNameStr = args_.getString(SERVICE_NAME_STR_ARG);
            }
            if (args_.containsKey(CARD_ID_ARG)) {
                cardId = args_.getString(CARD_ID_ARG);
            }
            if (args_.containsKey(PAY_MONEY_ARG)) {
                payMoney = args_.getLong(PAY_MONEY_ARG);
            }
            if (args_.containsKey(PAY_TYPE_ARG)) {
                payType = args_.getInt(PAY_TYPE_ARG);
            }
            if (args_.containsKey(EXPIRE_ID_ARG)) {
                expireId = args_.getLong(EXPIRE_ID_ARG);
            }
            if (args_.containsKey(USER_NAME_ARG)) {
                userName = args_.getString(USER_NAME_ARG);
            }
            if (args_.containsKey(SERVICE_TIME_STR_ARG)) {
                serviceTimeStr = args_.getString(SERVICE_TIME_STR_ARG);
            }
        }
    }

    @Override
    public void updatePicture(final Bitmap bitmapMergeIvOne, final Bitmap bitmapMergeIvTwo) {
        // Bitmaps are captured as final parameters and the parent's work is handed to the
        // background executor, so the caller returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SubscriptionStepThreeFragment_.super.updatePicture(bitmapMergeIvOne, bitmapMergeIvTwo);
                } catch (Throwable e) {
                    // Any failure is passed to the default uncaught-exception handler, so it
                    // surfaces as an uncaught error instead of being lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Fluent builder over the inherited args Bundle; each setter returns this, so calls chain,
     * e.g. builder().payType(1).payMoney(300).build() yields a fragment whose onCreate sets
     * payType to 1 and payMoney to 300.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SubscriptionStepThreeFragment >
    {


        @Override
        public SubscriptionStepThreeFragment build() {
            SubscriptionStepThreeFragment_ fragment_ = new SubscriptionStepThreeFragment_();
            // Arguments must be attached before the fragment is added, because onCreate reads them
            // through getArguments.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ touGuEntity(TouGuEntity touGuEntity) {
            args.putSerializable(TOU_GU_ENTITY_ARG, (touGuEntity));
            return this;
        }

        public FragmentBuilder_ phoneNumber(String phoneNumber) {
            args.putString(PHONE_NUMBER_ARG, phoneNumber);
            return this;
        }

        public FragmentBuilder_ serviceNameStr(String serviceNameStr) {
            args.putString(SERVICE_NAME_STR_ARG, serviceNameStr);
            return this;
        }

        public FragmentBuilder_ cardId(String cardId) {
            args.putString(CARD_ID_ARG, cardId);
            return this;
        }

        public FragmentBuilder_ payMoney(long payMoney) {
            args.putLong(PAY_MONEY_ARG, payMoney);
            return this;
        }

        public FragmentBuilder_ payType(int payType) {
            args.putInt(PAY_TYPE_ARG, payType);
            return this;
        }

        public FragmentBuilder_ expireId(long expireId) {
            args.putLong(EXPIRE_ID_ARG, expireId);
            return this;
        }

        public FragmentBuilder_ userName(String userName) {
            args.putString(USER_NAME_ARG, userName);
            return this;
        }

        public FragmentBuilder_ serviceTimeStr(String serviceTimeStr) {
            args.putString(SERVICE_TIME_STR_ARG, serviceTimeStr);
            return this;
        }

    }
}
