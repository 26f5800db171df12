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
import com.eldaria.sugarnest_agent.home.Activity_GoodsInfo;
import com.eldaria.sugarnest_agent.net.LocalDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的评价: the member's reviews, 10 a page; a row opens its product.
 */
public class Activity_Eva_List extends Activity {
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

    List<Map<String, Object>> evaList;
    EvaAdapter evaAdapter;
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
        tvTitle.setText("我的评价");
        evaList = new ArrayList<>();
        evaAdapter = new EvaAdapter();
        swipeTarget.setAdapter(evaAdapter);
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                evaList();
            }
        });
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                evaList();
            }
        });
        swipeTarget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> map = evaList.get(position);
                startActivity(new Intent(mContext, Activity_GoodsInfo.class)
                        .putExtra("p_id", MapUtil.getInt(map, "p_id"))
                        .putExtra("a_id", MapUtil.getInt(map, "agent_id")));
            }
        });
        page = 1;
        evaList();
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

    void evaList() {
        if (!NetWorkStatus.isNetworkAvailable(mContext)) {
            Mytoast.show(mContext, "网络未连接");
            stop();
            return;
        }
        Map<String, String> map = new HashMap<>(16);
        map.put("m_id", MapUtil.getInt(LocalDate.getUserInfo(mContext), "m_id") + "");
        map.put("page", page + "");
        LoadDialog.start(mContext);
        PostUtil.PostWithMapBack("http://shop.example/", "api/myCommentList.shtml", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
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
                Log.e("evaList", s.toString());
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
                            evaList = list;
                        } else if (list.size() == 0) {
                            // The page that came back empty is asked for again on the next pull.
                            page--;
                            Mytoast.show(mContext, "已经到底了");
                        } else {
                            evaList.addAll(list);
                        }
                        evaAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    class EvaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return evaList.size();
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
                view = getLayoutInflater().inflate(R.layout.item_eva_list, viewGroup, false);
                holder = new Holder(view);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            Map<String, Object> map = evaList.get(i);
            Glide.with(mContext).load("http://shop.example/" + MapUtil.getString(map, "p_pic1"))
                    .apply(new RequestOptions().placeholder(R.drawable.no_image1))
                    .into(holder.imPic);
            holder.tvName.setText(MapUtil.getString(map, "p_name"));
            holder.tvContent.setText(MapUtil.getString(map, "c_content"));
            holder.tvTime.setText(MapUtil.getString(map, "c_time_str"));
            // The same grading as the review on home/Activity_GoodsInfo.
            int c_point = MapUtil.getInt(map, "c_point");
            holder.tvLevel.setText("");
            if (c_point > 0) {
                holder.tvLevel.setText("差评");
            }
            if (c_point > 2) {
                holder.tvLevel.setText("中评");
            }
            if (c_point > 4) {
                holder.tvLevel.setText("好评");
            }
            return view;
        }

        class Holder {
            @BindView(R.id.im_pic)
            ImageView imPic;
            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(R.id.tv_level)
            TextView tvLevel;
            @BindView(R.id.tv_content)
            TextView tvContent;
            @BindView(R.id.tv_time)
            TextView tvTime;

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
