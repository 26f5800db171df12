/*
 * Covers the member's order list: the state tabs, ten-row paging with load-more and refresh, and
 * the cancel, refund and confirm actions on a row. The static helpers log member 1 in, switch to
 * the personal-centre tab and follow an order entry. The pay, details and reviews tests reuse
 * them. The seed gives member 1 five orders, one in each state tab. moreOrders adds copies of
 * order 5 so that the list spans two pages.
 */
package com.eldaria.sugarnest_agent.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldaria.sugarnest_agent.AppTest;
import com.eldaria.sugarnest_agent.MainTabActivity;
import com.eldaria.sugarnest_agent.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

public class Activity_OrderTest extends AppTest {

    /** Member 1 logs in, opens the personal centre and taps one of its entries. */
    static MainTabActivity centre(int entry) throws Exception {
        MainTabActivity tabs = login("13800000001", "111111");
        ((FragmentTabHost) tabs.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // Idling the main looper lets the tab switch finish, so the centre's entry views exist
        // before the click.
        shadowOf(Looper.getMainLooper()).idle();
        click(tabs, entry);
        return tabs;
    }

    /** The order list that a personal-centre order entry opens, once loaded. */
    static Activity_Order orders(int entry) throws Exception {
        Activity_Order a = follow(centre(entry), Activity_Order.class);
        // count(a) > 0 only proves the first page arrived, and a tab with no orders would make
        // this wait time out.
        waitFor(() -> count(a) > 0);
        return a;
    }

    /** Waits until the last request's loading dialog is gone. */
    static void loaded() {
        // Relies on the latest dialog being the request's loading dialog; if no dialog has been
        // shown yet, getLatestDialog gives null.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    static int count(Activity_Order a) {
        return a.swipeTarget.getAdapter().getCount();
    }

    /** Row i of the list as the adapter draws it. */
    static View row(Activity_Order a, int i) {
        return a.swipeTarget.getAdapter().getView(i, null, a.swipeTarget);
    }

    static String state(Activity_Order a, int i) {
        return ((TextView) row(a, i).findViewById(R.id.tv_state)).getText().toString();
    }

    /** Member 1 gets n more finished orders, newer than the seed's. */
    static void moreOrders(int n) {
        for (int i = 1; i <= n; i++) {
            // Copies keep order 5's member and state; ids from 101 and codes ending 101 upward
            // keep them apart. With 7 added, the ll_order5 list holds 12 orders: 10 on page one
            // and 2 on page two.
            Map<String, Object> o = new LinkedHashMap<>(row("orders", "o_id", 5));
            o.put("o_id", 100 + i);
            o.put("o_code", "20180900" + (100 + i));
            server.table("orders").add(o);
        }
    }

    /**
     * Presses the positive button of the latest AlertDialog, the cancel or refund prompt, then
     * idles the main looper so the click's request is sent.
     */
    static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theTabsListTheOrdersOfTheirState() throws Exception {
        Activity_Order a = orders(R.id.ll_order2);
        assertEquals(1, count(a));
        View r = row(a, 0);
        assertEquals("待支付", state(a, 0));
        assertEquals("甜心糖果铺", ((TextView) r.findViewById(R.id.tv_shop_name)).getText().toString());
        assertEquals("39.8", ((TextView) r.findViewById(R.id.tv_money)).getText().toString());
        assertEquals("2", ((TextView) r.findViewById(R.id.tv_num)).getText().toString());
        ListView goods = r.findViewById(R.id.lv);
        assertEquals("水果硬糖", ((TextView) goods.getAdapter().getView(0, null, goods).findViewById(R.id.tv_title)).getText().toString());
        // Tabs tv_3 to tv_5 each hold one seed order, checked by its state text; tv_1 then lists
        // all five.
        String[] states = {"待发货", "待收货", "待评价"};
        int[] tabs = {R.id.tv_3, R.id.tv_4, R.id.tv_5};
        for (int i = 0; i < 3; i++) {
            click(a, tabs[i]);
            loaded();
            assertEquals(1, count(a));
            assertEquals(states[i], state(a, 0));
        }
        click(a, R.id.tv_1);
        loaded();
        assertEquals(5, count(a));
    }

    @Test
    public void refreshAndLoadMorePageTheList() throws Exception {
        moreOrders(7);
        Activity_Order a = orders(R.id.ll_order5);
        assertEquals(10, count(a));
        // setLoadingMore(true) fires the list's load-more listener as a swipe up would.
        a.swipeToLoad.setLoadingMore(true);
        loaded();
        assertEquals(12, count(a));
        // Page two was short, so a further load-more finds nothing, shows the end toast and leaves
        // 12 rows.
        a.swipeToLoad.setLoadingMore(true);
        waitForToast("已经到底了");
        assertEquals(12, count(a));
        // Refresh asks for page one again and replaces the list, so 12 rows become 10.
        a.swipeToLoad.setRefreshing(true);
        loaded();
        assertEquals(10, count(a));
    }

    @Test
    public void cancelRefundAndConfirmMoveTheOrderAndReload() throws Exception {
        Activity_Order a = orders(R.id.ll_order5);
        // Row 4 is order 1, row 3 is order 2 and row 2 is order 3, as the server checks at the end
        // show. Each action reloads the list, and the row's new state is awaited before the next
        // one.
        row(a, 4).findViewById(R.id.tv_cancel).performClick();
        assertEquals("取消此订单?", dialogMessage());
        yes();
        waitFor(() -> "交易已取消".equals(state(a, 4)));
        row(a, 3).findViewById(R.id.tv_cancel).performClick();
        assertEquals("是否申请退款", dialogMessage());
        yes();
        waitFor(() -> "申请退款中".equals(state(a, 3)));
        row(a, 2).findViewById(R.id.tv_sure).performClick();
        waitFor(() -> "待评价".equals(state(a, 2)));
        // Cancel sets o_state to -1, refund sets o_pay_state to -1, and confirm sets o_state to 3.
        assertEquals(-1, ((Number) row("orders", "o_id", 1).get("o_state")).intValue());
        assertEquals(-1, ((Number) row("orders", "o_id", 2).get("o_pay_state")).intValue());
        assertEquals(3, ((Number) row("orders", "o_id", 3).get("o_state")).intValue());
    }

    @Test
    public void aReloadAfterLoadingMoreStartsAtPageOne() throws Exception {
        moreOrders(7);
        Activity_Order a = orders(R.id.ll_order5);
        a.swipeToLoad.setLoadingMore(true);
        loaded();
        assertEquals(12, count(a));
        // Confirming on row 9 after page two was loaded must reload from page one only, so the
        // list drops from 12 rows to 10.
        row(a, 9).findViewById(R.id.tv_sure).performClick();
        waitFor(() -> "待评价".equals(state(a, 9)));
        assertEquals(10, count(a));
    }
}
