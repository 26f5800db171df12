/*
 * Exercises the login screen against the server's member records. Each test types a phone number
 * and password, clicks login, and checks where the app goes next: the tabs with the member stored
 * locally, a pending-review dialog, a rejection dialog whose button opens the detail editor, a
 * redirect to complete missing details, or a refusal toast. The waiting and launching helpers come
 * from AppTest, because Robolectric only records activity starts and does not perform them.
 */
package com.eldaria.sugarnest_agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.sugarnest_agent.my.ActivityForget;
import com.eldaria.sugarnest_agent.my.ActivityRegister1;
import com.eldaria.sugarnest_agent.my.ActivityUpdateInfo2;
import com.eldaria.sugarnest_agent.net.LocalDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class Activity_LoginTest extends AppTest {

    /**
     * Each call starts from the launcher activity, so the login screen is always fresh. It returns
     * right after the click without waiting, so the caller waits for the dialog, toast or started
     * activity it expects.
     */
    Activity submit(String phone, String password) throws Exception {
        Activity a = start();
        type(a, R.id.ed_phone, phone);
        type(a, R.id.ed_code, password);
        click(a, R.id.btn_login);
        return a;
    }

    @Test
    public void appStartsOnTheLoginScreenWithItsLinks() throws Exception {
        Activity a = start();
        assertTrue(a instanceof Activity_Login);
        // follow takes each recorded start off the queue, so the second follow sees only the start
        // caused by the forget link.
        click(a, R.id.bnt_register);
        follow(a, ActivityRegister1.class);
        click(a, R.id.bnt_forget);
        follow(a, ActivityForget.class);
    }

    @Test
    public void approvedMemberReachesTheTabsAndIsStored() throws Exception {
        MainTabActivity tabs = login("13800000001", "111111");
        // The tabs are launched from the intent that the login screen built. A stored m_id of 1
        // therefore shows that the user record was saved before that intent was sent.
        assertEquals(1, MapUtil.getInt(LocalDate.getUserInfo(tabs), "m_id"));
    }

    @Test
    public void memberUnderReviewSeesTheReviewDialog() throws Exception {
        Activity a = submit("13800000003", "333333");
        assertEquals("您提交的信息正在审核中,请耐心等待", dialogMessage());
        // While review is pending, no screen is started and no login is stored.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(LocalDate.ifLogin(a));
    }

    @Test
    public void rejectedMemberSeesTheReasonAndGoesToCorrectIt() throws Exception {
        Activity a = submit("13800000004", "444444");
        // In the message the note keeps its trailing space, but the m_check_note extra checked
        // below has it trimmed.
        assertEquals("您提交的信息审核未通过,失败原因是:\"营业执照照片不清晰 \",请更正", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's handler runs through the main looper, so the activity start appears only
        // after this idle.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityUpdateInfo2.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
        assertEquals(4, next.getIntExtra("m_id", 0));
        assertEquals("营业执照照片不清晰", next.getStringExtra("m_check_note"));
    }

    @Test
    public void memberWithNoAddressGoesToCompleteDetails() throws Exception {
        Activity a = submit("13800000005", "555555");
        ActivityUpdateInfo2 details = await(a, ActivityUpdateInfo2.class);
        assertEquals(5, details.getIntent().getIntExtra("m_id", 0));
        // The extra must equal the members row's m_password column exactly as the server holds it.
        assertEquals(row("members", "m_id", 5).get("m_password"), details.getIntent().getStringExtra("m_password"));
        // The login screen finishes itself when it sends the member on to complete their details.
        assertTrue(a.isFinishing());
    }

    @Test
    public void wrongPasswordAndEmptyPhoneAreRefused() throws Exception {
        Activity a = submit("13800000001", "000000");
        waitForToast("账号或密码错误");
        // The same screen is reused after the wrong-password toast, so the empty-phone check runs
        // with the password still filled in.
        type(a, R.id.ed_phone, "");
        click(a, R.id.btn_login);
        waitForToast("请输入手机号");
        // Neither refusal starts another screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
