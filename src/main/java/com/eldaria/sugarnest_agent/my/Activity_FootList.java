/*
 * Reuses the member list screen with its own layout and the product grid adapter, built on the
 * screen's list field. It adds a search button that opens the product search.
 */
package com.eldaria.sugarnest_agent.my;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.OnClick;

import com.eldaria.sugarnest_agent.R;
import com.eldaria.sugarnest_agent.home.ActivitySearchGoodsList;
import com.eldaria.sugarnest_agent.home.GoodsAdapter;

/**
 * 我的足迹: the products the member has viewed, newest first, in the product grid; a cell opens
 * the product.
 */
public class Activity_FootList extends MemberListActivity {
    ImageView imSearch;

    @Override
    String title() {
        return "我的足迹";
    }

    @Override
    String path() {
        return "api/getMemberTrace.shtml";
    }

    @Override
    int layout() {
        return R.layout.activity_foot_list;
    }

    @Override
    BaseAdapter adapter() {
        // GoodsAdapter keeps this list reference. If list is later replaced by a new object, the
        // adapter still holds the old one unless setList is called.
        return new GoodsAdapter(list, mContext);
    }

    /**
     * Back only finishes, and search opens ActivitySearchGoodsList with no extras.
     */
    @OnClick({R.id.im_back, R.id.im_search})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.im_search:
                startActivity(new Intent(mContext, ActivitySearchGoodsList.class));
                break;
        }
    }
}
