/*
 * Exercises portfolios against the server from TestApp.ensureServer: the Licence tab's portfolio
 * page with paging and a detail screen, paying a portfolio order by balance and by the two other
 * pay rows, topping up, and creating a portfolio whose saved fields are read back over HTTP.
 * portfolioPage returns the pager's portfolio fragment and hands the activity back through a
 * one-element array. payScreen builds on it to reach PayActivity through the week ranking. balance
 * asks the server for the balance before and after each payment, so the tests compare differences
 * rather than fixed amounts.
 */
package com.zenvino.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zenvino.R;
import com.zenvino.TestApp;
import com.zenvino.fragment.NewFixAllFragment;
import com.zenvino.module.PlacedOrder;
import com.zenvino.module.TouguJsonObject;
import com.zenvino.net.Http;
import com.zenvino.stubserver.StubServer;
import com.zenvino.utils.DateUtils;
import com.squareup.timessquare.CalendarCellView;
import com.squareup.timessquare.CalendarPickerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * Portfolios on the Licence tab's pager, creating one, and paying a portfolio order (demo01, who has a balance;
 * each test reads the balance before it pays).
 */
@RunWith(RobolectricTestRunner.class)
public class PortfolioPayTest {

    @BeforeClass
    public static void server() throws Exception {
        TestApp.ensureServer();
    }

