/*
 * Shows one shop: its name, logo and collect button at the top, a row of product-type tabs, and a
 * paged grid of its products. init() builds the tabs from the cached type list, wires tab clicks,
 * pull-to-refresh, load-more and item clicks, and makes the first request. Every load goes through
 * AgentInfo(), which sends a_id, pt_id and page, then replaces the list on page 1 or appends to it
 * on later pages. The fields page, pt_id and productList are shared by these paths, and page is
 * stepped back when a later page fails or comes back empty. likeShop() sends the collect request
 * and, on success, reloads page 1 so the button is redrawn.
 */
package com.eldaria.sugarnest_agent.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaria.pattonutil1_0.net.HttpResult;
import com.eldaria.pattonutil1_0.net.PostUtil;
import com.eldaria.pattonutil1_0.util.DensityUtils;
import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.pattonutil1_0.util.Mytoast;
import com.eldaria.pattonutil1_0.util.NetWorkStatus;
import com.eldaria.pattonutil1_0.util.SPUtils;
import com.eldaria.pattonutil1_0.views.LoadDialog;
import com.eldaria.sugarnest_agent.Activity_Login;
import com.eldaria.sugarnest_agent.App;
import com.eldaria.sugarnest_agent.R;
import com.eldaria.sugarnest_agent.net.LocalDate;
import com.eldaria.sugarnest_agent.view.FooterView;
import com.eldaria.sugarnest_agent.view.HeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 店铺信息界面
 */
public class Activity_ShopInfo extends Activity {

