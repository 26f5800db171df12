/*
 * Tests of the second details form, which the login screen opens for a member with no address or a
 * rejected one. open launches it with the extras login sends, taking the password from the
 * member's stored row. fillAndSubmit types name, address and phone, picks a licence photo from the
 * album through the choice dialog and submits, after which the server row is checked.
 */
package com.eldaria.sugarnest_agent.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.eldaria.sugarnest_agent.AppTest;
import com.eldaria.sugarnest_agent.R;

import org.junit.Test;

import java.util.Map;

public class ActivityUpdateInfo2Test extends AppTest {

    /** As the login screen starts it for a member with no address (type 0) or a rejected one (type 1). */
    ActivityUpdateInfo2 open(int mId, int type, String note) {
        Map<String, Object> m = row("members", "m_id", mId);
        return launch(ActivityUpdateInfo2.class, new Intent().putExtra("m_id", mId)
                .putExtra("m_password", (String) m.get("m_password")).putExtra("type", type).putExtra("m_check_note", note));
    }

    void fillAndSubmit(ActivityUpdateInfo2 a) throws Exception {
        type(a, R.id.ed_name, "王五");
        type(a, R.id.ed_address, "杭州市西湖区文三路1号");
        type(a, R.id.ed_phone2, "13900000009");
        click(a, R.id.im_yyzz);
        chooseInDialog(1); // 本地相册
        pickPhoto(a);
        click(a, R.id.btn_next);
    }

    @Test
    public void detailsAndLicenceReachTheServer() throws Exception {
        ActivityUpdateInfo2 a = open(5, 0, null);
        // With type 0 no rejection reason is shown.
        assertEquals(View.GONE, a.findViewById(R.id.tv_reason).getVisibility());
        fillAndSubmit(a);
        waitForToast("恭喜注册成功,请耐心等待审核");
        assertTrue(a.isFinishing());
        Map<String, Object> m = row("members", "m_id", 5);
        assertEquals("王五", m.get("m_nick"));
        assertEquals("杭州市西湖区文三路1号", m.get("m_address"));
        assertEquals("13900000009", m.get("m_phone"));
        // The licence is uploaded; its stored path begins with upload/.
        assertTrue(String.valueOf(m.get("m_trading_pic")).startsWith("upload/"));
    }

    @Test
    public void rejectedMemberSeesTheReasonAndResubmits() throws Exception {
        ActivityUpdateInfo2 a = open(4, 1, "营业执照照片不清晰");
        // With type 1 the check note is shown as the reason, and resubmitting sets m_check_state
        // back to 0.
        assertEquals("审核失败原因:营业执照照片不清晰\n请重新提交", text(a, R.id.tv_reason));
        fillAndSubmit(a);
        waitForToast("您的信息已提交,请耐心等待审核");
        assertEquals(0, ((Number) row("members", "m_id", 4).get("m_check_state")).intValue());
    }

    @Test
    public void emptyNameIsRefused() {
        ActivityUpdateInfo2 a = open(5, 0, null);
        type(a, R.id.ed_address, "杭州市");
        // With the name empty the submit only toasts and the form stays open.
        click(a, R.id.btn_next);
        waitForToast("请输入姓名");
        assertFalse(a.isFinishing());
    }
}
