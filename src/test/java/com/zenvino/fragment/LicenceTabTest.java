/*
 * Robolectric tests for the licence tab of MainActivity and the model-info screen it opens. Each
 * test signs in through TestApp (or starts with no session), builds the activity, and clicks a tab
 * or button. Data reaches the views asynchronously, so the tests poll with TestApp.idleUntil until
 * a field or child count matches, and only then assert. Helpers find views inside the fragment
 * tagged "tab0". On the model-info screen, helpers count list children in pairs, because each row
 * is followed by a divider.
 */
package com.zenvino.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenvino.R;
import com.zenvino.TestApp;
import com.zenvino.activity.LoginActivity_;
import com.zenvino.activity.MainActivity;
import com.zenvino.activity.MainActivity_;
import com.zenvino.activity.zixuangu.SearchGuPiaoActivityV2_;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The Licence tab (MainTouguFragmentV2) and the model info it opens, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenceTabTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before any test in the class, so every test's requests have the server already
        // started.
        TestApp.ensureServer();
    }

    /** Starts the app and taps the Licence tab. */
    private static MainActivity openLicenceTab() {
        // setupActivity takes the activity through create, start and resume, so the tab button
        // exists and is attached before it is clicked.
        MainActivity activity = Robolectric.setupActivity(MainActivity_.class);
        activity.findViewById(R.id.main_tab_licence).performClick();
        return activity;
    }

    private static View tab(MainActivity activity) {
        // Looks up ids from the fragment's own root view rather than the activity. A view with the
        // same id in another tab therefore cannot be found first.
        return activity.getSupportFragmentManager().findFragmentByTag("tab0").getView();
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the id is not a TextView, and NullPointerException if the
        // id is absent from root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void waitForText(final View root, final int id, final String expected) throws Exception {
        // The field is filled once the response arrives. An assertion right after the click would
        // read the old text, so this polls until it equals expected.
        TestApp.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(text(root, id));
            }
        });
    }

    private static boolean hasImage(View root, int id) {
        // A null drawable passes the cast and yields false. A drawable of any other class throws
        // ClassCastException instead of returning false.
        BitmapDrawable image = (BitmapDrawable) ((ImageView) root.findViewById(id)).getDrawable();
        return image != null && image.getBitmap() != null;
    }

    /** The licence, the labels of its experience pages (a label opens its page), a pull reloading it. */
    @Test
    public void licenceTabShowsTheUsersLicenceAndPullingReloadsIt() throws Exception {
        TestApp.logIn("demo01", "demo-pass-1");
        View tab = tab(openLicenceTab());
        // Only the name is waited for. The fields below are read at once, which relies on them
        // being filled in the same pass as the name.
        waitForText(tab, R.id.nameValue, "测试用户一");
        assertEquals("中国", text(tab, R.id.nationValue));
        assertEquals("无", text(tab, R.id.noPromiseValue));
        assertEquals("DEMO-LIC-0001", text(tab, R.id.LicenNumValue));
        assertEquals("TA 涡轮式飞机", text(tab, R.id.turbineText));
        assertEquals("颁发日期：2018-05-20", text(tab, R.id.turbineDateText));
        assertEquals("四级", text(tab, R.id.enLevelInfo0));
        assertEquals("PA 活塞式飞机", text(tab, R.id.pistonText));
        // For this user the second row is expected to show and the third to stay gone.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.row_2).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.row_3).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.no_licence_data_layout).getVisibility());
        ViewGroup strip = (ViewGroup) tab.findViewById(R.id.touguyun_main_top_tools);
        // The strip's children and the pager's pages share indices: clicking child 5 must leave
        // the pager on item 5.
        assertEquals(6, strip.getChildCount());
        // Each strip child is a ViewGroup whose first child carries the label text.
        assertEquals("机型培训", ((TextView) ((ViewGroup) strip.getChildAt(5)).getChildAt(0)).getText().toString());
        strip.getChildAt(5).performClick();
        assertEquals(5, ((ViewPager) tab.findViewById(R.id.touguyun_viewpaper)).getCurrentItem());
        // The photo and the QR image are fetched on a thread and shown once they have arrived.
        TestApp.idleUntil(() -> hasImage(tab, R.id.headBtn) && hasImage(tab, R.id.qrBtn));

        ((TextView) tab.findViewById(R.id.nameValue)).setText("");
        // Unchecked cast: the view is only known as a PullToRefreshBase at run time.
        PullToRefreshBase<ScrollView> refresh = (PullToRefreshBase<ScrollView>) tab.findViewById(R.id.refreshScrollView);
        // true pulls down to reload. The name was cleared just before, so seeing it again proves
        // the reload refilled it rather than leaving the old text.
        TestApp.pull(refresh, true);
        waitForText(tab, R.id.nameValue, "测试用户一");
        // The indicator must stop once the reload has finished; a spinner left running would fail
        // here.
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void userWithoutLicenceTypesSeesTheNoLicencePanel() throws Exception {
        TestApp.logIn("demo02", "demo-pass-2");
        View tab = tab(openLicenceTab());
        // This user's record has no licence types, so the empty-state panel replaces the table.
        waitForText(tab, R.id.nameValue, "测试用户二");
        assertEquals(View.VISIBLE, tab.findViewById(R.id.no_licence_data_layout).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.table_layout).getVisibility());
    }

    @Test
    public void loggedOutUserIsToldToLogInAgain() throws Exception {
        // No login step: the activity starts without a session. The test waits until it launches
        // another screen.
        final MainActivity activity = Robolectric.setupActivity(MainActivity_.class);
        TestApp.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek does not consume the intent, so the getNextStartedActivity call below still
                // returns it.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        assertEquals(LoginActivity_.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("网络错误，请重新登录~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void modelInfoListsTheUsersAircraftTypesFiveAPage() throws Exception {
        TestApp.logIn("demo01", "demo-pass-1");
        MainActivity main = openLicenceTab();
        // The click starts the model-info screen. getNextStartedActivity pops that intent, which
        // is then used to build the screen.
        tab(main).findViewById(R.id.viewModelInfo).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchGuPiaoActivityV2_.class.getName(), started.getComponent().getClassName());
        // Building from the captured intent hands the new activity whatever extras the tab put in
        // it.
        View screen = Robolectric.buildActivity(SearchGuPiaoActivityV2_.class, started).setup().get()
                .findViewById(android.R.id.content);
        final ViewGroup rows = (ViewGroup) screen.findViewById(R.id.fragment_main_more_zh_context);
        // waitForRows(rows, 5) waits for 10 children, five rows each followed by a divider.
        waitForRows(rows, 5);
        assertEquals("A320 (DEMO-ENG-1)", text(rows.getChildAt(0), R.id.model_num));
        assertEquals("2019-01-01至2099-12-31", text(rows.getChildAt(0), R.id.effectiveDate));
        assertEquals("有效", text(rows.getChildAt(0), R.id.textView1));
        // Child 2 is the second row, because child 1 is the first row's divider.
        assertEquals("B737 (DEMO-ENG-2)", text(rows.getChildAt(2), R.id.model_num));
        assertEquals("无效", text(rows.getChildAt(2), R.id.textView1));

        PullToRefreshBase<ScrollView> refresh =
                (PullToRefreshBase<ScrollView>) screen.findViewById(R.id.fragment_main_pulltorefresh_scrollview);
        // false pulls up to load the next page. Going from 5 to 7 rows means the second page holds
        // two.
        TestApp.pull(refresh, false);
        waitForRows(rows, 7);
        // Child 12 is row 6 (2 × 6), the seventh and last row.
        assertEquals("E190 (DEMO-ENG-7)", text(rows.getChildAt(12), R.id.model_num));
        TestApp.pull(refresh, false);
        // A third pull up finds nothing more and shows a toast instead of adding rows.
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        TestApp.idleFor(500);
        // The idle gives any late append time to happen. 14 children means still exactly 7 rows.
        assertEquals(14, rows.getChildCount());
    }

    /** Without a session the first page is refused; a pull-up then ends instead of spinning on. */
    @Test
    public void modelInfoPullUpEndsWhenTheFirstPageWasRefused() throws Exception {
        // Opened directly, without login, so the first page request is refused.
        View screen = Robolectric.setupActivity(SearchGuPiaoActivityV2_.class).findViewById(android.R.id.content);
        // Gives the refused first request time to come back before the pull.
        TestApp.idleFor(1000);
        PullToRefreshBase<ScrollView> refresh =
                (PullToRefreshBase<ScrollView>) screen.findViewById(R.id.fragment_main_pulltorefresh_scrollview);
        TestApp.pull(refresh, false);
        // Also advances the main looper's clock by a second, so delayed posts that would stop the
        // indicator get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(refresh.isRefreshing());
    }

    /** Each row is followed by a divider. */
    private static void waitForRows(final ViewGroup rows, final int count) throws Exception {
        TestApp.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getChildCount() == 2 * count;
            }
        });
    }
}
