/*
 * Tests the value-sale screen and its five time slots. slot5GetsItsGoods moves product 12 into
 * slot 5 so that every slot holds one good, and secondsTo gives the seconds from now to a whole
 * hour today. The first test clicks each slot and checks its label, the countdown title and the
 * countdown itself against a state worked out from the current hour. The second checks that
 * refreshes and load-mores tried offline end and keep the page order.
 */
package com.eldaria.sugarnest_agent.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.eldaria.sugarnest_agent.AppTest;
import com.eldaria.sugarnest_agent.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

public class Activity_ChaoZhiTest extends AppTest {
    static final int[] SLOTS = {R.id.tv_start1, R.id.tv_start2, R.id.tv_start3, R.id.tv_start4, R.id.tv_start5};
    /** The value-sale goods (ap_type 1) of slots 1 to 5; 每日混合坚果 (p_id 12) joins slot 5. */
    static final String[] GOODS = {"牛奶软糖", "坚果牛奶巧克力", "全麦苏打饼干", "热可可冲饮", "每日混合坚果"};

    /**
     * Minutes and seconds are cleared but milliseconds are kept, so the difference is whole
     * seconds. At 9:30:15, secondsTo(10) gives 1785; an hour already past gives a negative value.
     */
    static long secondsTo(int hour) {
        Calendar c = Calendar.getInstance();
        long now = c.getTimeInMillis();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        return (c.getTimeInMillis() - now) / 1000;
    }

    /** Puts 每日混合坚果 (p_id 12) among the value-sale goods of slot 5, which the seed leaves empty. */
    static void slot5GetsItsGoods() {
        row("products", "p_id", 12).put("ap_type", 1);
        row("products", "p_id", 12).put("activity_event", 5);
    }

    /** Slot by slot, the states and countdown follow the screen's own rule for the hour the test runs at. */
    @Test
    public void eachSlotListsItsGoodsUnderTheCountdownOrStateOfTheClock() throws Exception {
        slot5GetsItsGoods();
        Activity_ChaoZhi c = launch(Activity_ChaoZhi.class, new Intent().putExtra("ap_type", 1).putExtra("title", "超值抢购"));
        assertEquals("超值抢购", text(c, R.id.tv_title));
        ListView list = c.findViewById(R.id.lv);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the slot loaded on opening, before the clicks
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Before 10 the current slot is 1; after that it is hour / 2 - 3, capped at 5. So 10 and
        // 11 give 2, 12 and 13 give 3, 14 and 15 give 4, and 16 on give 5.
        int current = hour < 10 ? 1 : Math.min(5, hour / 2 - 3);
        for (int k = 1; k <= 5; k++) {
            // State is -1 for slots before the current one and for every slot from 18 on, 1 for
            // the current slot from 8 on, and 0 otherwise. At 7 all five slots are 0; at 13, slots
            // 1 and 2 are -1, slot 3 is 1, and slots 4 and 5 are 0.
            int state = k < current || hour >= 18 ? -1 : k == current && hour >= 8 ? 1 : 0;
            click(c, SLOTS[k - 1]);
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(1, list.getAdapter().getCount());
            assertEquals(GOODS[k - 1], ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_title)).getText().toString());
            // state + 1 indexes the label arrays, so -1, 0 and 1 pick entries 0, 1 and 2.
            assertEquals(new String[]{"已结束", "即将开始", "抢购中"}[state + 1], text(c, SLOTS[k - 1]));
            assertEquals(new String[]{"已结束", "距开始", "距结束"}[state + 1], text(c, R.id.tv_time));
            assertEquals(state == -1 ? View.GONE : View.VISIBLE, c.findViewById(R.id.downTimeView).getVisibility());
            if (state != -1) {
                String[] shown = text(c, R.id.downTimeView).split(":");
                long left = Long.parseLong(shown[0]) * 3600 + Long.parseLong(shown[1]) * 60 + Long.parseLong(shown[2]);
                // The countdown's h:m:s is turned back into seconds above. A running slot k counts
                // to its end at 8 + 2k and a coming one to its start at 6 + 2k, so slot 3 starts
                // at 12 and ends at 14. Five seconds of slack absorb the gap between the screen's
                // reading of the clock and this one.
                long expected = secondsTo(state == 1 ? 8 + 2 * k : 6 + 2 * k);
                assertTrue(left + " s left, not " + expected, Math.abs(left - expected) <= 5);
            }
        }
        // The last slot clicked was 5, so row 0 is product 12.
        list.performItemClick(null, 0, 0);
        Activity_GoodsInfo g = follow(c, Activity_GoodsInfo.class);
        assertEquals(12, g.getIntent().getIntExtra("p_id", 0));
        assertEquals(1, g.getIntent().getIntExtra("a_id", 0));
    }

    /** Pulls made offline end their indicator, and the load-more after one asks for page 2. */
    @Test
    public void offlinePullsEndAndSkipNoPage() throws Exception {
        slot5GetsItsGoods(); // so that the slot opened at any hour has one product
        Activity_ChaoZhi c = launch(Activity_ChaoZhi.class, new Intent().putExtra("ap_type", 1));
        ListView list = c.findViewById(R.id.lv);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The copies go into the slot the screen opened on, read from activity_event, because
        // which slot opens depends on the hour. The refresh then shows a full first page of 10,
        // and a load-more brings the eleventh.
        addCopies(1, 10, "ap_type", 1, "activity_event", c.activity_event);
        SwipeToLoadLayout swipe = c.findViewById(R.id.swipeToLoad);
        swipe.setRefreshing(true);
        waitFor(() -> list.getAdapter().getCount() == 10);
        pullsOffline(swipe, () -> list.getAdapter().getCount() == 11, () -> list.getAdapter().getCount() == 10);
    }
}
