/*
 * Exercises MainTabActivity's FragmentTabHost. show switches tabs and idles the main looper so the
 * tab's fragment exists, and rows counts an AdapterView's items by id. The tests use these to
 * check four things: each of the four tabs loads its first page, and a reply for a tab left early
 * still reaches the view that tab keeps. StringUtil.fragment set to 3 switches to the cart on
 * resume and is reset to 0, and back first goes home, then asks before leaving.
 */
package com.eldaria.sugarnest_agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldaria.pattonutil1_0.util.StringUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainTabActivityTest extends AppTest {

    static FragmentTabHost tabs(MainTabActivity a) {
        return a.findViewById(android.R.id.tabhost);
    }

    static Fragment show(MainTabActivity a, int tab) {
        tabs(a).setCurrentTab(tab);
        shadowOf(Looper.getMainLooper()).idle();
        // FragmentTabHost uses the tab's tag as the fragment tag. The idle before the lookup makes
        // the pending transaction run first, so the fragment is found.
        return a.getSupportFragmentManager().findFragmentByTag(tabs(a).getCurrentTabTag());
    }

    static int rows(Fragment f, int id) {
        return rows(f.getView(), id);
    }

    static int rows(android.view.View v, int id) {
        // Works for any AdapterView, grid or list; the count comes from the adapter, not from the
        // child views laid out.
        return ((android.widget.AdapterView<?>) v.findViewById(id)).getAdapter().getCount();
    }

    @Test
    public void theFourTabsShowTheirFirstPage() throws Exception {
        MainTabActivity a = login("13800000001", "111111");
        Fragment home = show(a, 0);
        assertTrue(home instanceof FragmentPage1);
        waitFor(() -> rows(home, R.id.gv_2) > 0 && rows(home, R.id.gv_1) > 0);
        Fragment find = show(a, 1);
        assertTrue(find instanceof FragmentPage2);
        waitFor(() -> rows(find, R.id.gv_1) > 0);
        Fragment cart = show(a, 2);
        assertTrue(cart instanceof FragmentPage3);
        waitFor(() -> rows(cart, R.id.lv_order) == 2 && rows(cart, R.id.gv) > 0);
        Fragment my = show(a, 3);
        assertTrue(my instanceof FragmentPage4);
        waitFor(() -> rows(my, R.id.gv) > 0);
        assertEquals(row("members", "m_id", 1).get("m_nick"), ((TextView) my.getView().findViewById(R.id.tv_name)).getText().toString());
    }

    /** Each tab's reply waits at the server until the next tab has replaced it; the view it keeps shows the reply. */
    @Test
    public void aTabLeftBeforeItsReplyShowsItOnReturn() throws Exception {
        Intent login = loginIntent("13800000001", "111111");
        MainTabActivity a;
        FragmentPage1 home;
        FragmentPage2 find;
        FragmentPage3 cart;
        FragmentPage4 my;
        // Holding the server's lock while switching is what holds the replies back until all four
        // tabs have been shown; they arrive once the block ends.
        synchronized (server) {
            a = launch(MainTabActivity.class, login);
            home = (FragmentPage1) show(a, 0);
            find = (FragmentPage2) show(a, 1);
            cart = (FragmentPage3) show(a, 2);
            my = (FragmentPage4) show(a, 3);
        }
        // Tabs that were switched away keep a view field, so rows are read from that kept view
        // rather than from getView().
        waitFor(() -> rows(home.view, R.id.gv_2) == 10 && rows(find.view, R.id.gv_1) == 10 && rows(cart.view, R.id.lv_order) == 2);
        waitFor(() -> my.gv.getCount() == 10);
        my.swipeToLoad.setLoadingMore(true);
        waitFor(() -> my.gv.getCount() == 12);
        // Same pattern for the refresh: it starts while the centre is current, and its reply comes
        // after the home tab has replaced it. The kept view must still fall from 12 rows to 10.
        synchronized (server) {
            my.swipeToLoad.setRefreshing(true);
            show(a, 0);
        }
        waitFor(() -> rows(my.view, R.id.gv) == 10);
    }

    @Test
    public void resumingWithFragment3ShowsTheCart() throws Exception {
        ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class, loginIntent("13800000001", "111111")).setup();
        MainTabActivity a = c.get();
        assertEquals(MainTabActivity.Tab1, tabs(a).getCurrentTabTag());
        // StringUtil.fragment is a static value read on resume; 3 asks for Tab3. The test expects
        // it reset to 0 afterwards, so that a later resume does not switch again.
        StringUtil.fragment = 3;
        c.pause().resume();
        assertEquals(MainTabActivity.Tab3, tabs(a).getCurrentTabTag());
        assertEquals(0, StringUtil.fragment);
    }

    @Test
    public void backReturnsHomeThenAsksBeforeLeaving() throws Exception {
        MainTabActivity a = login("13800000001", "111111");
        show(a, 3);
        // The first back, from tab 3, returns to Tab1 without a dialog. The second, on the home
        // tab, shows the leave question, and the activity keeps running while it is unanswered.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainTabActivity.Tab1, tabs(a).getCurrentTabTag());
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("是否离开" + a.getString(R.string.app_name), dialogMessage());
        assertFalse(a.isFinishing());
    }
}
