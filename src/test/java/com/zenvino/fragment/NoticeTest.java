/*
 * Robolectric tests of the Notice tab, run against the data behind the demo accounts. noticeTab
 * logs in through TestApp, opens the tab and waits until both child NoticeInfoFragment pages have
 * loaded a total. titles and texts read the message rows, and pull drives the pull-to-refresh
 * list. One test opens the first unread notice, checks the detail screen, then reloads both pages
 * to see the notice move from unread to read. The other test pages the unread list by pulling up
 * until nothing is left.
 */
package com.zenvino.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvino.R;
import com.zenvino.TestApp;
import com.zenvino.activity.MainActivity;
import com.zenvino.activity.MainActivity_;
import com.zenvino.activity.NoticeItemInfoActivity;
import com.zenvino.activity.NoticeItemInfoActivity_;
import com.zenvino.view.NoticeMessageItemView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    /** Logs in, opens the Notice tab and returns its 未读 and 已读 pages once both have loaded. */
    private static NoticeInfoFragment[] noticeTab(String account, String password) throws Exception {
        TestApp.logIn(account, password);
        MainActivity main = Robolectric.setupActivity(MainActivity_.class);
        main.findViewById(R.id.main_tab_notice).performClick();
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("tab3");
        final NoticeInfoFragment[] pages = new NoticeInfoFragment[2];
        TestApp.idleUntil(() -> {
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                // Pages are told apart by status, so the order of the child fragments doesn't
                // matter: "N" goes to slot 0 (unread) and any other status to slot 1. The cast
                // assumes every child of the tab is a NoticeInfoFragment.
                pages["N".equals(((NoticeInfoFragment) page).getStatus()) ? 0 : 1] = (NoticeInfoFragment) page;
            }
            // A total of -1 counts as not yet loaded, so the wait ends only after both pages have
            // had their first reply.
            return pages[0] != null && pages[1] != null && pages[0].total != -1 && pages[1].total != -1;
        });
        return pages;
    }

    private static List<TextView> titles(NoticeInfoFragment page) {
        List<TextView> titles = new ArrayList<>();
        ViewGroup list = page.getView().findViewById(R.id.fragment_main_more_zh_context);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only NoticeMessageItemView children count, so any other child of the list container
            // is skipped.
            if (list.getChildAt(i) instanceof NoticeMessageItemView) {
                titles.add(list.getChildAt(i).findViewById(R.id.notice_value));
            }
        }
        return titles;
    }

    private static List<String> texts(NoticeInfoFragment page) {
        List<String> texts = new ArrayList<>();
        for (TextView title : titles(page)) {
            texts.add(title.getText().toString());
        }
        return texts;
    }

    /** Drags the list down (reload) or up (next page) and lets the reply come in. */
    private static void pull(NoticeInfoFragment page, boolean down) throws Exception {
        // down true reloads and false asks for the next page. The one-second idle lets the posted
        // reply be delivered before callers read the rows.
        TestApp.pull((PullToRefreshBase<?>) page.getView().findViewById(R.id.fragment_main_pulltorefresh_scrollview), down);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void openingAnUnreadNoticeShowsItAndMovesItToRead() throws Exception {
        NoticeInfoFragment[] pages = noticeTab("demo02", "demo-pass-2");
        List<String> unread = texts(pages[0]);
        List<String> read = texts(pages[1]);
        // demo02 must start with a full first page of five unread notices.
        assertEquals(5, unread.size());
        assertTrue(((TextView) pages[0].getView().findViewById(R.id.notice_type)).length() > 0);
        String title = unread.get(0);
        assertFalse(read.contains(title));

        titles(pages[0]).get(0).performClick();
        // Clicking a title should start the detail screen. Robolectric doesn't launch it, so the
        // intent is taken from the shadow and used to build the activity.
        Intent intent = shadowOf(pages[0].getActivity()).getNextStartedActivity();
        assertEquals(NoticeItemInfoActivity_.class.getName(), intent.getComponent().getClassName());
        NoticeItemInfoActivity detail = Robolectric.buildActivity(NoticeItemInfoActivity_.class, intent).setup().get();
        TextView shown = detail.findViewById(R.id.notice_item_title);
        TestApp.idleUntil(() -> shown.length() > 0);
        assertEquals(title, shown.getText().toString());
        // The release time must be shown as a plain yyyy-MM-dd date.
        assertTrue(((TextView) detail.findViewById(R.id.release_time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d"));
        assertTrue(((TextView) detail.findViewById(R.id.release_value)).length() > 0);

        // After a reload the opened title must be gone from unread, which shows that opening it
        // marked it read.
        pull(pages[0], true);
        TestApp.idleUntil(() -> !texts(pages[0]).contains(title));
        // The read page is brought up by clicking the second child of the parent's top strip,
        // before that page is reloaded.
        ViewGroup strip = pages[0].getParentFragment().getView().findViewById(R.id.touguyun_main_top_tools);
        strip.getChildAt(1).performClick();
        pull(pages[1], true);
        TestApp.idleUntil(() -> texts(pages[1]).contains(title));
        // Exactly one notice moved, so the read list is one longer than it was at the start.
        assertEquals(read.size() + 1, texts(pages[1]).size());
    }

    @Test
    public void pullingUpAppendsTheNextPageUntilNoneIsLeft() throws Exception {
        NoticeInfoFragment page = noticeTab("demo01", "demo-pass-1")[0];
        List<String> first = texts(page);
        assertEquals(5, first.size());
        pull(page, false);
        // Waits until the second page has been appended after the first five rows.
        TestApp.idleUntil(() -> texts(page).size() > 5);
        List<String> all = texts(page);
        // The first five rows keep their order, and the list now holds total rows, so every notice
        // is loaded.
        assertEquals(first, all.subList(0, 5));
        assertEquals(page.total.intValue(), all.size());

        pull(page, false);
        // With everything loaded, a further pull up should only raise the no-more-data toast and
        // leave the rows as they were. idleFor gives the toast time to appear.
        TestApp.idleFor(300);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(all, texts(page));
    }
}
