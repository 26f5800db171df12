/*
 * Tests the address list and the add/edit form. open reaches Activity_AddressManager from the
 * personal centre's ll_menu4 entry and waits for member 1's two addresses. item builds a row view
 * straight from the adapter, and fill completes the form, including the area picked through
 * AddressSelect, whose result is handed back by hand. The tests check four things: the default
 * address is listed first and another can become it, and saving, editing and deleting reach the
 * server's addresses table and show after a resume. They also check that each empty field is
 * refused with its own toast, in order.
 */
package com.eldaria.sugarnest_agent.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldaria.sugarnest_agent.AppTest;
import com.eldaria.sugarnest_agent.MainTabActivity;
import com.eldaria.sugarnest_agent.R;
import com.eldaria.sugarnest_agent.view.activity.AddressSelect;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

public class Activity_AddressManagerTest extends AppTest {

    /** Member 1's addresses, opened from the personal centre's menu. */
    static ActivityController<Activity_AddressManager> open() throws Exception {
        MainTabActivity a = login("13800000001", "111111");
        ((FragmentTabHost) a.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // Tab 3 is the personal centre; the idle lets its fragment view exist before ll_menu4 is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(a, R.id.ll_menu4);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_AddressManager.class.getName(), next.getComponent().getClassName());
        // The started intent is replayed into a new controller, so the manager receives the same
        // extras the centre put there.
        ActivityController<Activity_AddressManager> c = Robolectric.buildActivity(Activity_AddressManager.class, next).setup();
        waitFor(() -> rows(c.get()) == 2);
        return c;
    }

    static int rows(Activity_AddressManager m) {
        return ((ListView) m.findViewById(R.id.lv)).getAdapter().getCount();
    }

    static View item(Activity_AddressManager m, int i) {
        ListView lv = m.findViewById(R.id.lv);
        // With a null convertView, each call inflates a fresh row. A row read after a change
        // therefore reflects the adapter's data at that moment, not a recycled view.
        return lv.getAdapter().getView(i, null, lv);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Fills the form, the area picked with AddressSelect's first choice. */
    static void fill(Activity_AddAddress form, String name) {
        type(form, R.id.ed_name, name);
        type(form, R.id.ed_phone, "13900000009");
        type(form, R.id.ed_address, "体育西路1号");
        click(form, R.id.ll_area);
        // The area pick is started for a result, and the two activities are not linked, so the
        // exchange is done by hand. The picker is launched with the form's intent, ok takes its
        // first choice, and receiveResult hands its result code and intent back to the form.
        ShadowActivity.IntentForResult open = startedForResult(form);
        AddressSelect area = launch(AddressSelect.class, open.intent);
        area.findViewById(R.id.ok).performClick();
        shadowOf(form).receiveResult(open.intent, shadowOf(area).getResultCode(), shadowOf(area).getResultIntent());
    }

    @Test
    public void defaultComesFirstAndAnotherCanBecomeIt() throws Exception {
        Activity_AddressManager m = open().get();
        assertEquals("浙江省杭州市西湖区文三路100号", text(item(m, 0), R.id.tv_address));
        assertEquals(View.VISIBLE, item(m, 0).findViewById(R.id.tv_default).getVisibility());
        assertEquals(View.GONE, item(m, 1).findViewById(R.id.tv_default).getVisibility());
        // Row views are rebuilt on each call, so this clicks a row made from the current data.
        // After the toast the list reloads, and the former second row moves to the top.
        item(m, 1).findViewById(R.id.tv_set_default).performClick();
        waitForToast("设置成功");
        waitFor(() -> text(item(m, 0), R.id.tv_address).endsWith("江南大道88号"));
        // a_state 1 marks the default; the old default drops to 0.
        assertEquals(1, row("addresses", "address_id", 2).get("a_state"));
        assertEquals(0, row("addresses", "address_id", 1).get("a_state"));
    }

    @Test
    public void newAddressIsSavedAndListedOnReturn() throws Exception {
        ActivityController<Activity_AddressManager> c = open();
        click(c.get(), R.id.tv_add);
        Activity_AddAddress form = follow(c.get(), Activity_AddAddress.class);
        assertEquals("新增地址", text(form, R.id.tv_title));
        fill(form, "王五");
        // rb_2 picks the second label, which is stored as address_label and ends the joined check
        // below.
        click(form, R.id.rb_2);
        click(form, R.id.tv_save);
        waitForToast("创建成功");
        assertTrue(form.isFinishing());
        // The list reloads on resume, so pause and resume are what bring the third row into view.
        c.pause().resume();
        waitFor(() -> rows(c.get()) == 3);
        Map<String, Object> a = row("addresses", "address_name", "王五");
        assertEquals(1, a.get("m_id"));
        assertEquals(0, a.get("a_state"));
        // The five stored columns are joined in the order province, city, area, detail, label,
        // with no separators, so one comparison checks them all.
        assertEquals("广东省广州市天河区体育西路1号公司", "" + a.get("address_province") + a.get("address_city")
                + a.get("address_area") + a.get("address_detail") + a.get("address_label"));
    }

    @Test
    public void addressIsEditedThenDeleted() throws Exception {
        ActivityController<Activity_AddressManager> c = open();
        item(c.get(), 1).findViewById(R.id.tv_edit).performClick();
        Activity_AddAddress form = follow(c.get(), Activity_AddAddress.class);
        assertEquals("地址编辑", text(form, R.id.tv_title));
        // Editing fills the area field from the stored province, city and area of address 2.
        assertEquals("浙江省杭州市滨江区", text(form, R.id.tv_area));
        type(form, R.id.ed_name, "李四");
        click(form, R.id.tv_save);
        waitForToast("修改成功");
        assertEquals("李四", row("addresses", "address_id", 2).get("address_name"));
        // Only the name was typed, and address_area is checked to stay unchanged after the save.
        assertEquals("滨江区", row("addresses", "address_id", 2).get("address_area"));
        c.pause().resume();
        waitFor(() -> text(item(c.get(), 1), R.id.tv_name).equals("李四"));
        item(c.get(), 1).findViewById(R.id.tv_edit).performClick();
        Activity_AddAddress again = follow(c.get(), Activity_AddAddress.class);
        // Deleting is done from the edit form of the same row. The row leaves the table, and after
        // a resume the list falls to one.
        click(again, R.id.tv_delete);
        waitForToast("删除成功");
        assertNull(row("addresses", "address_id", 2));
        c.pause().resume();
        waitFor(() -> rows(c.get()) == 1);
    }

    @Test
    public void emptyFieldsAreRefusedInTurn() {
        // Type 0 with no address extras opens an empty new-address form, launched directly rather
        // than from the list.
        Activity_AddAddress form = launch(Activity_AddAddress.class, new Intent().putExtra("type", 0));
        // Each save checks the fields in the order name, phone, detail, area, and stops at the
        // first empty one. Filling them one at a time therefore walks through all four toasts.
        click(form, R.id.tv_save);
        waitForToast("请输入联系人");
        type(form, R.id.ed_name, "王五");
        click(form, R.id.tv_save);
        waitForToast("请输入联系电话");
        type(form, R.id.ed_phone, "13900000009");
        click(form, R.id.tv_save);
        waitForToast("请输入详细地址");
        type(form, R.id.ed_address, "体育西路1号");
        click(form, R.id.tv_save);
        waitForToast("请选择地址");
        assertFalse(form.isFinishing());
        // The table still holds its three rows, so no refused save reached the server.
        assertEquals(3, server.table("addresses").size());
    }
}
