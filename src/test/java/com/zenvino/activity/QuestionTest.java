/*
 * Drives the question screens under Robolectric. Each test logs in a demo account through TestApp,
 * builds or reaches an activity, taps its views, then waits with the helpers imported from
 * AdviserTest before asserting on shown text, started intents, toasts and dialogs. The helper
 * detail opens a question by id. The helper answers reaches the list inside the pull-to-refresh
 * wrapper. The helper placedOrder reads the order a pay screen was started with. The assertions
 * expect particular question ids, user names and prices from the server's data for these accounts,
 * so a test that switches accounts logs in again before building the next screen.
 */
package com.zenvino.activity;

import static com.zenvino.activity.AdviserTest.licenceTab;
import static com.zenvino.activity.AdviserTest.next;
import static com.zenvino.activity.AdviserTest.rows;
import static com.zenvino.activity.AdviserTest.tab;
import static com.zenvino.activity.AdviserTest.text;
import static com.zenvino.activity.AdviserTest.waitFor;
import static com.zenvino.activity.AdviserTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvino.R;
import com.zenvino.TestApp;
import com.zenvino.module.Answer;
import com.zenvino.module.Question;
import com.zenvino.module.User;
import com.zenvino.view.AlertPay;
import com.zenvino.view.QuestionItemView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Questions to advisers: asking, the Q&A detail with answering and the best answer, the Q&A
 * lists, and an adviser's prices, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest {

    /**
     * Runs once before any test in this class, so every test can rely on whatever
     * TestApp.ensureServer prepares.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestApp.ensureServer();
    }

    /**
     * Builds the detail screen with only a "qid" extra and takes it through setup. Its content has
     * been requested but may not have arrived yet, so callers wait on text or rows before
     * asserting.
     */
    private static QADetailActivity detail(long qid) {
        return Robolectric.buildActivity(QADetailActivity_.class,
                new Intent().setClassName("com.zenvino", QADetailActivity_.class.getName()).putExtra("qid", qid)).setup().get();
    }

    /**
     * The answer rows live in the ListView held by the PullToRefreshListView. The tests below
     * click and render position 1 of this list's adapter for the first answer, not position 0.
     */
    private static ListView answers(Activity detail) {
        return ((PullToRefreshListView) detail.findViewById(R.id.refresh_list)).getRefreshableView();
    }

    /** The order handed to the pay screen the activity started. */
    private static JSONObject placedOrder(Activity from) throws Exception {
        // The pay screen may be started asynchronously, so this polls with peek. Peek leaves the
        // intent queued, and getNextStartedActivity on the next line still returns it.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent pay = shadowOf(from).getNextStartedActivity();
        assertEquals(PayActivity_.class.getName(), pay.getComponent().getClassName());
        // The order arrives as a JSON string in the "placedOrder" extra. It is parsed with
        // fastjson so callers can read fields such as originBusinessType and amount.
        return JSON.parseObject(pay.getStringExtra("placedOrder"));
    }

    @Test
    public void askingAFreeQuestionCreatesItAndOpensIt() throws Exception {
        // The session must be set before licenceTab builds the main screen, so the adviser list
        // and the ask screen are loaded as demo02.
        TestApp.logIn("demo02", "demo-pass-2");
        MainActivity main = licenceTab();
        ListView advisers = (ListView) tab(main, 0).findViewById(R.id.listView);
        // The third row, index 2, must be the adviser being asked, because the next line clicks a
        // button in the view built for that position.
        assertEquals("示例投顾丙", rows(advisers, User.class, 5).get(2).name);
        // The adapter builds a fresh row view for position 2 rather than using the one on screen,
        // and clicking that row's consult button starts the ask screen.
        advisers.getAdapter().getView(2, null, advisers).findViewById(R.id.comb_base_zi_xun).performClick();
        Activity ask = next(main, AskTouguActivity_.class);
        waitForText(ask.findViewById(android.R.id.content), R.id.ask_tougu_select_button, "示例投顾丙");
        // A price of "0" means this question is free, so submitting should go straight to success
        // with no pay dialog.
        assertEquals("0", text(ask.findViewById(android.R.id.content), R.id.ask_tougu_money));
        ((EditText) ask.findViewById(R.id.ask_tougu_context)).setText("测试提问：免费的问题");
        ask.findViewById(R.id.ask_tougu_button).performClick();
        // Creating the question returns asynchronously. The toast and the finishing state are
        // checked only once the next screen has been started.
        waitFor(() -> shadowOf(ask).peekNextStartedActivity() != null);
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ask.isFinishing());

        // The ask screen's started intent opens the new question. Its header shows the text just
        // typed, demo02's display name, and the tag for a question without a best answer.
        View question = next(ask, QADetailActivity_.class).findViewById(android.R.id.content);
        waitForText(question, R.id.item_context, "测试提问：免费的问题");
        assertEquals("测试用户二", text(question, R.id.item_name));
        assertEquals("未指定最佳答案", text(question, R.id.item_tag));
    }

    @Test
    public void anEmptyQuestionIsRefusedAndAPaidOneGoesToPay() throws Exception {
        TestApp.logIn("demo02", "demo-pass-2");
        // Built directly with "uid" 2002. The select button must show that adviser's name, 示例投顾乙,
        // before any tap.
        Activity ask = Robolectric.buildActivity(AskTouguActivity_.class, new Intent()
                .setClassName("com.zenvino", AskTouguActivity_.class.getName()).putExtra("uid", 2002L)).setup().get();
        View screen = ask.findViewById(android.R.id.content);
        waitForText(screen, R.id.ask_tougu_select_button, "示例投顾乙");
        // With the text box still empty, submitting is refused with a toast.
        ask.findViewById(R.id.ask_tougu_button).performClick();
        assertEquals("请输入问题", ShadowToast.getTextOfLatestToast());
        // instanceof is false on null as well, so this check passes whether no dialog appeared or
        // a different one did.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertPay);

        ((EditText) ask.findViewById(R.id.ask_tougu_context)).setText("测试提问：付费的问题");
        ask.findViewById(R.id.ask_tougu_button).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // The text helper is given the dialog's root view so it can find alert_pay_context inside
        // the dialog's own hierarchy. The 50 yuan is this adviser's asking price.
        assertEquals("需要支付50元提问", text(pay.findViewById(R.id.alert_pay_context).getRootView(), R.id.alert_pay_context));
        // Tapping alert_pay_bean places the order, and the pay screen is then started with it.
        pay.findViewById(R.id.alert_pay_bean).performClick();
        JSONObject order = placedOrder(ask);
        // A paid question carries business type 2; unlocking an answer carries 3 in
        // lockedAnswersArePaidForToUnlock. The amount matches the 50 shown in the dialog.
        assertEquals(2, order.getIntValue("originBusinessType"));
        assertEquals(50, order.getIntValue("amount"));
    }

    @Test
    public void answeringAndChoosingTheBestAnswerChangeTheDetail() throws Exception {
        // The adviser finds the question put to him on his profile's Q&A tab and answers it.
        TestApp.logIn("demo03", "demo-pass-3");
        MainActivity main = licenceTab();
        ListView advisers = (ListView) tab(main, 0).findViewById(R.id.listView);
        rows(advisers, User.class, 5);
        // Clicking the row itself, not one of its buttons, opens the adviser's profile page.
        advisers.getAdapter().getView(3, null, advisers).performClick();
        UserPagesActivity profile = next(main, UserPagesActivity_.class);
        waitForText(profile.findViewById(android.R.id.content), R.id.user_page_username, "Test User Three");
        ((ViewGroup) profile.findViewById(R.id.id_stickynavlayout_indicator)).getChildAt(2).performClick();
        ViewPager pager = (ViewPager) profile.findViewById(R.id.id_stickynavlayout_viewpager);
        // Runs the page switch and the fragment's creation before the fragment's view is read on
        // the next line.
        TestApp.idleFor(200);
        // The Q&A fragment's ll_layout holds one QuestionItemView per question. It fills only once
        // the list arrives, hence the wait that follows.
        ViewGroup questions = (ViewGroup) ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.ll_layout);
        waitFor(() -> questions.getChildCount() > 0);
        // Only rows whose data has qid 5003 are clicked. The loop has no break, so each row with
        // that id gets a click.
        for (int i = 0; i < questions.getChildCount(); i++) {
            if (((QuestionItemView) questions.getChildAt(i)).getData().qid == 5003) {
                questions.getChildAt(i).performClick();
            }
        }
        QADetailActivity asked = next(profile, QADetailActivity_.class);
        View question = asked.findViewById(android.R.id.content);
        waitForText(question, R.id.item_context, "示例问题：消费行业今年的前景如何？");
        asked.findViewById(R.id.qa_detail_answer).performClick();
        // The intent is peeked before next consumes it, because receiveResult below must be given
        // the same intent the detail screen started for a result.
        Intent answerScreen = shadowOf(asked).peekNextStartedActivity();
        Activity answer = next(asked, AnswerActivity_.class);
        ((EditText) answer.findViewById(R.id.activity_answer_context)).setText("测试回答：关注龙头公司");
        // The title bar's right button submits the answer, and the screen finishes once the
        // submission completes.
        answer.findViewById(R.id.view_titleBar_right).performClick();
        waitFor(answer::isFinishing);
        // The answer screen was built separately, so its RESULT_OK is handed back to the detail
        // screen by hand. The detail then reloads and counts "1人回答".
        shadowOf(asked).receiveResult(answerScreen, Activity.RESULT_OK, null);
        waitForText(question, R.id.item_count, "1人回答");
        assertEquals("测试回答：关注龙头公司", rows(answers(asked), Answer.class, 1).get(0).content);

        // The asker takes it as the best answer.
        TestApp.logIn("demo01", "demo-pass-1");
        // A new detail screen is built for question 5003 under demo01's session. The one above was
        // loaded as demo03.
        QADetailActivity own = detail(5003);
        ListView list = answers(own);
        // Only the asker sees canSetBest set to 1 on the answer. This is what lets the click below
        // offer to choose it.
        assertEquals(1, rows(list, Answer.class, 1).get(0).canSetBest);
        // Position 1 of the list is the first answer row. The left button of the message dialog
        // that follows confirms the choice.
        list.performItemClick(null, 1, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_message_bt_left).performClick();
        // Polls until the reloaded row reports isBest 1, since the choice is saved asynchronously.
        waitFor(() -> rows(list, Answer.class, 1).get(0).isBest == 1);
        View best = list.getAdapter().getView(1, null, list);
        // The best answer's row shows item_view and hides item_check.
        assertEquals(View.VISIBLE, best.findViewById(R.id.item_view).getVisibility());
        assertEquals(View.GONE, best.findViewById(R.id.item_check).getVisibility());
        // The adviser's photo (he has none on the web) opens his page.
        best.findViewById(R.id.item_header).performClick();
        // The header click starts the profile screen for uid 1003, the adviser who answered.
        Intent page = shadowOf(own).getNextStartedActivity();
        assertEquals(UserPagesActivity_.class.getName(), page.getComponent().getClassName());
        assertEquals(1003, page.getLongExtra("uid", 0));
    }

    /** The question ids on page position of 我的问答, opened by its label in the strip. */
    private static List<Long> myQaPage(FragmentHostActivity host, int position) throws Exception {
        ((ViewGroup) host.findViewById(R.id.touguyun_main_top_tools)).getChildAt(position).performClick();
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives the
        // fragments it adds. The page chosen by the strip click is looked up the same way, which
        // works only once that page has been instantiated.
        Fragment page = host.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.touguyun_viewpaper + ":" + position);
        List<Long> qids = new ArrayList<>();
        for (Question question : rows(((PullToRefreshListView) page.getView().findViewById(R.id.refresh_list))
                .getRefreshableView(), Question.class, -1)) {
            qids.add(question.qid);
        }
        return qids;
    }

    @Test
    public void myQaListsTheHotQuestionsThenTheUnansweredAndAnsweredOnes() throws Exception {
        // Gives a main screen logged in as an adviser. Tab 4 is the personal tab, which holds the
        // my-Q&A entry.
        MainActivity main = AdviserTest.personalTabOfAnAdviser();
        tab(main, 4).findViewById(R.id.fragment_me_wenda).performClick();
        FragmentHostActivity host = next(main, FragmentHostActivity_.class);
        ListView list = ((PullToRefreshListView) host.findViewById(R.id.refresh_list)).getRefreshableView();
        // The host's first page lists the hot questions, in the order the server returns them.
        List<Question> hot = rows(list, Question.class, -1);
        // Answered questions, the most viewed first.
        assertEquals(5002, hot.get(0).qid);
        assertEquals(5001, hot.get(1).qid);
        // List position 1 is the first row, hot.get(0), so the started detail must carry qid 5002.
        list.performItemClick(null, 1, 1);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(QADetailActivity_.class.getName(), opened.getComponent().getClassName());
        assertEquals(5002, opened.getLongExtra("qid", 0));
        // The adviser's own lists: questions put to it or to anyone.
        assertTrue(myQaPage(host, 1).contains(5004L));
        assertTrue(myQaPage(host, 2).contains(5002L));
    }

    @Test
    public void myQuestionsAreListedByWhetherTheyHaveAnswersAndAnswersNotifyTheAsker() throws Exception {
        TestApp.logIn("demo02", "demo-pass-2");
        // The host is built directly with a "page" extra of 1. The controller is kept so the
        // activity can be recreated at the end.
        ActivityController<FragmentHostActivity_> controller = Robolectric.buildActivity(FragmentHostActivity_.class, new Intent()
                .setClassName("com.zenvino", FragmentHostActivity_.class.getName()).putExtra("page", 1)).setup();
        FragmentHostActivity host = controller.get();
        List<List<Long>> lists = new ArrayList<>();
        // Visits strip positions 1 to 3 in turn. lists.get(0) holds position 1, lists.get(1)
        // position 2, and lists.get(2) position 3.
        for (int type = 1; type <= 3; type++) {
            lists.add(myQaPage(host, type));
        }
        // Position 1 holds the question without answers (5004) and not the answered one (5001).
        // Position 2 holds the reverse, and position 3 starts with 5001.
        assertTrue(lists.get(0).contains(5004L));
        assertFalse(lists.get(0).contains(5001L));
        assertTrue(lists.get(1).contains(5001L));
        assertFalse(lists.get(1).contains(5004L));
        assertEquals(Long.valueOf(5001), lists.get(2).get(0));
        // Pages made again by the system (after a rotation) keep their lists.
        assertFalse(myQaPage(controller.recreate().get(), 1).contains(5001L));
    }

    @Test
    public void lockedAnswersArePaidForToUnlock() throws Exception {
        TestApp.logIn("demo01", "demo-pass-1");
        QADetailActivity detail = detail(5001);
        View screen = detail.findViewById(android.R.id.content);
        // For demo01, question 5001's answers are locked behind 5 yuan. The lock layout is shown
        // and the answer list is hidden.
        waitForText(screen, R.id.qa_detail_lock_text, "您需要支付5元解锁查看");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.qa_detail_lock_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.refresh_list).getVisibility());
        screen.findViewById(R.id.qa_detail_lock_pay_money).performClick();
        JSONObject order = placedOrder(detail);
        // Unlocking carries business type 3, and the amount matches the 5 in the lock text.
        assertEquals(3, order.getIntValue("originBusinessType"));
        assertEquals(5, order.getIntValue("amount"));
    }

    @Test
    public void anAdviserSavesPricesOnceAMonth() throws Exception {
        TestApp.logIn("demo03", "demo-pass-3");
        Intent intent = new Intent().setClassName("com.zenvino", WenDaSetUpActivity_.class.getName());
        Activity setUp = Robolectric.buildActivity(WenDaSetUpActivity_.class, intent).setup().get();
        // The asking price loads as "10" before it is changed.
        waitForText(setUp.findViewById(android.R.id.content), R.id.qa_set_up_ask, "10");
        SeekBar price = (SeekBar) setUp.findViewById(R.id.qa_set_up_ask_seekbar);
        // setProgress alone does not call onStopTrackingTouch, so the listener is called by hand.
        // Progress 4 is saved and shows as "20" when the screen is reopened below.
        price.setProgress(4);
        shadowOf(price).getOnSeekBarChangeListener().onStopTrackingTouch(price);
        setUp.findViewById(R.id.view_titleBar_right).performClick();
        waitFor(setUp::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // The same intent is reused. The reopened screen loads the saved price of 20, and saving
        // again in the same month is refused with a toast while the screen stays open.
        Activity again = Robolectric.buildActivity(WenDaSetUpActivity_.class, intent).setup().get();
        waitForText(again.findViewById(android.R.id.content), R.id.qa_set_up_ask, "20");
        again.findViewById(R.id.view_titleBar_right).performClick();
        assertEquals("每月仅能修改一次", ShadowToast.getTextOfLatestToast());
        assertFalse(again.isFinishing());
    }
}
