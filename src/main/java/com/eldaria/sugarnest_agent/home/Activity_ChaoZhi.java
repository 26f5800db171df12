/*
 * Shows a paged list of products for one of five two-hour flash-sale slots, each with a status
 * label and a countdown for the selected slot. The current hour picks the slot at startup. Taps on
 * a slot header, pull-to-refresh, load-more and the end of the countdown all call GoodList with
 * the shared page and activity_event fields. GoodList posts them to the server, and its callback
 * either replaces or extends productList, which the inner adapter reads directly. The same
 * callback recomputes the slot states from the clock and restarts the countdown from the signed
 * beginTime and endTime values in the response's timeInfo.
 */
package com.eldaria.sugarnest_agent.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eldaria.pattonutil1_0.net.HttpResult;
import com.eldaria.pattonutil1_0.net.PostUtil;
import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.pattonutil1_0.util.Mytoast;
import com.eldaria.pattonutil1_0.util.NetWorkStatus;
import com.eldaria.pattonutil1_0.util.StringUtil;
import com.eldaria.pattonutil1_0.views.DownTimerView;
import com.eldaria.pattonutil1_0.views.LoadDialog;
import com.eldaria.pattonutil1_0.views.NoScrollListView;
import com.eldaria.sugarnest_agent.App;
import com.eldaria.sugarnest_agent.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds its own paging, slot and timing state in fields, so every request and redraw reads
 * whatever the last click, refresh or response left there.
 */
public class Activity_ChaoZhi extends Activity {

