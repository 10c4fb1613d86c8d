/*
 * Robolectric tests for the experience tab of MainActivity (fragment tag "tab1"). That tab holds a
 * pager of sections, and each section holds another pager of lists. Before each test, demo01 is
 * logged in, the activity is built through a kept controller, and the tab is opened. Helpers reach
 * nested pages by FragmentPagerAdapter tags, switch sub-tabs through the strip, and poll until a
 * list shows an expected number of tagged cards. Tests cover record fields and colours, proof-file
 * and certificate-image taps, paged loading in both pull directions, a page arriving after the
 * screen is destroyed, and a drag of the floating ask button.
 */
package com.zenvino.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.zenvino.R;
import com.zenvino.TestApp;
import com.zenvino.activity.MainActivity;
import com.zenvino.activity.MainActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The My experience tab of demo01 (records in the stand-in's data: maintenance type 4 has seven,
 * type 3 one; training type 1 has two with certificates, type 2 one with training contents, type 3
 * one whose certificate file name has no suffix).
 */
@RunWith(RobolectricTestRunner.class)
public class MyExperienceTabTest {

    /**
     * Kept per test so a test can drive the lifecycle itself, as the paging test does by
     * destroying the activity.
     */
    private ActivityController<MainActivity_> controller;
    private MainActivity activity;
    /**
     * The experience fragment found by its tag "tab1"; page() reaches its nested pages from here.
     */
    private Fragment tab;

    @Before
    public void openTab() throws Exception {
        TestApp.logIn("demo01", "demo-pass-1");
        controller = Robolectric.buildActivity(MainActivity_.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.main_tab_experience).performClick();
        // Gives the tab switch and its first loads time to start before the fragment is looked up.
        TestApp.idleFor(300);
        tab = activity.getSupportFragmentManager().findFragmentByTag("tab1");
    }

