package com.zenvino.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvino.R;
import com.zenvino.TestApp;
import com.zenvino.activity.tougu.TouGuFilterActivity;
import com.zenvino.activity.tougu.TouGuFilterActivity_;
import com.zenvino.module.LiveEntity;
import com.zenvino.module.User;
import com.zenvino.view.LineChartView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The advisers: the Licence tab's adviser list and rankings, the adviser list of the Personal tab,
 * an adviser's profile and following one, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AdviserTest {

    @BeforeClass
    public static void server() throws Exception {
        TestApp.ensureServer();
    }

    /**
     * The view with that id must be a TextView. An id absent from root gives a
     * NullPointerException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        TestApp.idleUntil(done);
    }

    /**
     * The text must match exactly. Polling continues until it does, or idleUntil times out.
     */
    static void waitForText(final View root, final int id, final String expected) throws Exception {
        waitFor(() -> expected.equals(text(root, id)));
    }

    /** The screen the activity started last, of the expected class, set up as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so a second call sees the one
        // started before it. The activity is then built from that same Intent through the full
        // setup lifecycle.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(expected, started).setup().get();
    }

    /** The rows of a list (header rows left out), once it has count of them (-1: any). */
    static <T> List<T> rows(final AdapterView<?> list, final Class<T> type, final int count) throws Exception {
        // The list is rebuilt on every poll, so the result holds the rows of the last check.
        // Header and footer items fail isInstance and are left out. For example, count 5 waits for
        // exactly five User items, and -1 waits for at least one.
        final List<T> rows = new ArrayList<>();
        waitFor(() -> {
            rows.clear();
            // A null adapter counts as zero rows, so waiting goes on until one is set.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (type.isInstance(list.getItemAtPosition(i))) {
                    rows.add(type.cast(list.getItemAtPosition(i)));
                }
            }
            return count < 0 ? !rows.isEmpty() : rows.size() == count;
        });
        return rows;
    }

    /** Opens the app on the Licence tab. */
    static MainActivity licenceTab() {
        MainActivity main = Robolectric.setupActivity(MainActivity_.class);
        main.findViewById(R.id.main_tab_licence).performClick();
        return main;
    }

    /** Opens the app on the Personal tab as an adviser, who sees its adviser section. */
    static MainActivity personalTabOfAnAdviser() throws Exception {
        // demo03 is an account whose Personal tab shows the adviser section, as the assert below
        // checks.
        TestApp.logIn("demo03", "demo-pass-3");
        MainActivity main = Robolectric.setupActivity(MainActivity_.class);
        main.findViewById(R.id.main_tab_personal).performClick();
        assertEquals(View.VISIBLE, tab(main, 4).findViewById(R.id.fragment_me_tougu_layout).getVisibility());
        return main;
    }

    static View tab(MainActivity main, int index) {
        // Fragments are looked up by tag, so tab(main, 4) looks for "tab4". A tab whose fragment
        // was never added gives null, and getView then throws.
        return main.getSupportFragmentManager().findFragmentByTag("tab" + index).getView();
    }

    @Test
    public void licenceTabListsTheAdvisersAndARowOpensTheProfile() throws Exception {
        TestApp.logIn("demo01", "demo-pass-1");
        MainActivity main = licenceTab();
        ListView list = (ListView) tab(main, 0).findViewById(R.id.listView);
        assertEquals("示例投顾甲", rows(list, User.class, 5).get(0).name);
        // With a null convertView the adapter inflates a fresh row for position 0, outside the
        // ListView's children. Clicking it therefore reaches only listeners the adapter set on the
        // row itself.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("示例投顾甲", text(first, R.id.comb_base_name));
        assertEquals(View.VISIBLE, first.findViewById(R.id.item_stops).getVisibility());

        // false drags up from the end of the list, which loads the next page: five rows grow to
        // six, and the sixth is checked.
        TestApp.pull((PullToRefreshBase<?>) tab(main, 0).findViewById(R.id.refreshScrollView), false);
        assertEquals("示例投顾戊", rows(list, User.class, 6).get(5).name);

        // The row built before the pull still carries the first adviser's listener.
        first.performClick();
        UserPagesActivity page = next(main, UserPagesActivity_.class);
        // getRootView widens the search to the whole window the name view is in.
        waitForText(page.findViewById(R.id.user_page_username).getRootView(), R.id.user_page_username, "示例投顾甲");
    }

    @Test
    public void rankingGridOpensThatRanking() throws Exception {
        TestApp.logIn("demo01", "demo-pass-1");
        MainActivity main = licenceTab();
        GridView grid = (GridView) tab(main, 0).findViewById(R.id.gridView);
        // Mimics a tap on the third grid cell: view, position and id are all 2. The ranking screen
        // must open its pager on page 2.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        TouGuFilterActivity ranking = next(main, TouGuFilterActivity_.class);
        ViewPager pager = (ViewPager) ranking.findViewById(R.id.viewPager);
        assertEquals(2, pager.getCurrentItem());
        // 人气榜: by fans.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();
        // rows needs an AdapterView, so the inner ListView is taken from the
        // PullToRefreshListView.
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.filter_list)).getRefreshableView();
        List<User> advisers = rows(list, User.class, 5);
        assertEquals("示例投顾乙", advisers.get(0).name);
        assertEquals("示例投顾甲", advisers.get(1).name);
    }

    @Test
    public void personalTabAdviserListShowsAdvisersAndTheRecommended() throws Exception {
        MainActivity main = personalTabOfAnAdviser();
        tab(main, 4).findViewById(R.id.fragment_me_tougu).performClick();
        NeiCanActivity neiCan = next(main, NeiCanActivity.class);
        final ViewGroup advisers = (ViewGroup) neiCan.findViewById(R.id.fragment_main_more_qa_context);
        waitFor(() -> advisers.getChildCount() == 10); // 5 advisers, each with a divider
        assertEquals("示例投顾甲", text(advisers.getChildAt(0), R.id.comb_base_name));
        // The row of the first adviser shows its item_stop view.
        assertEquals(View.VISIBLE, advisers.getChildAt(0).findViewById(R.id.item_stop).getVisibility());
        GridView recommended = (GridView) neiCan.findViewById(R.id.gridviews);
        assertEquals(3, recommended.getAdapter().getCount());
        // Children alternate between row and divider: index 0 is the first adviser, 1 a divider,
        // and 2 the second adviser, whose uid is 2002.
        advisers.getChildAt(2).performClick();
        // getLongExtra defaults to 0, so a missing uid extra fails the assert.
        assertEquals(2002L, shadowOf(neiCan).getNextStartedActivity().getLongExtra("uid", 0));
    }

    @Test
    public void aProfileTheServerCannotGiveStillHasItsTabsAndVipButton() throws Exception {
        // 1001 is a user of the app, no adviser: its profile request fails, its feed comes back.
        UserPagesActivity page = Robolectric.buildActivity(UserPagesActivity_.class,
                new Intent().putExtra("uid", 1001L)).setup().get();
        ViewPager pager = (ViewPager) page.findViewById(R.id.id_stickynavlayout_viewpager);
        // The profile request fails and the name never arrives, so the test waits for the pager
        // adapter instead.
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(1001L, ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getArguments().getLong("uid"));
        page.findViewById(R.id.item_vip).performClick();
        // The VIP button passes the same id on, under the key "cuid".
        assertEquals(1001L, shadowOf(page).getNextStartedActivity().getLongExtra("cuid", 0));
    }

    @Test
    public void aProfileFeedOfOneEventShowsIt() throws Exception {
        TestApp.logIn("demo01", "demo-pass-1");
        MainActivity main = licenceTab();
        ListView list = (ListView) tab(main, 0).findViewById(R.id.listView);
        rows(list, User.class, 5);
        // Position 2 is the third adviser, whose name is checked below.
        list.getAdapter().getView(2, null, list).performClick();
        View root = next(main, UserPagesActivity_.class).findViewById(android.R.id.content);
        waitForText(root, R.id.user_page_username, "示例投顾丙");
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) root.findViewById(R.id.id_stickynavlayout_viewpager)).getAdapter();
        ListView feed = (ListView) pages.getItem(0).getView().findViewById(R.id.listView);
        // Waits until the feed holds exactly one LiveEntity row.
        rows(feed, LiveEntity.class, 1);
        assertEquals("示例回答：先读基础书籍，再做模拟练习。", text(feed.getAdapter().getView(0, null, feed), R.id.item_answer));
    }

    @Test
    public void followingAnAdviserChangesTheProfile() throws Exception {
        TestApp.logIn("demo02", "demo-pass-2");
        MainActivity main = licenceTab();
        ListView list = (ListView) tab(main, 0).findViewById(R.id.listView);
        rows(list, User.class, 5);
        list.getAdapter().getView(1, null, list).performClick();
        // peekNextStartedActivity leaves the intent in place for next(), and keeps a copy for
        // opening the profile again later.
        Intent opened = shadowOf(main).peekNextStartedActivity();
        UserPagesActivity page = next(main, UserPagesActivity_.class);
        View root = page.findViewById(android.R.id.content);
        waitForText(root, R.id.user_page_username, "示例投顾乙");
        // The fan count is read before following, so it can be compared with the count afterwards.
        int fans = Integer.parseInt(text(root, R.id.user_page_fans_count));
        // Its pages: the adviser's feed, then the curve against the index (and portfolios).
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) root.findViewById(R.id.id_stickynavlayout_viewpager)).getAdapter();
        // Waits for exactly two feed events, and each must belong to adviser 2002.
        for (LiveEntity event : rows((ListView) pages.getItem(0).getView().findViewById(R.id.listView), LiveEntity.class, 2)) {
            assertEquals(2002, event.getCuid());
        }
        ViewGroup curve = (ViewGroup) pages.getItem(1).getView().findViewById(R.id.ll_layout);
        // The chart counts as loaded once the last child of the curve layout is a LineChartView.
        waitFor(() -> curve.getChildCount() > 0 && curve.getChildAt(curve.getChildCount() - 1) instanceof LineChartView);
        assertEquals(View.GONE, root.findViewById(R.id.user_page_unfollow_ta).getVisibility());

        root.findViewById(R.id.user_page_follow_ta).performClick();
        // The follow request goes through the server, so the test waits for the unfollow button
        // rather than checking it at once.
        waitFor(() -> root.findViewById(R.id.user_page_unfollow_ta).getVisibility() == View.VISIBLE);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, root.findViewById(R.id.user_page_follow_ta).getVisibility());

        // A fresh profile screen loads from the server again. The count rising by one, say from 12
        // to 13, shows the server recorded the follow.
        View again = Robolectric.buildActivity(UserPagesActivity_.class, opened).setup().get().findViewById(android.R.id.content);
        waitForText(again, R.id.user_page_fans_count, String.valueOf(fans + 1));
        assertEquals(View.VISIBLE, again.findViewById(R.id.user_page_unfollow_ta).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.user_page_follow_ta).getVisibility());
    }
}
