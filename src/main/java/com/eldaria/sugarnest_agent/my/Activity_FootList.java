package com.eldaria.sugarnest_agent.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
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
import com.eldaria.sugarnest_agent.App;
import com.eldaria.sugarnest_agent.R;
import com.eldaria.sugarnest_agent.home.ActivitySearchGoodsList;
import com.eldaria.sugarnest_agent.home.Activity_GoodsInfo;
import com.eldaria.sugarnest_agent.home.GoodsAdapter;
import com.eldaria.sugarnest_agent.net.LocalDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的足迹: the products the member has viewed, newest first, 10 a page; a cell opens the product.
 */
public class Activity_FootList extends Activity {
    Context mContext;

    @BindView(R.id.im_back)
    ImageView imBack;
    @BindView(R.id.im_search)
    ImageView imSearch;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.xlistview_header_progressbar)
    ProgressBar xlistviewHeaderProgressbar;
    @BindView(R.id.swipe_refresh_header)
    SwipeRefreshHeaderLayout swipeRefreshHeader;
    @BindView(R.id.swipe_target)
    GridView swipeTarget;
    @BindView(R.id.swipe_load_more_footer)
    SwipeLoadMoreFooterLayout swipeLoadMoreFooter;
    @BindView(R.id.swipeToLoad)
    SwipeToLoadLayout swipeToLoad;

    List<Map<String, Object>> footList;
    GoodsAdapter goodsAdapter;
    int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_foot_list);
        App app = (App) getApplication();
        app.activities.add(this);

        mContext = this;
        ButterKnife.bind(this);
        init();
    }

    void init() {
        tvTitle.setText("我的足迹");
        footList = new ArrayList<>();
        goodsAdapter = new GoodsAdapter(footList, mContext);
        swipeTarget.setAdapter(goodsAdapter);
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                footList();
            }
        });
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                footList();
            }
        });
        swipeTarget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> map = footList.get(position);
                startActivity(new Intent(mContext, Activity_GoodsInfo.class)
                        .putExtra("p_id", MapUtil.getInt(map, "p_id"))
                        .putExtra("a_id", MapUtil.getInt(map, "agent_id")));
            }
        });
        page = 1;
        footList();
    }

    void stop() {
        try {
            LoadDialog.stop();
            swipeToLoad.setRefreshing(false);
            swipeToLoad.setLoadingMore(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void footList() {
        if (!NetWorkStatus.isNetworkAvailable(mContext)) {
            Mytoast.show(mContext, "网络未连接");
            stop();
            return;
        }
        Map<String, String> map = new HashMap<>(16);
        map.put("m_id", MapUtil.getInt(LocalDate.getUserInfo(mContext), "m_id") + "");
        map.put("page", page + "");
        LoadDialog.start(mContext);
        PostUtil.PostWithMapBack("http://shop.example/", "api/getMemberTrace.shtml", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
            @Override
            public void onCompleted() {
                stop();
            }

            @Override
            public void onError(Throwable e) {
                stop();
                Log.e("ERR", e.toString());
                Mytoast.show(mContext, "网络错误,请稍候重试");
            }

            @Override
            public void onSuccess(HttpResult<Map<String, Object>> s) {
                stop();
                Log.e("footList", s.toString());
                switch (s.getFlag()) {
                    case -2:
                        Mytoast.show(mContext, "网络错误-2");
                        break;
                    case -1:
                        Mytoast.show(mContext, "网络错误-1");
                        break;
                    case 1:
                        List<Map<String, Object>> list = (List<Map<String, Object>>) s.getData().get("list");
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        if (page == 1) {
                            footList = list;
                            goodsAdapter.setList(footList);
                        } else if (list.size() == 0) {
                            // The page that came back empty is asked for again on the next pull.
                            page--;
                            Mytoast.show(mContext, "已经到底了");
                        } else {
                            footList.addAll(list);
                            goodsAdapter.setList(footList);
                        }
                        goodsAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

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
