/*
 * Walks through registration. Step one is reached from the login screen's register button. It
 * checks the phone format, asks the server for an SMS code, and passes the phone and the MD5 of
 * the password to step two. Step two takes name, shop, a second phone, an address and a photo from
 * im_yyzz, then creates a members row awaiting review and returns to login. step2 launches that
 * screen directly with the extras step one sends, so its tests skip the code.
 */
package com.eldaria.sugarnest_agent.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.eldaria.pattonutil1_0.util.MD5Manager;
import com.eldaria.sugarnest_agent.Activity_Login;
import com.eldaria.sugarnest_agent.AppTest;
import com.eldaria.sugarnest_agent.R;
import com.eldaria.sugarnest_agent.view.activity.AddressSelect;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

public class RegisterTest extends AppTest {
    /**
     * No member has this number at the start, so lookups by m_mobile find only the newly
     * registered row.
     */
    static final String PHONE = "13900000001";

    ActivityRegister1 step1() throws Exception {
        Activity login = start();
        click(login, R.id.bnt_register);
        return follow(login, ActivityRegister1.class);
    }

    ActivityRegister2 step2(String password) {
        // The password is hashed here as step one does, which the final m_password check relies
        // on.
        return launch(ActivityRegister2.class, new Intent().putExtra("m_mobile", PHONE).putExtra("m_password", MD5Manager.getMd5Code(password)));
    }

    @Test
    public void step1SendsACodeAndHandsOnThePhoneAndHashedPassword() throws Exception {
        ActivityRegister1 a = step1();
        // Seven digits fail the phone-format check, and no code is requested.
        type(a, R.id.ed_phone, "1390000");
        click(a, R.id.tv_get_code);
        waitForToast("手机号格式错误,请检查后输入");
        type(a, R.id.ed_phone, PHONE);
        click(a, R.id.tv_get_code);
        // The button turns into a countdown once the code request succeeds.
        waitFor(() -> text(a, R.id.tv_get_code).startsWith("请稍等("));
        // server.smsCode gives the code issued for this phone, so the right code is typed.
        type(a, R.id.ed_code, server.smsCode(PHONE));
        type(a, R.id.ed_password, "123456");
        type(a, R.id.ed_password2, "123456");
        click(a, R.id.btn_next);
        ActivityRegister2 next = follow(a, ActivityRegister2.class);
        assertEquals(PHONE, next.getIntent().getStringExtra("m_mobile"));
        assertEquals(MD5Manager.getMd5Code("123456"), next.getIntent().getStringExtra("m_password"));
    }

    @Test
    public void step1TakesNoCodeBeforeOneIsSentAndAnOfflineTapCanBeRepeated() throws Exception {
        ActivityRegister1 a = step1();
        type(a, R.id.ed_phone, PHONE);
        // No code was requested yet, so any code is refused, and step two must not start.
        type(a, R.id.ed_code, "020305");
        type(a, R.id.ed_password, "123456");
        type(a, R.id.ed_password2, "123456");
        click(a, R.id.btn_next);
        waitForToast("验证码错误,请检查后输入");
        assertNull(shadowOf(a).getNextStartedActivity());
        // Offline, the code tap shows only the no-network toast and must leave the button usable;
        // back online, a second tap must start the countdown.
        online(false);
        click(a, R.id.tv_get_code);
        waitForToast("无网络连接");
        online(true);
        click(a, R.id.tv_get_code);
        waitFor(() -> text(a, R.id.tv_get_code).startsWith("请稍等("));
        assertNotNull(server.smsCode(PHONE));
    }

    @Test
    public void step2RegistersAMemberAwaitingReview() throws Exception {
        ActivityRegister2 a = step2("123456");
        type(a, R.id.ed_name, "赵六");
        type(a, R.id.ed_shop_name, "六六小卖部");
        type(a, R.id.ed_phone2, "13900000002");
        click(a, R.id.tv_address);
        ShadowActivity.IntentForResult pick = startedForResult(a);
        AddressSelect select = launch(AddressSelect.class, pick.intent);
        // Pressing ok with the wheels untouched returns the first province, city and area.
        click(select, R.id.ok);
        shadowOf(a).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("广东省广州市天河区", text(a, R.id.tv_address));
        click(a, R.id.im_yyzz);
        chooseInDialog(1);
        pickPhoto(a);
        click(a, R.id.btn_next);
        await(a, Activity_Login.class);
        Map<String, Object> m = row("members", "m_mobile", PHONE);
        assertEquals("赵六", m.get("m_nick"));
        assertEquals("六六小卖部", m.get("m_shop"));
        assertEquals("广东省", m.get("m_province"));
        assertEquals(MD5Manager.getMd5Code("123456"), m.get("m_password"));
        // m_check_state 0 is the awaiting-review state of a new member.
        assertEquals(0, ((Number) m.get("m_check_state")).intValue());
        assertTrue(String.valueOf(m.get("m_trading_pic")).startsWith("upload/"));
    }

    @Test
    public void step2RefusesAnEmptyName() {
        ActivityRegister2 a = step2("123456");
        // With every field empty, the name is the one reported.
        click(a, R.id.btn_next);
        waitForToast("请输入姓名");
        assertFalse(a.isFinishing());
        assertNull(row("members", "m_mobile", PHONE));
    }
}
