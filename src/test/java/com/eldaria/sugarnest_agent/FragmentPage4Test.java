/*
 * Drives the personal-centre tab, the fourth tab of MainTabActivity, under Robolectric. centre()
 * first shows the home tab and waits for its gv_2 grid, then switches to tab 3 and waits for the
 * recommendation grid gv to fill. The other helpers tap that fragment's entries, read its badges
 * and tap its banner pages. The tests check the member's details and badge counts, and the paging
 * of the recommendations: 10 rows, then 12 after a load-more, then 10 again on refresh or resume.
 * They also check the screen each entry starts, with the type extra for order entries, and where
 * the banner ads lead.
 */
package com.eldaria.sugarnest_agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldaria.pattonutil1_0.views.CircleBadgeView;
import com.eldaria.sugarnest_agent.cart.Activity_AddressManager;
import com.eldaria.sugarnest_agent.home.Activity_GoodsInfo;
import com.eldaria.sugarnest_agent.home.Activity_ShopInfo;
import com.eldaria.sugarnest_agent.my.ActivityMyWallet;
import com.eldaria.sugarnest_agent.my.Activity_Eva_List;
import com.eldaria.sugarnest_agent.my.Activity_FeedBack;
import com.eldaria.sugarnest_agent.my.Activity_Focs;
import com.eldaria.sugarnest_agent.my.Activity_FootList;
import com.eldaria.sugarnest_agent.my.Activity_Like;
import com.eldaria.sugarnest_agent.my.Activity_Notice_Home;
import com.eldaria.sugarnest_agent.my.Activity_Order;
import com.eldaria.sugarnest_agent.my.Activity_PersonalInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

public class FragmentPage4Test extends AppTest {

    /** The personal-centre tab, opened once the home tab has shown its first page (with the ads), and its first reply shown. */
    public static FragmentPage4 centre(MainTabActivity a) {
        Fragment home = MainTabActivityTest.show(a, 0);
        waitFor(() -> MainTabActivityTest.rows(home, R.id.gv_2) > 0);
        FragmentPage4 f = (FragmentPage4) MainTabActivityTest.show(a, 3);
        // The first reply counts as shown once gv holds any row, so callers start from exactly the
        // first page of 10.
        waitFor(() -> f.gv.getCount() > 0);
        return f;
    }

    public static ActivityController<MainTabActivity> member1() throws Exception {
        // setup() takes the activity through create, start and resume. Returning the controller
        // rather than the activity lets a test pause and resume it later, as
        // resumingStartsAgainFromTheFirstPage does.
        return Robolectric.buildActivity(MainTabActivity.class, loginIntent("13800000001", "111111")).setup();
    }

    public static void tap(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
        // Idling the main looper runs what the click posted, such as a started activity or a tab
        // change, before the caller looks at the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen behind an entry of the personal centre. */
    public static <T extends Activity> T open(MainTabActivity a, int entry, Class<T> screen) {
        tap(centre(a), entry);
        return follow(a, screen);
    }

    /** The text of the badge shown on a view, or null when none shows. */
    public static String badge(Fragment f, int id) {
        // The badge is looked for among the siblings of the view with the given id, that is the
        // children of its parent, not inside the view itself. The first visible CircleBadgeView
        // wins, so a hidden badge counts as none.
        ViewGroup box = (ViewGroup) f.getView().findViewById(id).getParent();
        for (int i = 0; i < box.getChildCount(); i++) {
            View v = box.getChildAt(i);
            if (v instanceof CircleBadgeView && v.getVisibility() == View.VISIBLE) return ((TextView) v).getText().toString();
        }
        return null;
    }

    /** Taps page i of the banner. */
    public static void tapAd(Fragment f, int i) {
        // The roll view holds its ViewPager as its first child. Asking the adapter to instantiate
        // page i gives that page's view, which is clicked directly without scrolling the pager to
        // it.
        ViewPager pager = (ViewPager) ((ViewGroup) f.getView().findViewById(R.id.roll)).getChildAt(0);
        ((View) pager.getAdapter().instantiateItem(pager, i)).performClick();
    }

    @Test
    public void showsTheMemberHisBadgesAndRecommendations() throws Exception {
        // Order 4's state is changed before login, so the order badges are counted with it.
        row("orders", "o_id", 4).put("o_state", 2);
        MainTabActivity a = login("13800000001", "111111");
        FragmentPage4 f = centre(a);
        assertEquals("张敏", f.tvName.getText().toString());
        assertEquals("13800000001", f.tvPhone.getText().toString());
        assertEquals("杭州市", f.tvCity.getText().toString());
        assertEquals("3", badge(f, R.id.im_notice));
        assertEquals("1", badge(f, R.id.im1));
        assertEquals("1", badge(f, R.id.im2));
        assertEquals("2", badge(f, R.id.im3));
        assertNull(badge(f, R.id.im4));
        assertEquals(10, f.gv.getCount());
        // One page holds 10 rows and this load-more adds the remaining 2. A second load-more finds
        // nothing more, so it shows the toast instead of changing the count.
        f.swipeToLoad.setLoadingMore(true);
        waitFor(() -> f.gv.getCount() == 12);
        f.swipeToLoad.setLoadingMore(true);
        waitForToast("已经到底了");
        // A refresh starts over from the first page and drops the 2 rows of page two.
        f.swipeToLoad.setRefreshing(true);
        waitFor(() -> f.gv.getCount() == 10);
        // The view passed is null, so the grid's item listener has to work from the position
        // alone.
        f.gv.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_GoodsInfo.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("p_id", 0));
        assertEquals(3, next.getIntExtra("a_id", 0));
    }

