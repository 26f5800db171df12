package com.eldaria.sugarnest_agent.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eldaria.pattonutil1_0.net.HttpResult;
import com.eldaria.pattonutil1_0.net.PostUtil;
import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.pattonutil1_0.util.Mytoast;
import com.eldaria.pattonutil1_0.util.NetWorkStatus;
import com.eldaria.pattonutil1_0.views.LoadDialog;
import com.eldaria.sugarnest_agent.App;
import com.eldaria.sugarnest_agent.R;
import com.eldaria.sugarnest_agent.home.Activity_ShopInfo;
import com.eldaria.sugarnest_agent.net.LocalDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的关注: the shops the member follows, 10 a page; a row opens the shop.
 */
public class Activity_Focs extends Activity {
    Context mContext;

    @BindView(R.id.im_back)
    ImageView imBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.xlistview_header_progressbar)
    ProgressBar xlistviewHeaderProgressbar;
    @BindView(R.id.swipe_refresh_header)
    SwipeRefreshHeaderLayout swipeRefreshHeader;
    @BindView(R.id.swipe_target)
    ListView swipeTarget;
    @BindView(R.id.swipe_load_more_footer)
    SwipeLoadMoreFooterLayout swipeLoadMoreFooter;
    @BindView(R.id.swipeToLoad)
    SwipeToLoadLayout swipeToLoad;

    List<Map<String, Object>> focsList;
    FocsAdapter focsAdapter;
    int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_list);
        App app = (App) getApplication();
        app.activities.add(this);

        mContext = this;
        ButterKnife.bind(this);
        init();
    }

    void init() {
        tvTitle.setText("我的关注");
        focsList = new ArrayList<>();
        focsAdapter = new FocsAdapter();
        swipeTarget.setAdapter(focsAdapter);
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                focsList();
            }
        });
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                focsList();
            }
        });
        swipeTarget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(mContext, Activity_ShopInfo.class)
                        .putExtra("a_id", MapUtil.getInt(focsList.get(position), "a_id")));
            }
        });
        page = 1;
        focsList();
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

    void focsList() {
        if (!NetWorkStatus.isNetworkAvailable(mContext)) {
            Mytoast.show(mContext, "网络未连接");
            stop();
            return;
        }
        Map<String, String> map = new HashMap<>(16);
        map.put("m_id", MapUtil.getInt(LocalDate.getUserInfo(mContext), "m_id") + "");
        map.put("page", page + "");
        LoadDialog.start(mContext);
        PostUtil.PostWithMapBack("http://shop.example/", "api/myCollectionShopList.shtml", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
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
                Log.e("focsList", s.toString());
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
                            focsList = list;
                        } else if (list.size() == 0) {
                            // The page that came back empty is asked for again on the next pull.
                            page--;
                            Mytoast.show(mContext, "已经到底了");
                        } else {
                            focsList.addAll(list);
                        }
                        focsAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    class FocsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return focsList.size();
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
            Holder holder;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.item_like, viewGroup, false);
                holder = new Holder(view);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            Map<String, Object> map = focsList.get(i);
            Glide.with(mContext).load("http://shop.example/" + MapUtil.getString(map, "a_logo"))
                    .apply(new RequestOptions().placeholder(R.drawable.no_image1))
                    .into(holder.imPic);
            holder.tvName.setText(MapUtil.getString(map, "a_name"));
            holder.tvInfo.setText("共" + MapUtil.getInt(map, "productCount") + "件商品");
            return view;
        }

        class Holder {
            @BindView(R.id.im_pic)
            ImageView imPic;
            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(R.id.tv_info)
            TextView tvInfo;

            Holder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    @OnClick(R.id.im_back)
    public void onViewClicked() {
        finish();
    }
}