    /** The Licence tab, its pager on the portfolio page, once the list has loaded. */
    static NewFixAllFragment portfolioPage(Activity[] main) throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity_.class);
        // The one-element array carries the activity back to the caller, which payScreen needs in
        // order to read the intent the page starts.
        main[0] = activity;
        activity.findViewById(R.id.main_tab_licence).performClick();
        Fragment tab = activity.getSupportFragmentManager().findFragmentByTag("tab0");
        ((ViewPager) tab.getView().findViewById(R.id.touguyun_viewpaper)).setCurrentItem(2);
        TestApp.idleFor(100);
        NewFixAllFragment page = null;
        // Keeps the last NewFixAllFragment among tab0's child fragments; if there is none, page
        // stays null and the next line fails.
        for (Fragment one : tab.getChildFragmentManager().getFragments()) {
            page = one instanceof NewFixAllFragment ? (NewFixAllFragment) one : page;
        }
        final LinearLayout rows = page.getView().findViewById(R.id.fragment_main_more_zh_context);
        // Waits for the first rows to be added, meaning the list has loaded.
        TestApp.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getChildCount() > 0;
            }
        });
        return page;
    }

    @Test
    public void portfolioListPages() throws Exception {
        TestApp.logIn("demo01", "demo-pass-1");
        View page = portfolioPage(new Activity[1]).getView();
        final LinearLayout rows = page.findViewById(R.id.fragment_main_more_zh_context);
        assertEquals(10, rows.getChildCount()); // five rows, each with its separator line
        final PullToRefreshBase<?> refresh = page.findViewById(R.id.fragment_main_pulltorefresh_scrollview);
        // Each pull with false loads the next page: five rows become six, twelve children, and the
        // next pull only shows the no-more-data toast.
        TestApp.pull(refresh, false);
        TestApp.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getChildCount() == 12;
            }
        });
        TestApp.pull(refresh, false);
        TestApp.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "没有更多数据".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(12, rows.getChildCount());

        // The first row must open the detail with id 3001; the row's context is the activity whose
        // started intents hold that request.
        rows.getChildAt(0).performClick();
        Intent info = shadowOf((Activity) rows.getContext()).getNextStartedActivity();
        assertEquals(3001, info.getLongExtra("id", 0));
        final Activity detail = Robolectric.buildActivity(CombinationInfoActivity_.class, info).setup().get();
        TestApp.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "示例投顾甲".equals(text(detail, R.id.comb_base_name));
            }
        });
    }

    static String text(Activity activity, int id) {
        // String.valueOf turns a null text into the string null rather than throwing.
        return String.valueOf(((android.widget.TextView) activity.findViewById(id)).getText());
    }

    /** The week ranking's first row subscribed: the pay screen for the order the server placed. */
    static PayActivity payScreen() throws Exception {
        TestApp.logIn("demo01", "demo-pass-1");
        Activity[] main = new Activity[1];
        portfolioPage(main).getView().findViewById(R.id.tvWeek).performClick();
        Intent week = shadowOf(main[0]).getNextStartedActivity();
        final Activity ranking = Robolectric.buildActivity(FragmentHostActivity_.class, week).setup().get();
        // The list sits inside the filter_list view under the platform's standard list id.
        final ListView list = ranking.findViewById(R.id.filter_list).findViewById(android.R.id.list);
        // the first row that shows (the list's own header, the pull indicator, holds no button)
        final View[] subscribe = new View[1];
        TestApp.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Scans the shown rows for the first one holding a subscribe button, stopping at
                // the first hit; the poll repeats until such a row has been laid out.
                for (int i = 0; i < list.getChildCount() && subscribe[0] == null; i++) {
                    subscribe[0] = list.getChildAt(i).findViewById(R.id.item_stop);
                }
                return subscribe[0] != null;
            }
        });
        subscribe[0].performClick();
        TestApp.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(ranking).peekNextStartedActivity() != null;
            }
        });
        // The pay screen is built from the intent the ranking started after the subscribe;
        // payingByBalanceLowersTheBalance reads its placedOrder extra.
        return Robolectric.buildActivity(PayActivity_.class, shadowOf(ranking).getNextStartedActivity()).setup().get();
    }

    static double balance() throws Exception {
        final JSONObject[] balance = new JSONObject[1];
        // Only onSuccess is supplied; the one-element array lets the anonymous callback hand its
        // result out, and the wait polls until it is set.
        Http.getBalance(new Http.Callback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obj) {
                balance[0] = obj;
            }
        });
        TestApp.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return balance[0] != null;
            }
        });
        // getDoubleValue reads the cny field as a double.
        return balance[0].getDoubleValue("cny");
    }

    @Test
    public void payingByBalanceLowersTheBalance() throws Exception {
        final PayActivity pay = payScreen();
        // The order travels as JSON in the placedOrder extra and is parsed back to get its
        // business number and amount.
        PlacedOrder order = TouguJsonObject.parseObject(pay.getIntent().getStringExtra("placedOrder"), PlacedOrder.class);
        assertEquals(3003, Long.parseLong(order.originBusinessSn)); // the week ranking's first portfolio
        double before = balance();
        pay.findViewById(R.id.pay_type_money_layout).performClick();
        pay.findViewById(R.id.pay_button).performClick();
        TestApp.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return pay.isFinishing();
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // The balance must drop by exactly the order amount, within 0.001 for floating-point
        // error: a before of 100.0 with an amount of 30.0 must leave 70.0.
        assertEquals(before - order.amount, balance(), 0.001);
    }

    @Test
    public void wechatAndAlipayLeaveTheOrderUnpaid() throws Exception {
        final PayActivity pay = payScreen();
        double before = balance();
        // Each of the two rows must be visible, and choosing it and then paying must leave the
        // screen open after 500 ms.
        for (int row : new int[]{R.id.pay_type_weixin_layout, R.id.pay_type_alipay_layout}) {
            assertEquals(View.VISIBLE, pay.findViewById(row).getVisibility());
            pay.findViewById(row).performClick();
            pay.findViewById(R.id.pay_button).performClick();
            TestApp.idleFor(500);
            assertFalse(pay.isFinishing());
        }
        // The static success flag stays false and the balance is unchanged, so neither row paid.
        assertFalse(PayActivity.WXPaySuccess);
        assertEquals(before, balance(), 0.001);

        // Top up through Alipay from the pay screen's title bar: it goes to Alipay, which never pays.
        pay.findViewById(R.id.view_titleBar_right).performClick();
        final Activity recharge = Robolectric.buildActivity(RechargeActivity_.class, shadowOf(pay).getNextStartedActivity()).setup().get();
        // Waits until the recharge screen shows its pay option, then picks the third preset sum
        // and that option.
        TestApp.idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return recharge.findViewById(R.id.recharge_alipay).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("50元", text(recharge, R.id.recharge_sum3));
        recharge.findViewById(R.id.recharge_sum3).performClick();
        recharge.findViewById(R.id.recharge_alipay).performClick();
        // Clears earlier toasts so the count below covers only the recharge button's click.
        ShadowToast.reset();
        recharge.findViewById(R.id.recharge_button).performClick();
        TestApp.idleFor(800);
        assertFalse(recharge.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount()); // WeChat's path would say 正在调用微信支付
        assertEquals(before, balance(), 0.001);
    }

    /** The selectable days of the calendar's first month, in order. */
    static List<CalendarCellView> days(View view, List<CalendarCellView> days) {
        // Adds a cell only if it is both selectable and in the current month, which leaves out
        // days from neighbouring months and days out of range. Children are visited in order, so
        // the list runs in calendar order.
        if (view instanceof CalendarCellView && ((CalendarCellView) view).isSelectable() && ((CalendarCellView) view).isCurrentMonth()) {
            days.add((CalendarCellView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            days(((ViewGroup) view).getChildAt(i), days);
        }
        return days;
    }

    @Test
    public void aNewPortfolioGetsThePickedNumbersAndDates() throws Exception {
        // A server of its own, so that the other tests' portfolio lists stay as they are.
        String shared = System.getProperty("zenvino.host");
        // A second StubServer for this test alone; zenvino.host points at it until the finally
        // block restores the shared value and stops this server.
        StubServer own = StubServer.start(0);
        System.setProperty("zenvino.host", own.address());
        try {
            TestApp.logIn("demo03", "demo-pass-3");
            final Activity create = Robolectric.buildActivity(CreateZuheThirdActivity_.class,
                    new Intent().putExtra("name", "新组合")).setup().get();
            create.findViewById(R.id.create_zuhe_third_expectProfit).performClick();
            GridView numbers = TestApp.latestPopup().getContentView()
                    .findViewById(R.id.alert_items_gridview);
            // performItemClick takes a position and an id; position 29 must give the expected
            // profit of 30 that the final assert reads back.
            numbers.performItemClick(null, 29, 30);
            create.findViewById(R.id.create_zuhe_third_stopLose).performClick();
            // The grid found above is clicked again for the stop loss, so the test relies on that
            // popup reusing the same grid; position 9 must end up as -10.
            numbers.performItemClick(null, 9, 10);

            create.findViewById(R.id.create_zuhe_third_startDate).performClick();
            TestApp.idleFor(0);
            ListView calendar = TestApp.latestPopup().getContentView()
                    .findViewById(R.id.alert_items_calendar_pick);
            // Clicks the first selectable cell of the first month the picker shows; start,
            // computed below, is the date this click is expected to set.
            days(calendar.getChildAt(0), new ArrayList<CalendarCellView>()).get(0).performClick();
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, 1); // tomorrow, the first day allowed
            String start = DateUtils.getDateStr(day.getTimeInMillis(), "yyyy-MM-dd");
            day.add(Calendar.DATE, 1); // the end's first day allowed, in the month that the calendar shows first
            create.findViewById(R.id.create_zuhe_third_endDate).performClick();
            TestApp.idleFor(0);
            List<CalendarCellView> ends = days(calendar.getChildAt(0), new ArrayList<CalendarCellView>());
            // The end is the last selectable day of that first month, and its day number is put
            // onto day, which holds the day after tomorrow. If today is the 10th, start is the
            // 11th, day is the 12th, and a last cell of 30 makes end the 30th of that month.
            CalendarCellView last = ends.get(ends.size() - 1);
            last.performClick();
            day.set(Calendar.DAY_OF_MONTH, Integer.parseInt(last.getDayOfMonthTextView().getText().toString()));
            String end = DateUtils.getDateStr(day.getTimeInMillis(), "yyyy-MM-dd");
            assertEquals(end, text(create, R.id.create_zuhe_third_endDate));
            create.findViewById(R.id.create_zuhe_third_endDate).performClick(); // again: the end picked is preselected
            TestApp.idleFor(0);
            // Reopening the end picker must preselect the date just picked.
            assertEquals(end, DateUtils.getDateStr(((CalendarPickerView) calendar).getSelectedDate().getTime(), "yyyy-MM-dd"));

            ((EditText) create.findViewById(R.id.create_zuhe_third_price)).setText("100");
            create.findViewById(R.id.view_titleBar_right).performClick();
            // After saving, the screen finishes and starts the next screen with the new
            // portfolio's pid.
            TestApp.idleUntil(() -> create.isFinishing());
            long id = shadowOf(create).getNextStartedActivity().getLongExtra("pid", 0); // the add-stock screen
            // Reads the detail JSON straight from this test's server; the start-of-input delimiter
            // makes Scanner return the whole stream as one token.
            JSONObject portfolio = JSON.parseObject(new Scanner(new URL(own.address() + StubServer.BASE
                    + "v1/api0/portfolio/detail?id=" + id).openStream(), "UTF-8").useDelimiter("\\A").next()).getJSONObject("body");
            // All six saved fields are joined with spaces and compared at once: name, expected
            // profit 30, stop loss -10, both dates and price 100.
            assertEquals("新组合 30 -10 " + start + " " + end + " 100", portfolio.getString("name") + " " + portfolio.getString("expectProfit")
                    + " " + portfolio.getString("stopLose") + " " + portfolio.getString("startDate") + " "
                    + portfolio.getString("endDate") + " " + portfolio.getString("price"));
        } finally {
            System.setProperty("zenvino.host", shared);
            own.stop();
        }
    }
}
