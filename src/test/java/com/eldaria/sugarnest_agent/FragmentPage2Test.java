/*
 * Tests the discover tab: its category strip, reloading the grid when a category is chosen, paging
 * with load-more and refresh, recovery after a network error, and opening a product. discover
 * opens the home tab first and waits for the discover grid's first page of 10.
 */
package com.eldaria.sugarnest_agent;

import static com.eldaria.sugarnest_agent.FragmentPage1Test.ids;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.eldaria.sugarnest_agent.home.Activity_GoodsInfo;

import org.junit.Test;


import java.util.Arrays;

public class FragmentPage2Test extends AppTest {

    /** The discover tab, opened once home has stored the categories, with its first page loaded. */
    static View discover(MainTabActivity a) {
        FragmentPage1Test.home(a);
        View v = MainTabActivityTest.show(a, 1).getView();
        waitFor(() -> ((GridView) v.findViewById(R.id.gv_1)).getCount() == 10);
        return v;
    }

    @Test
    public void choosingACategoryFromTheStripReloadsTheGrid() throws Exception {
        // Every product of category 5 is removed so that choosing it at the end finds nothing.
        // equals(5) matches Integer values only.
        server.table("products").removeIf(p -> p.get("pt_id").equals(5));
        View v = discover(login("13800000001", "111111"));
        GridView grid = v.findViewById(R.id.gv_1);
        LinearLayout strip = v.findViewById(R.id.ly_tab);
        // Six entries: the leading all entry plus the five categories that home shows.
        assertEquals(6, strip.getChildCount());
        assertEquals("全部", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("巧克力", ((TextView) strip.getChildAt(2)).getText().toString());
        strip.getChildAt(2).performClick();
        // The category at strip index 2 holds products 4, 5 and 6.
        waitFor(() -> ids(v, R.id.gv_1).equals(Arrays.asList(4, 5, 6)));
        strip.getChildAt(5).performClick();
        waitForToast("暂无该类别商品,尝试其他类别");
        assertEquals(0, grid.getCount());
    }

    @Test
    public void refreshLoadMoreAndOpenAProduct() throws Exception {
        MainTabActivity a = login("13800000001", "111111");
        View v = discover(a);
        GridView grid = v.findViewById(R.id.gv_1);
        SwipeToLoadLayout swipe = v.findViewById(R.id.swipeToLoad);
        // With the server stopped, load-more fails with the network-error toast. startServer
        // starts a new one on the same ports, so the retry succeeds.
        server.stop();
        swipe.setLoadingMore(true);
        waitForToast("网络错误,请稍候重试");
        startServer();
        swipe.setLoadingMore(true);
        waitFor(() -> grid.getCount() == 12);
        swipe.setLoadingMore(true);
        waitForToast("已经到底了");
        assertEquals(12, grid.getCount());
        swipe.setRefreshing(true);
        waitFor(() -> grid.getCount() == 10);
        // Position 4 is p_id 5, whose a_id is 2.
        grid.performItemClick(null, 4, 4);
        Activity_GoodsInfo g = follow(a, Activity_GoodsInfo.class);
        assertEquals(5, g.getIntent().getIntExtra("p_id", 0));
        assertEquals(2, g.getIntent().getIntExtra("a_id", 0));
    }
}
