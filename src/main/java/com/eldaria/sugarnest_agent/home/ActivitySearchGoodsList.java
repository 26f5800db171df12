/*
 * Shows a searchable grid of products loaded page by page from a remote product-list request. The
 * keyboard's search action, pull-to-refresh and load-more each set the shared page counter and
 * then call GoodList, which posts the stored m_id, the page and the search text. A flag 1 reply
 * for page 1 replaces the list, and one for a later page appends to it. productList and
 * goodsAdapter are shared between these callbacks and the grid's item click, which opens the
 * detail screen for the tapped product. The views must be bound before init and listeners run,
 * because both use the bound views.
 */
package com.eldaria.sugarnest_agent.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.eldaria.pattonutil1_0.net.HttpResult;
import com.eldaria.pattonutil1_0.net.PostUtil;
import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.pattonutil1_0.util.Mytoast;
import com.eldaria.pattonutil1_0.util.NetWorkStatus;
import com.eldaria.pattonutil1_0.views.LoadDialog;
import com.eldaria.pattonutil1_0.views.NoScrollGridView;
import com.eldaria.sugarnest_agent.App;
import com.eldaria.sugarnest_agent.R;
import com.eldaria.sugarnest_agent.net.LocalDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivitySearchGoodsList extends Activity {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.im_back)
    ImageView imBack;
    @BindView(R.id.ed_search)
    EditText edSearch;
    @BindView(R.id.xlistview_header_progressbar)
    ProgressBar xlistviewHeaderProgressbar;
    @BindView(R.id.swipe_refresh_header)
    SwipeRefreshHeaderLayout swipeRefreshHeader;
    @BindView(R.id.gv_1)
    NoScrollGridView gv1;
    @BindView(R.id.swipe_target)
    ScrollView swipeTarget;
    @BindView(R.id.swipe_load_more_footer)
    SwipeLoadMoreFooterLayout swipeLoadMoreFooter;
    @BindView(R.id.swipeToLoad)
    SwipeToLoadLayout swipeToLoad;
    Context mContext;
    /**
     * One-based page of the latest request: refresh and search set it to 1, load-more raises it,
     * and a failed request lowers it again.
     */
    int page=1;
    int orderType=1;
    /**
     * Read from the "a_city" intent extra in init; it is null when the starting intent carries no
     * such extra.
     */
    String a_city;
    int ap_type=0;
    /**
     * Trimmed search text, kept between requests so refresh and load-more repeat the last search;
     * it stays empty until the first search.
     */
    String p_name="";
    /**
     * Stays null until the first flag 0 or flag 1 reply; after that it is the same list the grid's
     * adapter shows, so grid positions index it directly.
     */
    List<Map<String,Object>> productList;
    GoodsAdapter goodsAdapter;
    int pt_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_goods_list);
        App app = (App) this.getApplication();
        app.activities.add(this);
        mContext=this;
        // Binding must come before init and listeners, which use gv1, swipeToLoad and edSearch.
        ButterKnife.bind(this);

        init();

        listeners();
    }

    void init(){
        a_city=getIntent().getStringExtra("a_city");
        gv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into productList because the adapter was built from,
                // or reset to, this same list object.
                Map<String,Object> map=productList.get(position);
                int p_id=MapUtil.getInt(map,"p_id");
                int a_id=MapUtil.getInt(map,"agent_id");
                int ap_type=MapUtil.getInt(map,"ap_type");
                // Only p_id and a_id go to the detail screen.
                startActivity(new Intent(mContext,Activity_GoodsInfo.class).putExtra("p_id",p_id).putExtra("a_id",a_id));
            }
        });
    }

    void listeners(){
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, so the reply replaces the list instead of adding to
                // it.
                page=1;
                GoodList();
            }
        });
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request, and GoodList() lowers it again when the
                // request fails. With nothing loaded yet it asks for page 1. A flag 0 reply for a
                // page above 1 is read as the end of the list.
                page = productList == null ? 1 : page + 1;
                GoodList();
            }
        });
        edSearch.setOnEditorActionListener(new EditText.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action triggers a request, and returning false lets the default
                // editor handling still run.
                if(actionId== EditorInfo.IME_ACTION_SEARCH){
                    p_name=edSearch.getText().toString().trim();
                    // A new search resets to page 1, so its results replace the previous search's
                    // grid instead of being appended to it.
                    page = 1;
                    GoodList();
                }
                return false;
            }
        });
    }


    /**
     * Clears the loading dialog and both swipe indicators on every path that ends a request; any
     * exception is printed and not rethrown.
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

    //商品列表
    void GoodList(){
        // When offline no request is sent, and the page is rolled back as in onError: a load-more
        // from page 2 to 3 returns to 2, so the next load-more asks for 3 again.
        if (!NetWorkStatus.isNetworkAvailable(mContext)) {
            Mytoast.show(mContext,"网络未连接");
            if (page > 1) page--;
            stop();
            return;
        }

        Map<String,String > map=new HashMap<>();
        // All values go as strings; m_id is read from the locally stored user info on each call.
        map.put("m_id",""+ MapUtil.getInt(LocalDate.getUserInfo(mContext),"m_id"));
        map.put("page",""+page);
        map.put("p_name",""+p_name);

        // The dialog started here is closed by stop() in each callback.
        LoadDialog.start(mContext);
        PostUtil.PostWithMapBack("https://sugar.example/","api/productList20180728.shtml", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
            @Override
            public void onCompleted() {
                stop();
            }

            @Override
            public void onError(Throwable throwable) {
                if (page > 1) page--;
                stop();
                Mytoast.show(mContext, "网络错误,请稍候重试");
            }

            @Override
            public void onSuccess(HttpResult<Map<String, Object>> s) {
                Log.e("s",s.toString());
                stop();
                switch (s.getFlag()) {
                    case 1: {
                        // The unchecked cast assumes productList is a list of maps, and a missing
                        // list is treated as empty, so page 1 then shows an empty grid.
                        List<Map<String, Object>> list=(List<Map<String, Object>>)s.getData().get("productList");
                        if (list==null)list=new ArrayList<Map<String, Object>>();
                        // Page 1 swaps in a new list and adapter; a later page appends to the
                        // existing list and notifies the adapter.
                        if (page == 1) {
                            productList = list;
                            goodsAdapter = new GoodsAdapter(productList, mContext);
                            gv1.setAdapter(goodsAdapter);
                        } else if (page > 1) {
                            //用于加载更多列表数据
                            productList.addAll(list);
                            goodsAdapter.setList(productList);
                            goodsAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                    case 0:
                        // No goods on page 1 installs an empty list and adapter, clearing old
                        // results so grid taps cannot reach stale items.
                        if (page == 1) {
                            Mytoast.show(mContext, "暂无该类别商品,尝试其他类别");
                            productList = new ArrayList<Map<String, Object>>();
                            goodsAdapter = new GoodsAdapter(productList, mContext);
                            gv1.setAdapter(goodsAdapter);
                        } else if (page > 1) {
                            Mytoast.show(mContext, "已经到底了");
                        }
                        break;
                    // Flags -1 and -2 only show a toast and leave the list and page as they are.
                    case -1:
                        Mytoast.show(mContext, "网络错误-1");
                        break;
                    case -2: {
                        Mytoast.show(mContext, "网络错误-2");
                    }
                    break;
                    default:
                        break;
                }
            }

 
        });
    }


    /**
     * The back icon closes this screen.
     */
    @OnClick(R.id.im_back)
    public void onViewClicked() {
        finish();
    }
}
