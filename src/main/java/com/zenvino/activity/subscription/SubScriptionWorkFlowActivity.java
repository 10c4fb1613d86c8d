/*
 * Runs a four-step subscription flow, with one fragment per step in a single container and four
 * step labels above it. onCreate reads the entity and the chosen plan's type, price and id from
 * the intent; initViews packs them into a Bundle and opens step one. selectFragment, part of
 * ISubscriptionFragment, opens any step and lights its label. Back navigation is driven by the
 * fragment back-stack depth, with special handling when step three or four is on top, so that step
 * three can move back through its inner views before it is popped.
 */
package com.zenvino.activity.subscription;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.activity.base.BaseSubscriptionFragmentActivity;
import com.zenvino.fragment.subscription.ISubscriptionFragment;
import com.zenvino.fragment.subscription.SubscriptionStepFourFragment_;
import com.zenvino.fragment.subscription.SubscriptionStepOneFragment_;
import com.zenvino.fragment.subscription.SubscriptionStepThreeFragment;
import com.zenvino.fragment.subscription.SubscriptionStepThreeFragment_;
import com.zenvino.fragment.subscription.SubscriptionStepTwoFragment_;
import com.zenvino.module.subscription.TouGuEntity;
import com.zenvino.view.TitleBar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_subcription_workfolw)
public class SubScriptionWorkFlowActivity extends BaseSubscriptionFragmentActivity implements ISubscriptionFragment {
    @ViewById
    TitleBar touguyun_titleBar;

    @ViewById
    TextView tvStep1, tvStep2, tvStep3, tvStep4;
    @ViewById
    FrameLayout container;

    private SubscriptionStepOneFragment_ stepOneFragment;
    private SubscriptionStepTwoFragment_ stepTwoFragment;
    private SubscriptionStepThreeFragment_ stepThreeFragment;
    private SubscriptionStepFourFragment_ stepFourFragment;

    private TouGuEntity entity;

    /**
     * The plan values from the intent default to -1 when absent and are only forwarded to step
     * one.
     */
    private int payType = -1;

    private long payMoney = -1;

    private long expireId = -1;

    private boolean isBackFromFour = true;

    //ThreeFragemnt判断页面显示
    private int step = 0;

    /**
     * 读取订阅参数
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra key here is "TouGuEntity", while the bundle for the fragment below uses
        // "touGuEntity" with a lower-case t.
        entity = (TouGuEntity) getIntent()
                .getSerializableExtra("TouGuEntity");
        payType = getIntent().getIntExtra("payType", -1);
        payMoney = getIntent().getLongExtra("payMoney", -1);
        expireId = getIntent().getLongExtra("expireId", -1);
    }

    /**
     * 初始化view,设置view的值
     */
    @AfterViews
    void initViews() {

        /**
         * 标题点击监听
         */
        touguyun_titleBar
                .setTitleBarClickListener(new TitleBar.TitleBarClickListener() {
                    @Override
                    public void onBarClick(boolean isLeft) {
                        if (isLeft) {
                            onBackPressed();
                        }
                    }
                });
        // Step one receives the entity and the plan under the keys "touGuEntity", "payType",
        // "payMoney" and "expireId".
        Bundle bundle = new Bundle();
        bundle.putSerializable("touGuEntity", entity);
        bundle.putInt("payType", payType);
        bundle.putLong("payMoney", payMoney);
        bundle.putLong("expireId", expireId);
        // isNext is true, so the step-one fragment is actually created and not just its label lit.
        selectFragment(0, bundle, true);

    }

    @Override
    protected int getContainerViewId() {
        return R.id.container;
    }

