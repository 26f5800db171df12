/*
 * Shows the signed-in user's orders in a paged list with five filter tabs, and lets the user pay,
 * cancel, request a refund, confirm or review an order. A tab click, pull-to-refresh or load-more
 * sets the shared type and page fields and then calls orderList. Its callback either replaces
 * orderList and the adapter (page 1) or appends to them (later pages). OrderAdapter draws each
 * order from its "map" header and its "list" of items, picks the action buttons from o_state and
 * o_pay_state, and nests a GoodsAdapter for the items. Each action posts to its own endpoint and
 * reloads from page 1 when the flag is 1; payment and review go through child activities whose
 * results come back in onActivityResult.
 */
package com.eldaria.sugarnest_agent.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.gson.Gson;
import com.eldaria.pattonutil1_0.net.HttpResult;
import com.eldaria.pattonutil1_0.net.PostUtil;
import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.pattonutil1_0.util.Mytoast;
import com.eldaria.pattonutil1_0.util.NetWorkStatus;
import com.eldaria.pattonutil1_0.views.LoadDialog;
import com.eldaria.pattonutil1_0.views.NoScrollListView;
import com.eldaria.sugarnest_agent.App;
import com.eldaria.sugarnest_agent.R;
import com.eldaria.sugarnest_agent.net.LocalDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Activity_Order extends Activity {
    /**
     * Set to this activity in onCreate and used as the context for network checks, toasts,
     * dialogs, intents and Glide loads throughout, including inside the adapters and request
     * callbacks.
     */
    Context mContext;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.im_back)
    ImageView imBack;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.view3)
    View view3;
    @BindView(R.id.tv_3)
    TextView tv3;
    @BindView(R.id.view4)
    View view4;
    @BindView(R.id.tv_4)
    TextView tv4;
    @BindView(R.id.view5)
    View view5;
    @BindView(R.id.tv_5)
    TextView tv5;
    @BindView(R.id.swipe_target)
    ListView swipeTarget;
    @BindView(R.id.swipe_load_more_footer)
    SwipeLoadMoreFooterLayout swipeLoadMoreFooter;
    @BindView(R.id.xlistview_header_progressbar)
    ProgressBar xlistviewHeaderProgressbar;
    @BindView(R.id.swipe_refresh_header)
    SwipeRefreshHeaderLayout swipeRefreshHeader;
    @BindView(R.id.swipeToLoad)
    SwipeToLoadLayout swipeToLoad;

    /**
     * One map per order, each holding a "map" header and a "list" of items that OrderAdapter reads
     * by position; replaced by the page-1 response and appended to by later pages.
     */
    List<Map<String, Object>> orderList;
    /**
     * The adapter currently set on swipeTarget; load-more calls notifyDataSetChanged on this
     * instance, so page 1 replaces both this field and the ListView's adapter together.
     */
    OrderAdapter orderAdapter;
    /**
     * Order filter sent as the "type" parameter; tabs 1 to 4 set 0 to 3 and tab 5 sets -1, and
     * init maps an incoming value back to its tab.
     */
    int type = 0;
    /**
     * Page number of the next request, starting at 1; every path that fails on a page above 1
     * steps it back, so the next load-more asks for that page again.
     */
    int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        // Registers this activity in the application's activities list as soon as it is created.
        App app = (App) getApplication();
        app.activities.add(this);

        mContext = this;
        // Binding must happen before init and listeners, because both touch the bound tab views,
        // swipeTarget and swipeToLoad.
        ButterKnife.bind(this);
        init();
        listeners();
    }

    void init() {

        // The list and adapter are created before any request, because getCount reads
        // orderList.size() and would fail on a null list when the ListView first lays out.
        orderList = new ArrayList<>();
        orderAdapter = new OrderAdapter();
        swipeTarget.setAdapter(orderAdapter);
        type = 0;
        // The "type" extra chooses the starting filter. A value other than 0 to 3 or -1 highlights
        // no tab, but it is still sent as the type in the first request.
        type = getIntent().getIntExtra("type", 0);

        if (type == 0) {
            topChange(1);
        }

        if (type == 1) {
            topChange(2);
        }

        if (type == 2) {
            topChange(3);
        }

        if (type == 3) {
            topChange(4);
        }
        if (type == -1) {
            topChange(5);
        }
        // page is still 1 here, so the first response replaces the empty list.
        orderList();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @OnClick({R.id.im_back, R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5})
    public void onViewClicked(View view) {
        // Each tab highlights itself, sets its filter and resets page to 1 before requesting,
        // because a new filter must start a fresh list rather than add to the old one. im_back has
        // no case here; the no-argument handler at the bottom finishes the activity.
        switch (view.getId()) {
            case R.id.tv_1:
                topChange(1);
                type = 0;
                page = 1;
                orderList();


                break;

            case R.id.tv_2:
                topChange(2);
                type = 1;
                page = 1;
                orderList();

                break;

            case R.id.tv_3:
                topChange(3);
                type = 2;
                page = 1;
                orderList();

                break;

            case R.id.tv_4:
                topChange(4);
                type = 3;
                page = 1;
                orderList();

                break;

            case R.id.tv_5:
                topChange(5);
                type = -1;
                page = 1;
                orderList();

                break;

        }
    }

    /**
     * Resets all five tabs to black text on a white underline, then marks only tab i in tab_red;
     * an i outside 1 to 5 leaves every tab unmarked.
     */
    void topChange(int i) {
        tv1.setTextColor(getResources().getColor(R.color.black));
        tv2.setTextColor(getResources().getColor(R.color.black));
        tv3.setTextColor(getResources().getColor(R.color.black));
        tv4.setTextColor(getResources().getColor(R.color.black));
        tv5.setTextColor(getResources().getColor(R.color.black));

        view1.setBackgroundColor(getResources().getColor(R.color.white));
        view2.setBackgroundColor(getResources().getColor(R.color.white));
        view3.setBackgroundColor(getResources().getColor(R.color.white));
        view4.setBackgroundColor(getResources().getColor(R.color.white));
        view5.setBackgroundColor(getResources().getColor(R.color.white));
        switch (i) {

            case 1:
                tv1.setTextColor(getResources().getColor(R.color.tab_red));
                view1.setBackgroundColor(getResources().getColor(R.color.tab_red));
                break;
            case 2:
                tv2.setTextColor(getResources().getColor(R.color.tab_red));
                view2.setBackgroundColor(getResources().getColor(R.color.tab_red));
                break;
            case 3:
                tv3.setTextColor(getResources().getColor(R.color.tab_red));
                view3.setBackgroundColor(getResources().getColor(R.color.tab_red));
                break;
            case 4:
                tv4.setTextColor(getResources().getColor(R.color.tab_red));
                view4.setBackgroundColor(getResources().getColor(R.color.tab_red));
                break;

            case 5:
                tv5.setTextColor(getResources().getColor(R.color.tab_red));
                view5.setBackgroundColor(getResources().getColor(R.color.tab_red));
                break;
        }

    }

    void listeners() {
        // Pull-to-refresh goes back to page 1, so the response replaces the whole list.
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                orderList();

            }
        });
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // page is raised before the request. The failure paths and an empty result lower
                // it again, so a failed load-more does not skip a page.
                page++;
                orderList();

            }
        });
    }

    /**
     * Ends the loading dialog and both swipe indicators. The callbacks call it from onCompleted as
     * well as from onSuccess or onError, so it may run twice per request; the try/catch keeps an
     * exception here from stopping the caller's remaining steps.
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

    void orderList() {
        // When offline, no request is sent. The indicators are stopped so a pull or load-more
        // gesture does not spin forever, and a load-more's page increment is undone.
        if (!NetWorkStatus.isNetworkAvailable(mContext)) {
            stop();
            // For example, a load-more that raised page from 2 to 3 while offline sets it back to
            // 2; page 1 is never lowered to 0.
            if (page > 1) page--;
            Mytoast.show(mContext, "网络未连接");
        } else {
            // All parameters are sent as strings: the current filter, the page and the m_id taken
            // from the stored user info.
            Map<String, String> map = new HashMap<>(16);
            map.put("type", type + "");
            map.put("page", page + "");
            map.put("m_id", MapUtil.getInt(LocalDate.getUserInfo(mContext), "m_id") + "");
            LoadDialog.start(mContext);

            PostUtil.PostWithMapBack("https://sugar.example/", "api/orderList.shtml", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                @Override
                public void onCompleted() {

                    stop();
                }

                @Override
                public void onError(Throwable e) {

                    stop();
                    if (page > 1) page--;
                    Mytoast.show(mContext, "网络错误,请稍候重试");
                }

                @Override
                public void onSuccess(HttpResult<Map<String, Object>> s) {

                    stop();

                    // Flags -2 and -1 only show an error toast; 0 means no rows for this page, and
                    // 1 carries the rows under data.list.
                    switch (s.getFlag()) {
                        case -2:
                            Mytoast.show(mContext, "网络错误-2");

                            break;

                        case -1:
                            Mytoast.show(mContext, "网络错误-1");

                            break;

                        // An empty first page clears the list and sets a fresh adapter, so the tab
                        // shows nothing. An empty later page means the end was reached: for
                        // example, page 4 comes back empty and page returns to 3.
                        case 0:
                            if (page == 1) {
                                orderList = new ArrayList<>();
                                swipeTarget.setAdapter(new OrderAdapter());
                            } else {
                                page--;
                                Mytoast.show(mContext, "已经到底了");
                            }

                            break;

                        case 1:

                            // The rows are cast straight from the response data without checks, so
                            // each element must be a map with the "map" and "list" keys that
                            // OrderAdapter reads.
                            List<Map<String, Object>> list = (List<Map<String, Object>>) s.getData()
                                    .get("list");

                            // Page 1 replaces the list reference and sets a new adapter. Later
                            // pages append to the same list the current adapter counts, so
                            // notifying it is enough.
                            if (page == 1) {
                                orderList = list;
                                orderAdapter = new OrderAdapter();
                                swipeTarget.setAdapter(orderAdapter);

                            } else if (page > 1) {
                                orderList.addAll(list);
                                orderAdapter.notifyDataSetChanged();
                            }

                            break;

                    }
                }
            });
        }
    }

    /**
     * Called only from onActivityResult with the values the payment screen returned. price,
     * o_yunfei and o_discount are sent as o_pay_price, o_yunfei and o_discount.
     */
    void payOrder(final int o_id, float price, float o_yunfei, float o_discount, int o_pay_type) {
        // If the network check itself throws, the exception is printed and the request still goes
        // ahead; only a false result stops it.
        try {
            if (!NetWorkStatus.isNetworkAvailable(mContext)) {
                Mytoast.show(mContext, "网络未连接,请检查网络");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        // m_id is added only when the stored state says the user is logged in; otherwise the
        // request carries just the order and payment fields.
        if (LocalDate.ifLogin(mContext)) {

            map.put("m_id", MapUtil.getInt(LocalDate.getUserInfo(mContext), "m_id") + "");
        }


        map.put("o_id", o_id + "");
        map.put("o_pay_type", o_pay_type + "");
        // Floats become strings by concatenation, so 12.5f is sent as "12.5" and 10f as "10.0".
        map.put("o_pay_price", price + "");
        map.put("o_yunfei", o_yunfei + "");
        map.put("o_discount", o_discount + "");


        LoadDialog.start(mContext);
        // This try covers only exceptions thrown while the request is being issued; network and
        // server failures arrive through onError instead.
        try {

            PostUtil.PostWithMapBack("https://sugar.example/", "api/orderPay.shtml", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                @Override
                public void onCompleted() {
                    LoadDialog.stop();


                }

                @Override
                public void onError(Throwable e) {
                    LoadDialog.stop();

                    Log.e("ERR", e.toString());

                    Mytoast.show(mContext, "出错啦");


                }

                @Override
                public void onSuccess(HttpResult<Map<String, Object>> s) {
                    LoadDialog.stop();

                    Log.e("data1", s.toString());

                    switch (s.getFlag()) {
                        case -2:
                            Mytoast.show(mContext, "网络错误-2");

                            break;

                        case -1:
                            Mytoast.show(mContext, "网络错误-1");

                            break;

                        case 0:
                            Mytoast.show(mContext, "支付失败");

                            break;

                        // A successful payment reloads from page 1, so the paid order shows its
                        // new state and buttons.
                        case 1:
                            Mytoast.show(mContext, "支付成功");
                            page = 1;
                            orderList();

                            break;

                    }


                }
            });
        } catch (Exception e) {
            Log.e("ERR2", e.toString());

            e.printStackTrace();
        }

    }

    /**
     * Reached from the cancel button's confirm dialog only for orders whose o_pay_state is 0. It
     * sends m_id when logged in, plus o_id, and reloads page 1 on flag 1.
     */
    void cancelOrder(final int o_id) {
        try {
            if (!NetWorkStatus.isNetworkAvailable(mContext)) {
                Mytoast.show(mContext, "网络未连接,请检查网络");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        if (LocalDate.ifLogin(mContext)) {

            map.put("m_id", MapUtil.getInt(LocalDate.getUserInfo(mContext), "m_id") + "");
        }


        map.put("o_id", o_id + "");

        LoadDialog.start(mContext);
        try {

            PostUtil.PostWithMapBack("https://sugar.example/", "api/orderCancel.shtml", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                @Override
                public void onCompleted() {
                    LoadDialog.stop();


                }

                @Override
                public void onError(Throwable e) {
                    LoadDialog.stop();

                    Log.e("ERR", e.toString());

                    Mytoast.show(mContext, "出错啦");


                }

                @Override
                public void onSuccess(HttpResult<Map<String, Object>> s) {
                    LoadDialog.stop();

                    Log.e("data1", s.toString());

                    switch (s.getFlag()) {
                        case -2:
                            Mytoast.show(mContext, "网络错误-2");

                            break;

                        case -1:
                            Mytoast.show(mContext, "网络错误-1");

                            break;

                        case 0:
                            Mytoast.show(mContext, "取消失败");

                            break;

                        // The reload resets page to 1, so the list is replaced rather than added
                        // to, whatever page the user had scrolled to.
                        case 1:
                            Mytoast.show(mContext, "取消成功");

                            page = 1;
                            orderList();

                            break;

                    }


                }
            });
        } catch (Exception e) {
            Log.e("ERR2", e.toString());

            e.printStackTrace();
        }

    }

    /**
     * Reached from the cancel button when o_pay_state is not 0, that is for an order already paid;
     * it asks the server to start a refund instead of cancelling outright.
     */
    void cancelOrderBack(final int o_id) {
        try {
            if (!NetWorkStatus.isNetworkAvailable(mContext)) {
                Mytoast.show(mContext, "网络未连接,请检查网络");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        if (LocalDate.ifLogin(mContext)) {

            map.put("m_id", MapUtil.getInt(LocalDate.getUserInfo(mContext), "m_id") + "");
        }


        map.put("o_id", o_id + "");

        LoadDialog.start(mContext);
        try {

            PostUtil.PostWithMapBack("https://sugar.example/", "api/orderApplyCancel.shtml", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                @Override
                public void onCompleted() {
                    LoadDialog.stop();


                }

                @Override
                public void onError(Throwable e) {
                    LoadDialog.stop();

                    Log.e("ERR", e.toString());

                    Mytoast.show(mContext, "出错啦");


                }

                @Override
                public void onSuccess(HttpResult<Map<String, Object>> s) {
                    LoadDialog.stop();
                    // Unlike the other action callbacks, this one does not log the response before
                    // checking the flag.
                    switch (s.getFlag()) {
                        case -2:
                            Mytoast.show(mContext, "网络错误-2");

                            break;

                        case -1:
                            Mytoast.show(mContext, "网络错误-1");

                            break;

                        case 0:
                            Mytoast.show(mContext, "申请失败");

                            break;

                        case 1:
                            Mytoast.show(mContext, "申请成功");

                            page = 1;
                            orderList();

                            break;

                    }


                }
            });
        } catch (Exception e) {
            Log.e("ERR2", e.toString());

            e.printStackTrace();
        }

    }

    /**
     * Shown for orders with o_state 2 and o_pay_state 1. It posts o_id to the confirm endpoint and
     * reloads page 1 on flag 1, which moves the order to the next state.
     */
    void sureOrder(final int o_id) {
        try {
            if (!NetWorkStatus.isNetworkAvailable(mContext)) {
                Mytoast.show(mContext, "网络未连接,请检查网络");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        if (LocalDate.ifLogin(mContext)) {

            map.put("m_id", MapUtil.getInt(LocalDate.getUserInfo(mContext), "m_id") + "");
        }


        map.put("o_id", o_id + "");

        LoadDialog.start(mContext);
        try {

            PostUtil.PostWithMapBack("https://sugar.example/", "api/orderConfirm.shtml", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                @Override
                public void onCompleted() {
                    LoadDialog.stop();


                }

                @Override
                public void onError(Throwable e) {
                    LoadDialog.stop();

                    Log.e("ERR", e.toString());

                    Mytoast.show(mContext, "出错啦");


                }

                @Override
                public void onSuccess(HttpResult<Map<String, Object>> s) {
                    LoadDialog.stop();

                    Log.e("data1", s.toString());

                    switch (s.getFlag()) {
                        case -2:
                            Mytoast.show(mContext, "网络错误-2");

                            break;

                        case -1:
                            Mytoast.show(mContext, "网络错误-1");

                            break;

                        case 0:
                            Mytoast.show(mContext, "确认失败");

                            break;

                        case 1:
                            Mytoast.show(mContext, "确认成功");

                            page = 1;
                            orderList();

                            break;

                    }


                }
            });
        } catch (Exception e) {
            Log.e("ERR2", e.toString());

            e.printStackTrace();
        }

    }


    /**
     * Reads orderList from the enclosing activity by position every time, so a reassigned
     * orderList is seen by whichever OrderAdapter is set on the ListView. The code here never goes
     * through getItem or getItemId.
     */
    class OrderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return orderList.size();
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

            // A recycled row already carries its Holder in its tag, so views are bound only when a
            // row is newly inflated.
            Holder holder = null;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.item_order, viewGroup, false);
                holder = new Holder(view);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();

            }
            // Each entry splits into the order header ("map") and its line items ("list"); the
            // whole entry is also kept for the review screen.
            final Map<String, Object> map = (Map<String, Object>) orderList.get(i).get("map");
            final List<Map<String, Object>> list = (List<Map<String, Object>>) orderList.get(i).get("list");
            final Map<String, Object> orderMap = orderList.get(i);

            final int o_id = MapUtil.getInt(map, "o_id");
            final int o_state = MapUtil.getInt(map, "o_state");
            final int o_pay_state = MapUtil.getInt(map, "o_pay_state");
            final int a_id = MapUtil.getInt(map, "a_id");
            final int o_pay_type = MapUtil.getInt(map, "o_pay_type");
            final float o_price = MapUtil.getFloat(map, "o_price");
            final float o_pay_price = MapUtil.getFloat(map, "o_pay_price");
            final float o_yunfei = MapUtil.getFloat(map, "o_yunfei");
            final String o_code = MapUtil.getString(map, "o_code");
            String a_name = MapUtil.getString(map, "a_name");
            holder.tvShopName.setText(a_name);
            holder.tvMoney.setText(o_pay_price + "");
            // The count shown is the sum of item_count over all lines; for example, lines with
            // counts 2 and 3 show 5.
            int num = 0;
            for (int j = 0; j < list.size(); j++) {
                Map<String, Object> mMap = list.get(j);
                int d_number = MapUtil.getInt(mMap, "item_count");

                num += d_number;
            }


            holder.tvNum.setText(num + "");
            holder.tvYun.setText(o_yunfei + "");
            // A new GoodsAdapter is set on every bind, so the nested list always shows this
            // position's items even when the row view is recycled.
            holder.lv.setAdapter(new GoodsAdapter(list));


            // A cancelled order (o_state -1) first gets the plain cancelled label, which
            // o_pay_state -1 (refund pending) or -2 (refunded) then overrides. All four action
            // buttons are hidden.
            if (o_state == -1) {
                holder.tvState.setText("交易已取消");
                if (o_pay_state == -1) {
                    holder.tvState.setText("申请退款中");
                }
                if (o_pay_state == -2) {
                    holder.tvState.setText("交易已取消,退款成功");
                }


                holder.tvPay.setVisibility(View.GONE);
                holder.tvCancel.setVisibility(View.GONE);
                holder.tvSure.setVisibility(View.GONE);
                holder.tvEva.setVisibility(View.GONE);


            }
            // Unpaid open orders can be paid or cancelled. Paid orders with o_state 1 can only be
            // cancelled, which leads to a refund request. o_state 2 shows confirm, 3 shows review,
            // and 4 shows no action.
            if (o_state == 1
                    && o_pay_state == 0) {
                holder.tvState.setText("待支付");
                holder.tvPay.setVisibility(View.VISIBLE);
                holder.tvCancel.setVisibility(View.VISIBLE);
                holder.tvSure.setVisibility(View.GONE);
                holder.tvEva.setVisibility(View.GONE);

            }
            if (o_state == 1
                    && o_pay_state == 1) {
                holder.tvState.setText("待发货");
                holder.tvPay.setVisibility(View.GONE);
                holder.tvCancel.setVisibility(View.VISIBLE);
                holder.tvSure.setVisibility(View.GONE);
                holder.tvEva.setVisibility(View.GONE);

            }
            if (o_state == 2
                    && o_pay_state == 1) {
                holder.tvState.setText("待收货");
                holder.tvPay.setVisibility(View.GONE);
                holder.tvCancel.setVisibility(View.GONE);
                holder.tvSure.setVisibility(View.VISIBLE);
                holder.tvEva.setVisibility(View.GONE);

            }
            if (o_state == 3
                    && o_pay_state == 1) {
                holder.tvState.setText("待评价");
                holder.tvPay.setVisibility(View.GONE);
                holder.tvCancel.setVisibility(View.GONE);
                holder.tvSure.setVisibility(View.GONE);
                holder.tvEva.setVisibility(View.VISIBLE);

            }
            if (o_state == 4
                    && o_pay_state == 1) {
                holder.tvState.setText("已完成");
                holder.tvPay.setVisibility(View.GONE);
                holder.tvCancel.setVisibility(View.GONE);
                holder.tvSure.setVisibility(View.GONE);
                holder.tvEva.setVisibility(View.GONE);

            }


            TextView pay = holder.tvPay;
            TextView cancel = holder.tvCancel;
            TextView sure = holder.tvSure;
            TextView eva = holder.tvEva;

            // Listeners are set again on every bind, because row views are recycled; each listener
            // captures this position's final locals, such as o_id and o_code, and not another
            // row's.
            pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The payment screen gets the order code, id, pay price, freight and a
                    // discount of 0, under request code 1. Its result comes back in
                    // onActivityResult with result code 10000.
                    Intent intent = new Intent(mContext, Activity_OrderPay2.class);
                    intent.putExtra("code", o_code);
                    intent.putExtra("o_id", o_id);
                    intent.putExtra("money", o_pay_price);
                    intent.putExtra("yun", o_yunfei);
                    intent.putExtra("you", 0f);
                    startActivityForResult(intent, 1);

                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The same cancel button serves two requests: an unpaid order (o_pay_state 0)
                    // is cancelled through cancelOrder, while any other state asks for a refund
                    // through cancelOrderBack. Each one first asks in a dialog whose negative
                    // button does nothing.
                    if (o_pay_state == 0) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage("取消此订单?");
                        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                cancelOrder(o_id);
                            }
                        });
                        builder.setNegativeButton("点错了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        builder.show();
                    } else {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage("是否申请退款");
                        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                cancelOrderBack(o_id);
                            }
                        });
                        builder.setNegativeButton("点错了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                            }
                        });
                        builder.show();
                    }


                }
            });
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sureOrder(o_id);
                }
            });
            eva.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The review screen gets the whole order entry, header and items, serialized
                    // with Gson; request code 1024 brings a RESULT_OK back to a page-1 reload.
                    startActivityForResult(new Intent(mContext, Activity_Eva.class)
                            .putExtra("orderInfo", new Gson().toJson(orderMap)), 1024);
                }
            });

            // A tap on any goods line or on the row's click area opens the order detail screen for
            // this order's o_code.
            holder.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    startActivity(
                            new Intent(mContext, Activity_Order_Info.class).putExtra("o_code", o_code));

                }
            });
            holder.llClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(
                            new Intent(mContext, Activity_Order_Info.class).putExtra("o_code", o_code));

                }
            });


            return view;
        }

        /**
         * Caches the bound views of one item_order row and is stored in the row's tag.
         */
        class Holder {
            @BindView(R.id.im_shop)
            ImageView imShop;
            @BindView(R.id.tv_shop_name)
            TextView tvShopName;
            @BindView(R.id.tv_state)
            TextView tvState;
            @BindView(R.id.ll_shop)
            LinearLayout llShop;
            @BindView(R.id.lv)
            NoScrollListView lv;
            @BindView(R.id.tv_num)
            TextView tvNum;
            @BindView(R.id.tv_yun)
            TextView tvYun;
            @BindView(R.id.tv_money)
            TextView tvMoney;
            @BindView(R.id.tv_pay)
            TextView tvPay;
            @BindView(R.id.tv_cancel)
            TextView tvCancel;
            @BindView(R.id.tv_sure)
            TextView tvSure;
            @BindView(R.id.tv_eva)
            TextView tvEva;
            @BindView(R.id.ll_click)
            LinearLayout llClick;

            Holder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }


    /**
     * Renders the line items of one order. It keeps the list it is given by reference and reads it
     * by position, so the list must stay the same one held in the order entry.
     */
    class GoodsAdapter extends BaseAdapter {
        List<Map<String, Object>> list;

        public GoodsAdapter(List<Map<String, Object>> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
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

            ViewHolder holder = null;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.item_goods_cart3, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();

            }
            // Each line shows its count, spec, name, unit price (item_price1) and picture.
            final Map<String, Object> map = list.get(i);
            int item_count = MapUtil.getInt(map, "item_count");
            holder.tvNum.setText(item_count + "");

            String spec_name = MapUtil.getString(map, "p_spec");
            holder.tvSpec.setText(spec_name);

            String p_name = MapUtil.getString(map, "p_name");
            holder.tvTitle.setText(p_name);

            String p_pic1 = MapUtil.getString(map, "p_pic1");
            // The picture URL is the server host prefixed to p_pic1; t1 shows while it loads, and
            // Glide cancels a stale load when the row view is reused.
            Glide.with(mContext).load("http://sugar.example/" + p_pic1)
                    .apply(new RequestOptions().placeholder(R.drawable.t1))
                    .into(holder.imPic);

            float item_price1 = MapUtil.getFloat(map, "item_price1");
            holder.tvMoney.setText(item_price1 + "");

            return view;
        }

        /**
         * Caches the bound views of one item_goods_cart3 row, held in the row's tag.
         */
        class ViewHolder {
            @BindView(R.id.im_pic)
            ImageView imPic;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_spec)
            TextView tvSpec;
            @BindView(R.id.tv_money)
            TextView tvMoney;
            @BindView(R.id.tv_num)
            TextView tvNum;
            @BindView(R.id.ll_goods)
            LinearLayout llGoods;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * The back arrow only closes this screen; the tab handler above takes no action for im_back.
     */
    @OnClick(R.id.im_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Two kinds of result lead to a new request here: the payment screen's result code 10000
     * triggers payOrder, and a review that returns RESULT_OK for request 1024 triggers a reload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked here, so any child screen that returns 10000 reaches
        // this branch. The payment details come from the result's extras, with 0 used for any that
        // are missing.
        if (resultCode == 10000) {


            final int payWay = data.getIntExtra("payWay", 0);
            int ok = data.getIntExtra("ok", 0);
            final int o_id = data.getIntExtra("o_id", 0);
            final float money = data.getFloatExtra("money", 0);
            final float yun = data.getFloatExtra("yun", 0);
            final float you = data.getFloatExtra("you", 0);

            // Payment is posted only when ok is above 0. For example, ok = 1 with o_id 7, money
            // 20.5, yun 5 and you 0 sends those values with the chosen payWay.
            if (ok > 0) {
                payOrder(o_id, money, yun, you, payWay);
            }
        }
        if (resultCode == RESULT_OK
                && requestCode == 1024) {

            // After a review the list restarts at page 1, so the reviewed order's state is fetched
            // again.
            page = 1;
            orderList();
        }
    }
}
