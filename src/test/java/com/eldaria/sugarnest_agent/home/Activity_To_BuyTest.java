/*
 * Tests of the spec sheet Activity_To_Buy, which the product page starts for a result from its
 * spec row. choose keeps that started request in the static opened, launches the sheet from its
 * intent and taps options; confirm also taps tv_ok and feeds the sheet's result code and intent
 * back to the product page under the same request, so it must follow choose in the same test.
 * option finds an option by its label in either option row, fl_spec1 or fl_spec2.
 */
package com.eldaria.sugarnest_agent.home;

import static com.eldaria.sugarnest_agent.FragmentPage1Test.product;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldaria.sugarnest_agent.AppTest;
import com.eldaria.sugarnest_agent.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

public class Activity_To_BuyTest extends AppTest {
    /** 巧克力礼盒 (p_id 6, member-priced): 12颗 only 普通 (as_id 12, 88 / VIP 80, 20 left), 24颗 only 礼盒 (as_id 13). */
    static final int GIFT_BOX = 5;
    /**
     * Holds the request of the last choose call, shared across tests; confirm needs it to hand the
     * sheet's result back.
     */
    static ShadowActivity.IntentForResult opened;

    static TextView option(Activity_To_Buy s, String name) {
        for (int id : new int[]{R.id.fl_spec1, R.id.fl_spec2}) {
            ViewGroup row = s.findViewById(id);
            for (int i = 0; i < row.getChildCount(); i++) {
                if (name.equals(((TextView) row.getChildAt(i)).getText().toString())) return (TextView) row.getChildAt(i);
            }
        }
        // Fails the test rather than returning null, so a missing label shows up at once.
        throw new AssertionError("no option " + name);
    }

    /** Opens the spec sheet from the product page's spec row and picks the options. */
    static Activity_To_Buy choose(Activity_GoodsInfo g, String... names) {
        click(g, R.id.ll_spec);
        opened = startedForResult(g);
        Activity_To_Buy s = launch(Activity_To_Buy.class, opened.intent);
        for (String name : names) option(s, name).performClick();
        return s;
    }

    /** Picks the options, confirms them and hands the sheet's result back to the product page. */
    static Activity_To_Buy confirm(Activity_GoodsInfo g, String... names) {
        Activity_To_Buy s = choose(g, names);
        click(s, R.id.tv_ok);
        shadowOf(g).receiveResult(opened.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        return s;
    }

    @Test
    public void choosingOptionsGreysOutMissingCombinationsThenShowsTheRow() throws Exception {
        Activity_To_Buy s = choose(product("13800000001", "111111", GIFT_BOX), "12颗");
        assertEquals("巧克力礼盒", text(s, R.id.tv_goods_name));
        // Each option's tag holds its state: with 12颗 chosen, 礼盒 has no spec row and is marked
        // SPEC_STATE_NO_NUM, so tapping it leaves the selection unchanged.
        assertEquals(Activity_To_Buy.SPEC_STATE_NO_NUM, option(s, "礼盒").getTag());
        assertEquals(Activity_To_Buy.SPEC_STATE_NORMAL, option(s, "普通").getTag());
        option(s, "礼盒").performClick();
        assertEquals("已选择:12颗,", text(s, R.id.tv_spec));
        option(s, "普通").performClick();
        assertEquals("已选择:12颗,普通,", text(s, R.id.tv_spec));
        // Only a full choice, one option per row, shows that spec's price and stock: 88.0 and 20
        // for as_id 12 at the ordinary price.
        assertEquals("88.0", text(s, R.id.tv_prise));
        assertEquals("20", text(s, R.id.tv_count));
    }

    @Test
    public void vipMemberSeesTheVipPriceOfMemberPricedGoods() throws Exception {
        // Member 2's login gets the VIP price of the same spec, 80.0.
        assertEquals("80.0", text(choose(product("13800000002", "222222", GIFT_BOX), "12颗", "普通"), R.id.tv_prise));
    }

    @Test
    public void quantityStepsAndAddToCartPutsThatSpecAndQuantityInTheCart() throws Exception {
        Activity_To_Buy s = choose(product("13800000001", "111111", GIFT_BOX), "24颗", "礼盒");
        // The quantity never drops below 1: sub at 1 keeps 1, then add, add, sub gives 2.
        click(s, R.id.tv_sub);
        assertEquals("1", text(s, R.id.ed_num));
        click(s, R.id.tv_add);
        click(s, R.id.tv_add);
        click(s, R.id.tv_sub);
        assertEquals("2", text(s, R.id.ed_num));
        // tv_sure writes the cart row and finishes with RESULT_OK; the row has sp_id 13 for 24颗 礼盒
        // and quantity 2.
        click(s, R.id.tv_sure);
        waitFor(s::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        Map<String, Object> cart = row("cart", "p_id", 6);
        assertEquals(1, cart.get("m_id"));
        assertEquals(13, cart.get("sp_id"));
        assertEquals(2, cart.get("p_acount"));
    }

    @Test
    public void confirmingOnlyTheSpecHandsItBackToTheProductPage() throws Exception {
        Activity_GoodsInfo g = product("13800000001", "111111", GIFT_BOX);
        Activity_To_Buy s = confirm(g, "12颗", "普通");
        // tv_ok only returns the spec, with result code -2 and sp_id in the extras; the product
        // page shows it in tv_spec, and no cart row is written.
        assertEquals(-2, shadowOf(s).getResultCode());
        assertEquals(12, shadowOf(s).getResultIntent().getIntExtra("sp_id", 0));
        assertEquals("已选择:12颗,普通,", text(g, R.id.tv_spec));
        assertNull(row("cart", "p_id", 6));
    }

    @Test
    public void sheetRefusesWithoutAFullSpecOrStock() throws Exception {
        // 柠檬 alone is not a full spec, so tv_sure toasts; with 500g added the spec is full but its
        // stock is 0, so tv_sure toasts again and tv_ok leaves the sheet open.
        Activity_To_Buy s = choose(product("13800000001", "111111", 0), "柠檬");
        click(s, R.id.tv_sure);
        waitForToast("请先选择规格");
        option(s, "500g").performClick();
        assertEquals("0", text(s, R.id.tv_count));
        click(s, R.id.tv_sure);
        waitForToast("库存不足");
        click(s, R.id.tv_ok);
        assertFalse(s.isFinishing());
        assertNull(row("cart", "p_id", 1));
    }
}
