/*
 * Walks the subscription and reward flows under Robolectric up to the point where a
 * PayDialogFragment holds the amount to pay. Work the screens post to the main thread, and their
 * delays, move on only when the test idles the looper. For that reason settle, TestApp.idleFor and
 * TestApp.idleUntil come between taps, and step and readToTheEnd build on settle. The subscription
 * test reaches the guide from the portfolio page via PortfolioPayTest and fills the four workflow
 * steps, signing two pages. It then checks the pay dialog's arguments. The other two tests cover a
 * guide that offers no plans and a reward the user's gold beans cannot cover.
 */
package com.zenvino.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.TestApp;
import com.zenvino.activity.subscription.SubScriptionGuideActivity_;
import com.zenvino.activity.subscription.SubScriptionWorkFlowActivity_;
import com.zenvino.module.LiveEntity;
import com.zenvino.utils.dialog.PayDialogFragment;
import com.zenvino.utils.dialog.RewardDialogFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionRewardTest {

    /**
     * Runs once before any test in this class, so every test can rely on whatever
     * TestApp.ensureServer prepares.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestApp.ensureServer();
    }

    /** Lets the main looper's clock run: layout passes, animations, delayed posts. */
    static void settle() {
        // Moves the looper's clock forward by 1.5 s and runs every task that falls due by then.
        // Each call therefore also advances time for delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    /**
     * Settles first so the transaction that adds the step has run. Otherwise findFragmentByTag
     * returns null and getView throws.
     */
    static View step(FragmentActivity flow, String tag) {
        settle();
        return flow.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Reads the page to its end, as the agree buttons ask. */
    static void readToTheEnd(View step) {
        ScrollView scroll = step.findViewById(R.id.scrollView);
        // Scrolls by the height of the scroll view's child, which reaches the bottom of the page.
        // The settle afterwards lets the scroll handling run.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        settle();
    }

    @Test
    public void subscriptionStepsReachThePayDialogWithTheOrderTheServerPlaced() throws Exception {
        TestApp.logIn("demo01", "demo-pass-1");
        // A one-element array, so the anonymous Callable can read the activity that portfolioPage
        // stores in it.
        final Activity[] main = new Activity[1];
        LinearLayout rows = PortfolioPayTest.portfolioPage(main).getView().findViewById(R.id.fragment_main_more_zh_context);
        // The first portfolio row's item_stop button starts the subscription guide for that
        // portfolio.
        rows.getChildAt(0).findViewById(R.id.item_stop).performClick();
        TestApp.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(main[0]).peekNextStartedActivity() != null;
            }
        });
        Intent guideIntent = shadowOf(main[0]).getNextStartedActivity();
        assertEquals(SubScriptionGuideActivity_.class.getName(), guideIntent.getComponent().getClassName());
        // Robolectric does not start activities itself, so the guide is built from the captured
        // intent.
        final Activity guide = Robolectric.buildActivity(SubScriptionGuideActivity_.class, guideIntent).setup().get();
        TestApp.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the monthly plan's price, "30元", has loaded. Only then is the month
                // row picked and agreed to.
                return "30元".equals(PortfolioPayTest.text(guide, R.id.nowPriceMonth));
            }
        });
        guide.findViewById(R.id.rlMonth).performClick();
        guide.findViewById(R.id.btAgree).performClick();

        // Agreeing on the guide starts the workflow activity, which is built from that intent.
        FragmentActivity flow = Robolectric.buildActivity(SubScriptionWorkFlowActivity_.class,
                shadowOf(guide).getNextStartedActivity()).setup().get();
        View one = step(flow, "stepOneFragment");
        readToTheEnd(one);
        one.findViewById(R.id.btAgree).performClick();

        View two = step(flow, "stepTwoFragment");
        // Step two shows the price of the plan picked on the guide, 30元.
        assertEquals("30元", ((TextView) two.findViewById(R.id.serviceMoney)).getText().toString());
        ((EditText) two.findViewById(R.id.etName)).setText("测试用户一");
        ((EditText) two.findViewById(R.id.etPhoneNum)).setText("13800000000");
        ((EditText) two.findViewById(R.id.etCardId)).setText("TEST-ID-0001");
        two.findViewById(R.id.btAgree).performClick();

        final View three = step(flow, "stepThreeFragment");
        readToTheEnd(three);
        three.findViewById(R.id.btNextOne).performClick();
        // a page is signed once both pages have come: a tap before opens nothing
        three.findViewById(R.id.ivOne).performClick();
        // The sign dialog lives in the framework FragmentManager, not the support one. Running its
        // pending transactions first makes the null check prove that the tap opened nothing.
        flow.getFragmentManager().executePendingTransactions();
        assertNull(flow.getFragmentManager().findFragmentByTag("SignDialogFragment"));
        // the two agreement pages come from the server and are stamped with the date
        TestApp.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((ImageView) three.findViewById(R.id.ivOne)).getDrawable() != null
                        && ((ImageView) three.findViewById(R.id.ivTwo)).getDrawable() != null;
            }
        });
        // Gives the page loading a further 500 ms after both images are set, before the first page
        // is tapped.
        TestApp.idleFor(500);
        three.findViewById(R.id.ivOne).performClick();
        settle();
        android.app.DialogFragment sign = (android.app.DialogFragment) flow.getFragmentManager().findFragmentByTag("SignDialogFragment");
        View pad = sign.getDialog().findViewById(R.id.signView);
        // Draws a stroke from (20,20) through (120,80) to (200,60), with event times of 0, 10 and
        // 20 ms, as the first signature.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 120, 80, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200, 60, 0));
        sign.getDialog().findViewById(R.id.btConfirm).performClick();
        // signed again, with a single tap
        three.findViewById(R.id.ivOne).performClick();
        settle();
        sign = (android.app.DialogFragment) flow.getFragmentManager().findFragmentByTag("SignDialogFragment");
        pad = sign.getDialog().findViewById(R.id.signView);
        // The second signature is a down and an up at the same point, (20,20), with no move in
        // between.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 20, 20, 0));
        sign.getDialog().findViewById(R.id.btConfirm).performClick();
        // both signed pages are uploaded; then the next step opens
        final FragmentActivity flowActivity = flow;
        TestApp.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Taps btNextTwo on every poll and settles, until step four is added once both
                // signed pages have been uploaded.
                three.findViewById(R.id.btNextTwo).performClick();
                settle();
                return flowActivity.getSupportFragmentManager().findFragmentByTag("stepFourFragment") != null;
            }
        });
        Fragment four = flow.getSupportFragmentManager().findFragmentByTag("stepFourFragment");
        // Step four receives both uploaded pages as "/files/" paths, and the two paths must
        // differ.
        assertTrue(four.getArguments().getString("protocolImg1").contains("/files/"));
        assertTrue(four.getArguments().getString("protocolImg2").contains("/files/"));
        assertTrue(!four.getArguments().getString("protocolImg1").equals(four.getArguments().getString("protocolImg2")));

        four.getView().findViewById(R.id.btAgree).performClick();
        TestApp.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return flowActivity.getSupportFragmentManager().findFragmentByTag("dialogFragment") != null;
            }
        });
        PayDialogFragment pay = (PayDialogFragment) flow.getSupportFragmentManager().findFragmentByTag("dialogFragment");
        // The pay dialog holds 30.0, the plan's price, and offers pay types 3 and 4 in that order.
        assertEquals(30.0, pay.getArguments().getDouble("money"), 0.001);
        ArrayList<?> types = (ArrayList<?>) pay.getArguments().getSerializable("typeList");
        assertEquals("[3, 4]", types.toString());

        // WeChat, the first offered, is a stand-in that never pays: the order stays open
        settle();
        // Pays with the first pay type offered. Afterwards the WeChat toast shows and the workflow
        // stays open.
        pay.getDialog().findViewById(R.id.btPay).performClick();
        TestApp.idleFor(500);
        assertEquals("正在调用微信支付..", ShadowToast.getTextOfLatestToast());
        assertTrue(!flow.isFinishing());
    }

    /** An adviser who offers no plans: a tap on a plan row picks nothing, and agreeing says so. */
    @Test
    public void guideWithoutPlansLetsNoPlanBePicked() throws Exception {
        // No login and a "cuid" of 2002. The one-second idle lets the guide's plan request come
        // back before the taps.
        Activity guide = Robolectric.buildActivity(SubScriptionGuideActivity_.class,
                new Intent().putExtra("cuid", 2002L)).setup().get();
        TestApp.idleFor(1000);
        guide.findViewById(R.id.rlMonth).performClick();
        guide.findViewById(R.id.btAgree).performClick();
        // Agreeing with no plan picked shows "数据加载异常".
        assertEquals("数据加载异常", ShadowToast.getTextOfLatestToast());
        // the refused request closed the loading dialog
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rewardWithTooFewGoldBeansAsksToPay() throws Exception {
        TestApp.logIn("demo03", "demo-pass-3"); // an adviser with no gold beans; the first gift costs 10
        // The profile page for uid 2001 only hosts the reward dialog. The dialog is shown directly
        // below.
        final UserPagesActivity page = Robolectric.buildActivity(UserPagesActivity_.class,
                new Intent().putExtra("uid", 2001L)).setup().get();
        // the adviser's reward button (item_reward) opens this
        LiveEntity adviser = new LiveEntity();
        // The reward targets refId 2001 with moduleType 6. It is shown through the support
        // FragmentManager under the tag "reward".
        adviser.setRefId(2001);
        adviser.setModuleType(6);
        final RewardDialogFragment reward = RewardDialogFragment.newInstance(adviser, 1);
        reward.show(page.getSupportFragmentManager(), "reward");
        // Settles on each poll until the gift grid has laid out four cells. The first cell is 10金豆
        // and the last is 其他金额.
        TestApp.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                settle();
                RecyclerView grid = reward.getView().findViewById(R.id.recyclerView);
                return grid.getChildCount() == 4;
            }
        });
        RecyclerView grid = reward.getView().findViewById(R.id.recyclerView);
        assertEquals("10金豆", ((TextView) grid.getChildAt(0).findViewById(R.id.tv)).getText().toString());
        assertEquals("其他金额", ((TextView) grid.getChildAt(3).findViewById(R.id.tv)).getText().toString());
        grid.getChildAt(0).performClick();
        settle();
        // The confirm dialog for the 10-bean gift is a framework DialogFragment, so it is looked
        // up in getFragmentManager.
        android.app.DialogFragment confirm = (android.app.DialogFragment) page.getFragmentManager().findFragmentByTag("CommonDialogFragment");
        confirm.getDialog().findViewById(R.id.btConfirm).performClick();

        // demo03 holds too few beans, so a second framework dialog tagged "dialogFragment" asks to
        // pay 1.0 yuan for the 10 beans.
        TestApp.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                settle();
                return page.getFragmentManager().findFragmentByTag("dialogFragment") != null;
            }
        });
        android.app.DialogFragment ask = (android.app.DialogFragment) page.getFragmentManager().findFragmentByTag("dialogFragment");
        assertEquals("确定要支付1.0元么", ((TextView) ask.getDialog().findViewById(R.id.tvMessage)).getText().toString());
        ask.getDialog().findViewById(R.id.btConfirm).performClick();
        // Confirming opens a PayDialogFragment with the same tag, "dialogFragment", but in the
        // support FragmentManager, for 1.0 yuan.
        TestApp.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return page.getSupportFragmentManager().findFragmentByTag("dialogFragment") != null;
            }
        });
        PayDialogFragment pay = (PayDialogFragment) page.getSupportFragmentManager().findFragmentByTag("dialogFragment");
        assertNotNull(pay);
        assertEquals(1.0, pay.getArguments().getDouble("money"), 0.001);
    }
}
