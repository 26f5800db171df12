/*
 * Base for the member's paged lists. A subclass supplies title() and path() and fills rows through
 * bind(), and it may override rowLayout(), adapter(), open() or layout(). onCreate binds the
 * views, sets the title, adapter and swipe and click listeners, then runs the first load(). load()
 * posts the member id and page to path(). Its reply replaces or extends list and refreshes the
 * adapter, and every callback ends the dialog and indicators through stop().
 */
package com.eldaria.sugarnest_agent.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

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
 * A list of the member's own (reviews, favourites, followed shops, footprints): 10 rows a page from
 * one path on https://shop.example/, pull to refresh and load more. The fields are filled by each
 * screen's shipped binding.
 */
abstract class MemberListActivity extends Activity {
    Context mContext;

    ImageView imBack;
    TextView tvTitle;
    ProgressBar xlistviewHeaderProgressbar;
    SwipeRefreshHeaderLayout swipeRefreshHeader;
    AbsListView swipeTarget;
    SwipeLoadMoreFooterLayout swipeLoadMoreFooter;
    SwipeToLoadLayout swipeToLoad;

    /**
     * Always the same list object: page 1 clears and refills it rather than replacing it, so an
     * adapter holding it stays in step.
     */
    List<Map<String, Object>> list = new ArrayList<>();
    BaseAdapter adapter;
    /**
     * One-based page of the last request; load more raises it before asking.
     */
    int page = 1;

    abstract String title();

    /**
     * Request path relative to the shop host that load() posts to.
     */
    abstract String path();

    /** The row layout, filled by bind; or override adapter() for another adapter over list. */
    int rowLayout() {
        return R.layout.item_like;
    }

    /**
     * Does nothing by default, so rows stay as inflated unless a screen overrides it.
     */
    void bind(View row, Map<String, Object> map) {
    }

    /** Opens what a row stands for: its product unless a screen says otherwise. */
    Intent open(Map<String, Object> map) {
        // The row's "p_id" and "agent_id" go out as extras "p_id" and "a_id".
        return new Intent(mContext, Activity_GoodsInfo.class)
                .putExtra("p_id", MapUtil.getInt(map, "p_id"))
                .putExtra("a_id", MapUtil.getInt(map, "agent_id"));
    }

    int layout() {
        return R.layout.activity_my_list;
    }

    /**
     * Each recycled row is inflated once from rowLayout() but bound on every call; getItem returns
     * the row's map and its position serves as the id.
     */
    BaseAdapter adapter() {
        return new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int i) {
                return list.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                if (view == null) {
                    view = getLayoutInflater().inflate(rowLayout(), viewGroup, false);
                }
                bind(view, list.get(i));
                return view;
            }
        };
    }

    /**
     * The row layout must contain an ImageView with id im_pic; drawable no_image1 shows until the
     * picture loads.
     */
    void picture(View row, String url) {
        Glide.with(mContext).load(url).apply(new RequestOptions().placeholder(R.drawable.no_image1))
                .into((ImageView) row.findViewById(R.id.im_pic));
    }

    void text(View row, int id, String text) {
        ((TextView) row.findViewById(id)).setText(text);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view comes from layout() and must exist before ButterKnife.bind, which fills
        // the view fields used next.
        setContentView(layout());
        App app = (App) getApplication();
        app.activities.add(this);

        mContext = this;
        ButterKnife.bind(this);
        tvTitle.setText(title());
        // adapter() runs only once, after the views are bound, and its result stays in `adapter`
        // for notifyDataSetChanged.
        adapter = adapter();
        swipeTarget.setAdapter(adapter);
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                load();
            }
        });
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                load();
            }
        });
        // The position indexes list, and whatever open() returns is started.
        swipeTarget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(open(list.get(position)));
            }
        });
        load();
    }

    public void onViewClicked() {
        finish();
    }

    /**
     * Closes the loading dialog and both swipe indicators; any exception is printed and swallowed,
     * so callers never fail here.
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

    void load() {
        if (!NetWorkStatus.isNetworkAvailable(mContext)) {
            Mytoast.show(mContext, "网络未连接");
            // Offline, stop() also ends any pull indicator that started this call.
            stop();
            return;
        }
        Map<String, String> map = new HashMap<>(16);
        map.put("m_id", MapUtil.getInt(LocalDate.getUserInfo(mContext), "m_id") + "");
        map.put("page", page + "");
        LoadDialog.start(mContext);
        PostUtil.PostWithMapBack("https://shop.example/", path(), map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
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
                // The log tag is the request path, so each screen logs under its own path.
                Log.e(path(), s.toString());
                switch (s.getFlag()) {
                    case -2:
                        Mytoast.show(mContext, "网络错误-2");
                        break;
                    case -1:
                        Mytoast.show(mContext, "网络错误-1");
                        break;
                    case 1:
                        List<Map<String, Object>> rows = (List<Map<String, Object>>) s.getData().get("list");
                        if (rows == null) {
                            rows = new ArrayList<>();
                        }
                        // For example, if load more asks for page 4 and gets no rows, page returns
                        // to 3 and list keeps its rows; a missing list counts as empty, so page 1
                        // then empties the screen.
                        if (page == 1) {
                            list.clear();
                            list.addAll(rows);
                        } else if (rows.size() == 0) {
                            // The page that came back empty is asked for again on the next pull.
                            page--;
                            Mytoast.show(mContext, "已经到底了");
                        } else {
                            list.addAll(rows);
                        }
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }
}
