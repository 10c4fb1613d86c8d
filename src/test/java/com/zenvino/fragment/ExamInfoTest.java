/*
 * Robolectric tests run the exam tab of the main activity on a fixed screen size. They reach
 * nested view-pager pages through the child fragment managers, using the android:switcher tags.
 * openExamTab sets the controller and activity fields that tab() and dialog() read, so each test
 * calls it first. Cards are found by walking the view tree for a view class and reading one
 * TextView in each, which gives plan or registration names in screen order. Signing up runs
 * through two dialog fragments found by tag: the plan dialog, then the subject dialog, whose
 * button sends the registration.
 */
package com.zenvino.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.TestApp;
import com.zenvino.activity.MainActivity;
import com.zenvino.activity.MainActivity_;
import com.zenvino.view.ExamPlanItemView;
import com.zenvino.view.RegisterationInfoView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The Exam info tab: exam plans by type and name, signing up for a plan, my registrations.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExamInfoTest {

    /**
     * Kept so a test can drive the lifecycle through pause, stop and destroy.
     */
    private ActivityController<MainActivity_> controller;
    /**
     * Set together with controller in openExamTab; tab() and dialog() need it.
     */
    private MainActivity activity;

    /** Logs in and opens the Exam info tab; returns the 基础知识考试 page once its cards are in. */
    private Fragment openExamTab(String account, String password) throws Exception {
        TestApp.logIn(account, password);
        controller = Robolectric.buildActivity(MainActivity_.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.main_tab_exam).performClick();
        // Waits through three stages that each appear later: the tab's first pager page, that
        // page's own first page, and at least one plan card on it.
        TestApp.idleUntil(() -> page(tab(), 0) != null && page(page(tab(), 0), 0) != null
                && cards(page(page(tab(), 0), 0), ExamPlanItemView.class, R.id.sign_up_addr).size() > 0);
        return page(page(tab(), 0), 0);
    }

    private Fragment tab() {
        // The exam tab's fragment sits in the activity's manager under the tag tab2.
        return activity.getSupportFragmentManager().findFragmentByTag("tab2");
    }

    /** The pager page at position of a fragment that holds a touguyun_viewpaper. */
    private static Fragment page(Fragment parent, int position) {
        // Pager pages carry the tag android:switcher:<pager id>:<position>. A page can therefore
        // be found only after the pager has created it; until then this returns null.
        return parent.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.touguyun_viewpaper + ":" + position);
    }

    /** The text of view id in each card of the given type on a page, in order. */
    private static List<String> cards(Fragment page, Class<?> type, int id) {
        List<View> found = new ArrayList<>();
        // Matching views are gathered first, then the TextView with the given id is read from
        // each; a card lacking that id would throw.
        collect(page.getView(), type, found);
        List<String> texts = new ArrayList<>();
        for (View card : found) {
            texts.add(((TextView) card.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static void collect(View view, Class<?> type, List<View> found) {
        // A match is not searched further, so views nested inside a card are skipped. The
        // depth-first walk keeps screen order.
        if (type.isInstance(view)) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** Types the text into the page's search box and presses Enter. */
    private static void search(Fragment page, String text) {
        EditText box = page.getView().findViewById(R.id.exam_plan_search);
        box.setText(text);
        // A down and an up Enter event are both sent, as a real key press would send them.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Searches the page for 2030 (six of seven plans or registrations of demo01), pulls up for the
     * second page and returns the names shown then.
     */
    private static List<String> searchAndPullUp(Fragment page, Class<?> type, int id) throws Exception {
        // The first wait lets the search's own refresh end, so that the pull that follows starts a
        // fresh load.
        search(page, "2030");
        PullToRefreshBase<?> list = page.getView().findViewById(R.id.fragment_main_pulltorefresh_scrollview);
        TestApp.idleUntil(() -> !list.isRefreshing());
        // The pull must start a refresh at once, which the assertion checks before waiting for it
        // to end.
        TestApp.pull(list, false);
        assertTrue(list.isRefreshing());
        TestApp.idleUntil(() -> !list.isRefreshing());
        return cards(page, type, id);
    }

    /** Taps the sign-up button of the plan's card and waits for the sign-up dialog to show it. */
    private DialogFragment signUpFor(Fragment page, String planName) throws Exception {
        List<View> found = new ArrayList<>();
        collect(page.getView(), ExamPlanItemView.class, found);
        // found and the name list come from the same walk, so an index in one matches the other. A
        // missing plan gives -1, and get then throws.
        int index = cards(page, ExamPlanItemView.class, R.id.sign_up_addr).indexOf(planName);
        found.get(index).findViewById(R.id.sign_up).performClick();
        final DialogFragment dialog = dialog("examSignUpDialogFragment");
        // The dialog fills its title after the tap, so waiting for the plan name confirms it
        // loaded this plan.
        TestApp.idleUntil(() -> planName.equals(text(dialog, R.id.sign_up_title)));
        return dialog;
    }

    private DialogFragment dialog(String tag) {
        // A DialogFragment's show commits asynchronously; running pending transactions lets
        // findFragmentByTag see it.
        activity.getSupportFragmentManager().executePendingTransactions();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String text(DialogFragment dialog, int id) {
        // Reads from the dialog's own window; getDialog gives null once the fragment's dialog is
        // gone.
        return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
    }

    /** From the sign-up dialog to the subject dialog, once its first major's subjects are listed. */
    private ListView subjects(DialogFragment signUp) throws Exception {
        // The sign-up button opens the subject dialog; the wait covers its list filling from the
        // server.
        signUp.getDialog().findViewById(R.id.sign_up_button).performClick();
        final DialogFragment modules = dialog("examMoudleDialogFragment");
        final ListView list = modules.getDialog().findViewById(R.id.model_list_view);
        TestApp.idleUntil(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void plansByTypeAndName() throws Exception {
        Fragment basic = openExamTab("demo01", "demo-pass-1");
        List<String> plans = cards(basic, ExamPlanItemView.class, R.id.sign_up_addr);
        // demo01 sees five plans on this page, and each must be of the page's exam type.
        assertEquals(5, plans.size());
        for (String plan : plans) {
            assertTrue(plan, plan.contains("基础知识考试"));
        }

        Fragment plansPage = page(tab(), 0);
        ((ViewGroup) plansPage.getView().findViewById(R.id.touguyun_main_top_tools)).getChildAt(1).performClick();
        // The second top tool switches the plans pager to its second type page, which holds a
        // single plan.
        TestApp.idleUntil(() -> page(plansPage, 1) != null && cards(page(plansPage, 1), ExamPlanItemView.class, R.id.sign_up_addr).size() > 0);
        assertEquals("[2030-03-20 实作评估 示例基地甲]", cards(page(plansPage, 1), ExamPlanItemView.class, R.id.sign_up_addr).toString());

        search(basic, "示例考点甲");
        // Searching for an exam site narrows the page to its two plans, each still of this page's
        // type.
        TestApp.idleUntil(() -> cards(basic, ExamPlanItemView.class, R.id.sign_up_addr).size() == 2);
        for (String plan : cards(basic, ExamPlanItemView.class, R.id.sign_up_addr)) {
            assertTrue(plan, plan.contains("基础知识考试") && plan.contains("示例考点甲"));
        }
    }

    /** The next page of a search is of that search; a reply coming after the screen closed is dropped. */
    @Test
    public void pullingUpAfterASearchLoadsTheSearchsNextPage() throws Exception {
        Fragment basic = openExamTab("demo01", "demo-pass-1");
        List<String> plans = searchAndPullUp(basic, ExamPlanItemView.class, R.id.sign_up_addr);
        // Six of the seven plans match the search. The next page must continue that search, so the
        // one plan that does not match may not appear.
        assertEquals(6, plans.size());
        assertFalse(plans.toString(), plans.toString().contains("2029"));

        ((ViewGroup) tab().getView().findViewById(R.id.touguyun_main_top_tools)).getChildAt(1).performClick();
        // The same check on the registrations page, reached through the outer tab's second tool.
        List<String> registrations = searchAndPullUp(page(tab(), 1), RegisterationInfoView.class, R.id.textView8);
        assertEquals(6, registrations.size());
        assertFalse(registrations.toString(), registrations.toString().contains("2029"));

        search(basic, "示例考点甲");
        // A search is sent and the activity destroyed before its reply arrives. Idling afterwards
        // runs that late reply against the closed screen, and the test fails if this throws.
        controller.pause().stop().destroy();
        TestApp.idleFor(1000);
    }

    @Test
    public void signingUpShowsTheRegistrationUnderRegistrations() throws Exception {
        Fragment basic = openExamTab("demo02", "demo-pass-2");
        String plan = "2030-04-12 基础知识考试 示例考点乙";
        DialogFragment signUp = signUpFor(basic, plan);
        assertEquals("2030-03-01至2030-03-20", text(signUp, R.id.sign_up_time));
        assertEquals("2030-04-12至2030-04-13", text(signUp, R.id.exam_time_value));

        ListView list = subjects(signUp);
        String subjects = "";
        // The first two subjects are picked, and their names are joined with the 、 separator that
        // the registration card uses.
        for (int i = 0; i < 2; i++) {
            subjects += (i > 0 ? "、" : "") + ((TextView) list.getChildAt(i).findViewById(R.id.exam_item_value)).getText();
            list.performItemClick(list.getChildAt(i), i, i);
            // A short idle after each click lets the selection settle before the next row is
            // clicked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        final DialogFragment modules = dialog("examMoudleDialogFragment");
        modules.getDialog().findViewById(R.id.sign_up_bt).performClick();
        // Either a missing dialog or one no longer showing counts as closed.
        TestApp.idleUntil(() -> modules.getDialog() == null || !modules.getDialog().isShowing());
        assertEquals("报名成功~~~", ShadowToast.getTextOfLatestToast());

        ((ViewGroup) tab().getView().findViewById(R.id.touguyun_main_top_tools)).getChildAt(1).performClick();
        final Fragment registrations = page(tab(), 1);
        search(registrations, "示例考点乙");
        // The new registration shows up only after the search reply, so the test waits for the
        // plan name before comparing.
        TestApp.idleUntil(() -> cards(registrations, RegisterationInfoView.class, R.id.textView8).contains(plan));
        assertEquals("[" + plan + "]", cards(registrations, RegisterationInfoView.class, R.id.textView8).toString());
        assertEquals("[报名成功]", cards(registrations, RegisterationInfoView.class, R.id.sign_up_result).toString());
        assertEquals("[" + subjects + "]", cards(registrations, RegisterationInfoView.class, R.id.subject_value).toString());
    }

    /** On a short screen the subject list scrolls: a row shows yellow only for a picked subject. */
    @Test
    @Config(qualifiers = "w360dp-h400dp-xhdpi")
    public void onlyPickedSubjectsShowYellow() throws Exception {
        ListView list = subjects(signUpFor(openExamTab("demo01", "demo-pass-1"), "2030-05-14 基础知识考试 示例考点甲"));
        // One row's height plus the divider is the distance of a single row. Scrolling by it and
        // back makes the list rebind rows, so the colours show the state the adapter keeps for
        // each position, not just the view that was tapped.
        int row = list.getChildAt(0).getHeight() + list.getDividerHeight();
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.scrollListBy(row);
        // After scrolling down one row, the first visible row is an unpicked subject and must be
        // white.
        assertEquals(Color.WHITE, ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());
        list.scrollListBy(-row);
        assertEquals(Color.YELLOW, ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());
    }

    @Test
    public void signUpIsRefusedWithoutSubjectsOrForAPlanNotOpen() throws Exception {
        Fragment basic = openExamTab("demo03", "demo-pass-3");
        // No subject is picked before pressing sign up. The dialog must stay open, with no success
        // toast.
        subjects(signUpFor(basic, "2030-03-10 基础知识考试 示例考点甲"));
        DialogFragment modules = dialog("examMoudleDialogFragment");
        modules.getDialog().findViewById(R.id.sign_up_bt).performClick();
        TestApp.idleFor(1500);
        assertTrue(modules.getDialog().isShowing());
        assertNotEquals("报名成功~~~", ShadowToast.getTextOfLatestToast());
        // Dismissed so the next lookup by tag finds the new dialog.
        modules.dismiss();

        ListView list = subjects(signUpFor(basic, "2030-05-14 基础知识考试 示例考点甲"));
        // Here a subject is picked, yet this sign-up must be refused too.
        list.performItemClick(list.getChildAt(0), 0, 0);
        modules = dialog("examMoudleDialogFragment");
        modules.getDialog().findViewById(R.id.sign_up_bt).performClick();
        TestApp.idleFor(1500);
        assertTrue(modules.getDialog().isShowing());
        assertNotEquals("报名成功~~~", ShadowToast.getTextOfLatestToast());

        ((ViewGroup) tab().getView().findViewById(R.id.touguyun_main_top_tools)).getChildAt(1).performClick();
        final Fragment registrations = page(tab(), 1);
        search(registrations, "示例考点甲");
        TestApp.idleFor(1500);
        // Neither refused attempt may leave a registration at that site.
        assertEquals(0, cards(registrations, RegisterationInfoView.class, R.id.textView8).size());
    }
}
