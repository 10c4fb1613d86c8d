/*
 * Runtime subclass of SubscriptionStepFourFragment that reads fragment arguments into fields,
 * inflates the layout, binds views and the agree click, and runs the @Background methods on
 * BackgroundExecutor. The order is fixed: onCreate swaps in this instance's notifier, registers
 * this object and injects arguments before the parent's onCreate. Then onCreateView inflates the
 * layout, and onViewCreated fires the notifier, so onViewChanged binds the views and calls
 * initViews. FragmentBuilder_ puts arguments into a Bundle under the same keys that the injection
 * reads.
 */
package com.zenvino.fragment.subscription;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.module.subscription.TouGuEntity;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SubscriptionStepFourFragment_ extends SubscriptionStepFourFragment implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys; FragmentBuilder_ writes the same strings as literals, so renaming a key means
     * changing both places.
     */
    public final static String CARD_ID_ARG = "cardId";
    public final static String TOU_GU_ENTITY_ARG = "touGuEntity";
    public final static String PROTOCOL_IMG1_ARG = "protocolImg1";
    public final static String PAY_MONEY_ARG = "payMoney";
    public final static String EXPIRE_ID_ARG = "expireId";
    public final static String PHONE_NUMBER_ARG = "phoneNumber";
    public final static String USER_NAME_ARG = "userName";
    public final static String PAY_TYPE_ARG = "payType";
    public final static String SERVICE_NAME_STR_ARG = "serviceNameStr";
    public final static String SERVICE_TIME_STR_ARG = "serviceTimeStr";
    public final static String PROTOCOL_IMG2_ARG = "protocolImg2";
    /**
     * Root view, non-null only from onCreateView to onDestroyView; findViewById depends on it.
     */
    private View contentView_;
    /**
     * This instance's notifier; it collects listeners during onCreate and fires them in
     * onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is this instance's one only during onCreate, so the
        // registration in init_ lands here; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Arguments are injected before super.onCreate, so the fields are already filled when any
        // base onCreate code runs.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null, instead of throwing, before the view exists or after it is destroyed.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the parent supplies no view; attachToRoot is false
        // because the fragment manager adds the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_subsription_step_four, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the root makes findViewById return null once the view is gone.
        contentView_ = null;
        super.onDestroyView();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists and triggers onViewChanged.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Typical use: builder().touGuEntity(e).payMoney(199).build().
     */
    public static SubscriptionStepFourFragment_.FragmentBuilder_ builder() {
        return new SubscriptionStepFourFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves its field null.
        serviceTime = ((TextView) hasViews.findViewById(R.id.serviceTime));
        serviceType = ((TextView) hasViews.findViewById(R.id.serviceType));
        serviceMoney = ((TextView) hasViews.findViewById(R.id.serviceMoney));
        View view_btAgree = hasViews.findViewById(R.id.btAgree);
        // The click is bound only if the layout contains the button.
        if (view_btAgree != null) {
            view_btAgree.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SubscriptionStepFourFragment_.this.btAgree();
                }

            }
            );
        }
        {
            // The @AfterViews method runs last, after every field above is bound, so initViews can
            // use them.
            initViews();
        }
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Each field is set only if its key is present; an absent key keeps the field's default of
        // null, 0 or 0L.
        if (args_!= null) {
            if (args_.containsKey(CARD_ID_ARG)) {
                cardId = args_.getString(CARD_ID_ARG);
            }
            if (args_.containsKey(TOU_GU_ENTITY_ARG)) {
                touGuEntity = ((TouGuEntity) args_.getSerializable(TOU_GU_ENTITY_ARG));
            }
            if (args_.containsKey(PROTOCOL_IMG1_ARG)) {
                protocolImg1 = args_.getString(PROTOCOL_IMG1_ARG);
            }
            if (args_.containsKey(PAY_MONEY_ARG)) {
                payMoney = args_.getLong(PAY_MONEY_ARG);
            }
            if (args_.containsKey(EXPIRE_ID_ARG)) {
                expireId = args_.getLong(EXPIRE_ID_ARG);
            }
            if (args_.containsKey(PHONE_NUMBER_ARG)) {
                phoneNumber = args_.getString(PHONE_NUMBER_ARG);
            }
            if (args_.containsKey(USER_NAME_ARG)) {
                userName = args_.getString(USER_NAME_ARG);
            }
            if (args_.containsKey(PAY_TYPE_ARG)) {
                payType = args_.getInt(PAY_TYPE_ARG);
            }
            if (args_.containsKey(SERVICE_NAME_STR_ARG)) {
                serviceNameStr = args_.getString(SERVICE_NAME_STR_ARG);
            }
            if (args_.containsKey(SERVICE_TIME_STR_ARG)) {
                serviceTimeStr = args_.getString(SERVICE_TIME_STR_ARG);
            }
            if (args_.containsKey(PROTOCOL_IMG2_ARG)) {
                protocolImg2 = args_.getString(PROTOCOL_IMG2_ARG);
            }
        }
    }

    @Override
    public void payOther(final int payType) {
        // Runs the parent's logic off the main thread; a delay of 0 lets it start without waiting.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    SubscriptionStepFourFragment_.super.payOther(payType);
                } catch (Throwable e) {
                    // An error is passed to the default uncaught-exception handler instead of
                    // being lost on the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void payingForZhiFuBao(final String orderInfo) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    // PayTask.pay blocks here without holding up the UI thread.
                    SubscriptionStepFourFragment_.super.payingForZhiFuBao(orderInfo);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void payBalance() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    // mControl.goToPay runs here, off the main thread.
                    SubscriptionStepFourFragment_.super.payBalance();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SubscriptionStepFourFragment_.FragmentBuilder_, SubscriptionStepFourFragment>
    {


        @Override
        public SubscriptionStepFourFragment build() {
            // Arguments are attached as soon as the instance is created, before it can be added to
            // a fragment manager.
            SubscriptionStepFourFragment_ fragment_ = new SubscriptionStepFourFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public SubscriptionStepFourFragment_.FragmentBuilder_ cardId(String cardId) {
            // Uses a literal key equal to CARD_ID_ARG; the other setters follow the same pattern.
            args.putString("cardId", cardId);
            return this;
        }

        public SubscriptionStepFourFragment_.FragmentBuilder_ touGuEntity(TouGuEntity touGuEntity) {
            // TouGuEntity must be Serializable to go into the Bundle.
            args.putSerializable("touGuEntity", touGuEntity);
            return this;
        }

        public SubscriptionStepFourFragment_.FragmentBuilder_ protocolImg1(String protocolImg1) {
            args.putString("protocolImg1", protocolImg1);
            return this;
        }

        public SubscriptionStepFourFragment_.FragmentBuilder_ payMoney(long payMoney) {
            // Stored with putLong to match the getLong call in injectFragmentArguments_.
            args.putLong("payMoney", payMoney);
            return this;
        }

        public SubscriptionStepFourFragment_.FragmentBuilder_ expireId(long expireId) {
            args.putLong("expireId", expireId);
            return this;
        }

        public SubscriptionStepFourFragment_.FragmentBuilder_ phoneNumber(String phoneNumber) {
            args.putString("phoneNumber", phoneNumber);
            return this;
        }

        public SubscriptionStepFourFragment_.FragmentBuilder_ userName(String userName) {
            args.putString("userName", userName);
            return this;
        }

        public SubscriptionStepFourFragment_.FragmentBuilder_ payType(int payType) {
            args.putInt("payType", payType);
            return this;
        }

        public SubscriptionStepFourFragment_.FragmentBuilder_ serviceNameStr(String serviceNameStr) {
            args.putString("serviceNameStr", serviceNameStr);
            return this;
        }

        public SubscriptionStepFourFragment_.FragmentBuilder_ serviceTimeStr(String serviceTimeStr) {
            args.putString("serviceTimeStr", serviceTimeStr);
            return this;
        }

        public SubscriptionStepFourFragment_.FragmentBuilder_ protocolImg2(String protocolImg2) {
            args.putString("protocolImg2", protocolImg2);
            return this;
        }

    }

}
