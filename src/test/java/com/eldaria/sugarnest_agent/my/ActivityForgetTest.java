/*
 * Tests of the forgot-password screen against the test server: a code is requested for a phone,
 * read back with server.smsCode, and sent with a new password typed twice. A good code must change
 * the stored MD5 of the password, while a malformed phone, a wrong code or a code typed before any
 * was sent must leave it at the MD5 of 111111.
 */
package com.eldaria.sugarnest_agent.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.eldaria.pattonutil1_0.util.MD5Manager;
import com.eldaria.sugarnest_agent.AppTest;
import com.eldaria.sugarnest_agent.R;

import org.junit.Test;

public class ActivityForgetTest extends AppTest {
    static final String PHONE = "13800000001";

    ActivityForget open() {
        return launch(ActivityForget.class, new Intent());
    }

    @Test
    public void codeForThePhoneThenNewPasswordChangesIt() {
        ActivityForget a = open();
        type(a, R.id.ed_phone, PHONE);
        click(a, R.id.tv_get_code);
        // The label turning into a countdown shows the request went through, so the server now
        // holds a code.
        waitFor(() -> text(a, R.id.tv_get_code).startsWith("请稍等("));
        String code = server.smsCode(PHONE);
        type(a, R.id.ed_code, code);
        type(a, R.id.ed_password, "654321");
        type(a, R.id.ed_password2, "654321");
        click(a, R.id.btn_next);
        waitForToast("设置成功");
        assertTrue(a.isFinishing());
        // The server stores the password as its MD5, so the new one is compared through
        // MD5Manager.
        assertEquals(MD5Manager.getMd5Code("654321"), row("members", "m_mobile", PHONE).get("m_password"));
    }

    @Test
    public void malformedPhoneIsRefusedAndNoCodeIsSent() {
        ActivityForget a = open();
        type(a, R.id.ed_phone, "1380000");
        click(a, R.id.tv_get_code);
        waitForToast("手机号格式错误,请检查后输入");
        // The seven-digit phone is refused before any request, so the server holds no code for it.
        assertNull(server.smsCode("1380000"));
    }

    @Test
    public void wrongCodeIsRefused() {
        ActivityForget a = open();
        type(a, R.id.ed_phone, PHONE);
        click(a, R.id.tv_get_code);
        waitFor(() -> server.smsCode(PHONE) != null);
        // Picks a code sure to differ from the one sent, whatever that code is.
        type(a, R.id.ed_code, "000000".equals(server.smsCode(PHONE)) ? "111111" : "000000");
        type(a, R.id.ed_password, "654321");
        type(a, R.id.ed_password2, "654321");
        click(a, R.id.btn_next);
        waitForToast("验证码错误,请检查后输入");
        assertFalse(a.isFinishing());
        assertEquals(MD5Manager.getMd5Code("111111"), row("members", "m_mobile", PHONE).get("m_password"));
    }

    @Test
    public void noCodeIsTakenBeforeOneIsSentAndAnOfflineTapCanBeRepeated() {
        ActivityForget a = open();
        type(a, R.id.ed_phone, PHONE);
        type(a, R.id.ed_code, "020305");
        type(a, R.id.ed_password, "654321");
        type(a, R.id.ed_password2, "654321");
        // A code typed before any was requested is refused.
        click(a, R.id.btn_next);
        waitForToast("验证码错误,请检查后输入");
        online(false);
        // An offline tap toasts and starts no countdown, so the next tap, back online, can still
        // send the code.
        click(a, R.id.tv_get_code);
        waitForToast("无网络连接");
        online(true);
        click(a, R.id.tv_get_code);
        waitFor(() -> text(a, R.id.tv_get_code).startsWith("请稍等("));
        assertNotNull(server.smsCode(PHONE));
        assertEquals(MD5Manager.getMd5Code("111111"), row("members", "m_mobile", PHONE).get("m_password"));
    }
}
