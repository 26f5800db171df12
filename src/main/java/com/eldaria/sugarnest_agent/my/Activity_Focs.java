/*
 * Supplies the title, request path and row binding for the followed-shops list, and the intent
 * each row opens.
 */
package com.eldaria.sugarnest_agent.my;

import android.content.Intent;
import android.view.View;

import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.sugarnest_agent.R;
import com.eldaria.sugarnest_agent.home.Activity_ShopInfo;

import java.util.Map;

/**
 * 我的关注: the shops the member follows; a row opens the shop.
 */
public class Activity_Focs extends MemberListActivity {

    @Override
    String title() {
        return "我的关注";
    }

    @Override
    String path() {
        return "api/myCollectionShopList.shtml";
    }

    @Override
    void bind(View row, Map<String, Object> map) {
        picture(row, "http://shop.example/" + MapUtil.getString(map, "a_logo"));
        text(row, R.id.tv_name, MapUtil.getString(map, "a_name"));
        // The product count shows as 共N件商品, so 12 gives 共12件商品.
        text(row, R.id.tv_info, "共" + MapUtil.getInt(map, "productCount") + "件商品");
    }

    @Override
    Intent open(Map<String, Object> map) {
        // The shop screen receives the shop's a_id as an int extra.
        return new Intent(mContext, Activity_ShopInfo.class).putExtra("a_id", MapUtil.getInt(map, "a_id"));
    }
}
