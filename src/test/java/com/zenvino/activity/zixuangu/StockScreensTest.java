/*
 * Tests the watchlist screens: group management, the watchlist editor, the stock detail with its
 * points, comments and questions, and the index ticker. Groups and stocks are written to the local
 * database with Sugar ORM before screens are built, and what reached the server is read back
 * through the app's API. The helpers work as follows. next builds the activity the previous one
 * started. rows unwraps the pull-to-refresh list's header adapter. waitFor idles until an adapter
 * holds a given count. groupPage hosts a group of stocks in a bare FragmentActivity. detail opens
 * stock 600901. fragment finds the n-th attached fragment of a type. Screens started for a result
 * are handled by hand: the intent is peeked, the target is built, and its result code and intent
 * go back through receiveResult.
 */
package com.zenvino.activity.zixuangu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.orm.SugarRecord;
import com.zenvino.MainApplication;
import com.zenvino.R;
import com.zenvino.TestApp;
import com.zenvino.adapter.ListCanDragAdapter;
import com.zenvino.adapter.MultiFuncListAdapter;
import com.zenvino.fragment.zixuangu.MaiMaiPointFragment;
import com.zenvino.fragment.zixuangu.MainOptionFragmentV2;
import com.zenvino.fragment.zixuangu.NewsLimitFragment;
import com.zenvino.module.Comment;
import com.zenvino.module.Question;
import com.zenvino.module.StockGroupInfo;
import com.zenvino.module.StockInfo;
import com.zenvino.module.ZXGEntity;
import com.zenvino.view.IndexShowsView;

