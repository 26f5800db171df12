/*
 * Tests of the shop page for 可可工坊, reached from the shop link on the dark chocolate product page.
 * open waits until the shop's four products fill the grid, and goods returns that grid, whose id
 * swipe_target is also the swipe layout's content. The tests cover the header, the category tabs,
 * paging with load-more and refresh, opening offline, and following the shop, checked against the
 * server's shopCollections table.
 */
package com.eldaria.sugarnest_agent.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.ViewGroup;
import android.widget.GridView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.eldaria.pattonutil1_0.util.SPUtils;
import com.eldaria.sugarnest_agent.AppTest;
import com.eldaria.sugarnest_agent.FragmentPage1Test;
import com.eldaria.sugarnest_agent.R;

import org.junit.Test;

import java.util.Arrays;

public class Activity_ShopInfoTest extends AppTest {

    /** 可可工坊 (a_id 2: p_id 4, 5, 6 and 11; followed by member 1), opened from the shop link of a product. */
    static Activity_ShopInfo open() throws Exception {
        Activity_GoodsInfo g = FragmentPage1Test.product("13800000001", "111111", Activity_GoodsInfoTest.DARK_CHOCOLATE);
        click(g, R.id.tv_to_shop);
        Activity_ShopInfo s = follow(g, Activity_ShopInfo.class);
        waitFor(() -> goods(s).getCount() == 4);
        return s;
    }

    static GridView goods(Activity_ShopInfo s) {
        return s.findViewById(R.id.swipe_target);
    }

    @Test
    public void headerAndGoodsByCategoryTab() throws Exception {
        Activity_ShopInfo s = open();
        assertEquals("可可工坊", text(s, R.id.tv_shopName));
        // Member 1 already follows the shop, so the button offers to unfollow.
        assertEquals("取消收藏", text(s, R.id.tv_like));
        ViewGroup tabs = s.findViewById(R.id.ly_tab);
        // Tab 4 holds only product 11; tab 1 has no products, which toasts and empties the grid.
        tabs.getChildAt(4).performClick();
        waitFor(() -> FragmentPage1Test.ids(goods(s), R.id.swipe_target).equals(Arrays.asList(11)));
        tabs.getChildAt(1).performClick();
        waitForToast("暂无产品");
        assertEquals(0, goods(s).getCount());
    }

    @Test
    public void loadMoreAtTheEndStaysOnThatPageThenRefreshStartsOver() throws Exception {
        Activity_ShopInfo s = open();
        SwipeToLoadLayout swipe = s.findViewById(R.id.swipeToLoad);
        // With only four goods the first page is short, so load-more only toasts. After
        // addCopies(4, 10) the next load-more appends four, ids 107 to 110, making 8; had the
        // empty reply advanced the page number, it would have asked past the end and got nothing.
        swipe.setLoadingMore(true);
        waitForToast("到底了");
        addCopies(4, 10);
        swipe.setLoadingMore(true);
        waitFor(() -> goods(s).getCount() == 8);
        assertEquals(Arrays.asList(107, 108, 109, 110), FragmentPage1Test.ids(goods(s), R.id.swipe_target).subList(4, 8));
        // Refresh starts over from page one, which holds ten.
        swipe.setRefreshing(true);
        waitFor(() -> goods(s).getCount() == 10);
    }

    /** Opened offline with no stored categories: a load-more then asks for page 1; pulls made offline end and skip no page. */
    @Test
    public void openedOfflineThenPullsLoadEachPageOnce() throws Exception {
        addCopies(4, 10);
        Activity_GoodsInfo g = FragmentPage1Test.product("13800000001", "111111", Activity_GoodsInfoTest.DARK_CHOCOLATE);
        SPUtils.remove(g, "typeList");
        // Opening the shop offline without a stored typeList leaves a single tab; the first
        // load-more back online must fetch page 1, bringing 10 goods and the shop name, and
        // offline pulls must then end at 14 and 10.
        online(false);
        click(g, R.id.tv_to_shop);
        Activity_ShopInfo s = follow(g, Activity_ShopInfo.class);
        online(true);
        assertEquals(1, ((ViewGroup) s.findViewById(R.id.ly_tab)).getChildCount());
        SwipeToLoadLayout swipe = s.findViewById(R.id.swipeToLoad);
        swipe.setLoadingMore(true);
        waitFor(() -> goods(s).getCount() == 10 && text(s, R.id.tv_shopName).equals("可可工坊"));
        pullsOffline(swipe, () -> goods(s).getCount() == 14, () -> goods(s).getCount() == 10);
    }

    @Test
    public void followAndUnfollow() throws Exception {
        Activity_ShopInfo s = open();
        // Each tap waits on the label: unfollowing removes the shopCollections row, and following
        // writes one for member 1.
        click(s, R.id.tv_like);
        waitFor(() -> text(s, R.id.tv_like).equals("+收藏"));
        assertNull(row("shopCollections", "a_id", 2));
        click(s, R.id.tv_like);
        waitFor(() -> text(s, R.id.tv_like).equals("取消收藏"));
        assertEquals(1, row("shopCollections", "a_id", 2).get("m_id"));
    }
}
