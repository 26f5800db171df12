/*
 * Tests the home tab and holds helpers shared by the other screen tests. home opens the tab and
 * waits for the product grid, product opens a product page from that grid, rows and ids read grid
 * adapters, and page fetches what a WebView loaded. The tests cover the category and product
 * grids, load-more paging until the end toast, refresh back to the first page, a first load that
 * finds no products, and what each banner page, category cell, product cell and the search bar
 * open.
 */
package com.eldaria.sugarnest_agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.sugarnest_agent.home.ActivitySearchGoodsList;
import com.eldaria.sugarnest_agent.home.Activity_GoodsInfo;
import com.eldaria.sugarnest_agent.home.Activity_GoodsList;
import com.eldaria.sugarnest_agent.home.Activity_ShopInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

public class FragmentPage1Test extends AppTest {

    /** The home tab once its first page has arrived. */
    public static FragmentPage1 home(MainTabActivity a) {
        // Index 0 selects the home tab. Any rows in gv_2 show that the first product page has been
        // bound.
        FragmentPage1 f = (FragmentPage1) MainTabActivityTest.show(a, 0);
        waitFor(() -> rows(f.getView(), R.id.gv_2) > 0);
        return f;
    }

    /** Logs in and opens, from the home grid, the product at this position once it has loaded. */
    public static Activity_GoodsInfo product(String phone, String password, int position) throws Exception {
        MainTabActivity a = login(phone, password);
        ((GridView) home(a).getView().findViewById(R.id.gv_2)).performItemClick(null, position, position);
        Activity_GoodsInfo g = follow(a, Activity_GoodsInfo.class);
        // The bottom bar becomes visible once the product details have arrived.
        waitFor(() -> g.findViewById(R.id.ll_bottom).getVisibility() == View.VISIBLE);
        return g;
    }

    public static int rows(View root, int id) {
        // While the adapter is unset this throws NullPointerException, which waitFor counts as not
        // ready yet.
        return ((AdapterView<?>) root.findViewById(id)).getAdapter().getCount();
    }

    /** The p_id of each row of a product grid, in order. */
    public static List<Integer> ids(View root, int id) {
        List<Integer> ids = new ArrayList<>();
        AdapterView<?> grid = root.findViewById(id);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Each adapter item is the product's map from the reply; the cast is unchecked.
            ids.add(MapUtil.getInt((Map<String, Object>) grid.getAdapter().getItem(i), "p_id"));
        }
        return ids;
    }

    /** The page a WebView was given, fetched from the server. */
    public static String page(WebView web) throws Exception {
        return new Scanner(new URL(shadowOf(web).getLastLoadedUrl()).openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    static View bannerPage(FragmentPage1 f, int i) {
        // The roll container holds the ViewPager as its first child.
        ViewPager banner = (ViewPager) ((ViewGroup) f.getView().findViewById(R.id.roll)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        // instantiateItem builds the page view at position i, so its click listener can fire
        // without swiping.
        return (View) banner.getAdapter().instantiateItem(banner, i);
    }

    @Test
    public void homeShowsCategoriesAndProductsAndPagesToTheEnd() throws Exception {
        View v = home(login("13800000001", "111111")).getView();
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
        // Five category cells are expected.
        assertEquals(5, rows(v, R.id.gv_1));
        GridView grid = v.findViewById(R.id.gv_2);
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("水果硬糖", ((TextView) cell.findViewById(R.id.tv_goods_name)).getText().toString());
        assertEquals("¥19.9", ((TextView) cell.findViewById(R.id.tv_goods_price)).getText().toString());
        // The first page shows 10 products. One load-more brings the grid to 12, the twelfth
        // having p_id 12, and the next load-more gives only the end toast.
        assertEquals(10, grid.getCount());
        SwipeToLoadLayout swipe = v.findViewById(R.id.swipeToLoad);
        swipe.setLoadingMore(true);
        waitFor(() -> grid.getCount() == 12);
        assertEquals(12, (int) ids(v, R.id.gv_2).get(11));
        swipe.setLoadingMore(true);
        waitForToast("已经到底了");
        assertEquals(12, grid.getCount());
        swipe.setRefreshing(true);
        // Refresh replaces the rows rather than adding to them, taking the count back to 10.
        waitFor(() -> grid.getCount() == 10);
    }

    @Test
    public void productsFirstComingWithTheSecondPageAreShown() throws Exception {
        // The rows are copied before clearing so the same rows can be put back.
        List<Map<String, Object>> products = new ArrayList<>(server.table("products"));
        server.table("products").clear();
        View v = MainTabActivityTest.show(login("13800000001", "111111"), 0).getView();
        waitForToast("暂无推荐产品");
        server.table("products").addAll(products);
        ((SwipeToLoadLayout) v.findViewById(R.id.swipeToLoad)).setLoadingMore(true);
        waitFor(() -> rows(v, R.id.gv_2) == 2);
    }

    @Test
    public void bannerCategoryProductAndSearchBarOpenTheirScreens() throws Exception {
        MainTabActivity a = login("13800000001", "111111");
        FragmentPage1 f = home(a);
        bannerPage(f, 0).performClick();
        // The three banner pages open, in order, a shop with a_id 1, product 4 of agent 2, and the
        // news item with n_id 1.
        assertEquals(1, follow(a, Activity_ShopInfo.class).getIntent().getIntExtra("a_id", 0));
        bannerPage(f, 1).performClick();
        Activity_GoodsInfo ad = follow(a, Activity_GoodsInfo.class);
        assertEquals(4, ad.getIntent().getIntExtra("p_id", 0));
        assertEquals(2, ad.getIntent().getIntExtra("a_id", 0));
        bannerPage(f, 2).performClick();
        Activity_Web web = follow(a, Activity_Web.class);
        assertEquals("中秋备货指南", text(web, R.id.tv_title));
        assertEquals("http://api.example/api/newsInfo.shtml?n_id=1", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        GridView types = f.getView().findViewById(R.id.gv_1);
        // The click listener sits on the cell's image, not on the grid item, so the cell is built
        // from the adapter and its im_pic is clicked.
        types.getAdapter().getView(1, null, types).findViewById(R.id.im_pic).performClick();
        Activity_GoodsList list = follow(a, Activity_GoodsList.class);
        assertEquals("巧克力", list.getIntent().getStringExtra("title"));
        assertEquals(2, list.getIntent().getIntExtra("pt_id", 0));
        ((GridView) f.getView().findViewById(R.id.gv_2)).performItemClick(null, 6, 6);
        Activity_GoodsInfo g = follow(a, Activity_GoodsInfo.class);
        assertEquals(7, g.getIntent().getIntExtra("p_id", 0));
        assertEquals(3, g.getIntent().getIntExtra("a_id", 0));
        f.getView().findViewById(R.id.ll_search).performClick();
        follow(a, ActivitySearchGoodsList.class);
    }
}
