/*
 * Tests of the review screen for order 4, opened for a result from the to-review tab of the order
 * list. review rates the shop and the items with stars, types or clears a comment, optionally adds
 * a photo, publishes, and hands the result back to the list, whose tab must then be empty. The
 * tests read the orders and comments rows to check what the server stored.
 */
package com.eldaria.sugarnest_agent.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.eldaria.sugarnest_agent.AppTest;
import com.eldaria.sugarnest_agent.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

public class Activity_EvaTest extends AppTest {

    static void touch(View v, float x) {
        // Sends a single ACTION_UP at x and mid-height, with no ACTION_DOWN before it.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, v.getHeight() / 2f, 0));
    }

    /** Taps star n of a five-star bar. */
    static void stars(View bar, int n) {
        // Taps the middle of star n: for n 4 on a 500-pixel bar, x = 500 × 3.5 / 5 = 350.
        touch(bar, bar.getWidth() * (n - 0.5f) / 5);
    }

    /** Member 1's comment on an item, as the server stored it. */
    static Map<String, Object> comment(int itemId) {
        return row("comments", "item_id", itemId);
    }

    /** Reviews order 4 from the to-review tab (stars, text and a photo for its second item, or a comment typed and cleared) and hands the result back to the list. */
    static Activity_Eva review(boolean photo) throws Exception {
        Activity_Order a = Activity_OrderTest.orders(R.id.ll_order1);
        Activity_OrderTest.row(a, 0).findViewById(R.id.tv_eva).performClick();
        ShadowActivity.IntentForResult started = startedForResult(a);
        Activity_Eva e = launch(Activity_Eva.class, started.intent);
        assertEquals("甜心糖果铺", text(e, R.id.tv_shop_name));
        // Order 4 has two items, and the list fills asynchronously.
        waitFor(() -> e.lvGoodVea.getChildCount() == 2);
        if (photo) {
            stars(e.starBar1, 4);
            stars(e.starBar2, 3);
            View item = e.lvGoodVea.getChildAt(1);
            // Only the second item, item 5, is rated, with 2 stars; the first keeps 5, as the test
            // reads back.
            stars(item.findViewById(R.id.starBar), 2);
            EditText ed = item.findViewById(R.id.ed_eva);
            touch(ed, 1);
            ed.setText("坚果不太新鲜");
            GridView gv = item.findViewById(R.id.gv);
            // The photo grid starts with a single add tile, which opens the choice dialog.
            waitFor(() -> gv.getChildCount() == 1);
            gv.getChildAt(0).findViewById(R.id.im).performClick();
            chooseInDialog(1);
            pickPhoto(e);
            // Idling lets the picked photo reach the grid before publishing.
            shadowOf(Looper.getMainLooper()).idle();
        } else {
            View item = e.lvGoodVea.getChildAt(1);
            EditText ed = item.findViewById(R.id.ed_eva);
            touch(ed, 1);
            ed.setText("坚果");
            ed.setText("");
            // Clearing the text restores the counter to 100.
            assertEquals("100", ((TextView) item.findViewById(R.id.tv_word_num)).getText().toString());
        }
        e.findViewById(R.id.tv_fabu).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // no second tap until the reply
        waitForToast("评价成功");
        assertTrue(e.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
        // The sheet's result is handed to the order list by hand, under the request the list
        // started.
        shadowOf(a).receiveResult(started.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        waitFor(() -> Activity_OrderTest.count(a) == 0);
        assertEquals(4, ((Number) row("orders", "o_id", 4).get("o_state")).intValue());
        return e;
    }

    @Test
    public void aReviewWithStarsTextAndAPhotoIsStored() throws Exception {
        review(true);
        Map<String, Object> o = row("orders", "o_id", 4);
        assertEquals(4, ((Number) o.get("c_point")).intValue());
        assertEquals(3, ((Number) o.get("s_point")).intValue());
        Map<String, Object> c = comment(5);
        assertEquals(2, ((Number) c.get("c_point")).intValue());
        assertEquals("坚果不太新鲜", c.get("c_content"));
        assertTrue(String.valueOf(c.get("c_pic1")).startsWith("upload/"));
        assertEquals(5, ((Number) comment(4).get("c_point")).intValue());
    }

    @Test
    public void aReviewWithoutPhotosAndWithACommentClearedIsSentAsAPlainForm() throws Exception {
        review(false);
        // With no photos and the text cleared, c_pic1 and c_content are stored empty and item 5
        // keeps 5 stars.
        assertEquals("", comment(5).get("c_pic1"));
        assertEquals("", comment(5).get("c_content"));
        assertEquals(5, ((Number) comment(5).get("c_point")).intValue());
    }
}
