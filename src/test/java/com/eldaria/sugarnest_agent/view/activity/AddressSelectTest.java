/*
 * Opens the address picker from the add-address form and checks its three WheelViews, found under
 * the ids date, hour and mins. Moving the province resets city and area to that province's first
 * entries, and moving the city resets the area. ok returns the three names as extras, which the
 * form joins into one label.
 */
package com.eldaria.sugarnest_agent.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.eldaria.sugarnest_agent.AppTest;
import com.eldaria.sugarnest_agent.R;
import com.eldaria.sugarnest_agent.cart.Activity_AddAddress;
import com.eldaria.sugarnest_agent.view.wheel.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class AddressSelectTest extends AppTest {

    /**
     * Text of the wheel's selected item, read through its adapter.
     */
    static String shown(WheelView w) {
        return w.getAdapter().getItem(w.getCurrentItem());
    }

    @Test
    public void wheelsFollowEachOtherAndTheChoiceGoesBack() {
        Activity_AddAddress form = launch(Activity_AddAddress.class, new Intent().putExtra("type", 0));
        click(form, R.id.ll_area);
        ShadowActivity.IntentForResult open = startedForResult(form);
        AddressSelect a = launch(AddressSelect.class, open.intent);
        WheelView province = a.findViewById(R.id.date), city = a.findViewById(R.id.hour), area = a.findViewById(R.id.mins);
        assertEquals("广东省", shown(province));
        assertEquals("广州市", shown(city));
        assertEquals("天河区", shown(area));

        // setCurrentItem fires the change listener that refills the next wheel, so city and area
        // follow at once.
        province.setCurrentItem(1);
        assertEquals("浙江省", shown(province));
        assertEquals("杭州市", shown(city));
        assertEquals("西湖区", shown(area));
        city.setCurrentItem(1);
        assertEquals("宁波市", shown(city));
        assertEquals("海曙区", shown(area));

        a.findViewById(R.id.ok).performClick();
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("浙江省", result.getStringExtra("province"));
        assertEquals("宁波市", result.getStringExtra("city"));
        assertEquals("海曙区", result.getStringExtra("area"));
        // The result is delivered by hand; the form must join province, city and area with no
        // separator.
        shadowOf(form).receiveResult(open.intent, Activity.RESULT_OK, result);
        assertEquals("浙江省宁波市海曙区", text(form, R.id.tv_area));
    }
}
