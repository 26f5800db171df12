/*
 * Home screen fragment that loads a paged home feed from a server and shows it as an ad carousel,
 * a category grid capped at eight cells and a product grid with pull-to-refresh and load-more.
 * onCreateView inflates and sets up the view only once and keeps it across view destruction. init
 * asks for page 1, and the swipe listeners change the shared page counter before calling getHome.
 * getHome posts that counter with stored user info; a page-1 reply replaces every section, while a
 * later page appends products. stop ends the spinners and the loading dialog on each outcome.
 */
package com.eldaria.sugarnest_agent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.DynamicPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.eldaria.pattonutil1_0.net.HttpResult;
import com.eldaria.pattonutil1_0.net.PostUtil;
import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.pattonutil1_0.util.Mytoast;
import com.eldaria.pattonutil1_0.util.NetWorkStatus;
import com.eldaria.pattonutil1_0.util.SPUtils;
import com.eldaria.pattonutil1_0.views.LoadDialog;
import com.eldaria.pattonutil1_0.views.NoScrollGridView;
import com.eldaria.sugarnest_agent.home.ActivitySearchGoodsList;
import com.eldaria.sugarnest_agent.home.Activity_GoodsInfo;
import com.eldaria.sugarnest_agent.home.Activity_GoodsList;
import com.eldaria.sugarnest_agent.home.Activity_ShopInfo;
import com.eldaria.sugarnest_agent.home.GoodsAdapter;
import com.eldaria.sugarnest_agent.net.LocalDate;
import com.eldaria.sugarnest_agent.view.FooterView;
import com.eldaria.sugarnest_agent.view.HeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentPage1 extends Fragment {
    Unbinder unbinder;
    @BindView(R.id.im_xinshi)
    ImageView imXinshi;
    @BindView(R.id.roll)
    RollPagerView roll;
    @BindView(R.id.gv_1)
    NoScrollGridView gv1;
    @BindView(R.id.gv_2)
    NoScrollGridView gv2;
    @BindView(R.id.tv_c1)
    TextView tvC1;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.tv_c2)
    TextView tvC2;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.ll_city)
    LinearLayout llCity;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.swipe_refresh_header)
    HeaderView swipeRefreshHeader;
    @BindView(R.id.swipe_target)
    ScrollView swipeTarget;
    @BindView(R.id.swipe_load_more_footer)
    FooterView swipeLoadMoreFooter;
    @BindView(R.id.swipeToLoad)
    SwipeToLoadLayout swipeToLoad;
    /**
     * Page number shared by the listeners and getHome; it starts at 1, and every decrement is
     * guarded by page > 1, so it never drops below 1.
     */
    int page=1;
    /**
     * Ad groups filled by setAds from the ad position id; the carousel reads adList1, and adList4
     * is handed to App.
     */
    List<Map<String,Object>> adList1;
    List<Map<String,Object>> adList2;
    List<Map<String,Object>> adList3;
    List<Map<String,Object>> adList4;
    List<Map<String,Object>> adList5;
    List<Map<String,Object>> adList6;
    List<Map<String,Object>> adList7;
    /**
     * Replaced on each page-1 reply and also saved as JSON under "typeList".
     */
    List<Map<String, Object>> typeList;
    /**
     * Same list object that goodsAdapter shows, until a page-1 reply with products swaps in a new
     * list and a new adapter together.
     */
    List<Map<String, Object>> productList;
        List<Map<String, Object>> adList;

    Context mContext;
    View view;
    GoodsAdapter goodsAdapter;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        // Only the first call inflates and runs resize, init and listeners, so the page-1 request
        // in init runs once per fragment instance; later calls return the kept view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment1, container, false);
            unbinder = ButterKnife.bind(this, view);
            //resize
            resize();
            //init
            init();
            //listener
            listeners();
        }
        // Binding again is needed because onDestroyView unbinds the fields; on the first call this
        // replaces the binder made a few lines above.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here until the next onCreateView the bound view fields are cleared; a late reply
        // binds them to the kept view again before it uses them.
        unbinder.unbind();
    }

    void resize() {
    }

    /**
     * The adapter is attached before getHome, so a later-page reply always has a list and adapter
     * to append to.
     */
    void init() {
        Glide.with(getActivity()).load(R.drawable.huiyuan).into(imXinshi);
        page=1;
        productList = new ArrayList<>();
        goodsAdapter = new GoodsAdapter(productList, mContext);
        gv2.setAdapter(goodsAdapter);
        getHome();
        gv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes productList, the list the adapter was last given, so the
                // tapped cell maps to its own product.
                Map<String, Object> map = productList.get(position);
                int agent_id = MapUtil.getInt(map, "a_id");
                int p_id = MapUtil.getInt(map, "p_id");
                startActivity(new Intent(getActivity(), Activity_GoodsInfo.class).putExtra("p_id",p_id).putExtra("a_id",agent_id));
            }
        });
    }


    void listeners() {
        roll.setAnimationDurtion(2000);
        roll.setPlayDelay(5000);
        // A refresh resets the counter to 1 so the reply replaces all sections instead of
        // appending.
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page=1;
                getHome();
            }
        });
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is raised before the request and stays raised even when that
                // page comes back empty; a request that fails or is not sent lowers it again.
                page++;
                getHome();
            }
        });

    }


    void stop(){
        // A failure in any step is logged and skips the steps after it.
        try {
            swipeToLoad.setRefreshing(false);
            swipeToLoad.setLoadingMore(false);
            LoadDialog.stop();
            }catch (Exception e){
            e.printStackTrace();
            }
    }

    @OnClick({R.id.ll_city, R.id.ll_search, R.id.view1, R.id.tv_c1, R.id.view2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_city:
                break;
            case R.id.ll_search:
                // Of the listed ids, only the search row starts a screen.
                startActivity(new Intent(getActivity(), ActivitySearchGoodsList.class));
                break;

            case R.id.view1:
                break;
            case R.id.tv_c1:
                break;
            case R.id.view2:
                break;
        }
    }
    void getHome(){
        // Without a network the request is not sent; a load-more increment is undone, e.g. page 3
        // goes back to 2, so the next load-more asks for page 3 again.
        if (!NetWorkStatus.isNetworkAvailable(getActivity())) {
            Mytoast.show(getActivity(),"网络未连接");
            stop();
            if (page > 1) page--;
        }else {
            Map<String,String> map=new HashMap<>();
            // User id and city come from the stored user info and go out as strings, and state is
            // always "0".
            map.put("m_id",""+MapUtil.getInt(LocalDate.getUserInfo(getActivity()),"m_id"));
            map.put("m_city",""+ MapUtil.getInt(LocalDate.getUserInfo(getActivity()),"m_city"));
            map.put("page",""+page);
            map.put("state","0");
            // The dialog is opened before the post, and every callback path closes it through
            // stop.
            LoadDialog.start(getActivity());
            PostUtil.PostWithMapBack("https://api.example/","api/home20180728.shtml",map,new PostUtil.CallBack<HttpResult<Map<String,Object>>>() {
                @Override
                public void onCompleted() {
                    stop();
                }

                @Override
                public void onError(Throwable e) {
                    stop();
                    if (page > 1) page--;
                    Mytoast.show(getActivity(),"网络错误,请稍候重试");
                }

                @Override
                public void onSuccess(HttpResult<Map<String,Object>> httpResult) {
                    // The view is kept for the next onCreateView; a reply that comes while it is
                    // destroyed binds it again and fills it.
                    if (gv2 == null) unbinder = ButterKnife.bind(FragmentPage1.this, view);
                    stop();
                    // Any flag other than 1 undoes a load-more increment; flags -2, -1 and 0 show
                    // a message, and other flags show nothing.
                    if (httpResult.getFlag() != 1 && page > 1) page--;
                    switch (httpResult.getFlag()) {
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
                            adList = new ArrayList<>();
                            Map<String, Object> data=httpResult.getData();
                            // A page-1 reply replaces the categories, ads and products and saves
                            // the reply's "map" as the new user info.
                            if (page==1){
                                typeList = (List<Map<String, Object>>) data.get("typeList");
                            adList = (List<Map<String, Object>>) data.get("adList");
                            gv1.setAdapter(new TypeAdapter(typeList));
                            Map<String,Object> map=(Map<String,Object>)data.get("map");
                            LocalDate.SaveUserInfo(getActivity(),map);
                            setAds(adList);
                            SPUtils.put(getActivity(), "typeList", new Gson().toJson(typeList));
                            List<Map<String, Object>> pList = (List<Map<String, Object>>) data.get("productList");
                            // An empty or missing product list on page 1 keeps the earlier list
                            // and adapter on screen.
                            if (pList != null&&pList.size()>0){
                                productList=pList;
                                goodsAdapter = new GoodsAdapter(productList, mContext);
                                gv2.setAdapter(goodsAdapter);
                            }else {
                                Mytoast.show(mContext,"暂无推荐产品");
                            }

                                }else {
                                // Appending goes to the list and adapter that init or an earlier
                                // page-1 response with products set.
                                List<Map<String, Object>> pList = (List<Map<String, Object>>) data.get("productList");
                                if (pList != null&&pList.size()>0){
                                    // New items are added to the shared list, then handed back to
                                    // the adapter and redrawn.
                                    productList.addAll(pList);
                                    goodsAdapter.setList(productList);
                                    goodsAdapter.notifyDataSetChanged();
                                }else {
                                    Mytoast.show(mContext,"已经到底了");
                                }
                            }

                            break;
                    }
                }
            });
        }
    }

    /**
     * Splits ads into seven groups by p_id 1 to 7; an ad with any other p_id is dropped.
     */
    void setAds(List<Map<String, Object>> adList) {
         adList1 = new ArrayList<>();
         adList2 = new ArrayList<>();
         adList3 = new ArrayList<>();
         adList4 = new ArrayList<>();
         adList5 = new ArrayList<>();
         adList6 = new ArrayList<>();
         adList7 = new ArrayList<>();
        for (int i = 0; i < adList.size(); i++) {
            Map<String, Object> ad = adList.get(i);
            // sort ads by their position id
            int p_id = MapUtil.getInt(ad, "p_id");
            switch (p_id) {
                case 1:
                    adList1.add(ad);
                    break;
                case 2:
                    adList2.add(ad);
                    break;
                case 3:
                    adList3.add(ad);
                    break;
                case 4:
                    adList4.add(ad);
                    break;
                case 5:
                    adList5.add(ad);
                    break;
                case 6:
                    adList6.add(ad);
                    break;
                case 7:
                    adList7.add(ad);
                    break;
            }
            // This runs on each pass but always assigns the same adList4 object, so App ends up
            // holding the full group.
            App.getInstance().AdList=adList4;
        }
        // A new carousel adapter is set so that it reads the adList1 just rebuilt, with red and
        // white page dots.
        roll.setAdapter(new TestNormalAdapter());
        roll.setHintView(new ColorPointHintView(getActivity(), Color.RED, Color.WHITE));
    }

    /**
     * Carousel pages, one per adList1 entry; each page is a new image view whose tap opens a
     * screen chosen by the ad's type.
     */
    private class TestNormalAdapter extends DynamicPagerAdapter {
        @Override
        public View getView(ViewGroup container, final int position) {
            ImageView view = new ImageView(container.getContext());
            final Map<String, Object> ad = adList1.get(position);
            String ad_pic = MapUtil.getString(ad, "ad_pic");
            final String ad_title = MapUtil.getString(ad, "ad_title");
            Glide.with(getActivity().getApplicationContext())
                    .load("http://api.example/" + ad_pic)
                    .into(view);
            final int ad_type = MapUtil.getInt(ad, "ad_type");
            final int a_id = MapUtil.getInt(ad, "a_id");
            int ad_url;
            // The ad_url text is parsed first; if it parses to 0 or is not a number,
            // MapUtil.getInt is used instead, e.g. "15" gives 15 and "abc" falls back.
            String adUrlText = MapUtil.getString(ad, "ad_url");
            try {
                ad_url = Integer.parseInt(adUrlText);
                if (ad_url == 0) {
                    ad_url = MapUtil.getInt(ad, "ad_url");
                }
            } catch (NumberFormatException e) {
                ad_url = MapUtil.getInt(ad, "ad_url");
                e.printStackTrace();
            }
            final int n_id = MapUtil.getInt(ad, "n_id");
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            final int finalAd_url = ad_url;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 opens the shop by a_id, type 2 opens the goods page with ad_url as
                    // its product id, type 3 opens a web page built from n_id, and any other type
                    // does nothing.
                    if (ad_type == 1) {//店铺类型
                        startActivity(new Intent(getActivity(), Activity_ShopInfo.class).putExtra("a_id", a_id));
                    }
                    if (ad_type == 2) {//商品
                        startActivity(new Intent(getActivity(), Activity_GoodsInfo.class).putExtra("p_id", finalAd_url).putExtra("a_id",a_id));

                    }
                    if (ad_type == 3) {//资讯
                        startActivity(new Intent(getActivity(), Activity_Web.class).putExtra("url", "http://api.example/api/newsInfo.shtml?n_id=" + n_id).putExtra("title", ad_title));

                    }
                }
            });
            return view;
        }

        @Override
        public int getCount() {
            return adList1.size();
        }
    }
    /**
     * Category grid adapter over typeList; items are read straight from the list, so getItem and
     * getItemId give fixed values.
     */
    class TypeAdapter extends BaseAdapter {
        List<Map<String, Object>> list;

        public TypeAdapter(List<Map<String, Object>> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            // Caps the grid at eight cells, e.g. eleven categories show 8 and five show 5.
            return list.size() <= 8 ? list.size(): 8;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            //初始化holder
            ViewHolder viewHolder = null;
            //创建一个viewHolder对象
            if (view == null) {

                view = getActivity().getLayoutInflater().inflate(R.layout.item_gv, viewGroup, false);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            Map<String, Object> map = list.get(i);
            final String pt_name = MapUtil.getString(map, "pt_name");
            String pt_logo = MapUtil.getString(map, "pt_logo");
            final int pt_id = MapUtil.getInt(map, "pt_id");
            viewHolder.tvWord.setText(pt_name);

            // The placeholder shows until the logo loaded from the server path appears.
            Glide.with(getActivity()).load("http://api.example/" + pt_logo).apply(new RequestOptions().placeholder(R.drawable.t1)).into(viewHolder.imPic);

            // The listener is set again on each bind, so a recycled cell opens its current
            // category; only the image reacts, not the whole cell.
            viewHolder.imPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), Activity_GoodsList.class).putExtra("title", pt_name).putExtra("pt_id",pt_id));
                }
            });
            return view;
        }

        /**
         * Holds the cell's views; the generated binding class fills these fields.
         */
        class ViewHolder {
            @BindView(R.id.im_pic)
            ImageView imPic;
            @BindView(R.id.tv_tag)
            TextView tvTag;
            @BindView(R.id.tv_word)
            TextView tvWord;


            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        // Closes the dialog when the fragment stops, even while a request is still pending; the
        // later callback calls stop again.
        LoadDialog.stop();
    }
}
