/*
 * Tests the watchlist screen, OptionalStockActivity, for three accounts. An adviser's two-stock
 * list gets a stock added through the search screen and removed again, a tap opens the detail
 * screen, pull-up pages until nothing is left, and an empty list shows a placeholder. Waits go
 * through rows, which polls the activity's list field, or through TestApp.idleUntil on started
 * intents and results. adviserWatchlist reaches the list from the main screen's Personal tab, as a
 * user would.
 */
package com.zenvino.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.TestApp;
import com.zenvino.activity.zixuangu.ZXGDetailActivity_;
import com.zenvino.view.CombinedPositionItemView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class OptionalStockActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        TestApp.ensureServer();
    }

    /**
     * Condition for TestApp.idleUntil: the list holds exactly count entries and its first entry
     * has a non-empty code, so a list of the right size whose first entry has no code yet does not
     * pass.
     */
    private static Callable<Boolean> rows(final OptionalStockActivity activity, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.list.size() == count && !activity.list.get(0).code.isEmpty();
            }
        };
    }

    /** The adviser opens 我的自选 from the Personal tab. */
    private static OptionalStockActivity adviserWatchlist() throws Exception {
        TestApp.logIn("demo03", "demo-pass-3");
        Activity main = Robolectric.setupActivity(MainActivity_.class);
        main.findViewById(R.id.main_tab_personal).performClick();
        // Runs pending main-looper tasks so the Personal tab's fragment is attached before its
        // watchlist row is found through the activity.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.fragment_me_optional).performClick();
        OptionalStockActivity watchlist = (OptionalStockActivity) Robolectric.buildActivity(OptionalStockActivity_.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // demo03's watchlist starts with two stocks; the add and delete counts below go from 2 to
        // 3 and back.
        TestApp.idleUntil(rows(watchlist, 2));
        return watchlist;
    }

    /** The adviser adds a stock found by name to 我的自选, then removes it. */
    @Test
    public void adviserAddsAndDeletesAStock() throws Exception {
        final OptionalStockActivity watchlist = adviserWatchlist();

        watchlist.findViewById(R.id.my_add_end_add_gupiao).performClick();
        // The add button starts the search screen for a result; its intent is kept so the result
        // can be handed back below.
        Intent searchIntent = shadowOf(watchlist).getNextStartedActivityForResult().intent;
        final Activity search = Robolectric.buildActivity(SearchGuPiaoActivity_.class, searchIntent).setup().get();
        EditText keyword = (EditText) search.findViewById(R.id.search_edit);
        keyword.setText("汽车");
        // Fires the keyboard's search action, as pressing search on the keyboard would.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView found = (ListView) search.findViewById(R.id.search_list);
        TestApp.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return found.getAdapter().getCount() == 1;
            }
        });
        // Picking the single hit must make the search screen set RESULT_OK; the test waits for
        // that code before passing it on.
        found.performItemClick(null, 0, 0);
        TestApp.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(search).getResultCode() == Activity.RESULT_OK;
            }
        });
        // receiveResult hands the result to the watchlist as onActivityResult would, and the list
        // must reload to three stocks with the added one first.
        shadowOf(watchlist).receiveResult(searchIntent, Activity.RESULT_OK, null);
        TestApp.idleUntil(rows(watchlist, 3));
        assertEquals("600908", watchlist.list.get(0).code);
        assertEquals("22.05", watchlist.list.get(0).nowPrice);

        // Builds a row view straight from the adapter, so its button can be clicked without
        // scrolling the real list; the dialog's left button confirms the removal.
        CombinedPositionItemView row = (CombinedPositionItemView) watchlist.adapter.getView(0, null, watchlist.mListView);
        row.findViewById(R.id.item_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_message_bt_left).performClick();
        TestApp.idleUntil(rows(watchlist, 2));
        assertEquals("600901", watchlist.list.get(0).code);
    }

    /** A tap on a stock opens its detail with that stock's quote from the server. */
    @Test
    public void tappedStockOpensItsDetail() throws Exception {
        OptionalStockActivity watchlist = adviserWatchlist();
        // Taps item position 2; the detail screen built from the started intent must show the
        // price and title the server returns for that stock.
        watchlist.mListView.performItemClick(null, 2, 0);
        final Activity detail = Robolectric.buildActivity(ZXGDetailActivity_.class,
                shadowOf(watchlist).getNextStartedActivity()).setup().get();
        TestApp.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "31.62".equals(((TextView) detail.findViewById(R.id.tvNowPrice)).getText().toString());
            }
        });
        assertEquals("虚拟科技", ((TextView) detail.findViewById(R.id.view_titlebar_title)).getText().toString());
    }

    /** Pulling up loads the next page until the server has no more. */
    @Test
    public void pullUpPagesThroughTheWatchlist() throws Exception {
        TestApp.logIn("demo02", "demo-pass-2");
        OptionalStockActivity watchlist = Robolectric.setupActivity(OptionalStockActivity_.class);
        TestApp.idleUntil(rows(watchlist, 5));
        // Calls the pull-up handler directly with no refresh view. demo02 pages as 5 then 7
        // entries, and a third call must only show the no-more toast and leave 7.
        watchlist.onPullUpToRefresh(null);
        TestApp.idleUntil(rows(watchlist, 7));
        watchlist.onPullUpToRefresh(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("已无更多", ShadowToast.getTextOfLatestToast());
        assertEquals(7, watchlist.list.size());
    }

    /** An empty watchlist shows one placeholder row, which opens nothing. */
    @Test
    public void emptyWatchlistShowsThePlaceholder() throws Exception {
        TestApp.logIn("demo01", "demo-pass-1");
        final OptionalStockActivity watchlist = Robolectric.setupActivity(OptionalStockActivity_.class);
        // Waits until the adapter exists, then expects a single entry whose row view is not a
        // stock row.
        TestApp.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return watchlist.adapter != null;
            }
        });
        assertEquals(1, watchlist.list.size());
        assertFalse(watchlist.adapter.getView(0, null, watchlist.mListView) instanceof CombinedPositionItemView);
        // Position 1, the placeholder's row, must start no activity.
        watchlist.mListView.performItemClick(null, 1, 0);
        assertNull(shadowOf(watchlist).getNextStartedActivity());
    }
}
