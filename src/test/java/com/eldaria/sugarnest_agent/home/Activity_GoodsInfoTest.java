/*
 * Robolectric tests of the product page, each opening dark chocolate as a logged-in member through
 * FragmentPage1Test.product and then checking both the screen and the server's tables, which row
 * reads. Fields are read with text, and the like icon with heart. Dialog tests use answerYes,
 * which presses the positive button of the most recent dialog and then drains the main looper, so
 * whatever that button starts can be checked by the next assertion.
 */
package com.eldaria.sugarnest_agent.home;

import static com.eldaria.sugarnest_agent.FragmentPage1Test.product;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;

import com.eldaria.pattonutil1_0.util.StringUtil;
import com.eldaria.sugarnest_agent.Activity_Login;
import com.eldaria.sugarnest_agent.AppTest;
import com.eldaria.sugarnest_agent.FragmentPage1Test;
import com.eldaria.sugarnest_agent.MainTabActivity;
import com.eldaria.sugarnest_agent.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class Activity_GoodsInfoTest extends AppTest {
    /** 70%黑巧克力 (p_id 4, member-priced) of 可可工坊 (a_id 2), fourth on the home grid; member 1's favourite. */
    static final int DARK_CHOCOLATE = 3;

    /**
     * Returns the resource id the like icon's drawable was built from, so a test can compare it
     * with R.drawable.like_yes or like_not rather than comparing drawable objects.
     */
    static int heart(Activity_GoodsInfo g) {
        return shadowOf(((ImageView) g.findViewById(R.id.im_like)).getDrawable()).getCreatedFromResId();
    }

    static void answerYes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted, such as starting the dial
        // activity, before the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void productPageShowsTheProductItsShopFirstReviewAndDescription() throws Exception {
        Activity_GoodsInfo g = product("13800000001", "111111", DARK_CHOCOLATE);
        assertEquals("70%黑巧克力", text(g, R.id.tv_goods_name));
        // The roll view holds a ViewPager as its first child; a count of 3 means three product
        // images were loaded.
        assertEquals(3, ((ViewPager) ((ViewGroup) g.findViewById(R.id.roll)).getChildAt(0)).getAdapter().getCount());
        // The price is a lowest-highest range over the product's specs, at the ordinary price for
        // member 1; the VIP test below expects a lower range for member 2.
        assertEquals("29.9-79.0", text(g, R.id.tv_price1));
        assertEquals("可可工坊", text(g, R.id.tv_shop_name));
        assertEquals("4", text(g, R.id.tv_shop_goods_num));
        assertEquals("1", text(g, R.id.tv_shop_focus_num));
        assertEquals("李强", text(g, R.id.tv_user_name));
        assertEquals("偏苦，适合喜欢黑巧的人", text(g, R.id.tv_eva));
        assertEquals("中评", text(g, R.id.tv_eva_level));
        assertTrue(FragmentPage1Test.page(g.findViewById(R.id.webView)).contains("可可含量70%"));
        // Opening the page leaves a trace row for the viewing member, here member 1.
        assertEquals(1, row("traces", "p_id", 4).get("m_id"));
    }

    @Test
    public void vipMemberSeesTheVipRangeOfMemberPricedGoods() throws Exception {
        assertEquals("26.9-72.0", text(product("13800000002", "222222", DARK_CHOCOLATE), R.id.tv_price1));
    }

    @Test
    public void favouriteTogglesAndNeedsALogin() throws Exception {
        Activity_GoodsInfo g = product("13800000001", "111111", DARK_CHOCOLATE);
        // Member 1 starts with this product as a favourite, so the first tap removes it and its
        // productCollections row, and the second tap puts both back.
        assertEquals(R.drawable.like_yes, heart(g));
        click(g, R.id.ll_like);
        waitForToast("已取消收藏");
        assertEquals(R.drawable.like_not, heart(g));
        assertNull(row("productCollections", "p_id", 4));
        click(g, R.id.ll_like);
        waitForToast("收藏成功");
        assertEquals(1, row("productCollections", "p_id", 4).get("m_id"));

        start();
        // This page is launched directly with the p_id and a_id extras, the same pair the list and
        // shop pages pass; a like tap on it must open Activity_Login.
        Activity_GoodsInfo guest = launch(Activity_GoodsInfo.class, new Intent().putExtra("p_id", 4).putExtra("a_id", 2));
        click(guest, R.id.ll_like);
        follow(guest, Activity_Login.class);
    }

    @Test
    public void shopLinkAndCallDialog() throws Exception {
        Activity_GoodsInfo g = product("13800000001", "111111", DARK_CHOCOLATE);
        click(g, R.id.tv_to_shop);
        assertEquals(2, follow(g, Activity_ShopInfo.class).getIntent().getIntExtra("a_id", 0));
        click(g, R.id.ll_phone);
        // The dialog asks about the shop's number; answering yes must start ACTION_DIAL with a
        // tel: URI, which only opens the dialer.
        assertEquals("是否拨打057188001002", dialogMessage());
        answerYes();
        Intent dial = shadowOf(g).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:057188001002", dial.getDataString());
    }

    @Test
    public void addToCartNeedsASpecThenOffersTheCartTab() throws Exception {
        Activity_GoodsInfo g = product("13800000001", "111111", DARK_CHOCOLATE);
        click(g, R.id.tv_add_into_cart);
        // Adding before a spec is chosen only toasts and writes no cart row; after 100g is
        // confirmed through the spec sheet, tv_spec shows it and the same tap writes the row.
        waitForToast("请选择规格");
        assertNull(row("cart", "p_id", 4));
        Activity_To_BuyTest.confirm(g, "100g");
        assertEquals("已选择:100g,", text(g, R.id.tv_spec));
        click(g, R.id.tv_add_into_cart);
        assertEquals("添加成功,是否跳转到购物车", dialogMessage());
        Map<String, Object> cart = row("cart", "p_id", 4);
        assertEquals(1, cart.get("m_id"));
        // The cart row holds the spec id the sheet handed back for 100g, 8, and a quantity of 1.
        assertEquals(8, cart.get("sp_id"));
        assertEquals(1, cart.get("p_acount"));
        answerYes();
        // Accepting the dialog sets StringUtil.fragment to 3, finishes the product page and opens
        // MainTabActivity on Tab3.
        assertEquals(3, StringUtil.fragment);
        assertTrue(g.isFinishing());
        MainTabActivity tabs = follow(g, MainTabActivity.class);
        assertEquals(MainTabActivity.Tab3, ((TabHost) tabs.findViewById(android.R.id.tabhost)).getCurrentTabTag());
    }
}
