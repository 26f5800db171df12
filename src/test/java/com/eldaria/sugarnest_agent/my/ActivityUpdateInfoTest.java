/*
 * Tests the first details form for logged-in member 1: a new password typed twice, a name, an
 * address, a second phone and a licence photo from the album are submitted, and the main tabs
 * open. The member's server row must then hold the MD5 of the new password, the details and an
 * uploaded licence path.
 */
package com.eldaria.sugarnest_agent.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.eldaria.pattonutil1_0.util.MD5Manager;
import com.eldaria.sugarnest_agent.AppTest;
import com.eldaria.sugarnest_agent.MainTabActivity;
import com.eldaria.sugarnest_agent.R;

import org.junit.Test;

import java.util.Map;

public class ActivityUpdateInfoTest extends AppTest {

    @Test
    public void passwordAndDetailsReachTheServerAndTheTabsOpen() throws Exception {
        login("13800000001", "111111");
        ActivityUpdateInfo a = launch(ActivityUpdateInfo.class, new Intent());
        type(a, R.id.ed_password, "abcdef");
        type(a, R.id.ed_password2, "abcdef");
        type(a, R.id.ed_name, "张三丰");
        type(a, R.id.ed_address, "广州市天河区体育西路2号");
        type(a, R.id.ed_phone2, "13900000003");
        click(a, R.id.im_yyzz);
        chooseInDialog(1);
        pickPhoto(a);
        click(a, R.id.btn_next);
        await(a, MainTabActivity.class);
        // The row is read only after the main tabs open, which the form does once the submit has
        // been handled.
        Map<String, Object> m = row("members", "m_id", 1);
        assertEquals(MD5Manager.getMd5Code("abcdef"), m.get("m_password"));
        assertEquals("张三丰", m.get("m_nick"));
        assertEquals("广州市天河区体育西路2号", m.get("m_address"));
        assertEquals("13900000003", m.get("m_phone"));
        assertTrue(String.valueOf(m.get("m_trading_pic")).startsWith("upload/"));
    }
}