    @Override
    public void selectFragment(int position, Bundle args, boolean isNext) {
        resetTextColor();
        selectFragmentTitle(position);
        // With isNext false only the label changes and the current fragment stays; with true a new
        // instance takes args and replaces the container content under the given tag.
        switch (position) {
            case 0: {
                if (isNext) {
                    stepOneFragment = new SubscriptionStepOneFragment_();
                    stepOneFragment.setArguments(args);
                    replaceFragment(stepOneFragment, "stepOneFragment");
                }
                break;
            }
            case 1: {
                if (isNext) {
                    stepTwoFragment = new SubscriptionStepTwoFragment_();
                    stepTwoFragment.setArguments(args);
                    replaceFragment(stepTwoFragment, "stepTwoFragment");
                }
                break;
            }
            case 2: {
                if (isNext) {
                    stepThreeFragment = new SubscriptionStepThreeFragment_();
                    stepThreeFragment.setArguments(args);
                    replaceFragment(stepThreeFragment, "stepThreeFragment");
                }
                break;
            }
            case 3: {
                if (isNext) {
                    stepFourFragment = new SubscriptionStepFourFragment_();
                    stepFourFragment.setArguments(args);
                    replaceFragment(stepFourFragment, "stepFourFragment");
                }
                break;
            }

        }

    }

    /**
     * Turns every label black, then colours the one for step 0 to 3 red; any other value leaves
     * them all black. Step 3 also puts a new step-four instance into the field.
     */
    public void selectFragmentTitle(int step) {
        resetTextColor();
        switch (step) {
            case 0: {
                tvStep1.setTextColor(getResources().getColor(R.color.red_E91840));
                break;
            }
            case 1: {
                tvStep2.setTextColor(getResources().getColor(R.color.red_E91840));
                break;
            }
            case 2: {
                tvStep3.setTextColor(getResources().getColor(R.color.red_E91840));
                break;
            }
            case 3: {
                tvStep4.setTextColor(getResources().getColor(R.color.red_E91840));
                stepFourFragment = new SubscriptionStepFourFragment_();
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Depth minus one is the index of the step on top: 0 for step one, up to 3 for step four.
        switch (getSupportFragmentManager().getBackStackEntryCount() - 1) {
            // Only step one is left, so it is popped and the activity finishes.
            case 0: {
                getSupportFragmentManager().popBackStackImmediate();
                supportFinishAfterTransition();
                break;
            }
            case 2: {
                // Index 2 of the fragment list is taken as step three.
                SubscriptionStepThreeFragment fragment = (SubscriptionStepThreeFragment) getSupportFragmentManager().getFragments().get(2);
                // While step three is in its signing state, back returns it to view 0 and clears
                // the flag instead of popping; a second back then pops it.
                if (fragment.IsSign()) {
                    fragment.showView(0);
                    fragment.setIsSign(false);
                } else {
                    getSupportFragmentManager().popBackStackImmediate();
                }
                break;
            }
            case 3: {
                SubscriptionStepThreeFragment fragment = (SubscriptionStepThreeFragment) getSupportFragmentManager().getFragments().get(2);
                // Trace: at step 0 step four is popped and step three shows view 1, so step
                // becomes 1. At step 1 step three shows view 0 under step four, and step becomes
                // 2. At step 2 it pops, and the decrement cancels the increment, so step stays 2.
                if (step == 0) {
                    getSupportFragmentManager().popBackStackImmediate();
                    fragment.showView(1);
                } else if (step == 1) {
                    fragment.showView(0);
                } else if (step == 2) {
                    getSupportFragmentManager().popBackStackImmediate();
                    step--;
                }
                step++;
                break;
            }
            // Step two, or any other depth, just pops one entry.
            default: {
                getSupportFragmentManager().popBackStackImmediate();
                break;
            }
        }
        // Re-highlights the label for the new top; after finishing, the depth is 0, which gives
        // -1, and every label stays black.
        selectFragmentTitle(getSupportFragmentManager().getBackStackEntryCount() - 1);
    }


    /**
     * Paints all four labels black; selectFragmentTitle relies on this before turning one red.
     */
    private void resetTextColor() {
        tvStep1.setTextColor(getResources().getColor(R.color.black));
        tvStep2.setTextColor(getResources().getColor(R.color.black));
        tvStep3.setTextColor(getResources().getColor(R.color.black));
        tvStep4.setTextColor(getResources().getColor(R.color.black));
    }
}
