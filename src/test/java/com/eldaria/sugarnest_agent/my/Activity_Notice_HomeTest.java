/*
 * Follows member 1 from the centre's notice icon into the notice screen. Opening an unread system
 * notice must show its text in a dialog, mark it read on the server and in the list, and drop the
 * count from the tab label. The tab labels carry unread counts in brackets, one system and one
 * order notice here. The centre's badge is read again after the tab activity is paused and
 * resumed, and must then show 2.
 */
package com.eldaria.sugarnest_agent.my;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.eldaria.sugarnest_agent.AppTest;
import com.eldaria.sugarnest_agent.FragmentPage4Test;
import com.eldaria.sugarnest_agent.MainTabActivity;
import com.eldaria.sugarnest_agent.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class Activity_Notice_HomeTest extends AppTest {

    /**
     * Draws row i fresh from the adapter and returns its view with the given id, so each check
     * sees the current list data rather than a stale row.
     */
    static View cell(Activity_Notice_Home n, int i, int id) {
        return n.swipeTarget.getAdapter().getView(i, null, n.swipeTarget).findViewById(id);
    }

    static String rowText(Activity_Notice_Home n, int i, int id) {
        return ((TextView) cell(n, i, id)).getText().toString();
    }

    @Test
    public void readingANoticeMarksItReadAndTheBadgeDrops() throws Exception {
        ActivityController<MainTabActivity> c = FragmentPage4Test.member1();
        Fragment f = FragmentPage4Test.centre(c.get());
        FragmentPage4Test.tap(f, R.id.im_notice);
        Activity_Notice_Home n = follow(c.get(), Activity_Notice_Home.class);
        // Both the label and the two loaded notices must hold before row 0 is read.
        waitFor(() -> "系统公告(1)".equals(text(n, R.id.tv_1)) && n.noticeList.size() == 2);
        assertEquals("订单消息(1)", text(n, R.id.tv_2));
        assertEquals("系统维护通知", rowText(n, 0, R.id.tv_name));
        assertEquals(View.VISIBLE, cell(n, 0, R.id.tv_state).getVisibility());
        // A null view is enough here: the item click handler works from position 0 and opens the
        // notice dialog.
        n.swipeTarget.performItemClick(null, 0, 0);
        Dialog shown = null;
        // The mark-read request can also show a ProgressDialog, so the loop keeps the last shown
        // dialog that is not one.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (!(d instanceof ProgressDialog)) shown = d;
        assertEquals("8月5日凌晨2点至4点系统维护，期间暂停下单。", ((TextView) shown.findViewById(android.R.id.message)).getText().toString());
        waitFor(() -> "系统公告".equals(text(n, R.id.tv_1)) && cell(n, 0, R.id.tv_state).getVisibility() == View.GONE);
        // Row 0 is notice 2; msg_state 1 is the read state the server must now hold.
        assertEquals(1, row("notices", "msg_id", 2).get("msg_state"));
        click(n, R.id.tv_2);
        waitFor(() -> n.noticeList.size() == 1 && "订单已发货".equals(rowText(n, 0, R.id.tv_name)));
        // Pausing and resuming the tab activity makes the centre load its counts again, which the
        // badge wait then sees.
        c.pause().resume();
        waitFor(() -> "2".equals(FragmentPage4Test.badge(f, R.id.im_notice)));
    }
}
