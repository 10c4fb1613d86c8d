/*
 * Drives MainActivity_ under Robolectric against the server that TestApp.ensureServer provides.
 * The bottom bar's buttons show fragments tagged tab0 to tab4, and the tests check which one is
 * visible and that three title-bar buttons open SetUpActivity_. They also check that tab0 follows
 * a login and a logout across a stop and restart of the activity, and that lists which never got a
 * first page stop refreshing. collectLists and licenceText look views up inside those tagged
 * fragments.
 */
package com.zenvino.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenvino.R;
import com.zenvino.TestApp;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        // Runs once before the class's tests, so the requests the activity makes during setup have
        // a server to answer them.
        TestApp.ensureServer();
    }

    @Test
    public void bottomBarSwitchesTabs() {
        MainActivity activity = Robolectric.setupActivity(MainActivity_.class);
        // Runs pending main-looper tasks so the first tab's fragment is attached before it is
        // looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager manager = activity.getSupportFragmentManager();
        assertTrue(manager.findFragmentByTag("tab0").isVisible());

        activity.findViewById(R.id.main_tab_notice).performClick();
        assertTrue(manager.findFragmentByTag("tab3").isVisible());
        assertFalse(manager.findFragmentByTag("tab0").isVisible());
    }

    @Test
    public void myExperienceExamInfoAndNoticeTitleBarsOpenTheSettings() {
        MainActivity activity = Robolectric.setupActivity(MainActivity_.class);
        FragmentManager manager = activity.getSupportFragmentManager();
        String[] tabs = {"tab1", "tab2", "tab3"};
        int[] buttons = {R.id.main_tab_experience, R.id.main_tab_exam, R.id.main_tab_notice};
        // tabs and buttons are parallel arrays, so index 1 clicks the exam button and then looks
        // in fragment tab2. getNextStartedActivity removes the intent it returns, so each pass
        // checks only the start its own click made.
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            manager.findFragmentByTag(tabs[i]).getView().findViewById(R.id.view_titleBar_right).performClick();
            assertEquals(SetUpActivity_.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
    /** The tabs follow a login made from the Licence tab, and a logout, without a pull. */
    @Test
    public void tabsFollowALoginAndALogout() throws Exception {
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).setup();
        final MainActivity main = controller.get();
        // Polls until the activity has started something; that start must be LoginActivity_.
        TestApp.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(main).peekNextStartedActivity() != null;
            }
        });
        assertEquals(LoginActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The login happens while the activity is stopped, so tab0 must refresh from restart,
        // start and resume alone; the wait ends once the account's licence number is shown.
        controller.pause().stop();
        TestApp.logIn("demo01", "demo-pass-1");
        controller.restart().start().resume();
        TestApp.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "DEMO-LIC-0001".equals(licenceText(main, R.id.LicenNumValue));
            }
        });

        // Logs out from the Personal tab (tag tab4), then runs the same stop-and-restart cycle;
        // tab0's name field must be empty afterwards.
        main.findViewById(R.id.main_tab_personal).performClick();
        main.getSupportFragmentManager().findFragmentByTag("tab4").getView().findViewById(R.id.logout).performClick();
        controller.pause().stop().restart().start().resume();
        assertEquals("", licenceText(main, R.id.nameValue));
        TestApp.closeDialogs();
    }

    /** Logged out, the lists of My experience, Exam info and Notice get no first page: a pull-up still ends. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void aPullUpOnAListWithoutItsFirstPageEnds() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity_.class);
        int[] tabs = {R.id.main_tab_experience, R.id.main_tab_exam, R.id.main_tab_notice};
        // maintenance and training; exam plans and registrations; unread and read notices
        int[] shown = {4, 3, 2};
        List<PullToRefreshBase<?>> lists = new ArrayList<>();
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            TestApp.idleFor(500);
            // The list is reused across tabs, so it is emptied first. Tags are one ahead of the
            // button index: i = 2 looks in tab3 and expects 2 lists.
            lists.clear();
            collectLists(activity.getSupportFragmentManager().findFragmentByTag("tab" + (i + 1)).getView(), lists);
            assertEquals(shown[i], lists.size());
            for (PullToRefreshBase<?> list : lists) {
                // After the pull and 300 ms of idling, a list still refreshing would mean the
                // pull-up is left waiting on a page it never gets.
                TestApp.pull(list, false);
                TestApp.idleFor(300);
                assertFalse(list.isRefreshing());
            }
        }
    }

    /**
     * Depth-first search for pull-to-refresh views with the shared id and a positive height; the
     * test's screen-size qualifier gives views real sizes. A match is not searched further, while
     * a zero-height match that is a ViewGroup is searched like any other group.
     */
    private static void collectLists(View view, List<PullToRefreshBase<?>> found) {
        if (view.getId() == R.id.fragment_main_pulltorefresh_scrollview && view.getHeight() > 0) {
            found.add((PullToRefreshBase<?>) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectLists(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /**
     * Reads the text of the view with the given id inside the tab0 fragment; the cast fails if
     * that id is not a TextView.
     */
    private static String licenceText(MainActivity main, int id) {
        return ((TextView) main.getSupportFragmentManager().findFragmentByTag("tab0").getView().findViewById(id)).getText().toString();
    }
}
