/*
 * Tests the goods search reached from the home tab's search bar. search types a name into
 * ed_search and fires the keyboard's search action, and FragmentPage1Test.ids reads the product
 * ids listed in gv_1. The tests check the matched ids, the toast and empty list for a name without
 * a match, and paging before any search, including pulls made offline.
 */
package com.eldaria.sugarnest_agent.home;

import static com.eldaria.sugarnest_agent.FragmentPage1Test.ids;
import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.eldaria.sugarnest_agent.AppTest;
import com.eldaria.sugarnest_agent.FragmentPage1Test;
import com.eldaria.sugarnest_agent.MainTabActivity;
import com.eldaria.sugarnest_agent.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class ActivitySearchGoodsListTest extends AppTest {

    /** Opens the search from the home tab's search bar. */
    ActivitySearchGoodsList open() throws Exception {
        MainTabActivity tabs = login("13800000001", "111111");
        FragmentPage1Test.home(tabs).getView().findViewById(R.id.ll_search).performClick();
        return follow(tabs, ActivitySearchGoodsList.class);
    }

    /** Opens the search and presses the keyboard's search key on the name. */
    ActivitySearchGoodsList search(String name) throws Exception {
        ActivitySearchGoodsList s = open();
        // onEditorAction with IME_ACTION_SEARCH then runs the field's editor listener as the
        // keyboard's search key would; no button is clicked.
        type(s, R.id.ed_search, name);
        ((TextView) s.findViewById(R.id.ed_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return s;
    }

    @Test
    public void theSearchKeyListsTheGoodsWhoseNameMatches() throws Exception {
        // The name is padded with spaces on both sides, and products 4, 5 and 6 are still expected
        // to be listed.
        ActivitySearchGoodsList s = search(" 巧克力 ");
        waitFor(() -> ids(s.getWindow().getDecorView(), R.id.gv_1).equals(Arrays.asList(4, 5, 6)));
    }

    @Test
    public void aNameWithNoMatchShowsItsToast() throws Exception {
        ActivitySearchGoodsList s = search("榴莲");
        waitForToast("暂无该类别商品,尝试其他类别");
        assertEquals(Collections.emptyList(), ids(s.getWindow().getDecorView(), R.id.gv_1));
    }

    /** A load-more before any search lists page 1 of all goods; pulls made offline end and skip no page. */
    @Test
    public void loadMoreBeforeASearchAndOfflinePulls() throws Exception {
        ActivitySearchGoodsList s = open();
        SwipeToLoadLayout swipe = s.findViewById(R.id.swipeToLoad);
        swipe.setLoadingMore(true);
        waitFor(() -> ids(s.getWindow().getDecorView(), R.id.gv_1).size() == 10);
        // The two conditions are the counts a load-more (12) and a refresh (10) must reach. With
        // page 1 holding 10, a count of 12 means page 2 was asked for and not skipped.
        pullsOffline(swipe, () -> ids(s.getWindow().getDecorView(), R.id.gv_1).size() == 12,
                () -> ids(s.getWindow().getDecorView(), R.id.gv_1).size() == 10);
    }
}
