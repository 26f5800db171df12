/*
 * Shows three tabs of notice kinds with unread counts, and below them a paged list of the selected
 * kind, with pull to refresh and load more. noticeHome() fills typeList and the tab texts.
 * topChange() turns a tab number into msg_type through typeList, and noticeList() fetches page
 * `page` of that kind into noticeList for NoticeAdapter. Tapping a row shows it in a dialog and,
 * if it is unread, calls setRead(). A successful setRead() resets page to 1 and reloads both the
 * counts and the list. init() must run after ButterKnife.bind, because it uses the bound views.
 */
package com.eldaria.sugarnest_agent.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.eldaria.pattonutil1_0.net.HttpResult;
import com.eldaria.pattonutil1_0.net.PostUtil;
import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.pattonutil1_0.util.Mytoast;
import com.eldaria.pattonutil1_0.util.NetWorkStatus;
import com.eldaria.pattonutil1_0.views.LoadDialog;
import com.eldaria.sugarnest_agent.App;
import com.eldaria.sugarnest_agent.R;
import com.eldaria.sugarnest_agent.net.LocalDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心: three kinds of notice as tabs with their unread counts, the selected kind's notices
 * below. Opening an unread notice marks it read and reloads the counts and the list.
 */
public class Activity_Notice_Home extends Activity {
    /**
     * The activity itself, used as the context for dialogs, toasts, the loading dialog and
     * requests.
     */
    Context mContext;

    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.tv_3)
    TextView tv3;
    @BindView(R.id.swipe_target)
    ListView swipeTarget;
    @BindView(R.id.swipeToLoad)
    SwipeToLoadLayout swipeToLoad;

    /**
     * Empty until noticeHome() succeeds; until then topChange() uses the tab number itself as
     * msg_type.
     */
    List<Map<String, Object>> typeList = new ArrayList<>();
    /**
     * Rows the adapter shows and the item click reads by position; page 1 replaces it and later
     * pages append to it.
     */
    List<Map<String, Object>> noticeList;
    NoticeAdapter noticeAdapter;
    /**
     * Kind sent with every list request; it starts at 1 and only topChange() changes it.
     */
    int msg_type = 1;
    /**
     * One-based page of the last list request; load more raises it before asking.
     */
    int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_home);
        App app = (App) getApplication();
        app.activities.add(this);

        mContext = this;
        // Binding has to come before init(), which sets adapters and listeners on swipeTarget and
        // swipeToLoad.
        ButterKnife.bind(this);
        init();
    }

    void init() {
        noticeList = new ArrayList<>();
        noticeAdapter = new NoticeAdapter();
        swipeTarget.setAdapter(noticeAdapter);
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads the tab counts as well as the first page of the list.
                page = 1;
                noticeHome();
                noticeList();
            }
        });
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request; if that page comes back empty, onSuccess
                // steps it back.
                page++;
                noticeList();
            }
        });
        swipeTarget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog has only a confirm button, and it shows whether or not the notice is
                // read; only msg_state 0, which the adapter marks as unread, sends setRead().
                Map<String, Object> map = noticeList.get(position);
                new AlertDialog.Builder(mContext)
                        .setTitle(MapUtil.getString(map, "msg_title"))
                        .setMessage(MapUtil.getString(map, "msg_content"))
                        .setPositiveButton("确定", null)
                        .show();
                if (MapUtil.getInt(map, "msg_state") == 0) {
                    setRead(MapUtil.getInt(map, "msg_id"));
                }
            }
        });
        // typeList is still empty here, so the first tab is selected with msg_type 1 before the
        // first fetch.
        topChange(1);
        noticeHome();
        noticeList();
    }

    @OnClick({R.id.im_back, R.id.tv_1, R.id.tv_2, R.id.tv_3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.tv_1:
                topChange(1);
                break;
            case R.id.tv_2:
                topChange(2);
                break;
            case R.id.tv_3:
                topChange(3);
                break;
        }
        // Any tab click restarts the list at page 1 for the new kind; the counts are not
        // refetched, and the back button only finishes.
        if (view.getId() != R.id.im_back) {
            page = 1;
            noticeList();
        }
    }

    /**
     * Marks tab i (1..3) and selects its kind of notice; the tabs come in the order of typeList.
     */
    void topChange(int i) {
        // For example, topChange(2) colours tv2 red and the others black, then takes msg_type from
        // typeList.get(1) if typeList has at least 2 entries, or uses 2 otherwise.
        TextView[] tabs = {tv1, tv2, tv3};
        for (int j = 0; j < tabs.length; j++) {
            tabs[j].setTextColor(getResources().getColor(j == i - 1 ? R.color.tab_red : R.color.black));
        }
        msg_type = typeList.size() >= i ? MapUtil.getInt(typeList.get(i - 1), "msg_type") : i;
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

    /**
     * Tab names and unread counts. It runs beside noticeList(), which alone shows the loading
     * dialog, so that one dialog is open at a time.
     */
    void noticeHome() {
        // Offline it returns silently, because noticeList(), which runs with it, already shows the
        // offline toast.
        if (!NetWorkStatus.isNetworkAvailable(mContext)) {
            return;
        }
        Map<String, String> map = new HashMap<>(16);
        // The member id comes from the stored user info and is sent as a decimal string.
        map.put("m_id", MapUtil.getInt(LocalDate.getUserInfo(mContext), "m_id") + "");
        PostUtil.PostWithMapBack("https://api.example/", "api/getMessageMainList.shtml", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("ERR", e.toString());
            }

            @Override
            public void onSuccess(HttpResult<Map<String, Object>> s) {
                Log.e("noticeHome", s.toString());
                // A flag other than 1 or a missing list leaves the previous typeList and tab texts
                // as they were.
                if (s.getFlag() != 1 || s.getData().get("list") == null) {
                    return;
                }
                typeList = (List<Map<String, Object>>) s.getData().get("list");
                TextView[] tabs = {tv1, tv2, tv3};
                // Only the first min(3, size) entries are used. An entry named "A" with count 3
                // shows "A(3)", and one with count 0 shows just "A".
                for (int i = 0; i < tabs.length && i < typeList.size(); i++) {
                    int count = MapUtil.getInt(typeList.get(i), "count");
                    tabs[i].setText(MapUtil.getString(typeList.get(i), "type_name") + (count > 0 ? "(" + count + ")" : ""));
                }
            }
        });
    }

    void noticeList() {
        // Offline, stop() still ends any pull indicator that started this call.
        if (!NetWorkStatus.isNetworkAvailable(mContext)) {
            Mytoast.show(mContext, "网络未连接");
            stop();
            return;
        }
        Map<String, String> map = new HashMap<>(16);
        map.put("m_id", MapUtil.getInt(LocalDate.getUserInfo(mContext), "m_id") + "");
        map.put("msg_type", msg_type + "");
        map.put("page", page + "");
        // Every callback below calls stop(), which closes this dialog and the swipe indicators.
        LoadDialog.start(mContext);
        PostUtil.PostWithMapBack("https://api.example/", "api/getMessageList.shtml", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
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
                Log.e("noticeList", s.toString());
                // Flags other than -2, -1 and 1 fall through with no toast and no list change.
                switch (s.getFlag()) {
                    case -2:
                        Mytoast.show(mContext, "网络错误-2");
                        break;
                    case -1:
                        Mytoast.show(mContext, "网络错误-1");
                        break;
                    case 1:
                        // A missing list counts as empty, so page 1 then clears the screen.
                        List<Map<String, Object>> list = (List<Map<String, Object>>) s.getData().get("list");
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        // For example, if load more asks for page 3 and gets no rows, page goes
                        // back to 2 and the earlier rows stay.
                        if (page == 1) {
                            noticeList = list;
                        } else if (list.size() == 0) {
                            // The page that came back empty is asked for again on the next pull.
                            page--;
                            Mytoast.show(mContext, "已经到底了");
                        } else {
                            noticeList.addAll(list);
                        }
                        // Runs for every flag-1 reply, including the empty-page case, where
                        // nothing changed.
                        noticeAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    /**
     * Marks a notice read, then reloads the counts and the first page of the list.
     */
    void setRead(int msg_id) {
        // Offline it only shows a toast, and the notice stays unread.
        if (!NetWorkStatus.isNetworkAvailable(mContext)) {
            Mytoast.show(mContext, "网络未连接");
            return;
        }
        Map<String, String> map = new HashMap<>(16);
        map.put("m_id", MapUtil.getInt(LocalDate.getUserInfo(mContext), "m_id") + "");
        map.put("msg_id", msg_id + "");
        // Uses LoadDialog directly rather than stop(), because no swipe indicator is running for
        // this request.
        LoadDialog.start(mContext);
        PostUtil.PostWithMapBack("https://api.example/", "api/updateMessageState.shtml", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
            @Override
            public void onCompleted() {
                LoadDialog.stop();
            }

            @Override
            public void onError(Throwable e) {
                LoadDialog.stop();
                Log.e("ERR", e.toString());
                Mytoast.show(mContext, "网络错误,请稍候重试");
            }

            @Override
            public void onSuccess(HttpResult<Map<String, Object>> s) {
                LoadDialog.stop();
                Log.e("setRead", s.toString());
                switch (s.getFlag()) {
                    case -2:
                        Mytoast.show(mContext, "网络错误-2");
                        break;
                    case -1:
                        Mytoast.show(mContext, "网络错误-1");
                        break;
                    case 1:
                        // page is reset before the reloads, so the list comes back from page 1
                        // with the current msg_type.
                        page = 1;
                        noticeHome();
                        noticeList();
                        break;
                }
            }
        });
    }

    /**
     * Reads the noticeList field on every call, so the list that noticeList() assigns on page 1 is
     * picked up at the next notifyDataSetChanged. getItem and getItemId carry nothing, so the
     * click listener reads noticeList itself.
     */
    class NoticeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return noticeList.size();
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
            // A recycled row keeps its Holder in its tag, so views are looked up only once per
            // inflated row.
            Holder holder;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.item_notice, viewGroup, false);
                holder = new Holder(view);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            Map<String, Object> map = noticeList.get(i);
            holder.tvName.setText(MapUtil.getString(map, "msg_title"));
            holder.tvTime.setText(MapUtil.getString(map, "msg_time_str"));
            // The unread marker is shown only for msg_state 0 and is gone for any other value.
            holder.tvState.setVisibility(MapUtil.getInt(map, "msg_state") == 0 ? View.VISIBLE : View.GONE);
            return view;
        }

        class Holder {
            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(R.id.tv_state)
            TextView tvState;
            @BindView(R.id.tv_time)
            TextView tvTime;

            Holder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
