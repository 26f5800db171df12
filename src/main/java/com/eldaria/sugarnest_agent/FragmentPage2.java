/*
 * Shows a product grid filtered by category. Category tabs are built from a JSON list cached in
 * SPUtils under "typeList", plus an extra first tab with pt_id 0. Each tab tap, pull-to-refresh or
 * load-more sets pt_id and page and calls GoodList, which posts them with m_id when known. On flag
 * 1 the reply either replaces the grid's list (page 1) or appends to it (later pages). pt_id,
 * page, productList and goodsAdapter are shared by the listeners and the request callbacks, and
 * every bound view field is null between onDestroyView and the next bind.
 */
package com.eldaria.sugarnest_agent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import butterknife.Unbinder;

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
import com.eldaria.sugarnest_agent.home.Activity_GoodsInfo;
import com.eldaria.sugarnest_agent.home.GoodsAdapter;
import com.eldaria.sugarnest_agent.net.LocalDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//商品分类按钮
public class FragmentPage2 extends Fragment {
    /**
     * Inflated once and kept after the view is destroyed, so later onCreateView calls return the
     * same tree and only bind the fields again.
     */
    View view;
    Unbinder unbinder;
    @BindView(R.id.im_back)
    ImageView imBack;
    @BindView(R.id.im_search)
    ImageView imSearch;
    @BindView(R.id.ly_tab)
    LinearLayout lyTab;
    @BindView(R.id.hsv)
    HorizontalScrollView hsv;
    @BindView(R.id.gv_1)
    NoScrollGridView gv1;
    @BindView(R.id.xlistview_header_progressbar)
    ProgressBar xlistviewHeaderProgressbar;@BindView(R.id.swipe_refresh_header)
    SwipeRefreshHeaderLayout swipeRefreshHeader;
    @BindView(R.id.swipe_target)
    ScrollView swipeTarget;
    @BindView(R.id.swipe_load_more_footer)
    SwipeLoadMoreFooterLayout swipeLoadMoreFooter;
    @BindView(R.id.swipeToLoad)
    SwipeToLoadLayout swipeToLoad;

