/*
 * Pays the to-pay order 1 through the pay screen's balance option and checks both outcomes on the
 * server. A balance of 100 covers the 39.8 total, so the order gets pay type 3, moves to the
 * to-ship tab, and 60.2 is left. A balance of 39.7 is refused with a toast, and the pay state
 * stays 0.
 */
package com.eldaria.sugarnest_agent.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.eldaria.sugarnest_agent.AppTest;
import com.eldaria.sugarnest_agent.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class Activity_OrderPay2Test extends AppTest {

    /** The to-pay tab's order 1 (39.8) and the pay screen its pay button opens, with the balance shown. */
    static Activity_OrderPay2 pay(Activity_Order a, String balance) {
        // Tapping pay starts the pay screen for a result, so the test launches that screen itself
        // with the recorded intent.
        Activity_OrderTest.row(a, 0).findViewById(R.id.tv_pay).performClick();
        ShadowActivity.IntentForResult started = startedForResult(a);
        Activity_OrderPay2 p = launch(Activity_OrderPay2.class, started.intent);
        // The balance label is filled by a load, so this wait also shows the credit reached member
        // 1.
        waitFor(() -> text(p, R.id.tv_yu).equals("余额(¥" + balance + ")"));
        click(p, R.id.cb_3);
        click(p, R.id.img1);
        return p;
    }

    @Test
    public void theBalancePaysTheOrderWhichMovesToShipping() throws Exception {
        server.credit(1, 100, "平台充值");
        Activity_Order a = Activity_OrderTest.orders(R.id.ll_order2);
        Activity_OrderPay2 p = pay(a, "100.0");
        assertEquals("201808010001", text(p, R.id.tv_code));
        assertEquals("39.8", text(p, R.id.tv_cash));
        assertTrue(p.isFinishing());
        // Robolectric does not pass a finished activity's result back, so it is delivered by hand;
        // the list then reloads, and order 1 leaves the to-pay tab.
        shadowOf(a).receiveResult(p.getIntent(), shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        waitFor(() -> Activity_OrderTest.count(a) == 0);
        assertEquals(3, ((Number) row("orders", "o_id", 1).get("o_pay_type")).intValue());
        // 100 - 39.8 = 60.2, compared with a tolerance because the money is a floating-point
        // number.
        assertEquals(60.2, ((Number) row("members", "m_id", 1).get("money")).doubleValue(), 0.001);
        click(a, R.id.tv_3);
        // The to-ship tab held one order before, so it now lists two, and the paid order is drawn
        // at row 1.
        waitFor(() -> Activity_OrderTest.count(a) == 2);
        assertEquals("39.8", ((TextView) Activity_OrderTest.row(a, 1).findViewById(R.id.tv_money)).getText().toString());
    }

    @Test
    public void aShortBalancePaysNothing() throws Exception {
        // 39.7 is 0.1 short of the order's 39.8.
        server.credit(1, 39.7, "平台充值");
        Activity_OrderPay2 p = pay(Activity_OrderTest.orders(R.id.ll_order2), "39.7");
        waitForToast("余额不足请联系平台充值");
        assertFalse(p.isFinishing());
        assertEquals(0, ((Number) row("orders", "o_id", 1).get("o_pay_state")).intValue());
    }
}