    @BindView(R.id.im_back)
    ImageView imBack;
    @BindView(R.id.im_shop)
    ImageView imShop;
    @BindView(R.id.tv_shopName)
    TextView tvShopName;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.swipe_load_more_footer)
    FooterView swipeLoadMoreFooter;

    @BindView(R.id.ll_1)
    LinearLayout ll1;
    @BindView(R.id.ll_2)
    LinearLayout ll2;
    @BindView(R.id.ll_3)
    LinearLayout ll3;
    @BindView(R.id.ll_4)
    LinearLayout ll4;

    @BindView(R.id.swipe_refresh_header)
    HeaderView swipeRefreshHeader;
    @BindView(R.id.swipe_target)
    GridView swipeTarget;
    @BindView(R.id.swipeToLoad)
    SwipeToLoadLayout swipeToLoad;
    @BindView(R.id.ly_tab)
    LinearLayout lyTab;

    @BindView(R.id.hsv)
    HorizontalScrollView hsv;
    GoodsAdapter goodsAdapter;
    Context mContext;
    /**
     * a_id is the shop sent with every request; pt_id is the selected type filter, where 0 is the
     * "全部" entry added in init().
     */
    int a_id, pt_id;

    /**
     * Stays null until the first page-1 response arrives; load-more checks for null to decide
     * whether to ask for page 1.
     */
    List<Map<String, Object>> productList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_info);
        App app = (App) getApplication();
        app.activities.add(this);
        mContext = this;
        // Must follow setContentView, because init() below uses the bound views at once.
        ButterKnife.bind(this);
        init();
    }

    /**
     * Holds the tab TextViews in the same order as typeList, so a tab index is also a typeList
     * index.
     */
    List<TextView> tvList = new ArrayList<>();
    List<Map<String, Object>> typeList;

    void init() {
        // Defaults to 0, which matches the "全部" entry and so highlights it when no type is passed.
        pt_id = getIntent().getIntExtra("pt_id", 0);
        // The type list stored as JSON under "typeList"; with none stored only "全部" is shown.
        String data = (String) SPUtils.get(mContext, "typeList", "");
        typeList = new Gson().fromJson(data,
                new TypeToken<List<Map<String, Object>>>() {
                }.getType());
        // Gson returns null for an empty string, so an empty list is used in its place.
        typeList = typeList == null ? new ArrayList<>() : typeList;
        Map<String, Object> map = new HashMap<>();
        map.put("pt_name", "全部");
        map.put("pt_id", 0);
        // Inserted at index 0 so that tab 0 always means all types, with pt_id 0.
        typeList.add(0, map);
        // Clearing first keeps the child indices equal to the typeList indices used in the click
        // handlers below.
        lyTab.removeAllViews();

        for (int i = 0; i < typeList.size(); i++) {
            String name = MapUtil.getString(typeList.get(i), "pt_name");
            int p_id = MapUtil.getInt(typeList.get(i), "pt_id");
            // A tab is drawn highlighted when its pt_id equals the one passed in.
            if (p_id == pt_id) {
                setTextViews(lyTab, name, mContext, 1);
            } else {
                setTextViews(lyTab, name, mContext, 0);
            }
        }

        lyTab.setVisibility(View.VISIBLE);
        tvList = new ArrayList<>();
        for (int i = 0; i < lyTab.getChildCount(); i++) {
            TextView tv = (TextView) lyTab.getChildAt(i);
            int finalI = i;
            // Each tab recolors and scrolls the strip, switches the filter to its own pt_id, and
            // reloads from page 1.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tabChange(finalI);
                    pt_id = MapUtil.getInt(typeList.get(finalI), "pt_id");
                    page = 1;
                    AgentInfo();
                }
            });
            tvList.add(tv);
        }
        // Read before the first request, since AgentInfo() sends it.
        a_id = getIntent().getIntExtra("a_id", 0);
        page = 1;
        AgentInfo();
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                AgentInfo();
            }
        });
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request; AgentInfo() steps it back when that
                // page comes back empty or fails. With no page 1 loaded yet it asks for page 1.
                page = productList == null ? 1 : page + 1;
                AgentInfo();
            }
        });
        swipeTarget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes productList directly, because the adapter is built on that
                // same list.
                Map<String, Object> map = productList.get(position);
                int p_id = MapUtil.getInt(map, "p_id");
                // This local shadows the field and carries the product's own agent id to the goods
                // screen.
                int a_id = MapUtil.getInt(map, "agent_id");
                startActivity(new Intent(mContext, Activity_GoodsInfo.class)
                        .putExtra("p_id", p_id)
                        .putExtra("a_id", a_id));
            }
        });
    }

    /**
     * @param ll   布局
     * @param str  布局中文字
     */
    void setTextViews(LinearLayout ll, String str, Context mCon, int style) {
        TextView tv1;
        tv1 = new TextView(mCon);
        // style == 1 marks the selected tab.
        if (style == 1) {
            tv1.setTextColor(getResources().getColor(R.color.tab_red));
        } else {
            tv1.setTextColor(getResources().getColor(R.color.black));
        }

        tv1.setText(str);
        // The width buckets are 50dp for one or two characters, 70dp for three or four, and 80dp
        // for five or more; "全部" gets 50dp. tabChange() repeats these buckets, so both must change
        // together.
        if (str.length() < 3) {
            tv1.setWidth(DensityUtils.dp2px(mCon, 50));
        } else if (str.length() >= 3 && str.length() < 5) {
            tv1.setWidth(DensityUtils.dp2px(mCon, 70));
        } else {
            tv1.setWidth(DensityUtils.dp2px(mCon, 80));
        }
        tv1.setHeight(DensityUtils.dp2px(mCon, 40));
        tv1.setGravity(Gravity.CENTER);
        ll.addView(tv1);
    }

    /**
     * 选中改变颜色
     */
    void tabChange(int index) {
        for (TextView t : tvList) {
            // Every tab is reset to black before only the chosen one is drawn red.
            t.setTextColor(Color.parseColor("#000000"));
        }
        tvList.get(index).setTextColor(getResources().getColor(R.color.tab_red));

        float d = 0;
        // Adds up, in dp, the widths of all tabs before the chosen one, using the same buckets as
        // setTextViews.
        for (int i = 0; i < index; i++) {
            int l = tvList.get(i).getText().toString().length();
            if (l < 3) {
                d += 50;
            } else if (l >= 3 && l < 5) {
                d += 70;
            } else {
                d += 80;
            }
        }
        // Scrolls so the chosen tab sits about 100dp from the left edge. For example, index 2
        // after "全部" (50) and a four-character tab (70) gives d = 120, a scroll of 20dp. Negative
        // results for the first tabs are clamped by HorizontalScrollView to the start.
        hsv.scrollTo(DensityUtils.dp2px(mContext, d - 100), 0);
    }

    @OnClick({R.id.im_back, R.id.ll_1, R.id.ll_2, R.id.ll_3, R.id.ll_4, R.id.tv_like})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.tv_like:
                // Collecting needs a logged-in member; otherwise the login screen opens.
                if (LocalDate.ifLogin(mContext)) {
                    likeShop(a_id);
                } else {
                    startActivity(new Intent(mContext, Activity_Login.class));
                }
                break;
        }
    }

    void setInfo(Map<String, Object> map) {
        String a_name, a_logo;
        int scollection;
        a_name = MapUtil.getString(map, "a_name");
        a_logo = MapUtil.getString(map, "a_logo");
        scollection = MapUtil.getInt(map, "scollection");
        // A positive scollection means the current member has already collected the shop, so the
        // button offers to cancel.
        if (scollection > 0) {
            tvLike.setText("取消收藏");
            tvLike.setBackgroundResource(R.drawable.bg_dark_radius5);
            int verticalPadding = DensityUtils.dp2px(mContext, 2);
            int horizontalPadding = DensityUtils.dp2px(mContext, 10);
            // The padding is set after the background because setting a background can replace the
            // view's padding.
            tvLike.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        } else {
            tvLike.setText("+收藏");
            tvLike.setBackgroundResource(R.drawable.bg_red_radius5);
            int verticalPadding = DensityUtils.dp2px(mContext, 2);
            int horizontalPadding = DensityUtils.dp2px(mContext, 10);
            tvLike.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        }
        tvShopName.setText(a_name);

        // a_logo is a path relative to the site root, so the base address is put in front of it.
        Glide.with(mContext).load("http://shop.example/" + a_logo).apply(
                new RequestOptions().placeholder(R.drawable.no_image1)).into(imShop);
    }

    int page = 1;

    void AgentInfo() {
        if (!NetWorkStatus.isNetworkAvailable(mContext)) {
            Mytoast.show(mContext, "网络未连接");
            // Undoes the load-more increment so the same page is asked for next time; page 1 is
            // never lowered.
            if (page > 1) page--;
            stop();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("a_id", a_id + "");
        map.put("pt_id", pt_id + "");
        map.put("page", page + "");
        try {
            // The member id lets the server report whether this shop is collected; if reading it
            // throws, the request goes without it.
            int m_id = MapUtil.getInt(LocalDate.getUserInfo(mContext), "m_id");
            map.put("m_id", m_id + "");//登录会员，显示是否收藏
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The dialog is closed through stop() in each of the callbacks below.
        LoadDialog.start(mContext);
        PostUtil.PostWithMapBack("https://shop.example/", "api/agentInfo20180728.shtml", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
            @Override
            public void onCompleted() {
                stop();
            }

            @Override
            public void onError(Throwable e) {
                // Rolls page back for the same reason as the no-network case above.
                if (page > 1) page--;
                stop();
                Mytoast.show(mContext, "网络错误,请稍候重试");
            }

            @Override
            public void onSuccess(HttpResult<Map<String, Object>> info) {
                stop();
                Log.e("home", info.toString());
                switch (info.getFlag()) {
                    case 1:
                        // Page 1, whether from first load, refresh, tab change or after
                        // collecting, replaces the shop header, the list and the adapter; later
                        // pages only append.
                        if (page == 1) {
                            Map<String, Object> map = (Map<String, Object>) info.getData().get("map");
                            setInfo(map);//获取商店信息
                            List<Map<String, Object>> products = (List<Map<String, Object>>) info.getData().get("productList");
                            if (products == null) {
                                products = new ArrayList<>();
                            }

                            if (products.size() == 0) {
                                Mytoast.show(mContext, "暂无产品");
                            }
                            productList = new ArrayList();
                            // productList becomes the list from the response itself, and the
                            // adapter is built on that same list, so item clicks and appends work
                            // on the data that is shown.
                            productList = products;
                            goodsAdapter = new GoodsAdapter(productList, mContext);
                            swipeTarget.setAdapter(goodsAdapter);
                        } else {
                            List<Map<String, Object>> data = (List<Map<String, Object>>) info.getData().get("productList");
                            if (data == null || data.size() <= 0) {
                                // An empty later page steps back. For example, if page 3 is empty,
                                // page becomes 2 again, and the next pull asks for 3 once more.
                                page--;
                                Mytoast.show(mContext, "到底了");
                                return;
                            }
                            productList.addAll(data);
                            goodsAdapter.setList(productList);
                            goodsAdapter.notifyDataSetChanged();
                        }

                        break;
                    case 0:
                        // Flags 0, -1 and -2 only show a toast with the flag; any other flag is
                        // ignored.
                        Mytoast.show(mContext, "网络错误" + info.getFlag());
                        break;
                    case -1:
                        Mytoast.show(mContext, "网络错误" + info.getFlag());
                        break;
                    case -2:
                        Mytoast.show(mContext, "网络错误" + info.getFlag());
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Each callback calls this, so it can run more than once per request. Exceptions are swallowed
     * so that a dialog or layout that is already gone cannot break the callback.
     */
    void stop() {
        try {
            LoadDialog.stop();
            swipeToLoad.setRefreshing(false);
            swipeToLoad.setLoadingMore(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 店铺收藏与取消
     */
    void likeShop(int a_id) {
        if (!NetWorkStatus.isNetworkAvailable(mContext)) {
            Mytoast.show(mContext, "网络未连接");
            return;
        }
        // The shop id is always sent, and the member id only when it is positive.
        Map<String, String> map = new HashMap(16);
        map.put("a_id", a_id + "");
        int m_id = 0;
        try {
            m_id = MapUtil.getInt(LocalDate.getUserInfo(mContext), "m_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (m_id > 0) {
            map.put("m_id", m_id + "");
        }
        LoadDialog.start(mContext);
        PostUtil.PostWithMapBack("https://shop.example/", "api/collectionShop.shtml", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
            @Override
            public void onCompleted() {
                stop();
            }

            @Override
            public void onError(Throwable e) {
                stop();
                Mytoast.show(mContext, "网络错误,请稍候重试");
            }

            @Override
            public void onSuccess(HttpResult<Map<String, Object>> info) {
                stop();
                Log.e("home", info.toString());
                switch (info.getFlag()) {
                    case 1:
                        // Reloading page 1 fetches the new scollection, so setInfo() redraws the
                        // collect button.
                        page = 1;
                        AgentInfo();
                        break;
                    case 0:
                        Mytoast.show(mContext, "网络错误" + info.getFlag());
                        break;
                    case -1:
                        Mytoast.show(mContext, "网络错误" + info.getFlag());
                        break;
                    case -2:
                        Mytoast.show(mContext, "网络错误" + info.getFlag());
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
