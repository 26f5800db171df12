/*
 * Tests of the category product list, reached by tapping the first category tile on the home grid.
 * open starts every test there and waits for products 1, 2 and 3; ids reads the product ids in
 * gv_1 through FragmentPage1Test.ids, and shows polls until they match exactly, order included.
 * The tests then drive the category tabs in ly_tab, the sort tabs tv_2 to tv_4, and the swipe
 * layout's refresh and load-more, checking the list after each reload.
 */
package com.eldaria.sugarnest_agent.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.GridView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.eldaria.pattonutil1_0.util.SPUtils;
import com.eldaria.sugarnest_agent.AppTest;
import com.eldaria.sugarnest_agent.FragmentPage1Test;
import com.eldaria.sugarnest_agent.MainTabActivity;
import com.eldaria.sugarnest_agent.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class Activity_GoodsListTest extends AppTest {

    /** The list of the first category of the home grid (糖果), opened from home, with the stored category list or without. */
    static Activity_GoodsList open(boolean storedCategories) throws Exception {
        MainTabActivity tabs = login("13800000001", "111111");
        GridView types = FragmentPage1Test.home(tabs).getView().findViewById(R.id.gv_1);
        // Removing the stored typeList before the tap makes the list build its tabs without it;
        // only the offline test opens it this way.
        if (!storedCategories) SPUtils.remove(tabs, "typeList");
        types.getAdapter().getView(0, null, types).findViewById(R.id.im_pic).performClick();
        Activity_GoodsList l = follow(tabs, Activity_GoodsList.class);
        shows(l, 1, 2, 3);
        return l;
    }

    static List<Integer> ids(Activity_GoodsList l) {
        return FragmentPage1Test.ids(l.getWindow().getDecorView(), R.id.gv_1);
    }

    static void shows(Activity_GoodsList l, Integer... ids) {
        // Loading is asynchronous, so the check is polled rather than made once.
        waitFor(() -> ids(l).equals(Arrays.asList(ids)));
    }

    static void tab(Activity_GoodsList l, int i) {
        ((ViewGroup) l.findViewById(R.id.ly_tab)).getChildAt(i).performClick();
    }

    @Test
    public void categoryAndSortTabsReloadFromPageOne() throws Exception {
        Activity_GoodsList l = open(true);
        assertEquals("糖果", text(l, R.id.tv_title));
        // Tab 2 is 巧克力, holding products 4, 5 and 6; changing the tab also changes the title.
        tab(l, 2);
        shows(l, 4, 5, 6);
        assertEquals("巧克力", text(l, R.id.tv_title));
        click(l, R.id.tv_3);
        // Each sort tab reloads from page one: tv_3 gives 5, 4, 6, tv_4 gives 6, 5, 4, and tv_2
        // returns to 4, 5, 6.
        shows(l, 5, 4, 6);
        click(l, R.id.tv_4);
        shows(l, 6, 5, 4);
        click(l, R.id.tv_2);
        shows(l, 4, 5, 6);
        tab(l, 0);
        // Tab 0 is 全部; its first page holds ten products, in the order the last chosen sort gives.
        shows(l, 7, 4, 9, 5, 12, 1, 8, 2, 10, 3);
    }

    @Test
    public void refreshLoadMoreOpenAProductAndBack() throws Exception {
        Activity_GoodsList l = open(true);
        tab(l, 0);
        waitFor(() -> ids(l).size() == 10);
        SwipeToLoadLayout swipe = l.findViewById(R.id.swipeToLoad);
        // Pages hold ten products: the first load-more adds two, ending with id 12, the next finds
        // nothing and toasts, and refresh drops back to the first ten.
        swipe.setLoadingMore(true);
        waitFor(() -> ids(l).size() == 12 && ids(l).get(11) == 12);
        swipe.setLoadingMore(true);
        waitForToast("已经到底了");
        swipe.setRefreshing(true);
        waitFor(() -> ids(l).size() == 10);
        ((GridView) l.findViewById(R.id.gv_1)).performItemClick(null, 3, 3);
        Activity_GoodsInfo g = follow(l, Activity_GoodsInfo.class);
        assertEquals(4, g.getIntent().getIntExtra("p_id", 0));
        assertEquals(2, g.getIntent().getIntExtra("a_id", 0));
        click(l, R.id.im_back);
        assertTrue(l.isFinishing());
    }

    /** With no stored categories only the 全部 tab shows; pulls made offline end and skip no page. */
    @Test
    public void withNoStoredCategoriesAndOfflinePulls() throws Exception {
        Activity_GoodsList l = open(false);
        assertEquals(1, ((ViewGroup) l.findViewById(R.id.ly_tab)).getChildCount());
        tab(l, 0);
        waitFor(() -> ids(l).size() == 10);
        SwipeToLoadLayout swipe = l.findViewById(R.id.swipeToLoad);
        // The two predicates are the counts a load-more and a refresh must reach once back online,
        // 12 and 10, so no page is skipped or fetched twice.
        pullsOffline(swipe, () -> ids(l).size() == 12, () -> ids(l).size() == 10);
    }
}
