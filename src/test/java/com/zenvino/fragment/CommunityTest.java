/*
 * Robolectric tests drive the community and stock screens against a test server, logging in as a
 * demo account and then clicking through views while waiting for server replies to land. host
 * mounts a fragment in a bare FragmentActivity. follow builds whatever activity the current screen
 * just started from its intent, so a test moves from screen to screen the way a user would. After
 * each test, open dialogs are closed and the default time zone is reset, because one test fixes it
 * to format times.
 */
package com.zenvino.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvino.R;
import com.zenvino.TestApp;
import com.zenvino.activity.CommentCreateActivity_;
import com.zenvino.activity.FragmentHostActivity;
import com.zenvino.activity.FragmentHostActivity_;
import com.zenvino.activity.GuandianInfoActivity_;
import com.zenvino.activity.JoinTouguActivity_;
import com.zenvino.activity.MainActivity_;
import com.zenvino.activity.NewsDetailActivity_;
import com.zenvino.activity.PayContentActivity_;
import com.zenvino.activity.SearchActivity_;
import com.zenvino.activity.WebActivity_;
import com.zenvino.module.IdName;
import com.zenvino.utils.AlertNotice;
import com.zenvino.utils.AlertNumberItems;
import com.zenvino.utils.AlertSignDialog;
import com.zenvino.utils.AlertTitleItemsNew;
import com.zenvino.view.AlertDateDialog;
import com.zenvino.view.AlertTiaocang;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/** The community screens of the stock era: writing an opinion, the stock home, news, the feed. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    @BeforeClass
    public static void server() throws Exception {
        // Called once for the whole class, before any test logs in.
        TestApp.ensureServer();
    }

    @After
    public void closeDialogs() {
        TestApp.closeDialogs();
        // Passing null makes TimeZone fall back to the system default again, which undoes the
        // Asia/Shanghai zone the news test sets.
        TimeZone.setDefault(null);
    }

    /** Nothing in the app hosts these fragments: a plain activity does. */
    static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow adds the fragment synchronously, so its views can be found through the
        // activity as soon as host returns; android.R.id.content is the activity's root container.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /**
     * Takes the next intent the given activity started and builds an activity of its target class
     * with that same intent, then creates, starts and resumes it. The intent is consumed from the
     * shadow's queue; if nothing was started, the null intent makes classOf throw.
     */
    static Activity follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(classOf(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // Requires an explicit intent, since the class comes from the component's class name.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A class that cannot be loaded becomes a test failure instead of a checked exception
            // every caller would have to declare.
            throw new AssertionError(e);
        }
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // The condition is handed to TestApp.idleUntil unchanged.
        TestApp.idleUntil(done);
    }

    static int rows(final ViewGroup group) {
        // Counts direct children only, so for the home sections a nonzero value means at least one
        // row was added from the server's data.
        return group.getChildCount();
    }

    @Test
    public void writingAnOpinionPicksATopicFromTheServerAndGoesOnToThePaidPart() throws Exception {
        TestApp.logIn("demo03", "demo-pass-3");
        FragmentActivity community = host(new MainShequFragment_());
        // The left title bar button of the community fragment starts the opinion editor, and
        // follow then builds that editor.
        community.findViewById(R.id.view_titleBar_left).performClick();
        final Activity editor = follow(community);
        final TextView topic = editor.findViewById(R.id.create_guandian_choose_topic);
        topic.performClick();
        // The topic list arrives from the server inside a popup, so the test waits for the popup
        // to be showing before reading its list.
        waitFor(() -> TestApp.latestPopup() != null && TestApp.latestPopup().isShowing());
        ListView topics = TestApp.latestPopup().getContentView().findViewById(R.id.alert_items_list);
        // Running the looper's ready work lets the list lay out its rows before getChildAt(1) is
        // read.
        TestApp.idleFor(0);
        // Position 1 picks the second topic; the topic view then shows its name wrapped in #
        // signs.
        topics.performItemClick(topics.getChildAt(1), 1, 1);
        assertEquals("#行业#", topic.getText().toString());
        editor.findViewById(R.id.qa_detail_answer).performClick();
        // The first submit, with no title, is refused with a toast.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.create_guandian_edit_title)).setText("示例标题");
        ((EditText) editor.findViewById(R.id.create_guandian_edit_context)).setText("示例观点");
        // With title and body filled in, the same button starts PayContentActivity_.
        editor.findViewById(R.id.qa_detail_answer).performClick();
        assertEquals(PayContentActivity_.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theStockHomeShowsTheServersSectionsAndSignsInOnceADay() throws Exception {
        TestApp.logIn("demo02", "demo-pass-2");
        final FragmentActivity home = host(new MainFragment_());
        final ViewGroup opinions = home.findViewById(R.id.fragment_main_neican_context);
        final ViewGroup portfolios = home.findViewById(R.id.fragment_main_more_zh_context);
        final ViewGroup questions = home.findViewById(R.id.fragment_main_wen_gu_contend);
        // All three sections fill from separate server replies, so the wait covers each one, not
        // just the first to arrive.
        waitFor(() -> rows(opinions) > 0 && rows(portfolios) > 0 && rows(questions) > 0);
        assertEquals(View.VISIBLE, home.findViewById(R.id.fragment_main_carouseview).getVisibility());
        home.findViewById(R.id.main_sign_icon).performClick();
        // The sign-in result layout appears only after the server answers.
        waitFor(() -> home.findViewById(R.id.sign_layout).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) home.findViewById(R.id.sign_message_tx)).getText().toString().contains("金豆已放入您的账户"));
        // The result is dismissed first. Signing in a second time on the same day then answers
        // with a toast instead of the layout.
        home.findViewById(R.id.sign_assent_bt).performClick();
        home.findViewById(R.id.main_sign_icon).performClick();
        waitFor(() -> "今天已签到".equals(ShadowToast.getTextOfLatestToast()));

        // MainFragmentBak_ gets its own host activity and is only checked for filling its opinion
        // section.
        final FragmentActivity older = host(new MainFragmentBak_());
        waitFor(() -> rows((ViewGroup) older.findViewById(R.id.fragment_main_neican_context)) > 0);
    }

    @Test
    public void theCommunityPagesListNewsThatOpensAndSearches() throws Exception {
        TestApp.logIn("demo01", "demo-pass-1");
        MainShequFragment shequ = new MainShequFragment_();
        final FragmentActivity community = host(shequ);
        ((ViewGroup) community.findViewById(R.id.touguyun_main_top_tools)).getChildAt(1).performClick();
        // Gives the pager time to switch and create the news child fragment.
        TestApp.idleFor(300);
        Fragment page = null;
        // The news page is picked out by type among the child fragments; if several match, the
        // last one wins, and if none does, page stays null.
        for (Fragment one : shequ.getChildFragmentManager().getFragments()) {
            page = one instanceof NewsFragment ? one : page;
        }
        final ListView news = ((PullToRefreshListView) page.getView().findViewById(R.id.refresh_list)).getRefreshableView();
        // The adapter is set only once data arrives, so the null check must come before the count.
        waitFor(() -> news.getAdapter() != null && news.getAdapter().getCount() > 3);
        // The zone is fixed before the detail screen opens, so the time it formats does not depend
        // on the machine running the test.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        news.performItemClick(news.getChildAt(1), 1, 1);
        final Activity detail = follow(community);
        waitFor(() -> "示例资讯：政策解读".equals(((TextView) detail.findViewById(R.id.item_title)).getText().toString()));
        // Written at seven in the evening.
        assertEquals("07-14 19-00", ((TextView) detail.findViewById(R.id.item_time)).getText().toString());

        community.findViewById(R.id.view_titleBar_right).performClick();
        final Activity search = follow(community);
        ((EditText) search.findViewById(R.id.search_edit)).setText("示例资讯");
        ((EditText) search.findViewById(R.id.search_edit)).onEditorAction(3);
        // Action code 3 is EditorInfo.IME_ACTION_SEARCH, which submits the query; the test server
        // is expected to return three results for it.
        final ListView found = search.findViewById(R.id.search_list);
        waitFor(() -> found.getAdapter().getCount() == 3);
    }

    @Test
    public void theAdviserFeedShowsRecommendedAdvisersAndCountsAPraise() throws Exception {
        TestApp.logIn("demo03", "demo-pass-3");
        MainActivity_ main = Robolectric.setupActivity(MainActivity_.class);
        main.findViewById(R.id.main_tab_personal).performClick();
        // The personal tab's fragment is found by its tag, tab4; its opinion entry starts the
        // adviser feed.
        main.getSupportFragmentManager().findFragmentByTag("tab4").getView().findViewById(R.id.fragment_me_guandian).performClick();
        final Activity feed = follow(main);
        final ViewGroup grid = feed.findViewById(R.id.gridView);
        final ListView list = feed.findViewById(R.id.listView);
        // The grid of recommended advisers must hold at least three entries and the list at least
        // one row before the first row's praise label is used.
        waitFor(() -> grid.getChildCount() >= 3 && list.getChildCount() > 0);
        final TextView praise = list.getChildAt(0).findViewById(R.id.item_praise);
        String before = praise.getText().toString();
        praise.performClick();
        waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // The label is one character followed by the count, so substring(1) drops the character.
        // For example, a label of 赞12 must read 赞13 once the toast confirms the praise.
        assertEquals("赞" + (Integer.parseInt(before.substring(1)) + 1), praise.getText().toString());
        feed.findViewById(R.id.applyTougu).performClick();
        // The apply button is expected to start JoinTouguActivityV2_, which is matched by
        // class-name suffix.
        assertTrue(shadowOf(feed).getNextStartedActivity().getComponent().getClassName().endsWith("JoinTouguActivityV2_"));
    }

    @Test
    public void aPaidOpinionIsLockedAndACommentCountsOnIt() throws Exception {
        TestApp.logIn("demo01", "demo-pass-1");
        // The server serves opinion 8002 as paid content, so its body shows the unlock prompt and
        // the pay bar is visible.
        final Activity opinion = Robolectric.buildActivity(GuandianInfoActivity_.class, new Intent().putExtra("id", 8002L)).setup().get();
        final TextView comments = opinion.findViewById(R.id.item_comment);
        final TextView locked = opinion.findViewById(R.id.tv_context);
        waitFor(() -> locked.getText().length() > 0);
        assertEquals(View.VISIBLE, opinion.findViewById(R.id.ll_addpay).getVisibility());
        assertEquals("支付9元解锁后查看更多精彩内容", locked.getText().toString());
        // The comment label holds a bare number, parsed so it can be compared after posting.
        int before = Integer.parseInt(comments.getText().toString());
        comments.performClick();
        // The intent is kept so the result can be delivered back for that same request.
        Intent write = shadowOf(opinion).getNextStartedActivity();
        final Activity comment = Robolectric.buildActivity(CommentCreateActivity_.class, write).setup().get();
        ((EditText) comment.findViewById(R.id.comment_create_edit)).setText("示例评论");
        comment.findViewById(R.id.comment_create_submit).performClick();
        // The comment screen finishes itself once the post succeeds.
        waitFor(comment::isFinishing);
        // Robolectric does not route results between activities by itself. receiveResult hands
        // RESULT_OK to the opinion screen for the intent it started, and the count then rises by
        // one.
        shadowOf(opinion).receiveResult(write, Activity.RESULT_OK, null);
        waitFor(() -> comments.getText().toString().equals(String.valueOf(before + 1)));
    }

    @Test
    public void theRemainingScreensAndDialogsOpen() throws Exception {
        TestApp.logIn("demo01", "demo-pass-1");
        // FragmentHostActivity_ chooses its page from the page extra; this one lists events whose
        // button reads as ended.
        final Activity events = Robolectric.buildActivity(FragmentHostActivity_.class,
                new Intent().putExtra("page", FragmentHostActivity.PAGE_MY_FAVORITE)).setup().get();
        waitFor(() -> events.findViewById(R.id.item_button) != null);
        assertEquals("活动已结束", ((TextView) events.findViewById(R.id.item_button)).getText().toString());
        // MainZuheFragmentV3_ is only hosted, so the test checks that it builds without throwing.
        host(new MainZuheFragmentV3_());
        Activity apply = Robolectric.setupActivity(JoinTouguActivity_.class);
        assertEquals(View.VISIBLE, apply.findViewById(R.id.view_titleBar_right).getVisibility());
        // The huoDong extra is a JSON object whose title the web screen shows in its title view.
        Activity web = Robolectric.buildActivity(WebActivity_.class, new Intent().putExtra("huoDong", "{\"id\":9501,\"title\":\"示例活动\"}")).setup().get();
        assertEquals("示例活动", ((TextView) web.findViewById(R.id.web_title)).getText().toString());
        // These two screens are only created; nothing on them is checked.
        Robolectric.buildActivity(SearchActivity_.class, new Intent().putExtra("searchType", 3003)).setup();
        Robolectric.buildActivity(NewsDetailActivity_.class, new Intent().putExtra("id", 9001L)).setup();

        // The web title view serves both as anchor and as target TextView for the dialogs below.
        // They are only opened, and closeDialogs dismisses them after the test.
        View anchor = web.findViewById(R.id.web_title);
        new AlertDateDialog(web).show(anchor, (TextView) anchor, "2017-01-01");
        new AlertNumberItems(web).show(anchor, 10, "天", false, null);
        new AlertNotice(web).show(anchor, Collections.<IdName>emptyList(), (TextView) anchor);
        new AlertTitleItemsNew(web).show(anchor, Collections.<IdName>emptyList(), (TextView) anchor);
        new AlertSignDialog(web).show(anchor, 0, 5);
        new AlertTiaocang.Builder(web).create().show();
    }
}