    @Test
    public void maintenanceRecordsByTypeAndProofFile() throws Exception {
        // Section 0 is maintenance; its page 0 is the list with seven records, of which the first
        // page shows five.
        Fragment fix = page(tab, 0);
        List<View> cards = cards(page(fix, 0), 5);
        assertEquals("A320(CFM56)", text(cards.get(0), R.id.air_type_value));
        assertEquals("2016-03-01至2016-12-31", text(cards.get(0), R.id.duration_value));
        // The first card's status title uses the red colour resource.
        assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.red_FF445D),
                ((TextView) cards.get(0).findViewById(R.id.status_title)).getCurrentTextColor());
        assertEquals(View.GONE, cards.get(2).findViewById(R.id.prove_man).getVisibility());
        cards.get(3).findViewById(R.id.file_url_value).performClick(); // a record without a proof file
        // Clicking the file link of a card with no proof file starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        subTab(fix, 1);
        cards = cards(page(fix, 1), 1);
        assertEquals("实习经历", text(cards.get(0), R.id.type_value));
        cards.get(0).findViewById(R.id.file_url_value).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // A card with a proof file opens it with ACTION_VIEW at a URL ending in the file's path.
        assertTrue(browser.getDataString().endsWith("files/proof-1.png"));
    }

    @Test
    public void trainingRecordsByTypeAndCertificateImage() throws Exception {
        subTab(tab, 1);
        // Section 1 is training, reached after its strip button has been clicked.
        Fragment train = page(tab, 1);
        List<View> cards = cards(page(train, 0), 2);
        assertEquals("TEST-CERT-101", text(cards.get(0), R.id.certNoValue));
        assertEquals("A320(CFM56)", text(cards.get(0), R.id.airTypeInfo));
        assertEquals("证明文件.png", text(cards.get(0), R.id.certificate_text));
        // The two certificates have swapped dimensions, so both landscape and portrait images are
        // checked at full size.
        assertCertificate(cards.get(0), 240, 160);
        assertCertificate(cards.get(1), 160, 240);

        subTab(train, 1);
        cards = cards(page(train, 1), 1);
        assertEquals("培训模块/Training Contents:", text(cards.get(0), R.id.airType));
        assertEquals("M7 维修实作", text(cards.get(0), R.id.airTypeInfo));
        assertEquals("无", text(cards.get(0), R.id.certificate_text));

        subTab(train, 2);
        cards = cards(page(train, 2), 1);
        // Unlike the first training card, the label here has no suffix, matching the record whose
        // certificate file name lacks one.
        assertEquals("证明文件", text(cards.get(0), R.id.certificate_text));
    }

    @Test
    public void pullingUpAppendsTheNextPageUntilAllAreShownAndPullingDownReloads() throws Exception {
        Fragment list = page(page(tab, 0), 0);
        cards(list, 5);
        PullToRefreshScrollView scroll = list.getView().findViewById(R.id.fragment_main_pulltorefresh_scrollview);
        TestApp.pull(scroll, false);
        // Still refreshing right after the pull shows the next page is fetched asynchronously
        // rather than added at once.
        assertTrue(scroll.isRefreshing());
        List<View> cards = cards(list, 7);
        // Once the two extra cards are in, the indicator must have stopped.
        assertFalse(scroll.isRefreshing());
        assertEquals("A320(CFM56)", text(cards.get(0), R.id.air_type_value));
        assertEquals("ARJ21(CF34)", text(cards.get(6), R.id.air_type_value));

        TestApp.pull(scroll, false);
        // Lets the empty third request finish before the toast and the count are checked.
        TestApp.idleFor(500);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(7, cards(list, 7).size());

        TestApp.pull(scroll, true);
        // A pull down reloads from the first page, so the list shrinks back to 5.
        cards(list, 5);

        // The screen closes before the next page comes: the page is dropped.
        TestApp.pull(scroll, false);
        // Destroys the activity while the next-page request is pending. There is no assertion: the
        // test passes if the late response is dropped without throwing.
        controller.pause().stop().destroy();
        // Gives that late response time to arrive after the destroy.
        TestApp.idleFor(500);
    }

    @Test
    public void draggingTheAskButtonKeepsItsPlace() throws Exception {
        View button = tab.getView().findViewById(R.id.ask_create_posts);
        long start = SystemClock.uptimeMillis();
        // Down at y 400, then a move to y 300, then up: a vertical drag of 100 pixels.
        button.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 10, 400, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(start, start + 100, MotionEvent.ACTION_MOVE, 10, 300, 0));
        // Real time passes between move and up, besides the event times set 100 and 300 ms after
        // the down.
        Thread.sleep(200);
        button.dispatchTouchEvent(MotionEvent.obtain(start, start + 300, MotionEvent.ACTION_UP, 10, 300, 0));
        // The drag must store the button's top position under this key in the "FloatButtonView"
        // preferences.
        assertTrue(activity.getSharedPreferences("FloatButtonView", 0).contains("FloatButtonView_Top"));
    }

    /** Taps the certificate link and waits for the dialog to show the image fetched for it. */
    private static void assertCertificate(View card, int width, int height) throws Exception {
        card.findViewById(R.id.certificate_text).performClick();
        // The click opens a dialog; the latest dialog is taken to be that one.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        // The image is the first child of the dialog's content view.
        final ImageView image = (ImageView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        TestApp.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the dialog shows and holds a bitmap, i.e. the fetched certificate
                // has been set.
                return dialog.isShowing() && image.getDrawable() instanceof BitmapDrawable;
            }
        });
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // Compared as one "W×H" string, so a failure shows both dimensions together.
        assertEquals(width + "x" + height, bitmap.getWidth() + "x" + bitmap.getHeight());
        // Closed so it does not stay on screen when the next certificate is opened.
        dialog.dismiss();
    }

    /** The page at position of the pager in host. */
    private static Fragment page(Fragment host, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>". Only a
        // page that has been created is found; otherwise the result is null.
        return host.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.touguyun_viewpaper + ":" + position);
    }

    private static void subTab(Fragment host, int position) throws Exception {
        ((ViewGroup) host.getView().findViewById(R.id.touguyun_main_top_tools)).getChildAt(position).performClick();
        // Lets the new page be created and start loading before page() looks for it.
        TestApp.idleFor(300);
    }

    /** Waits until the list shows count cards and returns them. */
    private static List<View> cards(Fragment list, final int count) throws Exception {
        // Cards are the container's children with a non-null tag; other children are skipped.
        final ViewGroup container = list.getView().findViewById(R.id.fragment_main_more_zh_context);
        final List<View> cards = new ArrayList<>();
        TestApp.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Cleared on each poll, so only the children present at the last check are kept.
                cards.clear();
                for (int i = 0; i < container.getChildCount(); i++) {
                    if (container.getChildAt(i).getTag() != null) {
                        cards.add(container.getChildAt(i));
                    }
                }
                // Stops waiting only at exactly count cards. The returned list is the one built by
                // that last, matching poll.
                return cards.size() == count;
            }
        });
        return cards;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

}
