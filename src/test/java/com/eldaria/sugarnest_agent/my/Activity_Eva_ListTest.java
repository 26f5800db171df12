/*
 * Drives the member's reviews list, opened from a personal-centre entry, against rows in the
 * server's comments table. It checks paging, refresh and the jump to the reviewed product. Eleven
 * copies of comment 1 plus that comment make twelve rows. The first page shows ten, one load-more
 * adds the last two, a second load-more reaches the end toast, and a refresh goes back to ten.
 */
package com.eldaria.sugarnest_agent.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.eldaria.sugarnest_agent.AppTest;
import com.eldaria.sugarnest_agent.R;
import com.eldaria.sugarnest_agent.home.Activity_GoodsInfo;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

public class Activity_Eva_ListTest extends AppTest {

    /**
     * Number of rows the adapter holds now; the wait loops poll it because each load finishes
     * after the call that starts it.
     */
    static int count(Activity_Eva_List a) {
        return a.swipeTarget.getAdapter().getCount();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theMembersReviewsPageAndOpenTheirProduct() throws Exception {
        for (int i = 1; i <= 11; i++) {
            // Each copy keeps comment 1's member and product but gets its own id and time: i = 1
            // gives id 101 and minute 11, i = 11 gives id 111 and minute 21.
            Map<String, Object> c = new LinkedHashMap<>(row("comments", "c_id", 1));
            c.put("c_id", 100 + i);
            c.put("c_time_str", "2018-07-01 10:" + (10 + i) + ":00");
            server.table("comments").add(c);
        }
        Activity_Eva_List a = follow(Activity_OrderTest.centre(R.id.ll_menu1), Activity_Eva_List.class);
        waitFor(() -> count(a) == 10);
        assertEquals("我的评价", text(a, R.id.tv_title));
        // Row 0 is drawn straight from the adapter with no recycled view, so its fields show the
        // item loaded first, which is comment 1's values.
        View first = a.swipeTarget.getAdapter().getView(0, null, a.swipeTarget);
        assertEquals("蛋黄酥", text(first, R.id.tv_name));
        assertEquals("蛋黄酥很酥，会回购", text(first, R.id.tv_content));
        assertEquals("2018-07-18 20:00:00", text(first, R.id.tv_time));
        assertEquals("好评", text(first, R.id.tv_level));
        a.swipeToLoad.setLoadingMore(true);
        waitFor(() -> count(a) == 12);
        a.swipeToLoad.setLoadingMore(true);
        waitForToast("已经到底了");
        a.swipeToLoad.setRefreshing(true);
        waitFor(() -> count(a) == 10);
        // A click on row 0 must start the product screen with that comment's p_id and a_id, 9 and
        // 3 here.
        a.swipeTarget.performItemClick(first, 0, 0);
        Intent product = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_GoodsInfo.class.getName(), product.getComponent().getClassName());
        assertEquals(9, product.getIntExtra("p_id", 0));
        assertEquals(3, product.getIntExtra("a_id", 0));
    }
}
