/*
 * Checks the feedback form opened from the personal centre. A title and message sent by member 1
 * must land as a row in the server's complaints table and close the screen. A missing title or a
 * missing message is refused with its own toast, and nothing is stored.
 */
package com.eldaria.sugarnest_agent.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldaria.sugarnest_agent.AppTest;
import com.eldaria.sugarnest_agent.FragmentPage4Test;
import com.eldaria.sugarnest_agent.R;

import org.junit.Test;

import java.util.Map;

public class Activity_FeedBackTest extends AppTest {

    /**
     * Logs member 1 in and opens the form through the centre's ll_menu7 entry.
     */
    static Activity_FeedBack feedback() throws Exception {
        return FragmentPage4Test.open(login("13800000001", "111111"), R.id.ll_menu7, Activity_FeedBack.class);
    }

    @Test
    public void titleAndMessageReachTheServer() throws Exception {
        Activity_FeedBack a = feedback();
        type(a, R.id.ed_title, "配送");
        type(a, R.id.ed_back, "希望周末也能送货");
        click(a, R.id.btn_ok);
        waitForToast("留言成功");
        assertTrue(a.isFinishing());
        Map<String, Object> c = row("complaints", "m_id", 1);
        assertEquals("配送", c.get("c_title"));
        assertEquals("希望周末也能送货", c.get("f_content"));
    }

    @Test
    public void emptyTitleOrMessageIsRefused() throws Exception {
        Activity_FeedBack a = feedback();
        type(a, R.id.ed_back, "希望周末也能送货");
        click(a, R.id.btn_ok);
        waitForToast("请输入留言标题");
        // The title is checked before the message. The first click had only a message and got the
        // title toast; this one has a title but an emptied message and must get the message toast.
        type(a, R.id.ed_title, "配送");
        type(a, R.id.ed_back, "");
        click(a, R.id.btn_ok);
        waitForToast("请输入留言内容");
        assertFalse(a.isFinishing());
        assertTrue(server.table("complaints").isEmpty());
    }
}
