/*
 * Tests the cart tab: rows grouped by shop, the total following the selection, quantity steps and
 * the quantity dialog, deletion in edit mode on the server, and the recommendation grid under the
 * cart with its paging. addFromProductPage walks the whole add path. It opens a recommendation and
 * its spec sheet, picks an option, hands the sheet's result back to the product page, adds the
 * item, confirms, and follows to the tabs with the cart tab current. The helpers read the
 * fragment's fields gv, lvOrder, tvMoneySum, swipeToLoad and llNothing directly.
 */
package com.eldaria.sugarnest_agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.eldaria.sugarnest_agent.home.Activity_GoodsInfo;
import com.eldaria.sugarnest_agent.home.Activity_To_Buy;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class FragmentPage3Test extends AppTest {

    /** The cart tab once its rows and recommendations have come. */
    public static FragmentPage3 cart(MainTabActivity a) {
        FragmentPage3 f = (FragmentPage3) MainTabActivityTest.show(a, 2);
        // Both adapters being set shows that the cart rows and the recommendations have both
        // arrived. The && stops lvOrder from being read while gv still has no adapter.
        waitFor(() -> f.gv.getAdapter() != null && f.lvOrder.getAdapter() != null);
        return f;
    }

    /** Cart row i as the list draws it. */
    static View item(FragmentPage3 f, int i) {
        // A fresh row view is built from the adapter on each call, so it shows the current state
        // and its clicks go through the adapter's listeners.
        return f.lvOrder.getAdapter().getView(i, null, f.lvOrder);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static int products(FragmentPage3 f) {
        return f.gv.getAdapter().getCount();
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's handler runs on the main looper, so its effects appear only after this
        // idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens recommendation {@code pos}, picks the option on its spec sheet, adds it and goes to the cart as the page offers. */
    static FragmentPage3 addFromProductPage(MainTabActivity a, int pos, String option) {
        FragmentPage3 f = cart(a);
        f.gv.performItemClick(null, pos, pos);
        Activity_GoodsInfo page = follow(a, Activity_GoodsInfo.class);
        // A filled-in name shows that the product details have arrived.
        waitFor(() -> text(page, R.id.tv_goods_name).length() > 0);
        click(page, R.id.ll_spec);
        // The for-result start is taken off the queue, so the follow below sees only the start of
        // the tabs.
        ShadowActivity.IntentForResult open = startedForResult(page);
        Activity_To_Buy sheet = launch(Activity_To_Buy.class, open.intent);
        ViewGroup options = sheet.findViewById(R.id.fl_spec1);
        for (int i = 0; i < options.getChildCount(); i++) {
            // Every option whose text matches is clicked; if none matches, nothing is.
            if (option.equals(((TextView) options.getChildAt(i)).getText().toString())) options.getChildAt(i).performClick();
        }
        click(sheet, R.id.tv_ok);
        // The sheet was launched independently of the page, so its result code and intent are
        // handed to the page here.
        shadowOf(page).receiveResult(open.intent, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        click(page, R.id.tv_add_into_cart);
        assertEquals("添加成功,是否跳转到购物车", dialogMessage());
        confirm();
        MainTabActivity tabs = follow(page, MainTabActivity.class);
        assertEquals(MainTabActivity.Tab3, MainTabActivityTest.tabs(tabs).getCurrentTabTag());
        return cart(tabs);
    }

    @Test
    public void addedRowJoinsItsShopAndTheTotalFollowsTheSelection() throws Exception {
        FragmentPage3 f = addFromProductPage(login("13800000001", "111111"), 9, "清凉薄荷");
        MainTabActivity a = (MainTabActivity) f.getActivity();
        // Adding recommendation 9 leaves three rows. The added row is second, with its shop header
        // hidden because it shares the first row's shop, and the third row heads another shop.
        assertEquals(3, f.lvOrder.getAdapter().getCount());
        View first = item(f, 0), added = item(f, 1), other = item(f, 2);
        assertEquals("甜心糖果铺", text(first, R.id.tv_shop_name));
        assertEquals(View.GONE, added.findViewById(R.id.ll_shop).getVisibility());
        assertEquals(View.VISIBLE, other.findViewById(R.id.ll_shop).getVisibility());
        assertEquals("可可工坊", text(other, R.id.tv_shop_name));
        assertEquals("薄荷糖", text(added, R.id.tv_title));
        assertEquals("清凉薄荷", text(added, R.id.tv_spec));
        assertEquals("9.9", text(added, R.id.tv_money));
        added.findViewById(R.id.cb2).performClick();
        assertEquals("9.9", f.tvMoneySum.getText().toString());
        first.findViewById(R.id.cb1).performClick();
        // Selecting the first row adds 25.6 to the 9.9 already selected, giving 35.5.
        assertEquals("35.5", f.tvMoneySum.getText().toString());
        click(a, R.id.cb);
        // Select-all adds the third row's 25.8, giving 61.3. A second click clears every
        // selection, giving 0.0.
        assertEquals("61.3", f.tvMoneySum.getText().toString());
        click(a, R.id.cb);
        assertEquals("0.0", f.tvMoneySum.getText().toString());
    }

    @Test
    public void vipMemberSeesAndPaysTheVipPrice() throws Exception {
        FragmentPage3 f = addFromProductPage(login("13800000002", "222222"), 9, "清凉薄荷");
        // Member 2 sees 8.9 for the same option, and the total charges that price.
        assertEquals("8.9", text(item(f, 0), R.id.tv_money));
        click(f.getActivity(), R.id.cb);
        assertEquals("8.9", f.tvMoneySum.getText().toString());
    }

    @Test
    public void quantityStepsAndTypedQuantityMoveTheTotal() throws Exception {
        MainTabActivity a = login("13800000001", "111111");
        FragmentPage3 f = cart(a);
        click(a, R.id.cb);
        assertEquals("51.4", f.tvMoneySum.getText().toString());
        item(f, 1).findViewById(R.id.im_add).performClick();
        assertEquals("2", text(item(f, 1), R.id.tv_num));
        // Raising row 1 from 1 to 2 moves the total from 51.4 to 77.2, so row 1 costs 25.8 each.
        assertEquals("77.2", f.tvMoneySum.getText().toString());
        item(f, 0).findViewById(R.id.im_sub).performClick();
        item(f, 0).findViewById(R.id.im_sub).performClick();
        // Two steps down on row 0 take 12.8 off, so row 0 costs 6.4 each.
        assertEquals("64.4", f.tvMoneySum.getText().toString());
        item(f, 0).findViewById(R.id.tv_num).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText num = d.findViewById(R.id.ed_num);
        num.setText("0");
        // Typing 0 is turned into 1 at once, so a quantity below 1 never stands.
        assertEquals("1", num.getText().toString());
        num.setText("5");
        d.findViewById(R.id.im_add).performClick();
        d.findViewById(R.id.ll_sure).performClick();
        assertEquals("128.4", f.tvMoneySum.getText().toString());
        item(f, 0).findViewById(R.id.tv_num).performClick();
        AlertDialog cleared = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) cleared.findViewById(R.id.ed_num)).setText("");
        cleared.findViewById(R.id.ll_sure).performClick();
        // Confirming an empty quantity leaves the total unchanged.
        assertEquals("128.4", f.tvMoneySum.getText().toString());
        f.swipeToLoad.setLoadingMore(true);
        waitFor(() -> products(f) == 12);
        // Loading more recommendations does not touch the cart total.
        assertEquals("128.4", f.tvMoneySum.getText().toString());
    }

    @Test
    public void nothingSelectedIsRefusedAndEditModeDeletesOnTheServer() throws Exception {
        MainTabActivity a = login("13800000001", "111111");
        FragmentPage3 f = cart(a);
        click(a, R.id.tv_toSure);
        waitForToast("请选择商品");
        // Loading more first means the return to 10 after the deletion shows that the
        // recommendations were reloaded.
        f.swipeToLoad.setLoadingMore(true);
        waitFor(() -> products(f) == 12);
        click(a, R.id.tv_edit);
        click(a, R.id.tv_delete);
        confirm();
        // Delete with nothing selected is refused only after the confirm dialog.
        waitForToast("请选择需要删除的商品");
        item(f, 1).findViewById(R.id.cb1).performClick();
        click(a, R.id.tv_delete);
        confirm();
        waitFor(() -> f.lvOrder.getAdapter().getCount() == 1 && products(f) == 10);
        // Deleting removes c_id 1 from the server's cart table and keeps c_id 2.
        assertNull(row("cart", "c_id", 1));
        assertNotNull(row("cart", "c_id", 2));
        item(f, 0).findViewById(R.id.cb2).performClick();
        click(a, R.id.tv_delete);
        confirm();
        waitFor(() -> f.lvOrder.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, f.llNothing.getVisibility());
        // With the cart empty, the list is hidden and the empty view shows. The total then reads
        // 0.00, unlike the 0.0 that deselecting gives.
        assertEquals("0.00", f.tvMoneySum.getText().toString());
        // Member 1 has no cart rows left on the server.
        assertNull(row("cart", "m_id", 1));
    }

    @Test
    public void recommendationsRefreshPageOnAndStartAgainOnReturn() throws Exception {
        MainTabActivity a = login("13800000001", "111111");
        FragmentPage3 f = cart(a);
        assertEquals(10, products(f));
        f.swipeToLoad.setLoadingMore(true);
        waitFor(() -> products(f) == 12);
        f.swipeToLoad.setLoadingMore(true);
        // The third pull, past the 12 products, gives only the end toast.
        waitForToast("到底了");
        assertEquals(12, products(f));
        f.swipeToLoad.setRefreshing(true);
        waitFor(() -> products(f) == 10);
        f.swipeToLoad.setLoadingMore(true);
        waitFor(() -> products(f) == 12);
        click(a, R.id.tv_edit);
        MainTabActivityTest.show(a, 0);
        MainTabActivityTest.show(a, 2);
        // Leaving the cart tab in edit mode and coming back reloads the recommendations to their
        // first 10. Select-all then gives the starting 51.4 again.
        waitFor(() -> products(f) == 10);
        click(a, R.id.cb);
        assertEquals("51.4", f.tvMoneySum.getText().toString());
    }
}
