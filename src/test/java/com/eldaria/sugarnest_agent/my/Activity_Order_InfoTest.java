/*
 * Opens the to-ship list and taps its only row's ll_click area. The details screen must show that
 * order's code, buyer, phone, address, shop, total and time, and one goods line, once its state
 * label has loaded.
 */
package com.eldaria.sugarnest_agent.my;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.eldaria.sugarnest_agent.AppTest;
import com.eldaria.sugarnest_agent.R;

import org.junit.Test;

public class Activity_Order_InfoTest extends AppTest {

    @Test
    public void aRowOpensItsOrderDetails() throws Exception {
        Activity_Order a = Activity_OrderTest.orders(R.id.ll_order3);
        Activity_OrderTest.row(a, 0).findViewById(R.id.ll_click).performClick();
        Activity_Order_Info i = follow(a, Activity_Order_Info.class);
        // The state label is filled by the details load, so once it reads right the other fields
        // are filled too.
        waitFor(() -> text(i, R.id.tv_state).equals("待发货"));
        assertEquals("201807280002", text(i, R.id.tv_code));
        assertEquals("张敏", text(i, R.id.tv_name));
        assertEquals("13800000001", text(i, R.id.tv_phone));
        assertEquals("浙江省杭州市西湖区文三路100号", text(i, R.id.tv_address));
        assertEquals("可可工坊", text(i, R.id.tv_shop_name));
        assertEquals("¥29.9", text(i, R.id.tv_total));
        assertEquals("2018-07-28 14:10:00", text(i, R.id.tv_time));
        assertEquals(1, ((ListView) i.findViewById(R.id.lv)).getAdapter().getCount());
    }
}
