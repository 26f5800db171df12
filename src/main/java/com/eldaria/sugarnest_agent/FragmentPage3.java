/*
 * Shows the shopping cart tab: on every resume it fetches the signed-in member's cart and a paged
 * list of recommended products, then lists the cart rows through CartAdapter and the
 * recommendations through a GoodsAdapter grid. Cart rows are maps in cartList, and ticks are kept
 * as id lists: agent ids for shop boxes and c_ids for item boxes, one pair for checkout (editType
 * 1) and one for deletion (editType 2). Row taps change those lists or a row's p_acount, then call
 * setMoney, which re-totals the checkout ticks and redraws the list. Checkout groups the ticked
 * rows by agent into order maps and hands them as JSON to Activity_Sure_Order; delete posts the
 * ticked c_ids and reloads page 1.
 */
package com.eldaria.sugarnest_agent;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.eldaria.pattonutil1_0.net.HttpResult;
import com.eldaria.pattonutil1_0.net.PostUtil;
import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.pattonutil1_0.util.Mytoast;
import com.eldaria.pattonutil1_0.util.NetWorkStatus;
import com.eldaria.pattonutil1_0.views.LoadDialog;
import com.eldaria.pattonutil1_0.views.NoScrollGridView;
import com.eldaria.pattonutil1_0.views.NoScrollListView;
import com.eldaria.sugarnest_agent.cart.Activity_Sure_Order;
import com.eldaria.sugarnest_agent.home.Activity_GoodsInfo;
import com.eldaria.sugarnest_agent.home.GoodsAdapter;
import com.eldaria.sugarnest_agent.net.LocalDate;
import com.eldaria.sugarnest_agent.view.FooterView;
import com.eldaria.sugarnest_agent.view.HeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentPage3 extends Fragment {

    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_shear)
    TextView tvShear;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.im_back)
    ImageView imBack;
    @BindView(R.id.ll_bottom1)
    LinearLayout llBottom1;
    @BindView(R.id.ll_bottom2)
    LinearLayout llBottom2;
    @BindView(R.id.ll_nothing)
    LinearLayout llNothing;
    @BindView(R.id.tv_nothing_des)
    TextView tvNothingDes;
    @BindView(R.id.tv_money_sum)
    TextView tvMoneySum;
    @BindView(R.id.cb)
    CheckBox cb;
    @BindView(R.id.tv_toSure)
    TextView tvToSure;
    @BindView(R.id.cb2)
    CheckBox cb2;
    @BindView(R.id.ll_tuijian)
    LinearLayout llTuijian;
    @BindView(R.id.gv)
    NoScrollGridView gv;
    @BindView(R.id.swipe_target)
    ScrollView swipeTarget;
    @BindView(R.id.swipe_load_more_footer)
    FooterView swipeLoadMoreFooter;
    @BindView(R.id.swipe_refresh_header)
    HeaderView swipeRefreshHeader;
    @BindView(R.id.swipeToLoad)
    SwipeToLoadLayout swipeToLoad;
    @BindView(R.id.lv_order)
    NoScrollListView lvOrder;
    /**
     * Inflated once and reused by every later onCreateView; it still exists while the binding is
     * cleared, which the reply handler in CartList relies on to bind again.
     */
    View view;
    /**
     * Replaced on every bind; onDestroyView unbinds only the latest one.
     */
    Unbinder unbinder;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first creation inflates and registers the grid and swipe listeners, so they are
        // not added again on the reused view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment3, container, false);
            unbinder = ButterKnife.bind(this, view);
            resize();
            listeners();
        }
        // Binding after each onCreateView is needed because onDestroyView's unbind set every
        // @BindView field to null.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the @BindView fields; anything running after this, such as a network reply, has
        // to bind again before using views.
        unbinder.unbind();
    }

    void resize() {

    }


    @Override
    public void onStop() {
        super.onStop();
        // Dismisses the shared loading dialog if a request is still running when the fragment
        // leaves the screen.
        LoadDialog.stop();
    }

    /**
     * Resets the screen to the empty state, with no bottom bar and no edit button, and restarts at
     * page 1; setCart shows the list, llBottom1 and the edit button again only when the reply has
     * cart rows.
     */
    void init() {
        lvOrder.setVisibility(View.GONE);
        llNothing.setVisibility(View.VISIBLE);
        llBottom2.setVisibility(View.GONE);
        llBottom1.setVisibility(View.GONE);
        tvEdit.setVisibility(View.GONE);
        tvShear.setVisibility(View.GONE);
        tvFollow.setVisibility(View.GONE);
        // The cart comes back out of edit mode, as its bottom bar does.
        editType = 1;
        tvEdit.setText("编辑");
        llTuijian.setVisibility(View.VISIBLE);
        page = 1;
        CartList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from checkout or product details always reloads the
        // cart and drops any local ticks and quantity edits.
        init();
    }

    void listeners() {
        // Tapping a recommendation opens its product details, passing the product's p_id and its
        // agent_id as the a_id extra.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes productList, the same list the grid's GoodsAdapter was
                // built from or last given through setList.
                Map<String, Object> map = productList.get(position);
                int agent_id = MapUtil.getInt(map, "agent_id");
                int p_id = MapUtil.getInt(map, "p_id");
                startActivity(new Intent(getActivity(), Activity_GoodsInfo.class).putExtra("p_id", p_id).putExtra("a_id", agent_id));
            }
        });
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-down restarts at page 1, and page 1 also reloads the cart itself, not only
                // the recommendations.
                page = 1;
                CartList();
            }
        });
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request; every failure path in CartList lowers it
                // again, so the next load-more asks for the same page.
                page++;
                CartList();
            }
        });
    }

    /**
     * Ends both swipe indicators and the loading dialog, and is called on every outcome of a
     * request; exceptions are caught and printed, for example when swipeToLoad has been nulled by
     * unbind.
     */
    void stop() {
        try {
            swipeToLoad.setRefreshing(false);
            swipeToLoad.setLoadingMore(false);
            LoadDialog.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One handler for the bottom-bar buttons, the edit button and the select-all box; the view id
     * picks the action.
     */
    @OnClick({R.id.tv_delete, R.id.tv_toSure, R.id.tv_edit, R.id.cb, R.id.cb2, R.id.tv_follow})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_follow:
                break;
            case R.id.tv_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("是否删除购物车商品");
                // The delete ticks are read when the confirm button is pressed, not when the
                // dialog opened.
                builder.setPositiveButton("是,删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each ticked c_id is matched back to cartList, so only ids still in the
                        // cart are sent, each as a {c_id} map. Example: ticks 5 and 8 with both
                        // rows present give [{c_id:5},{c_id:8}].
                        if (goodSelectDelList != null && goodSelectDelList.size() != 0) {
                            List<Map<String, Object>> cIdList = new ArrayList<>();
                            for (int i = 0; i < goodSelectDelList.size(); i++) {
                                int id = goodSelectDelList.get(i);
                                for (int j = 0; j < cartList.size(); j++) {
                                    int c_id = MapUtil.getInt(cartList.get(j), "c_id");
                                    if (c_id == id) {
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("c_id", c_id);
                                        cIdList.add(map);
                                    }
                                }
                            }
                            DeleteCart(cIdList);
                        } else {
                            Mytoast.show(getActivity(), "请选择需要删除的商品");
                        }
                    }
                });
                // A null listener just closes the dialog and leaves the ticks as they were.
                builder.setNegativeButton("否,我点错了", null);
                builder.show();
                break;
            case R.id.tv_toSure:
                //去结算
                if (goodSelectList != null && goodSelectList.size() != 0) {
                    // Outer loop over the ticks and inner loop over cartList, so selectList holds
                    // the ticked rows in the order they were ticked.
                    List<Map<String, Object>> selectList = new ArrayList<>();
                    List<Integer> shopList = new ArrayList<>();
                    for (int i = 0; i < goodSelectList.size(); i++) {
                        int id = goodSelectList.get(i);
                        for (int j = 0; j < cartList.size(); j++) {
                            if (MapUtil.getInt(cartList.get(j), "c_id") == id) {
                                selectList.add(cartList.get(j));
                            }
                        }
                    }
                    //拆分,gson,集合
                    List<Map<String, Object>> orderList = new ArrayList<>();
                    // Collects the distinct agent ids in first-seen order, and each one becomes
                    // one order. Example: selected rows from agents 7, 7 and 9 give shopList [7,
                    // 9] and two orders.
                    for (int i = 0; i < selectList.size(); i++) {
                        int agent_id = MapUtil.getInt(selectList.get(i), "agent_id");
                        if (!shopList.contains(agent_id)) {
                            shopList.add(agent_id);
                        }
                    }
                    // Grand total across all shops; it is rounded to cents again after each shop
                    // is added.
                    float moneySum = 0;
                    for (int i = 0; i < shopList.size(); i++) {
                        List<Map<String, Object>> list = new ArrayList<>();
                        float money = 0;
                        String shopName = "";
                        int a_id = shopList.get(i);
                        float yun = 0;
                        for (int j = 0; j < selectList.size(); j++) {
                            if (MapUtil.getInt(selectList.get(j), "agent_id") == a_id) {
                                int p_id = MapUtil.getInt(selectList.get(j), "p_id");
                                int sp_id = MapUtil.getInt(selectList.get(j), "sp_id");
                                float item_price1 = 0;
                                int ap_member_look = MapUtil.getInt(selectList.get(j), "ap_member_look");
                                int m_vip = MapUtil.getInt(LocalDate.getUserInfo(getContext()), "m_vip");
                                // Unit price is vip_price only when the product's ap_member_look
                                // is 1 and the member's m_vip is above 0, otherwise a_price, the
                                // same rule setMoney and the row display use.
                                if (ap_member_look == 1) {
                                    if (m_vip > 0) {
                                        item_price1 = MapUtil.getFloat(selectList.get(j), "vip_price");
                                    } else {
                                        item_price1 = MapUtil.getFloat(selectList.get(j), "a_price");
                                    }
                                } else {
                                    item_price1 = MapUtil.getFloat(selectList.get(j), "a_price");
                                }
                                int item_count = MapUtil.getInt(selectList.get(j), "p_acount");
                                // Line subtotal; for example a price of 12.5 and a count of 3 give
                                // 37.5.
                                float item_price2 = item_price1 * item_count;
                                String sp_name1 = MapUtil.getString(selectList.get(j), "sp_name1");
                                String sp_name2 = MapUtil.getString(selectList.get(j), "sp_name2");
                                String sp_name3 = MapUtil.getString(selectList.get(j), "sp_name3");
                                String sp_name4 = MapUtil.getString(selectList.get(j), "sp_name4");
                                String sp_name5 = MapUtil.getString(selectList.get(j), "sp_name5");
                                String sp_name6 = MapUtil.getString(selectList.get(j), "sp_name6");
                                // Joins the non-empty spec names with commas, in the same way as
                                // the row display. Example: sp_name1 Red, sp_name2 empty and
                                // sp_name3 L give Red,L.
                                String p_spec = "";
                                if (sp_name1 != null && sp_name1.length() > 0) {
                                    p_spec += sp_name1;
                                }
                                if (sp_name2 != null && sp_name2.length() > 0) {
                                    p_spec += "," + sp_name2;
                                }
                                if (sp_name3 != null && sp_name3.length() > 0) {
                                    p_spec += "," + sp_name3;
                                }
                                if (sp_name4 != null && sp_name4.length() > 0) {
                                    p_spec += "," + sp_name4;
                                }
                                if (sp_name5 != null && sp_name5.length() > 0) {
                                    p_spec += "," + sp_name5;
                                }
                                if (sp_name6 != null && sp_name6.length() > 0) {
                                    p_spec += "," + sp_name6;
                                }
                                // Overwritten by each matching row, so the order carries the
                                // a_name of the last row of this agent.
                                shopName = MapUtil.getString(selectList.get(j), "a_name");
                                String goodsName = MapUtil.getString(selectList.get(j), "p_name");
                                String goodsPic = MapUtil.getString(selectList.get(j), "p_pic1");
                                // One item entry for this order's list; these keys are what the
                                // JSON passed to Activity_Sure_Order carries for each item, with
                                // freight set to 0.
                                Map<String, Object> map = new HashMap<>();
                                map.put("p_id", p_id);
                                map.put("sp_id", sp_id);
                                map.put("item_price1", item_price1);//单价
                                map.put("item_price2", item_price2);//小计
                                map.put("item_count", item_count);//数量
                                map.put("p_spec", p_spec);//型号
                                map.put("goodsName", goodsName);//商品名称
                                map.put("goodsPic", goodsPic);//商品图片
                                map.put("ap_freight", 0);//运费
                                money += item_price2;
                                // Rounds the running shop total to cents after each item. Example:
                                // 37.5 plus 0.125 is 37.625, times 100 is 3762.5, Math.round gives
                                // 3763, and 3763 / 100 is 37.63. The cast to float before dividing
                                // keeps the cents, because int division would drop them.
                                money = ((float) Math.round(money * 100)) / 100;
                                yun += 0;
                                list.add(map);
                            }
                        }
                        yun = ((float) Math.round(yun * 100)) / 100;
                        // Order header: o_price is the shop's item total, discount and freight are
                        // 0 and the note is empty. Header and items are wrapped together as map
                        // and list in one entry.
                        Map<String, Object> map = new HashMap<>();
                        map.put("a_id", a_id);
                        map.put("o_price", money);
                        map.put("o_discount", 0);
                        map.put("o_yunfei", yun);
                        map.put("o_note", "");
                        map.put("shopName", shopName);
                        Map<String, Object> listMap = new HashMap<>();
                        listMap.put("map", map);
                        listMap.put("list", list);
                        // Adds each shop's total plus its freight. Example: shops at 37.63 and 20
                        // give 57.63.
                        moneySum = moneySum + money + yun;
                        moneySum = ((float) Math.round(moneySum * 100)) / 100;
                        orderList.add(listMap);
                    }
                    // The orders go as a Gson JSON string extra and the grand total as a float
                    // extra; the cart and its ticks are left unchanged here.
                    startActivity(new Intent(getActivity(), Activity_Sure_Order.class).putExtra("orderList", new Gson().toJson(orderList)).putExtra("moneySum", moneySum));
                } else {
                    Mytoast.show(getActivity(), "请选择商品");
                }
                break;
            case R.id.tv_edit:
                // Switches on the button's current label rather than on editType. Entering delete
                // mode shows llBottom2 and hides the recommendations; leaving it restores
                // llBottom1. Neither mode's ticks are cleared, and the fresh adapter redraws the
                // rows so their boxes show the other mode's ticks.
                if (tvEdit.getText().toString().equals("编辑")) {
                    llBottom2.setVisibility(View.VISIBLE);
                    llBottom1.setVisibility(View.GONE);
                    tvEdit.setText("完成");
                    llTuijian.setVisibility(View.GONE);
                    editType = 2;
                    cartAdapter = new CartAdapter();
                    lvOrder.setAdapter(cartAdapter);
                } else if (tvEdit.getText().toString().equals("完成")) {
                    llBottom2.setVisibility(View.GONE);
                    llBottom1.setVisibility(View.VISIBLE);
                    tvEdit.setText("编辑");
                    llTuijian.setVisibility(View.VISIBLE);
                    editType = 1;
                    cartAdapter = new CartAdapter();
                    lvOrder.setAdapter(cartAdapter);
                }
                break;
            case R.id.cb:
                //全选checkbox
                //方法:去shopSelectList,goodSelectList里面的值全部放进去,刷新数据
                if (cb.isChecked()) {
                    if (editType == 1) {
                        for (int i = 0; i < cartList.size(); i++) {
                            int c_id = MapUtil.getInt(cartList.get(i), "c_id");
                            int agent_id = MapUtil.getInt(cartList.get(i), "agent_id");
                            if (!shopSelectList.contains(agent_id)) {
                                shopSelectList.add(agent_id);
                            }
                            if (!goodSelectList.contains(c_id)) {
                                goodSelectList.add(c_id);
                            }
                        }
                        // setMoney re-totals the checkout ticks, and the fresh adapter then
                        // redraws every row's boxes from the lists.
                        setMoney();
                        cartAdapter = new CartAdapter();
                        lvOrder.setAdapter(cartAdapter);
                    }
                    if (editType == 2) {
                        for (int i = 0; i < cartList.size(); i++) {
                            int c_id = MapUtil.getInt(cartList.get(i), "c_id");
                            int agent_id = MapUtil.getInt(cartList.get(i), "agent_id");
                            if (!shopSelectDelList.contains(agent_id)) {
                                shopSelectDelList.add(agent_id);
                            }
                            if (!goodSelectDelList.contains(c_id)) {
                                goodSelectDelList.add(c_id);
                            }
                        }
                        // No total is recomputed here, because setMoney only counts checkout
                        // ticks.
                        cartAdapter = new CartAdapter();
                        lvOrder.setAdapter(cartAdapter);
                    }
                } else {
                    if (editType == 1) {
                        // New empty lists are enough, since CartAdapter reads these fields on
                        // every draw.
                        shopSelectList = new ArrayList<>();
                        goodSelectList = new ArrayList<>();
                        setMoney();
                        cartAdapter = new CartAdapter();
                        lvOrder.setAdapter(cartAdapter);
                    }
                    if (editType == 2) {
                        shopSelectDelList = new ArrayList<>();
                        goodSelectDelList = new ArrayList<>();
                        setMoney();
                        cartAdapter = new CartAdapter();
                        lvOrder.setAdapter(cartAdapter);
                    }
                }
                break;
            case R.id.cb2:
                break;
        }
    }

    /**
     * Loads one page: page 1 replaces the cart and the recommendation grid, and later pages only
     * append recommendations. It needs a signed-in member, meaning m_id above 0 in LocalDate's
     * user info; otherwise it shows the empty cart layout without sending anything.
     */
    void CartList() {
        if (!NetWorkStatus.isNetworkAvailable(getActivity())) {
            Mytoast.show(getActivity(), "网络未连接");
            stop();
            // Undoes the load-more increment, so page still names the last loaded page; it never
            // goes below 1.
            if (page > 1) page--;
        } else {
            Map<String, String> map = new HashMap<>();
            // The request carries the member's m_city as a_city, plus m_id and page when signed
            // in.
            map.put("a_city", MapUtil.getString(LocalDate.getUserInfo(getActivity()), "m_city"));
            int m_id = 0;
            // If reading m_id throws, m_id stays 0 and the not-signed-in branch runs.
            try {
                m_id = MapUtil.getInt(LocalDate.getUserInfo(getActivity()), "m_id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (m_id > 0) {
                map.put("m_id", m_id + "");
                map.put("page", page + "");
                // The loading dialog stays up until one of the callbacks below calls stop().
                LoadDialog.start(getActivity());
                PostUtil.PostWithMapBack("https://sugar.example/", "api/cartList20180728.shtml", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                    @Override
                    public void onCompleted() {
                        stop();
                    }

                    @Override
                    public void onError(Throwable e) {
                        stop();
                        // Rolls back a page raised by load-more, so the next pull retries that
                        // same page.
                        if (page > 1) page--;
                        Mytoast.show(getActivity(), "网络错误,请稍候重试");
                    }

                    @Override
                    public void onSuccess(HttpResult<Map<String, Object>> s) {
                        // The view is kept for the next onCreateView; a reply that comes while it
                        // is destroyed binds it again and fills it.
                        if (lvOrder == null) unbinder = ButterKnife.bind(FragmentPage3.this, view);
                        stop();
                        // Any flag other than 1 rolls back a load-more page; a failure on page 1
                        // keeps page at 1.
                        if (s.getFlag() != 1 && page > 1) page--;
                        // Flags -2, -1 and 0 only show a toast carrying the flag; any other flag
                        // besides 1 leaves the screen as it is.
                        switch (s.getFlag()) {
                            case -2:
                                Mytoast.show(getActivity(), "网络错误-2");
                                break;
                            case -1:
                                Mytoast.show(getActivity(), "网络错误-1");
                                break;
                            case 0:
                                Mytoast.show(getActivity(), "网络错误0");
                                break;
                            case 1:
                                Map<String, Object> map = s.getData();
                                if (page == 1) {
                                    // Later pages only add recommendations; the cart keeps its ticks and quantities.
                                    setCart(map);
                                    List<Map<String, Object>> list = new ArrayList<>();
                                    list = (List<Map<String, Object>>) map.get("productList");
                                    // A missing productList becomes an empty list, so the grid and
                                    // later appends always have a list to work on.
                                    if (list == null) {
                                        list = new ArrayList<Map<String, Object>>();
                                    }
                                    productList = list;
                                    // A new GoodsAdapter is bound only on page 1; later pages
                                    // reuse it through setList.
                                    adapter = new GoodsAdapter(productList, getActivity());
                                    gv.setAdapter(adapter);
                                } else {
                                    List<Map<String, Object>> list = new ArrayList<>();
                                    list = (List<Map<String, Object>>) map.get("productList");
                                    // An empty or missing later page means there are no more
                                    // items. Here the flag is 1, so this is the only rollback and
                                    // the next pull asks for the same page again.
                                    if (list != null && list.size() > 0) {
                                        productList.addAll(list);
                                        adapter.setList(productList);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        page--;
                                        Mytoast.show(getActivity(), "到底了");
                                    }
                                }
                                break;
                        }
                    }
                });
            } else {
                // No request is sent; the layout matches init's empty state, and stop() ends any
                // swipe indicator that was started.
                Mytoast.show(getActivity(), "您还未登录");
                lvOrder.setVisibility(View.GONE);
                llNothing.setVisibility(View.VISIBLE);
                llBottom2.setVisibility(View.GONE);
                llBottom1.setVisibility(View.GONE);
                tvEdit.setVisibility(View.GONE);
                stop();
            }
        }
    }

    /**
     * Read by CartAdapter at draw time, so changing it only shows after a redraw, which the edit
     * button does by setting a new adapter.
     */
    int editType = 1;//编辑类型 1结算2删除

    /**
     * Replaces the cart with the reply's cartList and clears every tick list and the select-all
     * box, so no tick ever names a c_id from an older cart.
     */
    void setCart(Map<String, Object> map) {
        shopIdList = new ArrayList<>();
        shopSelectList = new ArrayList<>();
        goodSelectList = new ArrayList<>();
        shopSelectDelList = new ArrayList<>();
        goodSelectDelList = new ArrayList<>();
        cb.setChecked(false);
        cartList = (List<Map<String, Object>>) map.get("cartList");
        if (cartList != null && cartList.size() > 0) {
            lvOrder.setVisibility(View.VISIBLE);
            llNothing.setVisibility(View.GONE);
            // Writes showShop = 1 into the first row map of each agent, in list order, so only
            // that row shows the shop header. Example: agents 7, 7 and 9 mark rows 0 and 2.
            for (int i = 0; i < cartList.size(); i++) {
                Map<String, Object> map2 = cartList.get(i);
                int a_id = MapUtil.getInt(map2, "agent_id");
                if (!shopIdList.contains(a_id)) {
                    shopIdList.add(a_id);
                    map2.put("showShop", 1);
                }
            }
            llBottom1.setVisibility(View.VISIBLE);
            tvEdit.setVisibility(View.VISIBLE);
            // setMoney runs before the first adapter exists on the first load, which is why
            // setMoney checks cartAdapter for null.
            setMoney();
            cartAdapter = new CartAdapter();
            lvOrder.setAdapter(cartAdapter);
        } else {
            // An empty list rather than null lets getCount, setMoney and checkout run on an empty
            // cart.
            cartList = new ArrayList<>();
            cartAdapter = new CartAdapter();
            lvOrder.setAdapter(cartAdapter);
            lvOrder.setVisibility(View.GONE);
            llNothing.setVisibility(View.VISIBLE);
            tvMoneySum.setText("0.00");
        }
    }

    /**
     * Sends the {c_id} maps as one JSON string under list. On flag 1 it reloads page 1, and
     * setCart then clears all ticks. Without a network it only shows a toast, and no loader has
     * been started.
     */
    void DeleteCart(List<Map<String, Object>> cIdList) {
        if (!NetWorkStatus.isNetworkAvailable(getActivity())) {
            Mytoast.show(getActivity(), "网络未连接");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("list", new Gson().toJson(cIdList));
            LoadDialog.start(getActivity());
            PostUtil.PostWithMapBack("https://sugar.example/", "api/deleteCart.shtml", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                @Override
                public void onCompleted() {
                    stop();
                }

                @Override
                public void onError(Throwable e) {
                    stop();
                    Mytoast.show(getActivity(), "网络错误,请稍候重试");
                }

                @Override
                public void onSuccess(HttpResult<Map<String, Object>> s) {
                    stop();
                    switch (s.getFlag()) {
                        case -2:
                            Mytoast.show(getActivity(), "网络错误-2");
                            break;
                        case -1:
                            Mytoast.show(getActivity(), "网络错误-1");
                            break;
                        case 0:
                            Mytoast.show(getActivity(), "网络错误0");
                            break;
                        case 1:
                            Mytoast.show(getActivity(), "删除成功");
                            page = 1;
                            // Reloading from page 1 also resets the recommendation grid and its
                            // page.
                            CartList();
                            break;
                    }
                }
            });
        }
    }

    /**
     * Row maps from the last page-1 reply, shared by the adapter, setMoney and checkout; quantity
     * edits write p_acount straight into these maps. The field is null until the first setCart.
     */
    List<Map<String, Object>> cartList;
    CartAdapter cartAdapter;

    /**
     * Draws the cartList rows and reads the tick lists for the current editType on each draw. It
     * holds no data of its own, so any change to cartList or the lists shows only after
     * notifyDataSetChanged or a new adapter.
     */
    class CartAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cartList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            CartAdapter.Holder holder;
            // Rows are recycled: a new row gets a Holder stored as its tag and a reused row takes
            // its Holder back, so every view state below must be set on every draw.
            if (v == null) {
                v = getActivity().getLayoutInflater().inflate(R.layout.item_goods_cart, parent, false);
                holder = new CartAdapter.Holder(v);
                v.setTag(holder);
            } else {
                holder = (CartAdapter.Holder) v.getTag();
            }
            final Map<String, Object> map = cartList.get(position);
            String sp_name1 = MapUtil.getString(map, "sp_name1");
            String sp_name2 = MapUtil.getString(map, "sp_name2");
            String sp_name3 = MapUtil.getString(map, "sp_name3");
            String sp_name4 = MapUtil.getString(map, "sp_name4");
            String sp_name5 = MapUtil.getString(map, "sp_name5");
            String sp_name6 = MapUtil.getString(map, "sp_name6");
            final int p_acount = MapUtil.getInt(map, "p_acount");
            MapUtil.getInt(map, "p_id");
            final int c_id = MapUtil.getInt(map, "c_id");
            final int agent_id = MapUtil.getInt(map, "agent_id");
            String p_name = MapUtil.getString(map, "p_name");
            String p_pic1 = MapUtil.getString(map, "p_pic1");
            String a_name = MapUtil.getString(map, "a_name");
            MapUtil.getString(map, "a_logo");
            String p_spec = "";
            if (sp_name1 != null && sp_name1.length() > 0) {
                p_spec += sp_name1;
            }
            if (sp_name2 != null && sp_name2.length() > 0) {
                p_spec += "," + sp_name2;
            }
            if (sp_name3 != null && sp_name3.length() > 0) {
                p_spec += "," + sp_name3;
            }
            if (sp_name4 != null && sp_name4.length() > 0) {
                p_spec += "," + sp_name4;
            }
            if (sp_name5 != null && sp_name5.length() > 0) {
                p_spec += "," + sp_name5;
            }
            if (sp_name6 != null && sp_name6.length() > 0) {
                p_spec += "," + sp_name6;
            }
            float a_price = MapUtil.getFloat(map, "a_price");
            float vip_price = MapUtil.getFloat(map, "vip_price");
            int ap_member_look = MapUtil.getInt(map, "ap_member_look");
            int m_vip = MapUtil.getInt(LocalDate.getUserInfo(getContext()), "m_vip");
            // vip_price is shown only for members with m_vip above 0 on products with
            // ap_member_look 1. Float concatenation prints the value as it stands, for example
            // 12.5 rather than 12.50.
            if (m_vip > 0) {
                //vip
                if (ap_member_look == 1) {
                    holder.tvMoney.setText(vip_price + "");
                } else {
                    holder.tvMoney.setText(a_price + "");
                }
            } else {
                //普通用户
                holder.tvMoney.setText(a_price + "");
            }
            holder.tvShopName.setText(a_name);
            holder.tvTitle.setText(p_name);
            holder.tvMoney2.setText("");
            holder.tvSpec.setText(p_spec);
            // p_pic1 is a relative path added to the image host; no_image1 shows until the picture
            // loads.
            Glide.with(getActivity()).load("http://sugar.example/" + p_pic1).apply(new RequestOptions().placeholder(R.drawable.no_image1)).into(holder.imPic);
            holder.tvNum.setText(p_acount + "");
            int showShop = MapUtil.getInt(map, "showShop");
            // The shop header shows only on rows that setCart marked. It is set both ways because
            // a recycled row may still show it.
            if (showShop == 1) {
                holder.llShop.setVisibility(View.VISIBLE);
            } else {
                holder.llShop.setVisibility(View.GONE);
            }
            // Box states come from the current mode's pair of lists. setChecked does not fire the
            // click listeners set in clicks, which react only to taps.
            if (editType == 1) {
                if (shopSelectList.contains(agent_id)) {
                    holder.cb1.setChecked(true);
                } else {
                    holder.cb1.setChecked(false);
                }
                if (goodSelectList.contains(c_id)) {
                    holder.cb2.setChecked(true);
                } else {
                    holder.cb2.setChecked(false);
                }
            } else if (editType == 2) {
                if (shopSelectDelList.contains(agent_id)) {
                    holder.cb1.setChecked(true);
                } else {
                    holder.cb1.setChecked(false);
                }
                if (goodSelectDelList.contains(c_id)) {
                    holder.cb2.setChecked(true);
                } else {
                    holder.cb2.setChecked(false);
                }
            }
            // Minus icon: sub_1 at a count of 1, which imSub will not lower, and sub_2 above that.
            if (p_acount == 1) {
                holder.imSub.setImageResource(R.drawable.sub_1);
            } else if (p_acount > 1) {
                holder.imSub.setImageResource(R.drawable.sub_2);
            }
            // Listeners are set again on every draw so they capture this row's current p_acount
            // and ids.
            clicks(holder, agent_id, c_id, p_acount);
            return v;
        }

        /**
         * Every listener closes over the values passed at draw time. After a change, setMoney's
         * notifyDataSetChanged redraws the row and calls this again with the new p_acount.
         */
        void clicks(Holder holder, final int a_id, final int c_id, final int p_acount) {
            // Tapping the count opens a dialog that cannot be cancelled, where a quantity can be
            // typed; it starts with the current count and the cursor at its end.
            holder.tvNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    View myView = getActivity().getLayoutInflater().inflate(R.layout.view_cart, null);
                    final ImageView im_sub = (ImageView) myView.findViewById(R.id.im_sub);
                    final EditText ed_num = (EditText) myView.findViewById(R.id.ed_num);
                    ImageView im_add = (ImageView) myView.findViewById(R.id.im_add);
                    LinearLayout ll_cancel = (LinearLayout) myView.findViewById(R.id.ll_cancel);
                    LinearLayout ll_sure = (LinearLayout) myView.findViewById(R.id.ll_sure);
                    String num = p_acount + "";
                    ed_num.setText(num);
                    ed_num.setSelection(num.length());
                    builder.setView(myView);
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.show();
                    ll_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    ll_sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String s = ed_num.getText().toString().trim();
                            // Empty input keeps the old count; otherwise the typed value goes into
                            // every cartList row with this c_id. Nothing is sent to the server,
                            // and the next page-1 reload replaces it.
                            int num = s.length() < 1 ? p_acount : Integer.parseInt(s);
                            for (int i = 0; i < cartList.size(); i++) {
                                Map<String, Object> map = cartList.get(i);
                                int id = MapUtil.getInt(map, "c_id");
                                if (c_id == id) {
                                    map.put("p_acount", num);
                                }
                                cartList.set(i, map);
                            }
                            setMoney();
                            dialog.dismiss();
                        }
                    });


                    ed_num.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            String s1 = ed_num.getText().toString().trim();
                            // A typed 0 becomes 1, so the dialog's minus cannot go below 1: from 1
                            // it writes 0, which this turns back into 1. That setText runs this
                            // watcher once more with 1, and it stops there.
                            if (s1.equals("0")) {
                                ed_num.setText("1");
                                ed_num.setSelection("1".length());
                            }
                            // The minus icon follows the field: sub_1 when it is empty, 0 or 1,
                            // and sub_2 above that.
                            if (s1.length() < 1) {
                                im_sub.setImageResource(R.drawable.sub_1);
                            } else {
                                int num = Integer.parseInt(s1);
                                if (num == 1 || num == 0) {
                                    im_sub.setImageResource(R.drawable.sub_1);
                                } else {
                                    im_sub.setImageResource(R.drawable.sub_2);
                                }
                            }
                        }
                    });
                    im_add.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String s1 = ed_num.getText().toString().trim();
                            // An empty field jumps to 1; at 999999, the cap, it only shows a
                            // toast.
                            if (s1.length() < 1) {
                                ed_num.setText("1");
                            } else {
                                int num = Integer.parseInt(s1);
                                if (num == 999999) {
                                    Mytoast.show(getActivity(), "数量最多999999");
                                } else {
                                    num++;
                                    ed_num.setText(num + "");
                                }
                            }
                        }
                    });

                    im_sub.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String s1 = ed_num.getText().toString().trim();
                            // An empty field stays empty; otherwise it drops by one, and the
                            // watcher lifts 0 back to 1.
                            if (s1.length() < 1) {
                                ed_num.setText("");
                            } else {
                                int num = Integer.parseInt(s1);
                                num--;
                                ed_num.setText(num + "");
                            }
                        }
                    });
                }
            });
            // Adds one to this row's p_acount in cartList unless it is already 999999; both
            // branches below the cap write p_acount + 1. Example: a count of 3 becomes 4, and
            // setMoney re-totals and redraws.
            holder.imAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (p_acount == 999999) {
                        Mytoast.show(getActivity(), "数量最多999999");
                    } else if (p_acount == 1) {
                        int num = p_acount + 1;
                        for (int i = 0; i < cartList.size(); i++) {
                            Map<String, Object> map = cartList.get(i);
                            int id = MapUtil.getInt(map, "c_id");
                            if (c_id == id) {
                                map.put("p_acount", num);
                            }
                            cartList.set(i, map);
                        }
                        setMoney();
                    } else {
                        int num = p_acount + 1;
                        for (int i = 0; i < cartList.size(); i++) {
                            Map<String, Object> map = cartList.get(i);
                            int id = MapUtil.getInt(map, "c_id");
                            if (c_id == id) {
                                map.put("p_acount", num);
                            }
                            cartList.set(i, map);
                        }
                        setMoney();
                    }
                }
            });
            // Acts only above 1, so this button never takes a row below 1. Example: 2 becomes 1,
            // and the icon turns to sub_1 on the redraw.
            holder.imSub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int num;
                    if (p_acount > 1) {
                        num = p_acount - 1;
                        for (int i = 0; i < cartList.size(); i++) {
                            Map<String, Object> map = cartList.get(i);
                            int id = MapUtil.getInt(map, "c_id");
                            if (c_id == id) {
                                map.put("p_acount", num);
                            }
                            cartList.set(i, map);
                        }
                        setMoney();
                    }
                }
            });
            // Final copies, so the listeners read each box's state after the tap has toggled it.
            final CheckBox cb1 = holder.cb1;
            final CheckBox cb2 = holder.cb2;
            // Shop box: ticking adds the agent id and every c_id of that agent to the current
            // mode's lists; unticking removes them all.
            cb1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cb1.isChecked()) {
                        if (editType == 1) {
                            if (!shopSelectList.contains(a_id)) {
                                shopSelectList.add(a_id);
                            }
                            for (int i = 0; i < cartList.size(); i++) {
                                int id = MapUtil.getInt(cartList.get(i), "agent_id");
                                if (a_id == id) {
                                    int c_id2 = MapUtil.getInt(cartList.get(i), "c_id");
                                    if (!goodSelectList.contains(c_id2)) {
                                        goodSelectList.add(c_id2);
                                    }

                                }
                            }
                            setMoney();
                        }
                        if (editType == 2) {
                            if (!shopSelectDelList.contains(a_id)) {
                                shopSelectDelList.add(a_id);
                            }
                            for (int i = 0; i < cartList.size(); i++) {
                                int id = MapUtil.getInt(cartList.get(i), "agent_id");
                                if (a_id == id) {
                                    int c_id2 = MapUtil.getInt(cartList.get(i), "c_id");
                                    if (!goodSelectDelList.contains(c_id2)) {
                                        goodSelectDelList.add(c_id2);
                                    }

                                }
                            }
                            setMoney();
                        }

                    } else {
                        // Any untick clears the select-all box. No tick in this class sets it, so
                        // it stays off until it is tapped again.
                        cb.setChecked(false);
                        if (editType == 1) {
                            if (shopSelectList.contains(a_id)) {
                                // Removes by index and steps back, so an element shifted into slot
                                // i is checked too. The int index selects List.remove(int), not
                                // remove(Object).
                                for (int i = 0; i < shopSelectList.size(); i++) {
                                    if (shopSelectList.get(i) == a_id) {
                                        shopSelectList.remove(i);
                                        i--;
                                    }
                                }
                                for (int i = 0; i < cartList.size(); i++) {
                                    int id = MapUtil.getInt(cartList.get(i), "agent_id");
                                    if (a_id == id) {
                                        int c_id2 = MapUtil.getInt(cartList.get(i), "c_id");
                                        if (goodSelectList.contains(c_id2)) {
                                            for (int j = 0; j < goodSelectList.size(); j++) {
                                                if (goodSelectList.get(j) == c_id2) {
                                                    goodSelectList.remove(j);
                                                    j--;
                                                }
                                            }

                                        }
                                    }

                                }
                            }
                            setMoney();
                        }
                        if (editType == 2) {
                            if (shopSelectDelList.contains(a_id)) {
                                for (int i = 0; i < shopSelectDelList.size(); i++) {
                                    if (shopSelectDelList.get(i) == a_id) {
                                        shopSelectDelList.remove(i);
                                        i--;
                                    }
                                }
                                for (int i = 0; i < cartList.size(); i++) {
                                    int id = MapUtil.getInt(cartList.get(i), "agent_id");
                                    if (a_id == id) {
                                        int c_id2 = MapUtil.getInt(cartList.get(i), "c_id");
                                        if (goodSelectDelList.contains(c_id2)) {
                                            for (int j = 0; j < goodSelectDelList.size(); j++) {
                                                if (goodSelectDelList.get(j) == c_id2) {
                                                    goodSelectDelList.remove(j);
                                                    j--;
                                                }
                                            }

                                        }
                                    }

                                }
                            }
                            setMoney();
                        }


                    }
                }
            });
            // Item box: ticking adds the c_id and ticks the shop only if every item of that agent
            // is now ticked. Unticking removes the c_id and always unticks the shop.
            cb2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cb2.isChecked()) {
                        //goodsList add
                        if (editType == 1) {
                            if (!goodSelectList.contains(c_id)) {
                                goodSelectList.add(c_id);
                            }
                            // Example: agent 7 has c_ids 5 and 8, with 5 ticked; ticking 8 makes
                            // this check true, and 7 is added to the shop list.
                            if (ifShopGoodsAllSelect(a_id, goodSelectList)) {
                                if (!shopSelectList.contains(a_id)) {
                                    shopSelectList.add(a_id);
                                }
                            } else {
                                if (shopSelectList.contains(a_id)) {
                                    for (int i = 0; i < shopSelectList.size(); i++) {
                                        if (shopSelectList.get(i) == a_id) {
                                            shopSelectList.remove(i);
                                            i--;
                                        }
                                    }
                                }
                            }
                            setMoney();
                        }
                        if (editType == 2) {
                            if (!goodSelectDelList.contains(c_id)) {
                                goodSelectDelList.add(c_id);
                            }
                            if (ifShopGoodsAllSelect(a_id, goodSelectDelList)) {
                                if (!shopSelectDelList.contains(a_id)) {
                                    shopSelectDelList.add(a_id);
                                }
                            } else {
                                if (shopSelectDelList.contains(a_id)) {
                                    for (int i = 0; i < shopSelectDelList.size(); i++) {
                                        if (shopSelectDelList.get(i) == a_id) {
                                            shopSelectDelList.remove(i);
                                            i--;
                                        }
                                    }
                                }
                            }
                            setMoney();
                        }

                    } else {
                        cb.setChecked(false);
                        if (editType == 1) {
                            // The shop is unticked only when the item was in the list; an item
                            // that was not ticked leaves the lists unchanged.
                            if (goodSelectList.contains(c_id)) {
                                for (int i = 0; i < goodSelectList.size(); i++) {
                                    if (goodSelectList.get(i) == c_id) {
                                        goodSelectList.remove(i);
                                        i--;
                                    }
                                }
                                if (shopSelectList.contains(a_id)) {
                                    for (int i = 0; i < shopSelectList.size(); i++) {
                                        if (shopSelectList.get(i) == a_id) {
                                            shopSelectList.remove(i);
                                            i--;
                                        }
                                    }
                                }
                            }
                            setMoney();
                        }
                        if (editType == 2) {
                            if (goodSelectDelList.contains(c_id)) {
                                for (int i = 0; i < goodSelectDelList.size(); i++) {
                                    if (goodSelectDelList.get(i) == c_id) {
                                        goodSelectDelList.remove(i);
                                        i--;
                                    }
                                }
                                if (shopSelectDelList.contains(a_id)) {
                                    for (int i = 0; i < shopSelectDelList.size(); i++) {
                                        if (shopSelectDelList.get(i) == a_id) {
                                            shopSelectDelList.remove(i);
                                            i--;
                                        }
                                    }
                                }
                            }
                            setMoney();
                        }

                    }
                }
            });
        }

        /**
         * True when no cartList row of agent a_id is missing from list. An agent with no rows
         * counts 0 and also gives true.
         */
        boolean ifShopGoodsAllSelect(int a_id, List<Integer> list) {
            int unselectedCount = 0;
            for (int i = 0; i < cartList.size(); i++) {
                int id = MapUtil.getInt(cartList.get(i), "agent_id");
                if (a_id == id) {
                    int c_id2 = MapUtil.getInt(cartList.get(i), "c_id");
                    if (!list.contains(c_id2)) {
                        unselectedCount++;
                    }
                }
            }
            if (unselectedCount > 0) return false;
            if (unselectedCount == 0) return true;
            return false;
        }

        /**
         * ButterKnife.bind in the constructor fills these fields through the generated
         * FragmentPage3$CartAdapter$Holder_ViewBinding.
         */
        class Holder {
            @BindView(R.id.cb1)
            CheckBox cb1;
            @BindView(R.id.im_shop)
            ImageView imShop;
            @BindView(R.id.tv_shop_name)
            TextView tvShopName;
            @BindView(R.id.ll_shop)
            LinearLayout llShop;
            @BindView(R.id.cb2)
            CheckBox cb2;
            @BindView(R.id.im_pic)
            ImageView imPic;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_delete1)
            ImageView tvDelete1;
            @BindView(R.id.tv_spec)
            TextView tvSpec;
            @BindView(R.id.tv_money)
            TextView tvMoney;
            @BindView(R.id.tv_money2)
            TextView tvMoney2;
            @BindView(R.id.im_sub)
            ImageView imSub;
            @BindView(R.id.tv_num)
            TextView tvNum;
            @BindView(R.id.im_add)
            ImageView imAdd;
            @BindView(R.id.ll_goods)
            LinearLayout llGoods;

            Holder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Only setCart uses it, to find the first row of each agent; setCart rebuilds it on every
     * page-1 reply.
     */
    List<Integer> shopIdList;//shopList避免重复

    //存放购物车A_id集合
    List<Integer> shopSelectList;

    //存放购物车c_id集合
    List<Integer> goodSelectList;

    /**
     * Delete-mode agent ids whose shop box is ticked; CartAdapter reads it only while editType is
     * 2.
     */
    List<Integer> shopSelectDelList;

    /**
     * Delete-mode c_ids; the delete confirmation turns them into the request list.
     */
    List<Integer> goodSelectDelList;

    /**
     * Totals only the checkout ticks in goodSelectList at the member's price rule, rounds to cents
     * and shows the result in tvMoneySum, then redraws the list. Example: ticked rows of 2 × 9.9
     * and 1 × 5 give 24.8.
     */
    void setMoney() {
        float money = 0;
        for (int i = 0; i < cartList.size(); i++) {
            int c_id = MapUtil.getInt(cartList.get(i), "c_id");
            int m_vip = MapUtil.getInt(LocalDate.getUserInfo(getContext()), "m_vip");
            int ap_member_look = MapUtil.getInt(cartList.get(i), "ap_member_look");
            if (goodSelectList.contains(c_id)) {
                int p_acount = MapUtil.getInt(cartList.get(i), "p_acount");
                if (m_vip > 0 && ap_member_look == 1) {
                    float vip_price = MapUtil.getFloat(cartList.get(i), "vip_price");
                    money += p_acount * vip_price;
                } else {
                    float a_price = MapUtil.getFloat(cartList.get(i), "a_price");
                    money += p_acount * a_price;
                }
            }
        }
        // Rounds to cents the same way as checkout, and prints without fixed decimals, for example
        // 24.8 rather than 24.80.
        money = ((float) Math.round(money * 100)) / 100;
        tvMoneySum.setText(money + "");
        // This redraw is what refreshes row counts, icons and boxes after any change and rebinds
        // the row listeners.
        if (cartAdapter != null) cartAdapter.notifyDataSetChanged();
    }

    /**
     * Last requested recommendation page, starting at 1; load-more raises it first and failures
     * lower it again.
     */
    int page = 1;
    /**
     * Recommendation rows behind the grid: replaced on page 1, added to on later pages, and read
     * by the grid's item click.
     */
    List<Map<String, Object>> productList;
    GoodsAdapter adapter;

}