    /**
     * Categories in tab order; entry i matches child i of lyTab and entry i of tvList.
     */
    List<Map<String, Object>> typeList;
    /**
     * The same list object the current adapter holds, so item taps by position read the rows the
     * grid shows; page 1 replaces it and later pages append to it.
     */
    List<Map<String, Object>> productList;
    GoodsAdapter goodsAdapter;
    List<TextView> tvList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and runs setup, so the tabs and the first request are not
        // repeated when the view is created again.
        if (view==null){
            view = inflater.inflate(R.layout.fragment2, container, false);
            unbinder = ButterKnife.bind(this, view);
            resize();
            init();
            listeners();
        }
        // Runs on every call because onDestroyView unbinds, which leaves the fields null until the
        // kept view is bound again.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views. A late failure then reaches stop() with swipeToLoad set to null;
        // a late reply binds them to the kept view again.
        unbinder.unbind();
    }

    void resize() {

    }
    /**
     * Appends one tab label to ll. It is red when start is 1 and black otherwise, 40dp tall, and
     * 50, 70 or 80dp wide for names under 3, 3 to 4, or 5 or more characters. tabChange repeats
     * these widths to work out scroll offsets, so the two must change together.
     */
    void setTextViews(LinearLayout ll, String s, Context mContext, int start){
        TextView tv1 = new TextView(mContext);
        if(start==1){
            tv1.setTextColor(getResources().getColor(R.color.tab_red));
        }else{
            tv1.setTextColor(getResources().getColor(R.color.black));
        }
        tv1.setText(s);
        if(s.length()<3){
            tv1.setWidth(DensityUtils.dp2px(mContext,50));
        }else if(s.length()>=3&&s.length()<5){
            tv1.setWidth(DensityUtils.dp2px(mContext,70));
        }else{
            tv1.setWidth(DensityUtils.dp2px(mContext,80));
        }
        tv1.setHeight(DensityUtils.dp2px(mContext,40));
        tv1.setGravity(Gravity.CENTER);
        ll.addView(tv1);
    }
    /**
     * Highlights the tab at index and scrolls the strip so that tab sits about 100dp from the left edge.
     */
    void tabChange(int index){
        for(TextView textView:tvList){
            // Resets every tab to black before marking the chosen one, so exactly one stays red.
            textView.setTextColor(Color.parseColor("#000000"));
        }
        tvList.get(index).setTextColor(getResources().getColor(R.color.tab_red));
        //滚动tab条
        float x = 0;
        // Adds up the dp widths of the tabs before index. For example, tabs of 2 and 4 chars give
        // x = 50 + 70 = 120, so selecting the third tab scrolls to 20dp. For the first tab the
        // target is -100dp.
        for(int i=0;i<index;i++){//判断第k+1个tabView的x点
            int length = tvList.get(i).getText().toString().length();
            int width = 80;
            if(length<3){
                width = 50;
            }else if(length>=3&&length<5){
                width = 70;
            }
            x += width;
        }
        // dp2px turns the dp offset into pixels; a negative target such as the first tab's -100dp
        // is clamped by HorizontalScrollView to its start.
        hsv.scrollTo(DensityUtils.dp2px(getActivity(),x-100),0);
    }
    String a_city;
    void init() {
        //获取分类数据
        typeList = new ArrayList<>();
        // An empty or absent value makes Gson return null, which the following line turns into an
        // empty list, so only the synthetic tab remains.
        String typeListN = (String)SPUtils.get(getActivity(),"typeList","");
        Gson gson=new Gson();
        typeList = gson.fromJson(typeListN, new TypeToken<List<Map<String,Object>>>(){}.getType());
        typeList = typeList==null?new ArrayList<>():typeList;//防空指针
        Map<String, Object> map = new HashMap<>();
        map.put("pt_name","全部");
        map.put("pt_id",0);
        // Inserted at index 0 with pt_id 0, the value GoodList sends when no single category is
        // chosen.
        typeList.add(0,map);
        lyTab.removeAllViews();//清空tabView
        for (int i = 0; i <typeList.size() ; i++) {
            String p_name = MapUtil.getString(typeList.get(i),"pt_name");
            int p_id =MapUtil.getInt(typeList.get(i),"pt_id");

            // pt_id is still 0 on first setup, so the inserted first tab is the one drawn red.
            if(p_id==pt_id){//默认第一个高亮
                setTextViews(lyTab,p_name,getActivity(),1);
            }else{
                setTextViews(lyTab,p_name,getActivity(),0);
            }
        }
        lyTab.setVisibility(View.VISIBLE);
        // Rebuilt from lyTab's children in order, so the tvList index, lyTab child index and
        // typeList index all name the same category.
        tvList= new ArrayList<>();
        for (int i = 0; i <lyTab.getChildCount() ; i++) {
            TextView tv = (TextView) lyTab.getChildAt(i);
            // Copied to an effectively final local because the anonymous listener cannot capture
            // the changing loop variable.
            int finalI = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tabChange(finalI);
                    // Resetting page to 1 makes the reply replace the grid instead of appending to
                    // another category's rows.
                    pt_id = MapUtil.getInt(typeList.get(finalI),"pt_id");
                    page=1;
                    GoodList();
                }
            });
            tvList.add(tv);//方便变色
        }

        a_city=(String) SPUtils.get(getActivity(),"city",null);//当前城市
        page=1;
        productList = new ArrayList<>();
        // The grid starts empty; the GoodList call below fills it when its reply arrives.
        goodsAdapter = new GoodsAdapter(productList,getActivity());
        gv1.setAdapter(goodsAdapter);
        GoodList();
        gv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes productList, the list the adapter was last given, so the tapped
                // row's p_id and agent_id go out as the extras p_id and a_id.
                Map<String, Object> map = productList.get(position);
                int p_id = MapUtil.getInt(map,"p_id");
                int a_id = MapUtil.getInt(map,"agent_id");
                startActivity(new Intent(getActivity(),Activity_GoodsInfo.class).putExtra("p_id",p_id).putExtra("a_id",a_id));
            }
        });//网格点击事件

    }

    void listeners() {
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at the first page, so a flag-1 reply replaces all rows.
                page=1;
                GoodList();
            }
        });
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request, and the callback reads page when the
                // response arrives; a request that fails or is not sent takes it back.
                page++;
                GoodList();
            }
        });
    }
    /**
     * Closes the loading dialog and ends both swipe animations. Any exception is printed and
     * swallowed, so the calling callback still reaches its page and toast handling.
     */
    void stop(){
        try{
            LoadDialog.stop();
            swipeToLoad.setRefreshing(false);
            swipeToLoad.setLoadingMore(false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * pt_id is the selected category (0 for the first tab) and page is the 1-based page number.
     * Both are read when the request is built, and page is read again when the reply arrives.
     */
    int pt_id=0;int page=1;
    void GoodList() {
        if (NetWorkStatus.isNetworkAvailable(getActivity())) {
            Map<String, String> map = new HashMap<>();
            //根据产品类别
            map.put("pt_id", pt_id+"");//0表示全部
            map.put("page", page+"");
            // Stays 0 when user info is missing or unreadable, and m_id is then left out of the
            // request.
            int m_id = 0;
            try {
                m_id = MapUtil.getInt(LocalDate.getUserInfo(getContext()),"m_id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(m_id>0){
                map.put("m_id",m_id+"");
            }
            // The dialog started here is closed by stop(), which the no-network branch and every
            // callback call.
            LoadDialog.start(getActivity());
            PostUtil.PostWithMapBack("https://api.example/", "api/productList20180728.shtml", map,
                    new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                        @Override
                        public void onCompleted() {
                            stop();
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            stop();
                            // Undoes the load-more increment without letting page drop below 1.
                            // For example, a failed load from page 2 to 3 leaves page at 2 again.
                            if (page > 1) page--;
                            Mytoast.show(getActivity(), "网络错误,请稍候重试");
                        }

                        @Override
                        public void onSuccess(HttpResult<Map<String, Object>> s) {
                            Log.e("s", s.toString());
                            // The view is kept for the next onCreateView; a reply that comes while
                            // it is destroyed binds it again and fills it.
                            if (gv1 == null) unbinder = ButterKnife.bind(FragmentPage2.this, view);
                            stop();
                            // Negative flags undo the increment the same way onError does. Flags
                            // other than -2, -1, 0 and 1 match no case and change nothing further.
                            if (s.getFlag() < 0 && page > 1) page--;
                            switch (s.getFlag()) {
                                case -2:
                                    Mytoast.show(getActivity(), "网络错误-2");
                                    break;
                                case -1:
                                    Mytoast.show(getActivity(), "网络错误-1");
                                    break;
                                case 1:
                                    //拿到商品数据
                                    List<Map<String, Object>> infoList = (List<Map<String, Object>>) s.getData().get("productList");
                                    if(page==1) {//清空数据重新获取
                                        // Takes the reply's list object itself, so later appends
                                        // grow that same list.
                                        productList = infoList;
                                        goodsAdapter = new GoodsAdapter(productList,getActivity());
                                        gv1.setAdapter(goodsAdapter);
                                    }
                                    else if(page>1){//添加新数据并刷新
                                        // Appends the next page in place and hands the adapter
                                        // that same list before notifying it.
                                        productList.addAll(infoList);
                                        goodsAdapter.setList(productList);
                                        goodsAdapter.notifyDataSetChanged();
                                    }
                                    break;
                                case 0:
                                    // An empty first page clears the grid; an empty later page
                                    // keeps the existing rows and only shows a toast.
                                    if(page==1){
                                        Mytoast.show(getActivity(), "暂无该类别商品,尝试其他类别");
                                        productList = new ArrayList<>();
                                        goodsAdapter = new GoodsAdapter(productList,getActivity());
                                        gv1.setAdapter(goodsAdapter);
                                    }else if(page>1){
                                        Mytoast.show(getActivity(), "已经到底了");
                                    }
                                    break;

                            }
                        }
                    });

        } else {
            Mytoast.show(getActivity(), "网络未连接");
            stop();
            if (page > 1) page--;
        }
    }

    /**
     * Receives taps on the back and search icons through the debounced listeners set by the
     * binding class; each branch only breaks.
     */
    @OnClick({R.id.im_back, R.id.im_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                break;
            case R.id.im_search:
                break;
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        // Closes any dialog left by a pending request, so it does not stay on screen after the
        // fragment stops.
        LoadDialog.stop();
    }
}
