/*
 * Tests the profile screen opened from the centre's settings icon. Text fields are edited in
 * Activity_EditName and handed back as activity results. Sex is picked from a list dialog, the
 * birthday from a date dialog, and the avatar is uploaded; log-out returns to login. Each change
 * must show up in three places: the server's members row, the login map read through LocalDate and
 * the MyLine on screen. After a pause and resume, the centre must show the new nickname and city.
 */
package com.eldaria.sugarnest_agent.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.eldaria.pattonutil1_0.views.MyLine;
import com.eldaria.sugarnest_agent.Activity_Login;
import com.eldaria.sugarnest_agent.AppTest;
import com.eldaria.sugarnest_agent.FragmentPage4Test;
import com.eldaria.sugarnest_agent.MainTabActivity;
import com.eldaria.sugarnest_agent.R;
import com.eldaria.sugarnest_agent.net.LocalDate;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class Activity_PersonalInfoTest extends AppTest {
    /**
     * Kept so the first test can pause and resume the tab activity after its edits.
     */
    ActivityController<MainTabActivity> tabs;

    Activity_PersonalInfo profile() throws Exception {
        tabs = FragmentPage4Test.member1();
        return FragmentPage4Test.open(tabs.get(), R.id.im_setting, Activity_PersonalInfo.class);
    }

    /** Waits until the field holds the value on the server, in the stored login map and on the line. */
    static void saved(Activity_PersonalInfo p, int line, String key, String value) {
        // All three must match at once, and the condition is polled because the save finishes
        // after the click.
        waitFor(() -> value.equals(row("members", "m_id", 1).get(key)) && value.equals(LocalDate.getUserInfo(p).get(key))
                && value.equals(((MyLine) p.findViewById(line)).getText2_text()));
    }

    /** Edits a line through Activity_EditName, as its title asks. */
    static void edit(Activity_PersonalInfo p, int line, String title, String before, String after) {
        click(p, line);
        ShadowActivity.IntentForResult asked = startedForResult(p);
        Activity_EditName e = launch(Activity_EditName.class, asked.intent);
        assertEquals(title, text(e, R.id.tv_title));
        assertEquals(before, text(e, R.id.ed_name));
        // The value is padded with spaces, but saved expects it without them, so the spaces must
        // be trimmed on the way to the server.
        type(e, R.id.ed_name, " " + after + " ");
        click(e, R.id.tv_save);
        // The result is delivered by hand with the intent that started the editor, which
        // Robolectric uses to find the request code.
        shadowOf(p).receiveResult(asked.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
    }

    @Test
    public void nicknameCitySexAndBirthdayReachTheServerAndShow() throws Exception {
        Activity_PersonalInfo p = profile();
        edit(p, R.id.ml_nick_name, "设置昵称", "张敏", "张小敏");
        saved(p, R.id.ml_nick_name, "m_nick", "张小敏");
        edit(p, R.id.ml_city, "设置所在地", "杭州市", "宁波市");
        saved(p, R.id.ml_city, "m_city", "宁波市");
        click(p, R.id.ml_sex);
        // Option 0 of the sex dialog must save 男.
        chooseInDialog(0);
        saved(p, R.id.ml_sex, "m_sex", "男");
        click(p, R.id.ml_birthday);
        AlertDialog date = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) ((ViewGroup) date.findViewById(android.R.id.custom)).getChildAt(0)).updateDate(1991, 2, 4);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        saved(p, R.id.ml_birthday, "m_birthday", "1991年03月04日");
        // Pausing and resuming makes the centre read the name and city again.
        tabs.pause().resume();
        waitFor(() -> "张小敏".equals(text(tabs.get(), R.id.tv_name)) && "宁波市".equals(text(tabs.get(), R.id.tv_city)));
    }

    @Test
    public void newAvatarIsUploaded() throws Exception {
        Activity_PersonalInfo p = profile();
        click(p, R.id.ll_head);
        // Option 1 of the avatar dialog, followed by a picked photo, uploads it; the stored path
        // must start with upload/ and match the login map.
        chooseInDialog(1);
        pickPhoto(p);
        waitForToast("更新成功");
        String photo = (String) row("members", "m_id", 1).get("m_photo");
        assertTrue(photo.startsWith("upload/"));
        assertEquals(photo, LocalDate.getUserInfo(p).get("m_photo"));
    }

    @Test
    public void logOutReturnsToTheLoginScreen() throws Exception {
        Activity_PersonalInfo p = profile();
        click(p, R.id.tv_exit);
        // Log-out must start the login screen, clear the logged-in flag and finish the profile.
        Activity a = follow(p, Activity_Login.class);
        assertFalse(LocalDate.ifLogin(a));
        assertTrue(p.isFinishing());
    }
}