    @BindView(R.id.im_back)
    ImageView imBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.im_search)
    ImageView imSearch;
    @BindView(R.id.xlistview_header_progressbar)
    ProgressBar xlistviewHeaderProgressbar;
    @BindView(R.id.swipe_refresh_header)
    SwipeRefreshHeaderLayout swipeRefreshHeader;
    @BindView(R.id.lv)
    NoScrollListView lv;
    @BindView(R.id.swipe_target)
    ScrollView swipeTarget;
    @BindView(R.id.swipe_load_more_footer)
    SwipeLoadMoreFooterLayout swipeLoadMoreFooter;
    @BindView(R.id.swipeToLoad)
    SwipeToLoadLayout swipeToLoad;
    /**
     * The page to request next. It is 1 for a fresh list, is raised by load-more, and is lowered
     * again when a load-more request fails or is never sent.
     */
    int page = 1;
    /**
     * Replaced in init by the launching intent's "ap_type" extra, or by 0 when the extra is
     * absent, so the initial 3 is never sent.
     */
    int ap_type = 3;
    /**
     * The list the adapter reads on every call. Page 1 replaces it and later pages append to it,
     * so it must be non-null before the adapter is attached.
     */
    List<Map<String, Object>> productList;
    ChaozhiAdapter chaozhiAdapter;
    @BindView(R.id.tv_start1)
    TextView tvStart1;
    @BindView(R.id.tv_start2)
    TextView tvStart2;
    @BindView(R.id.tv_start3)
    TextView tvStart3;
    @BindView(R.id.tv_start4)
    TextView tvStart4;
    @BindView(R.id.tv_start5)
    TextView tvStart5;
    @BindView(R.id.tv_start_time1)
    TextView tvStartTime1;
    @BindView(R.id.tv_start_time2)
    TextView tvStartTime2;
    @BindView(R.id.tv_start_time3)
    TextView tvStartTime3;
    @BindView(R.id.tv_start_time4)
    TextView tvStartTime4;
    @BindView(R.id.tv_start_time5)
    TextView tvStartTime5;
    Context mContext;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.downTimeView)
    DownTimerView downTimeView;
    int activity_event = 1; //超值活动分类
    Map<String, Object> timeInfo;
    String a_city;//区域代码
    long beginTime = 0; //抢购开始时间
    long endTime = 0;   //抢购结束时间
    int state1 = 0; //0 即将开始 -1 结束  1 进行
    int state2 = 0; //0 即将开始 -1结束 1 进行
    int state3 = 0; //0 即将开始 -1结束 1 进行
    int state4 = 0; //0 即将开始 -1结束 1 进行
    int state5 = 0; //0 即将开始 -1结束 1 进行

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chaozhi);
        App application = (App) getApplication();
        application.activities.add(this);
        mContext = this;
        // The views must be bound before init runs, because init and everything it calls write to
        // the bound views straight away.
        ButterKnife.bind(this);
        init();
        listeners();
    }

    /**
     * The order matters here. getStates sets activity_event before choose highlights it, and
     * productList is created before the adapter is attached, because getCount calls
     * productList.size().
     */
    void init() {
        getStates();
        choose();
        // A missing extra yields 0, and that value is sent to the server as is.
        ap_type = getIntent().getIntExtra("ap_type", 0);
        String title = getIntent().getStringExtra("title");
        title = title == null ? "" : title;
        tvTitle.setText(title);
        // May be null. GoodList then leaves the "a_city" parameter out of the request entirely.
        a_city = getIntent().getStringExtra("a_city");
        page = 1;
        productList = new ArrayList<>();
        chaozhiAdapter = new ChaozhiAdapter();
        lv.setAdapter(chaozhiAdapter);
        GoodList();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the live productList, so it still matches after load-more
                // appends rows or page 1 replaces them.
                Map<String, Object> map = productList.get(position);
                int p_id = MapUtil.getInt(map, "p_id");
                int a_id = MapUtil.getInt(map, "agent_id");
                startActivity(new Intent(mContext, Activity_GoodsInfo.class).putExtra("p_id", p_id).putExtra("a_id", a_id));
            }
        });
    }

    //获取超值抢购时间状态
    void getStates() {
        // If the clock string does not parse, hour stays 8. That selects slot 1 and marks it as
        // running.
        int hour = 8;
        try {
            String hour_str = StringUtil.getTime("HH");
            hour = Integer.parseInt(hour_str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Five slots, each two hours long, start at 8, 10, 12, 14 and 16. Earlier slots count as
        // ended, the current one as running and later ones as upcoming. Example: at hour 13 the
        // third branch sets activity_event 3 and the states -1, -1, 1, 0, 0. At hour 7, slot 1 is
        // selected but still upcoming. From hour 18 on, slot 5 is selected and every slot is
        // ended.
        if (hour < 10) {
            activity_event = 1;
            if (hour >= 8) {
                state1 = 1;
            } else {
                state1 = 0;
            }
            state2 = 0;
            state3 = 0;
            state4 = 0;
            state5 = 0;
        } else if (hour >= 10 && hour < 12) {
            activity_event = 2;
            state1 = -1;
            state2 = 1;
            state3 = 0;
            state4 = 0;
            state5 = 0;
        } else if (hour >= 12 && hour < 14) {
            activity_event = 3;
            state1 = -1;
            state2 = -1;
            state3 = 1;
            state4 = 0;
            state5 = 0;
        } else if (hour >= 14 && hour < 16) {
            activity_event = 4;
            state1 = -1;
            state2 = -1;
            state3 = -1;
            state4 = 1;
            state5 = 0;
        } else if (hour >= 16) {
            activity_event = 5;
            state1 = -1;
            state2 = -1;
            state3 = -1;
            state4 = -1;
            if (hour < 18) {
                state5 = 1;
            } else {
                state5 = -1;
            }
        }
        setState(state1, tvStart1);
        setState(state2, tvStart2);
        setState(state3, tvStart3);
        setState(state4, tvStart4);
        setState(state5, tvStart5);
    }

    /**
     * Applies the same hour table as getStates but leaves activity_event untouched. A slot the
     * user tapped therefore stays selected when a response refreshes the status labels.
     */
    void reGetStates() {
        int hour = 8;
        try {
            String hour_str = StringUtil.getTime("HH");
            hour = Integer.parseInt(hour_str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (hour < 10) {
            if (hour >= 8) {
                state1 = 1;
            } else {
                state1 = 0;
            }
            state2 = 0;
            state3 = 0;
            state4 = 0;
            state5 = 0;
        } else if (hour >= 10 && hour < 12) {
            state1 = -1;
            state2 = 1;
            state3 = 0;
            state4 = 0;
            state5 = 0;
        } else if (hour >= 12 && hour < 14) {
            state1 = -1;
            state2 = -1;
            state3 = 1;
            state4 = 0;
            state5 = 0;
        } else if (hour >= 14 && hour < 16) {
            state1 = -1;
            state2 = -1;
            state3 = -1;
            state4 = 1;
            state5 = 0;
        } else if (hour >= 16) {
            state1 = -1;
            state2 = -1;
            state3 = -1;
            state4 = -1;
            if (hour < 18) {
                state5 = 1;
            } else {
                state5 = -1;
            }
        }
        setState(state1, tvStart1);
        setState(state2, tvStart2);
        setState(state3, tvStart3);
        setState(state4, tvStart4);
        setState(state5, tvStart5);
    }

    /**
     * Maps 0 to "即将开始" (starting soon), -1 to "已结束" (ended) and 1 to "抢购中" (on sale). Any other
     * value leaves the label's text unchanged.
     */
    void setState(int state, TextView tv) {
        if (state == 0) {
            tv.setText("即将开始");
        }
        if (state == -1) {
            tv.setText("已结束");
        }
        if (state == 1) {
            tv.setText("抢购中");
        }
    }

    //选择促销时间
    void choose() {
        // Every header is first reset to the normal colours, so that only one slot is left red
        // after the switch below.
        tvStartTime1.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        tvStartTime2.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        tvStartTime3.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        tvStartTime4.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        tvStartTime5.setTextColor(ContextCompat.getColor(mContext, R.color.black));

        tvStart1.setTextColor(ContextCompat.getColor(mContext, R.color.word_color));
        tvStart2.setTextColor(ContextCompat.getColor(mContext, R.color.word_color));
        tvStart3.setTextColor(ContextCompat.getColor(mContext, R.color.word_color));
        tvStart4.setTextColor(ContextCompat.getColor(mContext, R.color.word_color));
        tvStart5.setTextColor(ContextCompat.getColor(mContext, R.color.word_color));
        // An activity_event outside 1 to 5 matches no case, and every header then keeps the normal
        // colours.
        switch (activity_event) {
            case 1:
                tvStartTime1.setTextColor(ContextCompat.getColor(mContext, R.color.tab_red));
                tvStart1.setTextColor(ContextCompat.getColor(mContext, R.color.tab_red));
                break;
            case 2:
                tvStartTime2.setTextColor(ContextCompat.getColor(mContext, R.color.tab_red));
                tvStart2.setTextColor(ContextCompat.getColor(mContext, R.color.tab_red));
                break;
            case 3:
                tvStartTime3.setTextColor(ContextCompat.getColor(mContext, R.color.tab_red));
                tvStart3.setTextColor(ContextCompat.getColor(mContext, R.color.tab_red));
                break;
            case 4:
                tvStartTime4.setTextColor(ContextCompat.getColor(mContext, R.color.tab_red));
                tvStart4.setTextColor(ContextCompat.getColor(mContext, R.color.tab_red));
                break;
            case 5:
                tvStartTime5.setTextColor(ContextCompat.getColor(mContext, R.color.tab_red));
                tvStart5.setTextColor(ContextCompat.getColor(mContext, R.color.tab_red));
                break;
        }
    }


    @OnClick({R.id.im_back, R.id.im_search, R.id.tv_start_time1, R.id.tv_start1, R.id.tv_start_time2, R.id.tv_start2,
            R.id.tv_start_time3, R.id.tv_start3, R.id.tv_start_time4, R.id.tv_start4, R.id.tv_start_time5, R.id.tv_start5})
    public void onViewClicked(View view) {
        // The time label and the status label of each slot act the same way. page is reset to 1 so
        // that the response replaces the list instead of appending another slot's products to it.
        // im_search is listed in the annotation but reaches the default case, so it does nothing
        // here.
        switch (view.getId()) {
            case R.id.im_back:
                Activity_ChaoZhi.this.finish();
                break;
            case R.id.tv_start_time1:
            case R.id.tv_start1:
                activity_event = 1;
                page = 1;
                choose();
                GoodList();
                break;
            case R.id.tv_start_time2:
            case R.id.tv_start2:
                activity_event = 2;
                page = 1;
                choose();
                GoodList();
                break;
            case R.id.tv_start_time3:
            case R.id.tv_start3:
                activity_event = 3;
                page = 1;
                choose();
                GoodList();
                break;
            case R.id.tv_start_time4:
            case R.id.tv_start4:
                activity_event = 4;
                choose();
                page = 1;
                GoodList();
                break;
            case R.id.tv_start_time5:
            case R.id.tv_start5:
                activity_event = 5;
                choose();
                page = 1;
                GoodList();
                break;
            default:
                break;
        }
    }

    void listeners() {
        // Refresh always restarts from page 1, so a successful response replaces the whole list.
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                GoodList();
            }
        });
        // The page is raised before the request. If the request fails or cannot be sent, GoodList
        // or onError lowers it again.
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page = page + 1;
                GoodList();
            }
        });
    }

    /**
     * Dismisses the loading dialog and clears both swipe indicators, printing any exception
     * instead of passing it on. It is called on every exit path: no network, completion, error and
     * each successful response.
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
     * Sends one request for the current page, activity_event, ap_type and optional a_city. Every
     * caller sets page and activity_event before calling. All results come back through the
     * callback, which decides from page whether the list is replaced or extended.
     */
    void GoodList() {
        if (!NetWorkStatus.isNetworkAvailable(mContext)) {
            Mytoast.show(mContext, "网络未连接");
            // A load-more that sends nothing asks for the same page next time.
            if (page > 1) page--;
            stop();
        } else {
            // Every parameter is sent as a string, so numbers are joined onto "" before they are
            // put into the map.
            Map<String, String> map = new HashMap<>();
            map.put("pt_id", "0");
            map.put("page", "" + page);
            if (a_city != null) {
                // With no network, no request is sent, and the swipe layout's indicators are
                // cleared above; otherwise the callbacks below clear them.
                map.put("a_city", "" + a_city);
            }
            map.put("orderType", "1");
            map.put("ap_type", "" + ap_type);
            map.put("activity_event", "" + activity_event);
            // The dialog started here is closed by stop() from whichever callback runs.
            LoadDialog.start(mContext);
            PostUtil.PostWithMapBack("https://api.example/", "api/productList20180728.shtml", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                @Override
                public void onCompleted() {
                    stop();
                }

                @Override
                public void onError(Throwable e) {
                    // Undoes the increment made by load-more, so the next load-more asks for the
                    // same page again. A failed page-1 request leaves page at 1.
                    if (page > 1) page--;
                    stop();
                    Mytoast.show(mContext, "网络错误,请稍候重试");
                }

                @Override
                public void onSuccess(HttpResult<Map<String, Object>> s) {
                    Log.e("s", s.toString());
                    stop();
                    // Only flag 1 carries data. Flags -2 and -1 show an error toast and leave the
                    // list and the countdown as they were, and any unlisted flag does nothing.
                    switch (s.getFlag()) {
                        case -2:
                            Mytoast.show(mContext, "网络错误-2");
                            break;
                        case -1:
                            Mytoast.show(mContext, "网络错误-1");
                            break;
                        case 0:
                            // An empty first page clears the list by installing a fresh adapter
                            // over an empty productList. An empty later page keeps what is shown
                            // and only reports that the end was reached.
                            if (page == 1) {
                                Mytoast.show(mContext, "暂无该类别商品,尝试其他类别");
                                productList = new ArrayList<>();
                                chaozhiAdapter = new ChaozhiAdapter();
                                lv.setAdapter(chaozhiAdapter);
                            } else if (page > 1) {
                                Mytoast.show(mContext, "已经到底了");
                            }
                            break;
                        case 1:
                            Map<String, Object> map = s.getData();
                            // The cast trusts the response. A missing "productList" key gives
                            // null, which addAll or getCount would then fail on.
                            List<Map<String, Object>> list = (List<Map<String, Object>>) map.get("productList");
                            // Setting a new adapter makes the list redraw from the replaced
                            // productList. Appending only needs notifyDataSetChanged on the
                            // existing adapter.
                            if (page == 1) {
                                productList = list;
                                chaozhiAdapter = new ChaozhiAdapter();
                                lv.setAdapter(chaozhiAdapter);
                            } else if (page > 1) {
                                productList.addAll(list);
                                chaozhiAdapter.notifyDataSetChanged();
                            }
                            // The states are rebuilt from the clock before the time branches below
                            // read them, so the countdown matches the current hour and not the
                            // hour at startup.
                            reGetStates();
                            timeInfo = (Map<String, Object>) map.get("timeInfo");
                            // The server sends doubles; casting them to long drops any fraction. A
                            // negative value means the moment is still ahead, and its magnitude is
                            // the number of seconds left, as setTime counts it.
                            beginTime = (long) MapUtil.getDouble(timeInfo, "beginTime");
                            endTime = (long) MapUtil.getDouble(timeInfo, "endTime");
                            if (activity_event == 1) {
                                if (state1 == 1) {
                                    // Example: endTime -5400 for a running slot becomes 5400, and
                                    // setTime shows 1:30:00 counting down to the end. An endTime
                                    // of zero or more means the slot has already closed, so the
                                    // slot's label is overwritten with "已结束" as well.
                                    if (endTime < 0) {
                                        tvTime.setText("距结束");
                                        endTime = Math.abs(endTime);
                                        downTimeView.setVisibility(View.VISIBLE);
                                        setTime(endTime);
                                    } else {
                                        tvTime.setText("已结束");
                                        downTimeView.setVisibility(View.GONE);
                                        tvStart1.setText("已结束");
                                    }
                                }
                                // An upcoming slot whose beginTime is not negative changes
                                // nothing, and the previous text stays on screen. Unlike the
                                // branches for the other slots, this one does not change
                                // downTimeView's visibility.
                                if (state1 == 0) {
                                    if (beginTime < 0) {
                                        beginTime = Math.abs(beginTime);
                                        tvTime.setText("距开始");
                                        setTime(beginTime);
                                    }
                                }
                                if (state1 == -1) {
                                    tvTime.setText("已结束");
                                    downTimeView.setVisibility(View.GONE);
                                }
                            }

                            // Slots 2 to 5 repeat the pattern of slot 1, each with its own state
                            // field and status label. Only the block that matches activity_event
                            // runs.
                            if (activity_event == 2) {
                                if (state2 == 1) {
                                    if (endTime < 0) {
                                        endTime = Math.abs(endTime);
                                        tvTime.setText("距结束");
                                        downTimeView.setVisibility(View.VISIBLE);
                                        setTime(endTime);
                                    } else {
                                        tvTime.setText("已结束");
                                        downTimeView.setVisibility(View.GONE);
                                        tvStart2.setText("已结束");
                                    }
                                }
                                if (state2 == 0) {
                                    if (beginTime < 0) {
                                        beginTime = Math.abs(beginTime);
                                        tvTime.setText("距开始");
                                        downTimeView.setVisibility(View.VISIBLE);
                                        setTime(beginTime);
                                    }

                                }
                                if (state2 == -1) {
                                    tvTime.setText("已结束");
                                    downTimeView.setVisibility(View.GONE);
                                }
                            }

                            if (activity_event == 3) {
                                if (state3 == 1) {
                                    if (endTime < 0) {
                                        endTime = Math.abs(endTime);
                                        tvTime.setText("距结束");
                                        downTimeView.setVisibility(View.VISIBLE);
                                        setTime(endTime);
                                    } else {
                                        tvTime.setText("已结束");
                                        downTimeView.setVisibility(View.GONE);
                                        tvStart3.setText("已结束");
                                    }
                                }
                                if (state3 == 0) {
                                    if (beginTime < 0) {
                                        beginTime = Math.abs(beginTime);
                                        tvTime.setText("距开始");
                                        downTimeView.setVisibility(View.VISIBLE);
                                        setTime(beginTime);
                                    }
                                }
                                if (state3 == -1) {
                                    tvTime.setText("已结束");
                                    downTimeView.setVisibility(View.GONE);
                                }
                            }
                            if (activity_event == 4) {
                                if (state4 == 1) {
                                    if (endTime < 0) {
                                        endTime = Math.abs(endTime);
                                        tvTime.setText("距结束");
                                        downTimeView.setVisibility(View.VISIBLE);
                                        setTime(endTime);
                                    } else {
                                        tvTime.setText("已结束");
                                        downTimeView.setVisibility(View.GONE);
                                        tvStart4.setText("已结束");
                                    }
                                }
                                if (state4 == 0) {
                                    if (beginTime < 0) {
                                        beginTime = Math.abs(beginTime);
                                        tvTime.setText("距开始");
                                        downTimeView.setVisibility(View.VISIBLE);
                                        setTime(beginTime);
                                    }

                                }
                                if (state4 == -1) {
                                    tvTime.setText("已结束");
                                    downTimeView.setVisibility(View.GONE);
                                }

                            }
                            if (activity_event == 5) {
                                if (state5 == 1) {
                                    if (endTime < 0) {
                                        endTime = Math.abs(endTime);
                                        tvTime.setText("距结束");
                                        downTimeView.setVisibility(View.VISIBLE);
                                        setTime(endTime);
                                    } else {
                                        tvTime.setText("已结束");
                                        downTimeView.setVisibility(View.GONE);
                                        tvStart5.setText("已结束");
                                    }
                                }
                                if (state5 == 0) {
                                    if (beginTime < 0) {
                                        beginTime = Math.abs(beginTime);
                                        tvTime.setText("距开始");
                                        downTimeView.setVisibility(View.VISIBLE);
                                        setTime(beginTime);
                                    }
                                }
                                if (state5 == -1) {
                                    tvTime.setText("已结束");
                                    downTimeView.setVisibility(View.GONE);
                                }

                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    //设置时间
    void setTime(long time) {
        // Treats time as seconds. Example: 3725 gives hour 1, min 2 and sec 5.
        int hour = (int) (time / 3600);
        int min = (int) ((time - hour * 60 * 60) / 60);
        int sec = (int) ((time - hour * 60 * 60 - min * 60));
        // Only the hour is capped, and after min and sec were computed from the uncapped hour.
        // Example: 4,000,000 seconds gives hour 1111, which is capped to 999, with min 6 and sec
        // 40.
        if (hour > 999) {
            hour = 999;
        }

        // If the timer view rejects the values with a RuntimeException, it is set to its largest
        // display of 999:59:59 instead.
        try {
            downTimeView.setTime(hour, min, sec);
        } catch (RuntimeException e) {
            downTimeView.setTime(999, 59, 59);
            e.printStackTrace();
        }
        // Each call starts the countdown again with the new values. When it finishes, the list
        // reloads from page 1, and that reload recomputes the slot states and the next countdown.
        downTimeView.start(new DownTimerView.CallBack() {
            @Override
            public void countDowning(int hour, int min, int sec) {
                Log.e("time", hour + ":" + min + ":" + sec);
            }

            @Override
            public void finish() {
                Log.e("time", "OK");
                page = 1;
                GoodList();
            }
        });
    }


    /**
     * Reads the activity's productList field on every call instead of keeping its own copy.
     * Whatever list the field holds at that moment is what gets drawn.
     */
    class ChaozhiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return productList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. The ViewHolder is stored in the view's tag the first time, so
            // later calls reuse the bound child views without another lookup.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_goods2, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                Map<String, Object> map = productList.get(position);
                Log.e("", map.toString());
                String p_name = MapUtil.getString(map, "p_name");
                String p_pic1 = MapUtil.getString(map, "p_pic1");
                float p_price2 = MapUtil.getFloat(map, "p_price2");
                float ap_price = MapUtil.getFloat(map, "ap_price");

                holder.tvTitle.setText(p_name);
                // tvPrice1 shows p_price2 as plain text, and tvPrice2 shows ap_price after the
                // currency string, struck through.
                holder.tvPrice1.setText(p_price2 + "");
                holder.tvPrice2.setText(getString(R.string.rmb) + ap_price);
                holder.tvPrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置删除线
                // p_pic1 is a relative path joined onto a fixed base address. The t1 drawable is
                // shown while the image loads or if loading fails.
                Glide.with(mContext).load("http://api.example/" + p_pic1).apply(new RequestOptions().placeholder(R.drawable.t1)).into(holder.imPic);
                // The badge is hidden on every bind, because a recycled row may still show it from
                // an earlier position.
                holder.imType.setImageResource(R.drawable.to_qiang);
                holder.imType.setVisibility(View.GONE);
                // The badge is shown only while the slot runs: the server's beginTime is positive
                // and its endTime negative. They are read from timeInfo, because onSuccess has
                // already replaced the fields with absolute values.
                if (MapUtil.getDouble(timeInfo, "beginTime") > 0 && MapUtil.getDouble(timeInfo, "endTime") < 0) {
                    holder.imType.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        /**
         * Holds the views of one item_goods2 row, bound once per inflated view.
         */
        class ViewHolder {
            @BindView(R.id.im_pic)
            ImageView imPic;
            @BindView(R.id.progressBar)
            ProgressBar progressBar;
            @BindView(R.id.im_type)
            ImageView imType;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_des)
            TextView tvDes;
            @BindView(R.id.tv_price1)
            TextView tvPrice1;
            @BindView(R.id.tv_price2)
            TextView tvPrice2;
            @BindView(R.id.tv_type)
            TextView tvType;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }

        }
    }

}