import org.greenrobot.eventbus.EventBus;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class StockScreensTest {

    @BeforeClass
    public static void server() throws Exception {
        TestApp.ensureServer();
    }

    /**
     * Consumes the next started intent, asserts the class it targets, then builds that activity
     * through setup.
     */
    private static <A extends Activity> A next(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static ListAdapter rows(Activity activity) {
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.refresh_list)).getRefreshableView();
        // The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter. The wrapped
        // adapter's position 0 is the first data row, unlike the list's own positions.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Waits for exactly count rows, not at least count. A list that grows past count therefore
     * keeps it waiting.
     */
    private static void waitFor(final ListAdapter adapter, final int count) throws Exception {
        TestApp.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adapter.getCount() == count;
            }
        });
    }

    /** A group of the local database, holding the stocks of these codes, shown as the watchlist page shows it. */
    private static MainOptionFragmentV2 groupPage(String... codes) throws Exception {
        StockGroupInfo group = new StockGroupInfo("我的自选", 0L);
        // The group is saved first so that getId returns its row id, which each stock stores as
        // groupId.
        group.save();
        for (String code : codes) {
            StockInfo stock = new StockInfo();
            // The code is also saved as the stock's name. No price is set here.
            stock.code = code;
            stock.name = code;
            stock.groupName = group.groupName;
            stock.groupId = group.getId();
            stock.save();
        }
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        MainOptionFragmentV2 page = MainOptionFragmentV2.newInstance(group);
        // commitNow adds the page synchronously, so getView is ready on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        final ListView list = (ListView) page.getView().findViewById(R.id.list_view);
        TestApp.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the adapter exists and holds one row per code passed in.
                return list.getAdapter() != null && list.getAdapter().getCount() == codes.length;
            }
        });
        // nowPrice was never set locally, so 12.68 is what the page loaded for the first code.
        assertEquals("12.68", ((StockInfo) list.getAdapter().getItem(0)).nowPrice);
        return page;
    }

    private static List<ZXGEntity> serverGroups() throws Exception {
        // Reads the logged-in user's groups from the server through the app's API. Each ZXGEntity
        // carries that group's stock list.
        return MainApplication.getInstance().getApi().getMyStockListData("codeJson", "");
    }

    /** A group added in 分组管理 reaches the server with the others when the screen is left. */
    @Test
    public void addedGroupIsSyncedToTheServer() throws Exception {
        TestApp.logIn("demo01", "demo-pass-1");
        MainOptionFragmentV2 page = groupPage("600901");
        // Tapping the title opens group management.
        page.getView().findViewById(R.id.view_titlebar_title).performClick();
        final GroupManageActivity manage = next(page.getActivity(), GroupManageActivity_.class);
        manage.findViewById(R.id.tv_new_group).performClick();
        // The for-result intent is peeked and kept for receiveResult. next then consumes it to
        // build GroupAddActivity itself, not a generated subclass.
        Intent addIntent = shadowOf(manage).peekNextStartedActivityForResult().intent;
        GroupAddActivity add = next(manage, GroupAddActivity.class);
        ((EditText) add.findViewById(R.id.et_group_name)).setText("长线");
        add.findViewById(R.id.bt_confirm).performClick();
        // Hands the add screen's result back by hand. The list then holds the group from groupPage
        // plus "长线".
        shadowOf(manage).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals(2, manage.list.size());

        // Leaving the screen syncs the groups. Once it has finished, the server holds two groups:
        // the first with 600901 and the new one empty.
        manage.findViewById(R.id.tv_back).performClick();
        TestApp.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return manage.isFinishing();
            }
        });
        List<ZXGEntity> synced = serverGroups();
        assertEquals(2, synced.size());
        assertEquals("600901", synced.get(0).getUserStockList().get(0).code);
        assertEquals(0, synced.get(1).getUserStockList().size());
    }

    /** Dragging saves the new order; swiping deletes a group and its stocks, but never the last one. */
    @Test
    public void dragAndSwipeChangeTheSavedGroups() throws Exception {
        // Two groups with sort indices 0 and 1, saved with no login.
        new StockGroupInfo("我的自选", 0L).save();
        new StockGroupInfo("长线", 1L).save();
        ActivityController<GroupManageActivity_> screen = Robolectric.buildActivity(GroupManageActivity_.class).setup();
        GroupManageActivity manage = screen.get();
        ListCanDragAdapter groups = (ListCanDragAdapter) ((RecyclerView) manage.findViewById(R.id.recycler_view)).getAdapter();
        // Moving 0 to 1 puts 长线 first. Dismissing position 1 then deletes 我的自选, so 长线 alone
        // remains, re-indexed to 0.
        groups.onItemMove(0, 1);
        groups.onItemDismiss(1);
        // Runs the posted work so the database reflects the move and the delete before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<StockGroupInfo> saved = SugarRecord.listAll(StockGroupInfo.class);
        assertEquals(1, saved.size());
        assertEquals("长线", saved.get(0).groupName);
        assertEquals(0, saved.get(0).groupSortIndex);
        // Dismissing the only group left is refused with a toast, and the count stays at 1.
        groups.onItemDismiss(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("此为最后一个组合,无法删除!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, SugarRecord.count(StockGroupInfo.class));
        // Destroying the screen must unregister the activity from the default EventBus.
        screen.destroy();
        assertFalse(EventBus.getDefault().isRegistered(manage));
    }

    /** 编辑: select all and delete empties the group, here and on the server. */
    @Test
    public void selectAllAndDeleteEmptiesTheGroup() throws Exception {
        TestApp.logIn("demo02", "demo-pass-2");
        MainOptionFragmentV2 page = groupPage("600901");
        // The title bar's left button opens the editor for a result.
        page.getView().findViewById(R.id.view_titleBar_left).performClick();
        Intent editIntent = shadowOf(page.getActivity()).peekNextStartedActivityForResult().intent;
        ZXGEditActivity edit = next(page.getActivity(), ZXGEditActivity_.class);
        // Selecting all and deleting asks for confirmation in a framework dialog tagged "dialog".
        // The idle lets that dialog appear before it is read.
        edit.findViewById(R.id.tv_select_all).performClick();
        edit.findViewById(R.id.tv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.DialogFragment) edit.getFragmentManager().findFragmentByTag("dialog")).getDialog()
                .findViewById(R.id.btConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the confirmation, no StockInfo rows remain in the local database.
        assertEquals(0, SugarRecord.count(StockInfo.class));

        edit.findViewById(R.id.view_titleBar_left).performClick();
        // Handing the editor's result back makes the page show its empty view. The 1.5 s idle then
        // lets the upload finish before the server's first group is checked.
        shadowOf(page.getActivity()).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.ll_no_data).getVisibility());
        TestApp.idleFor(1500);
        assertEquals(0, serverGroups().get(0).getUserStockList().size());
    }

    /** 编辑: a ticked stock dragged to the end and pinned comes back first, still ticked. */
    @Test
    public void draggedTickedStockIsPinnedAndStaysTicked() throws Exception {
        MainOptionFragmentV2 page = groupPage("600901");
        StockInfo first = SugarRecord.first(StockInfo.class);
        // Adds 600902 as 示例1 at index 1 and 600903 as 示例2 at index 2, after 600901 from groupPage.
        for (int i = 1; i <= 2; i++) {
            StockInfo stock = new StockInfo();
            stock.code = "60090" + (i + 1);
            stock.name = "示例" + i;
            stock.groupName = first.groupName;
            stock.groupId = first.groupId;
            stock.sortIndex = i;
            stock.save();
        }
        page.getView().findViewById(R.id.view_titleBar_left).performClick();
        ZXGEditActivity edit = next(page.getActivity(), ZXGEditActivity_.class);
        RecyclerView rows = (RecyclerView) edit.findViewById(R.id.recycler_view);
        MultiFuncListAdapter adapter = (MultiFuncListAdapter) rows.getAdapter();
        // Ticks row 0, the 600901 stock. Two single-step moves then carry it from 0 to 1 and from
        // 1 to 2, the end of the list.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_select).performClick();
        adapter.onItemMove(0, 1);
        adapter.onItemMove(1, 2);
        // Lets the adapter's move notifications and layout run before the holder at position 2 is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Pinning the row at position 2 brings it back to position 0. It must be the same stock,
        // shown as 示例航空, still ticked.
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_top).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View top = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("示例航空", ((TextView) top.findViewById(R.id.item_title)).getText().toString());
        assertTrue(((CheckBox) top.findViewById(R.id.item_select)).isChecked());
    }

    /** 编辑: a stock deleted in the editor stays out of the list when it is sorted after. */
    @Test
    public void deletedStockStaysOutOfTheSortedList() throws Exception {
        MainOptionFragmentV2 page = groupPage("600901", "600902");
        page.getView().findViewById(R.id.view_titleBar_left).performClick();
        Intent editIntent = shadowOf(page.getActivity()).peekNextStartedActivityForResult().intent;
        ZXGEditActivity edit = next(page.getActivity(), ZXGEditActivity_.class);
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) edit.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.item_select).performClick();
        edit.findViewById(R.id.tv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((android.app.DialogFragment) edit.getFragmentManager().findFragmentByTag("dialog")).getDialog()
                .findViewById(R.id.btConfirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        edit.findViewById(R.id.view_titleBar_left).performClick();
        shadowOf(page.getActivity()).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        // Sorting through tab_center must not bring the deleted stock back. The list holds only
        // 600902.
        page.getView().findViewById(R.id.tab_center).performClick();
        ListAdapter list = ((ListView) page.getView().findViewById(R.id.list_view)).getAdapter();
        assertEquals(1, list.getCount());
        assertEquals("600902", ((StockInfo) list.getItem(0)).code);
    }

    private static ZXGDetailActivity detail() throws Exception {
        // Opens the detail for 600901 in group 0, then waits until the server's price, 12.68, is
        // shown.
        Intent intent = new Intent(MainApplication.getInstance(), ZXGDetailActivity_.class)
                .putExtra("code", "600901").putExtra("name", "示例航空").putExtra("groupId", 0L);
        final ZXGDetailActivity detail = Robolectric.buildActivity(ZXGDetailActivity_.class, intent).setup().get();
        TestApp.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "12.68".equals(((TextView) detail.findViewById(R.id.tvNowPrice)).getText().toString());
            }
        });
        return detail;
    }

    private static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type, int index) {
        int found = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // found increments only when the type matches, because && short-circuits. The index-th
            // match in getFragments order is returned, and too few matches throw an
            // AssertionError.
            if (type.isInstance(fragment) && found++ == index) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The detail shows the server's quote, its buy and sell points and the stock's news. */
    @Test
    public void stockDetailShowsTheServersQuote() throws Exception {
        ZXGDetailActivity detail = detail();
        // The ratio follows from the price and the rise: 0.38 / (12.68 − 0.38) = 0.38 / 12.30 ≈
        // 3.09%.
        assertEquals("+0.38", ((TextView) detail.findViewById(R.id.tvRisePrice)).getText().toString());
        assertEquals("+3.09", ((TextView) detail.findViewById(R.id.tvRiseRatio)).getText().toString());
        // Gives the detail's child fragments a second to load before their views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View points = fragment(detail, MaiMaiPointFragment.class, 0).getView();
        // The points fragment shows the 14.2 price point and the server's comment on the stock.
        assertEquals("14.2", ((TextView) points.findViewById(R.id.tvZqylwPrice)).getText().toString());
        assertEquals("示例点评：短期站稳支撑位，可小仓位关注。", ((TextView) points.findViewById(R.id.tvEvaluateContent)).getText().toString());
        final RecyclerView news = (RecyclerView) fragment(detail, NewsLimitFragment.class, 0).getView().findViewById(R.id.recyclerView);
        TestApp.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return news.getAdapter().getItemCount() == 2;
            }
        });
    }

    /** 评价: a comment published on the stock comes first in its list. */
    @Test
    public void publishedCommentAppearsInTheList() throws Exception {
        TestApp.logIn("demo02", "demo-pass-2");
        ZXGDetailActivity detail = detail();
        // The evaluation button in the points fragment opens the comment list for this stock.
        fragment(detail, MaiMaiPointFragment.class, 0).getView().findViewById(R.id.evaluation).performClick();
        Activity comments = next(detail, GeGuEvaluationActivity_.class);
        ListAdapter list = rows(comments);
        TestApp.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getCount() > 0;
            }
        });
        // Publishing should add exactly one row, with the newest at position 0 of the wrapped
        // adapter.
        int before = list.getCount();
        ((EditText) comments.findViewById(R.id.activity_answer_context)).setText("今天放量了");
        // On this screen the publish button is ask_tougu_select_button.
        comments.findViewById(R.id.ask_tougu_select_button).performClick();
        waitFor(list, before + 1);
        assertEquals("今天放量了", ((Comment) list.getItem(0)).content);
    }

    /** 问答: the logged-in user asks about the stock; the question is in the list after a refresh. */
    @Test
    public void askedQuestionIsListed() throws Exception {
        TestApp.logIn("demo01", "demo-pass-1");
        ZXGDetailActivity detail = detail();
        fragment(detail, MaiMaiPointFragment.class, 0).getView().findViewById(R.id.wenda).performClick();
        GeGuWenDaActivity questions = next(detail, GeGuWenDaActivity_.class);
        ListAdapter list = rows(questions);
        TestApp.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getCount() > 0;
            }
        });
        int before = list.getCount();
        ListView shown = ((PullToRefreshListView) questions.findViewById(R.id.refresh_list)).getRefreshableView();
        // The keyboard that comes up for typing lays the list out again.
        shown.requestLayout();
        ((EditText) questions.findViewById(R.id.activity_answer_context)).setText("明天会涨吗？");
        questions.findViewById(R.id.ask_tougu_select_button).performClick();
        TestApp.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "提问成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Calls the screen's pull-down callback directly with null to reload the list from the
        // server.
        questions.onPullDownToRefresh(null);
        waitFor(list, before + 1);
        assertEquals("明天会涨吗？", ((Question) list.getItem(0)).content);
        // Its row is the one that showed the answered question: none of that answer is left on it.
        TestApp.idleFor(0);
        // Child 1 of the ListView is the first data row. It shows the asker's name joined to the
        // question, and its item_context is empty.
        assertEquals("测试用户一:明天会涨吗？", ((TextView) shown.getChildAt(1).findViewById(R.id.item_content)).getText().toString());
        assertEquals("", ((TextView) shown.getChildAt(1).findViewById(R.id.item_context)).getText().toString());
    }

    /** Without a session, asking opens the login screen and publishing a comment adds nothing. */
    @Test
    public void loggedOutUserCannotAskOrComment() throws Exception {
        // No login. The intent carries only "stockCode".
        Intent intent = new Intent(MainApplication.getInstance(), GeGuWenDaActivity_.class).putExtra("stockCode", "600901");
        Activity questions = Robolectric.buildActivity(GeGuWenDaActivity_.class, intent).setup().get();
        questions.findViewById(R.id.ask_tougu_select_button).performClick();
        // Without a session, asking starts the login screen.
        assertTrue(shadowOf(questions).getNextStartedActivity().getComponent().getClassName().endsWith("LoginActivity_"));

        // The same intent is reused for the comment screen, keeping its "stockCode" extra.
        intent.setClass(MainApplication.getInstance(), GeGuEvaluationActivity_.class);
        Activity comments = Robolectric.buildActivity(GeGuEvaluationActivity_.class, intent).setup().get();
        ListAdapter list = rows(comments);
        // If the list starts empty this waits for one row. Otherwise it waits for the count
        // already shown, which returns at once.
        waitFor(list, list.getCount() == 0 ? 1 : list.getCount());
        int before = list.getCount();
        ((EditText) comments.findViewById(R.id.activity_answer_context)).setText("匿名评论");
        comments.findViewById(R.id.ask_tougu_select_button).performClick();
        TestApp.idleFor(1500);
        // After 1.5 s the count is unchanged, so no comment was published.
        assertEquals(before, list.getCount());
    }

    /** The index ticker lists the server's indices, with a copy of each end for its scrolling. */
    @Test
    public void marketIndicesAreShown() throws Exception {
        // The view is built on a bare activity, and initIndexShowsView starts loading the indices.
        final IndexShowsView indices = new IndexShowsView(Robolectric.setupActivity(FragmentActivity.class));
        indices.initIndexShowsView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        final ViewGroup rows = (ViewGroup) indices.getChildAt(0);
        TestApp.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Five children are three indices plus a copy of each end, so children 1 and 2 are
                // the first two real indices.
                return rows.getChildCount() == 5;
            }
        });
        assertEquals("0.54%", ((TextView) rows.getChildAt(1).findViewById(R.id.item_value)).getText().toString());
        assertEquals("-0.62%", ((TextView) rows.getChildAt(2).findViewById(R.id.item_value)).getText().toString());
    }
}
