/*
 * Supplies the favourites screen's title, request path and row binding to MemberListActivity,
 * which does the paging and loading. Each row shows the product picture, name and red price, and a
 * tap opens the product through the base class's default open().
 */
package com.eldaria.sugarnest_agent.my;

import android.view.View;
import android.widget.TextView;

import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.sugarnest_agent.R;

import java.util.Map;

/**
 * 我的收藏: the member's favourite products; a row opens the product.
 */
public class Activity_Like extends MemberListActivity {

    @Override
    String title() {
        return "我的收藏";
    }

    @Override
    String path() {
        return "api/myCollectionProductList.shtml";
    }

    @Override
    void bind(View row, Map<String, Object> map) {
        picture(row, "http://shop.example/" + MapUtil.getString(map, "p_pic1"));
        text(row, R.id.tv_name, MapUtil.getString(map, "p_name"));
        TextView info = row.findViewById(R.id.tv_info);
        info.setTextColor(getResources().getColor(R.color.tab_red));
        info.setText(getString(R.string.rmb) + MapUtil.getFloat(map, "p_price2"));
    }
}