    @Test
    public void resumingStartsAgainFromTheFirstPage() throws Exception {
        ActivityController<MainTabActivity> c = member1();
        FragmentPage4 f = centre(c.get());
        f.swipeToLoad.setLoadingMore(true);
        waitFor(() -> f.gv.getCount() == 12);
        // Pausing and resuming reloads the centre from page one, so the 12 rows fall back to 10.
        c.pause().resume();
        waitFor(() -> f.gv.getCount() == 10);
    }

    @Test
    public void eachEntryOpensItsScreenAndOrdersTheirType() throws Exception {
        MainTabActivity a = login("13800000001", "111111");
        FragmentPage4 f = centre(a);
        int[] ids = {R.id.im_notice, R.id.im_setting, R.id.ll_menu1, R.id.ll_menu2, R.id.ll_menu3, R.id.ll_menu4,
                R.id.ll_menu5, R.id.ll_menu7, R.id.ll_menu8, R.id.ll_order1, R.id.ll_order2, R.id.ll_order3, R.id.ll_order4, R.id.ll_order5};
        Class<?>[] screens = {Activity_Notice_Home.class, Activity_PersonalInfo.class, Activity_Eva_List.class, Activity_Like.class,
                Activity_Focs.class, Activity_AddressManager.class, ActivityMyWallet.class, Activity_FeedBack.class, Activity_FootList.class};
        // The five order entries ll_order1 to ll_order5 all open Activity_Order and differ only in
        // this type extra. The value 99 below is the fallback that fails the check if the extra is
        // missing.
        int[] types = {-1, 1, 2, 3, 0};
        for (int i = 0; i < ids.length; i++) {
            tap(f, ids[i]);
            // getNextStartedActivity removes the intent it returns, so each tap is checked against
            // its own start only.
            Intent next = shadowOf(a).getNextStartedActivity();
            // ids and screens line up for the first nine entries; from index 9 on, the entries are
            // order entries. For example, ll_order3 at i = 11 expects types[11 - 9] = types[2] =
            // 2.
            boolean order = i >= screens.length;
            assertEquals((order ? Activity_Order.class : screens[i]).getName(), next.getComponent().getClassName());
            if (order) assertEquals(types[i - screens.length], next.getIntExtra("type", 99));
        }
    }

    @Test
    public void bannerAdsOpenTheProductAndTheShop() throws Exception {
        // Gson reads this literal's unquoted names and single quotes leniently, and into a Map it
        // gives the numbers as Double. The added ad has ad_type 1 and a_id 2, which banner page 2
        // is later expected to open as Activity_ShopInfo, while page 0 opens a product.
        server.table("adList").add(new Gson().fromJson("{ad_id:6,p_id:4,ad_type:1,a_id:2,ad_title:'可可工坊上新',ad_pic:'images/ad6.jpg'}", Map.class));
        MainTabActivity a = login("13800000001", "111111");
        FragmentPage4 f = centre(a);
        tapAd(f, 0);
        Intent product = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_GoodsInfo.class.getName(), product.getComponent().getClassName());
        assertEquals(9, product.getIntExtra("p_id", 0));
        assertEquals(3, product.getIntExtra("a_id", 0));
        tapAd(f, 2);
        Intent shop = shadowOf(a).getNextStartedActivity();
        assertEquals(Activity_ShopInfo.class.getName(), shop.getComponent().getClassName());
        assertEquals(2, shop.getIntExtra("a_id", 0));
    }
}
