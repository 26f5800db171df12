/*
 * Tests the wallet page, opened from ll_menu5 on the fourth tab, after the server credits 50 to
 * member 1: the balance and the income and outcome records must show it. cell reads one field of
 * the first record row by having the list's adapter build that row.
 */
package com.eldaria.sugarnest_agent.my;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.eldaria.sugarnest_agent.AppTest;
import com.eldaria.sugarnest_agent.FragmentPage4Test;
import com.eldaria.sugarnest_agent.R;

import org.junit.Test;

public class ActivityMyWalletTest extends AppTest {

    static String cell(ActivityIncome records, int id) {
        ListView lv = records.findViewById(R.id.lv);
        // getView with a null convertView builds a fresh row, so the check does not depend on the
        // list being laid out.
        return ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(id)).getText().toString();
    }

    @Test
    public void balanceAndRecordsOfTheWallet() throws Exception {
        server.credit(1, 50, "活动奖励");
        ActivityMyWallet w = FragmentPage4Test.open(login("13800000001", "111111"), R.id.ll_menu5, ActivityMyWallet.class);
        // The balance loads asynchronously and is shown as 50.0.
        waitFor(() -> "50.0".equals(text(w, R.id.tv_money)));
        click(w, R.id.ml_1);
        ActivityIncome in = follow(w, ActivityIncome.class);
        assertEquals("收入记录", text(in, R.id.tv_title));
        // The credit just made is the first of two income rows; the first outcome row is a 29.9
        // payment with its order number and time.
        assertEquals(2, in.lv.getAdapter().getCount());
        assertEquals("活动奖励", cell(in, R.id.tv_note));
        assertEquals("¥50.0", cell(in, R.id.tv_money));
        click(w, R.id.ml_2);
        ActivityOutcome out = follow(w, ActivityOutcome.class);
        assertEquals("支出记录", text(out, R.id.tv_title));
        assertEquals(4, out.lv.getAdapter().getCount());
        assertEquals("订单支付 201807280002", cell(out, R.id.tv_note));
        assertEquals("2018-07-28 14:11:00", cell(out, R.id.tv_time));
        assertEquals("¥29.9", cell(out, R.id.tv_money));
    }
}
