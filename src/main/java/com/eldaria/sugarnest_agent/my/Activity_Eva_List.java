/*
 * Fills the review rows by overriding the list screen's hooks: title, request path, row layout,
 * and how each review map is bound to its row.
 */
package com.eldaria.sugarnest_agent.my;

import android.view.View;

import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.sugarnest_agent.R;

import java.util.Map;

/**
 * 我的评价: the member's reviews; a row opens its product.
 */
public class Activity_Eva_List extends MemberListActivity {

    @Override
    String title() {
        return "我的评价";
    }

    @Override
    String path() {
        return "api/myCommentList.shtml";
    }

    @Override
    int rowLayout() {
        return R.layout.item_eva_list;
    }

    @Override
    void bind(View row, Map<String, Object> map) {
        picture(row, "http://shop.example/" + MapUtil.getString(map, "p_pic1"));
        text(row, R.id.tv_name, MapUtil.getString(map, "p_name"));
        text(row, R.id.tv_content, MapUtil.getString(map, "c_content"));
        text(row, R.id.tv_time, MapUtil.getString(map, "c_time_str"));
        // The same grading as the review on home/Activity_GoodsInfo.
        int c_point = MapUtil.getInt(map, "c_point");
        String level = "";
        if (c_point > 0) {
            level = "差评";
        }
        if (c_point > 2) {
            level = "中评";
        }
        if (c_point > 4) {
            level = "好评";
        }
        text(row, R.id.tv_level, level);
    }
}
