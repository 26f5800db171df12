/*
 * Checks three MemberListActivity screens reached from the personal centre: favourites, followed
 * shops and footprints. open logs member 1 in, follows the entry and waits for the first page.
 * cell reads a field of row 0 through the adapter. tapFirst clicks row 0 and returns the intent it
 * started, whose class and extras show which product or shop opens.
 */
package com.eldaria.sugarnest_agent.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.eldaria.sugarnest_agent.AppTest;
import com.eldaria.sugarnest_agent.FragmentPage4Test;
import com.eldaria.sugarnest_agent.R;
import com.eldaria.sugarnest_agent.home.ActivitySearchGoodsList;
import com.eldaria.sugarnest_agent.home.Activity_GoodsInfo;
import com.eldaria.sugarnest_agent.home.Activity_ShopInfo;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.Map;

public class MemberListsTest extends AppTest {

    /** Opens the list behind a personal-centre entry and waits for its first page. */
    static <T extends MemberListActivity> T open(int entry, Class<T> screen) throws Exception {
        T list = FragmentPage4Test.open(login("13800000001", "111111"), entry, screen);
        // Waits on the loaded data itself; an entry whose first page is empty would make this wait
        // time out.
        waitFor(() -> list.list.size() > 0);
        return list;
    }

    static String cell(MemberListActivity l, int id) {
        return ((TextView) l.adapter.getView(0, null, l.swipeTarget).findViewById(id)).getText().toString();
    }

    static Intent tapFirst(MemberListActivity l) {
        // A null view is enough for the item click listener, which works from position 0.
        l.swipeTarget.performItemClick(null, 0, 0);
        return shadowOf(l).getNextStartedActivity();
    }

    @Test
    public void favouritesLoadMoreRefreshAndOpenTheProduct() throws Exception {
        // Products 1 to 12 except 4 give 11 new favourites; the counts reach 12, so the seed's
        // favourite makes the twelfth.
        for (int p = 1; p <= 12; p++) {
            if (p != 4) server.table("productCollections").add(new Gson().fromJson("{m_id:1,p_id:" + p + "}", Map.class));
        }
        Activity_Like l = open(R.id.ll_menu2, Activity_Like.class);
        assertEquals("我的收藏", text(l, R.id.tv_title));
        assertEquals(10, l.adapter.getCount());
        // Row 0 is product 12, the one the tap later opens.
        assertEquals("每日混合坚果", cell(l, R.id.tv_name));
        assertEquals("¥49.9", cell(l, R.id.tv_info));
        l.swipeToLoad.setLoadingMore(true);
        waitFor(() -> l.adapter.getCount() == 12);
        l.swipeToLoad.setLoadingMore(true);
        waitForToast("已经到底了");
        l.swipeToLoad.setRefreshing(true);
        waitFor(() -> l.adapter.getCount() == 10);
        Intent next = tapFirst(l);
        assertEquals(Activity_GoodsInfo.class.getName(), next.getComponent().getClassName());
        assertEquals(12, next.getIntExtra("p_id", 0));
        assertEquals(1, next.getIntExtra("a_id", 0));
    }

    @Test
    public void followedShopOpensTheShop() throws Exception {
        Activity_Focs l = open(R.id.ll_menu3, Activity_Focs.class);
        assertEquals("可可工坊", cell(l, R.id.tv_name));
        // The info line counts the shop's products, 4 for this shop.
        assertEquals("共4件商品", cell(l, R.id.tv_info));
        Intent next = tapFirst(l);
        assertEquals(Activity_ShopInfo.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("a_id", 0));
    }

    @Test
    public void footprintOpensTheProductAndSearchOpens() throws Exception {
        Activity_FootList l = open(R.id.ll_menu8, Activity_FootList.class);
        assertEquals("黄油曲奇", cell(l, R.id.tv_goods_name));
        Intent next = tapFirst(l);
        assertEquals(Activity_GoodsInfo.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("p_id", 0));
        assertEquals(3, next.getIntExtra("a_id", 0));
        click(l, R.id.im_search);
        // follow only checks that the search screen was started.
        follow(l, ActivitySearchGoodsList.class);
    }
}
