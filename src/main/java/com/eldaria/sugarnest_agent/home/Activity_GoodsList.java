/*
 * Shows a paged grid of products, filtered by a row of category tabs and ordered by one of four
 * sort tabs. init reads the chosen category, the stored category list and the intent extras,
 * builds the tabs, and sends the first request. Tab clicks, pull-to-refresh and load-more each
 * change page, pt_id or orderType and then call GoodList. GoodList posts those fields and, on
 * success, either replaces productList and the grid adapter (page 1) or appends to them (later
 * pages), while stop ends the loading dialog and both swipe indicators after each outcome.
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeLoadMoreFooterLayout;
import com.aspsine.swipetoloadlayout.SwipeRefreshHeaderLayout;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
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
import com.eldaria.pattonutil1_0.views.NoScrollGridView;
import com.eldaria.sugarnest_agent.App;
import com.eldaria.sugarnest_agent.R;
import com.eldaria.sugarnest_agent.net.LocalDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Activity_GoodsList extends Activity {


    @BindView(R.id.im_back)
    ImageView imBack;
    @BindView(R.id.im_search)
    ImageView imSearch;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.tv_3)
    TextView tv3;
    @BindView(R.id.tv_4)
    TextView tv4;
    @BindView(R.id.xlistview_header_progressbar)
    ProgressBar xlistviewHeaderProgressbar;
    @BindView(R.id.swipe_refresh_header)
    SwipeRefreshHeaderLayout swipeRefreshHeader;
    @BindView(R.id.gv_1)
    NoScrollGridView gv1;
    @BindView(R.id.swipe_load_more_footer)
    SwipeLoadMoreFooterLayout swipeLoadMoreFooter;
    @BindView(R.id.swipeToLoad)
    SwipeToLoadLayout swipeToLoad;
    @BindView(R.id.ly_tab)
    LinearLayout lyTab;
    @BindView(R.id.hsv)
    HorizontalScrollView hsv;
    @BindView(R.id.swipe_target)
    ScrollView swipeTarget;

    /**
     * 1-based page of the latest request; every tab click or refresh resets it to 1, load-more
     * raises it, and it is lowered again when that request is not sent or fails.
     */
    int page = 1;
    /**
     * Sort mode sent as orderType, 1 to 4 matching tv1 to tv4; the screen starts on 1.
     */
    int orderType = 1;
    Context mContext;
    /**
     * Rows shown by the grid; on page 1 the list object is replaced, so goodsAdapter is rebuilt
     * around it, while later pages append to it in place.
     */
    List<Map<String, Object>> productList;
    GoodsAdapter goodsAdapter;
    /**
     * Category id sent with each request; 0 selects the leading "全部" tab.
     */
    int pt_id;
    /**
     * Category rows holding pt_name and pt_id, index-aligned with tvList and with the children of
     * lyTab.
     */
    List<Map<String, Object>> typeList;
    /**
     * Read from the intent with default 0 and sent with each request; while it is 0, a category
     * tab click also retitles the screen.
     */
    int ap_type = 0;
    /**
     * Optional city from the intent; left out of the request parameters when absent.
     */
    String a_city;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodslist);
        // Registers this screen in the application's list of open activities.
        App app = (App) getApplication();
        app.activities.add(this);
        mContext = this;
        // Binding has to come before init, which reads lyTab, tvTitle, the sort tabs and gv1.
        ButterKnife.bind(this);
        init();
        listeners();
    }

    void init() {
        // Read before the tabs are built so the tab whose pt_id matches starts red; 0 highlights
        // "全部".
        pt_id = getIntent().getIntExtra("pt_id", 0);
        // Category list cached in shared preferences as a JSON array of maps.
        String typeListStr = (String) SPUtils.get(mContext, "typeList", "");
        typeList = new Gson().fromJson(typeListStr, new TypeToken<List<Map<String, Object>>>() {
        }.getType());
        // Nothing stored parses to null, which leaves only the "全部" tab.
        typeList = typeList == null ? new ArrayList<>() : typeList;
        Map<String, Object> map=new HashMap<>();
        map.put("pt_name","全部");
        map.put("pt_id",0);
        // Inserted at index 0 so the tab at position i maps to typeList.get(i), which the click
        // handlers rely on.
        typeList.add(0,map);
        // Clears old tabs so child i of lyTab is the TextView made for typeList entry i.
        lyTab.removeAllViews();
        for (int i = 0; i < typeList.size(); i++) {

            String pt_name = MapUtil.getString(typeList.get(i), "pt_name");
            int p_id = MapUtil.getInt(typeList.get(i), "pt_id");
            if (p_id == pt_id) {
                setTextViews(lyTab, pt_name, mContext, 1);
            } else {
                setTextViews(lyTab, pt_name, mContext, 0);
            }
        }
        lyTab.setVisibility(View.VISIBLE);
        tvList = new ArrayList<>();
        for (int i = 0; i < lyTab.getChildCount(); i++) {
            TextView tv = (TextView) lyTab.getChildAt(i);
            // The index is copied into a final local because the listener runs later and needs
            // this tab's position.
            final int finalI = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tabChange(finalI);
                    // The clicked entry's id becomes the filter and page is reset, so the reload
                    // asks for page 1 of the new category.
                    pt_id = MapUtil.getInt(typeList.get(finalI), "pt_id");
                    if(ap_type==0) {
                        String pt_name = MapUtil.getString(typeList.get(finalI), "pt_name");
                        tvTitle.setText(pt_name);
                    }
                    page=1;
                    GoodList();
                }
            });
            tvList.add(tv);
        }

        // Read after the tab listeners are created; they read the field only when clicked, so they
        // see this value.
        ap_type = getIntent().getIntExtra("ap_type", 0);
        String title = getIntent().getStringExtra("title");
        if (title == null) {
            title = "";
        }
        tvTitle.setText(title);
        a_city = getIntent().getStringExtra("a_city");
        page = 1;
        // Starts with the first sort tab highlighted, matching orderType 1 set below.
        tv1.setTextColor(getResources().getColor(R.color.tab_red));
        tv2.setTextColor(getResources().getColor(R.color.black));
        tv3.setTextColor(getResources().getColor(R.color.black));
        tv4.setTextColor(getResources().getColor(R.color.black));
        productList = new ArrayList<>();
        goodsAdapter = new GoodsAdapter(productList, mContext);
        gv1.setAdapter(goodsAdapter);
        orderType = 1;
        // First request: page 1, orderType 1, and the category passed in the intent.
        GoodList();

        gv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes productList, the same list the current adapter holds.
                Map<String, Object> map = productList.get(i);
                int p_id = MapUtil.getInt(map, "p_id");
                int a_id=MapUtil.getInt(map,"agent_id");
                MapUtil.getInt(map, "ap_type");
                // Opens the detail screen with the row's p_id and its agent_id passed as a_id.
                startActivity(new Intent(mContext, Activity_GoodsInfo.class)
                        .putExtra("p_id", p_id).putExtra("a_id",a_id));
            }
        });
    }
    /**
     * Tab TextViews in display order; init replaces this list with a fresh one before filling it.
     */
    List<TextView> tvList=new ArrayList<>();
    /**
     * Appends one centred 40dp-tall tab to ll, red when style is 1 and black otherwise; its width
     * steps with name length, e.g. a 2-character name gets 50dp, 3 or 4 characters 70dp, 5 or more
     * 80dp.
     */
    void setTextViews(LinearLayout ll, String str, final Context context, int style) {
        TextView tv = new TextView(context);
        if (style == 1) {
            tv.setTextColor(getResources().getColor(R.color.tab_red));
        } else {
            tv.setTextColor(getResources().getColor(R.color.black));
        }
        tv.setText(str);
        if (str.length() < 3) {
            tv.setWidth(DensityUtils.dp2px(context, 50));
        } else if (str.length() >= 3 && str.length() < 5) {
            tv.setWidth(DensityUtils.dp2px(context, 70));
        } else {
            tv.setWidth(DensityUtils.dp2px(context, 80));
        }
        tv.setHeight(DensityUtils.dp2px(context, 40));
        tv.setGravity(Gravity.CENTER);
        ll.addView(tv);
    }

    /**
     * Turns every tab black and the chosen one red, then scrolls hsv so the chosen tab starts
     * about 100dp from the left edge.
     */
    void tabChange(int i) {
        for (TextView textView : tvList) {
            textView.setTextColor(Color.parseColor("#000000"));
        }
        tvList.get(i).setTextColor(getResources().getColor(R.color.tab_red));
        float s = 0;
        // Sums the widths of the tabs before i with the same 50/70/80 steps as setTextViews; e.g.
        // tabs of 2, 3 and 5 characters before i=3 give s=200, so the scroll goes to 100dp.
        for (int n = 0; n < i; n++) {
            int length = tvList.get(n).getText().toString().length();
            float b=50;
            if (length<3){
                b=50;
            }else if(length>=3&&length<5){
                b=70;
            }else{
                b=80;
            }
            s +=b;

        }
        // For the first tabs s-100 is negative, and HorizontalScrollView clamps a negative x to 0.
        hsv.scrollTo(DensityUtils.dp2px(mContext,s-100),0);
    }

    void listeners() {

        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-down reloads from page 1 with the current category and sort.
                page = 1;
                GoodList();
            }
        });

        //请求更多
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // page is raised before the request; GoodList lowers it again if nothing is sent
                // or the request fails.
                page++;
                GoodList();
            }
        });
    }

    /**
     * Ends every loading indicator; it runs on each request outcome, and an exception thrown here
     * is only printed.
     */
    void stop() {
        try {
            LoadDialog.stop();
            swipeToLoad.setRefreshing(false);
            swipeToLoad.setLoadingMore(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @OnClick({R.id.im_back, R.id.im_search, R.id.tv_1,  R .id.tv_2, R  .id.tv_3, R  .id.tv_4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.tv_1:
                page = 1;
                tv1.setTextColor(getResources().getColor(R.color.tab_red));
                tv2.setTextColor(getResources().getColor(R.color.black));
                tv3.setTextColor(getResources().getColor(R.color.black));
                tv4.setTextColor(getResources().getColor(R.color.black));
                orderType = 1;
                GoodList();
                break;
            case R.id.tv_2:
                page = 1;
                tv1.setTextColor(getResources().getColor(R.color.black));
                tv2.setTextColor(getResources().getColor(R.color.tab_red));
                tv3.setTextColor(getResources().getColor(R.color.black));
                tv4.setTextColor(getResources().getColor(R.color.black));
                orderType = 2;
                GoodList();
                break;
            case R.id.tv_3:
                page = 1;
                tv1.setTextColor(getResources().getColor(R.color.black));
                tv2.setTextColor(getResources().getColor(R.color.black));
                tv3.setTextColor(getResources().getColor(R.color.tab_red));
                tv4.setTextColor(getResources().getColor(R.color.black));
                orderType = 3;
                GoodList();
                break;
            case R.id.tv_4:
                page = 1;
                tv1.setTextColor(getResources().getColor(R.color.black));
                tv2.setTextColor(getResources().getColor(R.color.black));
                tv3.setTextColor(getResources().getColor(R.color.black));
                tv4.setTextColor(getResources().getColor(R.color.tab_red));
                orderType = 4;
                GoodList();
                break;
        }
    }

    /**
     * Requests one page of products for the current pt_id, page, orderType and ap_type, adding
     * m_id from the stored user info.
     */
    void GoodList() {
        if (!NetWorkStatus.isNetworkAvailable(mContext)) {
            Mytoast.show(mContext, "网络未连接");
            // A load-more that sends nothing asks for the same page next time.
            if (page > 1) page--;
            stop();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("pt_id", pt_id + "");
            params.put("page", page + "");
            if (a_city != null) {
                params.put("a_city", a_city + "");
            }

            params.put("orderType", orderType + "");
            params.put("ap_type", ap_type + "");
            params.put("m_id", MapUtil.getInt(LocalDate.getUserInfo(mContext), "m_id") + "");
            // The dialog opened here is closed by stop in whichever callback runs.
            LoadDialog.start(mContext);
            PostUtil.PostWithMapBack("https://api.example/", "api/productList20180728.shtml", params, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                @Override
                public void onCompleted() {
                    stop();
                }

                @Override
                public void onError(Throwable e) {
                    // A failed load-more rolls page back so the next pull asks for the same page.
                    if (page > 1) page--;
                    stop();
                    Mytoast.show(mContext, "网络错误,请稍候重试");

                }

                @Override
                public void onSuccess(HttpResult<Map<String, Object>> m) {
                    Log.e("s", m.toString());
                    // stop runs before the flag is read, so the indicators end whatever the flag
                    // is.
                    stop();
                    // Flags -2 and -1 only show an error toast, 0 means no rows, and 1 carries
                    // rows under productList.
                    switch (m.getFlag()) {
                        case -2:
                            Mytoast.show(mContext, "网络错误" + "-2");
                            break;
                        case -1:
                            Mytoast.show(mContext, "网络错误" + "-1");
                            break;
                        case 0:
                            // An empty first page clears the grid by installing a new adapter over
                            // an empty list.
                            if (page == 1) {
                                Mytoast.show(mContext, "暂无该类别商品,尝试其他类别");
                                productList = new ArrayList<>();
                                goodsAdapter = new GoodsAdapter(productList, mContext);
                                gv1.setAdapter(goodsAdapter);
                            } else if (page > 1) {
                                Mytoast.show(mContext, "已经到底了");
                            }
                            break;
                        case 1:
                            // A missing productList key is treated as an empty page.
                            List<Map<String, Object>> productList2 = (List<Map<String, Object>>) m.getData().get("productList");
                            if (productList2 == null) {
                                productList2 = new ArrayList<>();
                            }
                            // Page 1 replaces the list and adapter; later pages append to the
                            // existing list and notify the adapter.
                            if (page == 1) {
                                productList = productList2;
                                goodsAdapter = new GoodsAdapter(productList, mContext);
                                gv1.setAdapter(goodsAdapter);
                            } else if (page > 1) {
                                productList.addAll(productList2);
                                goodsAdapter.setList(productList);
                                goodsAdapter.notifyDataSetChanged();
                            }
                            break;
                    }
                }
            });
        }
    }
}
