/*
 * Tests checkout. checkout selects all of member 1's cart with the cb check box and follows
 * tv_toSure to Activity_Sure_Order. submit clicks tv_submit and waits until the checkout starts
 * Activity_Order. The tests check that each shop becomes its own unpaid order with its note and
 * price, and that the cart is emptied. They also check that another address can be picked from the
 * address list, and that with no address the submit is refused until one is added through the
 * form.
 */
package com.eldaria.sugarnest_agent.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eldaria.sugarnest_agent.AppTest;
import com.eldaria.sugarnest_agent.FragmentPage3Test;
import com.eldaria.sugarnest_agent.MainTabActivity;
import com.eldaria.sugarnest_agent.R;
import com.eldaria.sugarnest_agent.my.Activity_Order;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

public class Activity_Sure_OrderTest extends AppTest {

    /** Member 1 selects the whole cart (its two seed rows, one per shop) and goes to the checkout. */
    static Activity_Sure_Order checkout() throws Exception {
        MainTabActivity a = login("13800000001", "111111");
        FragmentPage3Test.cart(a);
        click(a, R.id.cb);
        click(a, R.id.tv_toSure);
        return follow(a, Activity_Sure_Order.class);
    }

    /** Submits and gives the order list that the checkout opens. */
    static Intent submit(Activity_Sure_Order s) {
        click(s, R.id.tv_submit);
        // The submit replies later, so the test waits with peek, which leaves the intent in place,
        // before taking it with getNextStartedActivity.
        waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
        Intent next = shadowOf(s).getNextStartedActivity();
        assertEquals(Activity_Order.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void eachShopBecomesAnOrderToPayAndLeavesTheCart() throws Exception {
        Activity_Sure_Order s = checkout();
        waitFor(() -> text(s, R.id.tv_name).equals("张敏"));
        assertEquals("浙江省杭州市西湖区文三路100号", text(s, R.id.tv_address));
        // The sum covers both shops, of which the first shop's part is 25.6.
        assertEquals("¥51.4", text(s, R.id.tv_money_sum));
        LinearLayout shops = s.findViewById(R.id.ll_shops);
        assertEquals(2, shops.getChildCount());
        assertEquals("甜心糖果铺", ((TextView) shops.getChildAt(0).findViewById(R.id.tv_shop_name)).getText().toString());
        assertEquals("¥25.6", ((TextView) shops.getChildAt(0).findViewById(R.id.tv_price)).getText().toString());
        ((EditText) shops.getChildAt(0).findViewById(R.id.ed_note)).setText("下午送");
        // The note was typed into the first shop's block only, so the order carrying it is that
        // shop's order among those the submit made.
        assertEquals(1, submit(s).getIntExtra("type", 0));
        assertTrue(s.isFinishing());
        Map<String, Object> o = row("orders", "o_note", "下午送");
        assertEquals(1, o.get("a_id"));
        assertEquals(1, o.get("address_id"));
        assertEquals(25.6, ((Number) o.get("o_pay_price")).doubleValue(), 0.001);
        assertEquals(1, o.get("o_state"));
        assertEquals(0, o.get("o_pay_state"));
        // The count of 9 covers the new orders together with those already in the table.
        assertEquals(9, server.table("orders").size());
        // row gives null when no row matches, so this means no cart row of member 1 is left.
        assertNull(row("cart", "m_id", 1));
    }

    @Test
    public void anotherAddressIsPickedFromTheList() throws Exception {
        Activity_Sure_Order s = checkout();
        waitFor(() -> text(s, R.id.tv_name).equals("张敏"));
        click(s, R.id.ll_address);
        ShadowActivity.IntentForResult pick = startedForResult(s);
        Activity_AddressManager m = launch(Activity_AddressManager.class, pick.intent);
        waitFor(() -> Activity_AddressManagerTest.rows(m) == 2);
        ((ListView) m.findViewById(R.id.lv)).performItemClick(null, 1, 1);
        // Clicking position 1, the second address, set the manager's result; receiveResult hands
        // it to the checkout, which shows it at once.
        shadowOf(s).receiveResult(pick.intent, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        assertEquals("浙江省杭州市滨江区江南大道88号", text(s, R.id.tv_address));
        submit(s);
        // Order 8 is taken as the first order this submit made, and it must carry address 2.
        assertEquals(2, row("orders", "o_id", 8).get("address_id"));
    }

    @Test
    public void withoutAnAddressItAsksForOneAndTakesTheNewOne() throws Exception {
        // Removing every address of member 1 leaves the checkout with none to preselect.
        server.table("addresses").removeIf(x -> x.get("m_id").equals(1));
        Activity_Sure_Order s = checkout();
        assertEquals("请添加收货地址", text(s, R.id.tv_address));
        click(s, R.id.tv_submit);
        waitForToast("请选择收货地址");
        click(s, R.id.ll_address);
        ShadowActivity.IntentForResult add = startedForResult(s);
        Activity_AddAddress form = launch(Activity_AddAddress.class, add.intent);
        Activity_AddressManagerTest.fill(form, "王五");
        click(form, R.id.tv_save);
        waitForToast("创建成功");
        // Only the result code is passed back, with no data, so the checkout has to fetch the new
        // address itself; the wait below allows for that.
        shadowOf(s).receiveResult(add.intent, shadowOf(form).getResultCode(), null);
        waitFor(() -> text(s, R.id.tv_name).equals("王五"));
        assertEquals("广东省广州市天河区体育西路1号", text(s, R.id.tv_address));
    }
}
