/*
 * Walks the bill screen through its real UI against the test server. openBills registers a member,
 * seeds charge and top-up bills for that mobile, logs in and taps through the member screen to the
 * bill screen. page switches the pager's tab and finds that tab's fragment. list waits until the
 * tab's adapter holds an expected row count, month header rows included, and rowText names each
 * row. The tests check month sections per tab, pull-to-refresh, paging, swipe deletion and the
 * detail screen.
 */
package com.android.chargingstation;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.chargingstation.api.AccountApi;
import com.android.chargingstation.api.BillApi;
import com.android.chargingstation.api.HttpClient;
import com.android.chargingstation.application.UserInfoManager;
import com.android.chargingstation.bean.BillBean;
import com.android.chargingstation.ui.activity.BillActivity;
import com.android.chargingstation.ui.activity.BillDetailActivity;
import com.android.chargingstation.ui.activity.MainActivity;
import com.android.chargingstation.ui.activity.UserActivity;
import com.android.chargingstation.ui.custom.SwipeMenuListView.SwipeMenuListView;
import com.android.chargingstation.ui.fragment.BillFragment;
import com.android.chargingstation.utils.DecriptUtils;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BillTest extends AppTest {

    private String mobile;

    /**
     * Gives a bill time in 2026 at 10:00:00 local time; month is a Calendar constant, so it is
     * zero-based.
     */
    private static long time(int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2026, month, day, 10, 0, 0);
        return calendar.getTimeInMillis();
    }

    /** A new member with these bills, logged in, on the bill screen from the member screen. */
    private BillActivity openBills(int charges, int topUps) {
        mobile = register();
        for (int i = 0; i < charges; i++) {
            // Charge i costs 150 + i and falls on November 20 - i % 20, so the days run from 20
            // down to 1 and then repeat, and every charge stays in November.
            server.addBill(mobile, BillBean.Type.charge, 150 + i, time(Calendar.NOVEMBER, 20 - i % 20));
        }
        for (int i = 0; i < topUps; i++) {
            server.addBill(mobile, BillBean.Type.recharge, 1000, time(Calendar.OCTOBER, 5));
        }
        // Robolectric only records the intents of started screens, so each next screen is opened
        // from the recorded intent, here and in follow.
        MainActivity main = open(MainActivity.class, loginThroughUi(mobile, PASSWORD));
        click(main, R.id.avatar);
        UserActivity user = follow(main, UserActivity.class);
        click(user, R.id.bill_btn);
        return follow(user, BillActivity.class);
    }

    private static BillFragment page(BillActivity activity, int index) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(index);
        // Idling lets the pager create and attach the fragment for the new tab before the fragment
        // manager is searched.
        idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Fragments are matched by their index argument, not by their place in the manager's
            // list.
            if (fragment.getArguments().getInt("index") == index) {
                return (BillFragment) fragment;
            }
        }
        throw new AssertionError("no page " + index);
    }

    private static SwipeMenuListView list(BillFragment fragment, int rows) {
        SwipeMenuListView list = fragment.getView().findViewById(R.id.listview);
        // Bills load off the main thread, so the count is polled; the expected rows include one
        // header row per month.
        waitFor(() -> list.getAdapter().getCount() == rows);
        return list;
    }

    private static String rowText(ListView list, int position) {
        Object item = list.getAdapter().getItem(position);
        BillBean bill = (BillBean) item;
        // Section rows give their month name; bill rows give the name of their type from
        // BillBean.Type.names.
        return bill.getItemType() == BillBean.SECTION ? bill.getSectionName() : BillBean.Type.names[bill.getType()];
    }

    /**
     * Sends a down, five evenly spaced moves 10 ms apart and an up at 60 ms; dragging x from 250
     * to 20 moves it 46 px per step.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 5, fromY + (toY - fromY) * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void billScreenShowsEachTypeUnderMonthHeaders() {
        // Two charges on November 20 and 19 and one top-up on October 5 give the first tab 5 rows:
        // a November header, the two charges, an October header and the top-up.
        BillActivity activity = openBills(2, 1);
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("充值", pager.getAdapter().getPageTitle(2));

        ListView all = list(page(activity, 0), 5);
        assertEquals("十一月", rowText(all, 0));
        assertEquals("充电", rowText(all, 1));
        assertEquals("十月", rowText(all, 3));
        assertEquals("充值", rowText(all, 4));
        // The charges tab keeps only November, a header and two rows; the top-up tab keeps only
        // October, a header and one row.
        ListView charges = list(page(activity, 1), 3);
        assertEquals("充电", rowText(charges, 2));
        ListView topUps = list(page(activity, 2), 2);
        assertEquals("十月", rowText(topUps, 0));
    }

    @Test
    public void pullRefreshesAndTheEndOfAFullPageLoadsTheNext() {
        BillActivity activity = openBills(35, 0);
        BillFragment fragment = page(activity, 0);
        // 35 November charges give 31 rows: one header and a first page of 30 bills.
        SwipeMenuListView list = list(fragment, 31);

        server.addBill(mobile, BillBean.Type.recharge, 500, time(Calendar.DECEMBER, 1));
        View ptr = fragment.getView().findViewById(R.id.store_house_ptr_frame);
        // Dragging down from near the top of the pull frame triggers a refresh, which reloads the
        // first page.
        drag(ptr, 100, 20, 100, 400);
        // The new December top-up now comes first: a December header, the top-up, a November
        // header and 29 charges make 32 rows.
        waitFor(() -> list.getAdapter().getCount() == 32);
        assertEquals("十二月", rowText(list, 0));

        // A failed load-more (the member logged in elsewhere) asks for the same page next time.
        HttpClient.getInstance().create(AccountApi.class).login(mobile, DecriptUtils.MD5(PASSWORD)).toBlocking().single();
        // Selecting the last row reaches the end of a full page and asks for page 2, which fails
        // because the login above replaced the token.
        list.setSelection(31);
        waitForToast("请先登录");
        loginThroughUi(mobile, PASSWORD);
        // Scrolling back up and then down again reaches the end a second time and retries the same
        // page.
        list.setSelection(0);
        idle();
        list.setSelection(31);
        // The page goes on with November, so it gets no second header.
        waitFor(() -> list.getAdapter().getCount() == 32 + 6);
        // 36 bills in all, with 30 on page 1, leave 6 for page 2.
        assertEquals(2, fragment.page);
        assertEquals("充电", rowText(list, 32));
    }

    @Test
    public void lastPageOf29BillsInOneMonthLoadsNoMore() {
        // 29 bills are fewer than a full page of 30, so reaching the end must not load a second
        // page, and page stays 1.
        BillActivity activity = openBills(29, 0);
        BillFragment fragment = page(activity, 0);
        SwipeMenuListView list = list(fragment, 30);
        list.setSelection(29);
        for (int i = 0; i < 10; i++) {
            idle();
        }
        assertEquals(1, fragment.page);
    }

    @Test
    public void swipeDeletesTheBillOnTheServerAndInTheList() {
        BillActivity activity = openBills(2, 0);
        SwipeMenuListView list = list(page(activity, 0), 3);
        View header = list.getChildAt(0);
        // A swipe across the month header row must open no menu.
        drag(list, 250, header.getTop() + 5, 20, header.getTop() + 5);
        assertFalse(list.isMenuOpen(0));

        String id = ((BillBean) list.getAdapter().getItem(1)).getId();
        View row = list.getChildAt(1);
        // The same swipe across a bill row opens its menu, whose delete button is then found by
        // its text.
        drag(list, 250, row.getTop() + 5, 20, row.getTop() + 5);
        assertTrue(list.isMenuOpen(1));
        click(findText(list.getChildAt(1), "删除"));
        waitFor(() -> list.getAdapter().getCount() == 2);

        String token = UserInfoManager.getInstance().getUserInfoBean().getToken();
        // After the delete, the server no longer returns a detail for that id.
        assertFalse(HttpClient.getInstance().create(BillApi.class).getBillDetail(token, id).toBlocking().single().isSuccess());
    }

    @Test
    public void tapOnABillShowsItsDetail() {
        BillActivity activity = openBills(1, 0);
        SwipeMenuListView list = list(page(activity, 0), 2);
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());

        list.performItemClick(list.getChildAt(1), 1, 1);
        BillDetailActivity detail = follow(activity, BillDetailActivity.class);
        waitFor(() -> ((TextView) detail.findViewById(R.id.money_tv)).getText().length() > 0);
        // The bill's amount of 150 shows as -1.50: a charge shown as negative, with two decimals.
        assertEquals("-1.50", ((TextView) detail.findViewById(R.id.money_tv)).getText().toString());
        assertEquals("类型:消费", ((TextView) detail.findViewById(R.id.type_tv)).getText().toString());
        assertEquals("余额支付", ((TextView) detail.findViewById(R.id.payTypeHint)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.timeHint)).getText().toString().endsWith("秒")
                || ((TextView) detail.findViewById(R.id.timeHint)).getText().toString().endsWith("分"));
        assertTrue(((TextView) detail.findViewById(R.id.powerHint)).getText().toString().endsWith("KW/H"));
        assertTrue(((TextView) detail.findViewById(R.id.startTimeHint)).getText().toString().startsWith("2026-11-20"));
    }
}
