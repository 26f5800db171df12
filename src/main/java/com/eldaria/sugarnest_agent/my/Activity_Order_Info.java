/*
 * Loads one order, chosen by the launching intent's "o_code" extra and the stored member id, and
 * shows it. onCreate binds the views and calls orderInfo(). On flag 1, orderInfo() passes the
 * order map and its item list to setInfo(). setInfo() fills the state, address, shop, money and
 * code views and puts GoodsAdapter over goodsList. The loading dialog opens before the request and
 * is closed in every callback.
 */
package com.eldaria.sugarnest_agent.my;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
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

/**
 * Order detail of the extra "o_code": state, address, shop, items, freight and total.
 */
public class Activity_Order_Info extends Activity {

    @BindView(R.id.im_back)
    ImageView imBack;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.lv)
    NoScrollListView lv;
    @BindView(R.id.tv_yun)
    TextView tvYun;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_time)
    TextView tvTime;
    /**
     * The activity itself, used for toasts, the loading dialog, the request and Glide.
     */
    Context mContext;
    /**
     * Starts empty, so the adapter always has a list; setInfo() replaces it only when the reply
     * carries one.
     */
    List<Map<String, Object>> goodsList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_order_info);
        App app = (App) getApplication();
        app.activities.add(this);
        // Binding has to come before orderInfo(), whose reply fills the bound views.
        ButterKnife.bind(this);
        orderInfo();
    }

    @OnClick(R.id.im_back)
    public void onViewClicked() {
        finish();
    }

    void orderInfo() {
        // An exception from the network check is printed, and the request still goes ahead.
        try {
            if (!NetWorkStatus.isNetworkAvailable(mContext)) {
                Mytoast.show(mContext, "网络未连接,请检查网络");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        map.put("m_id", MapUtil.getInt(LocalDate.getUserInfo(mContext), "m_id") + "");
        map.put("o_code", getIntent().getStringExtra("o_code"));
        LoadDialog.start(mContext);
        // Exceptions thrown while starting the request are logged and printed instead of
        // propagating out of onCreate.
        try {
            PostUtil.PostWithMapBack("https://sugar.example/", "api/orderInfo20180728.shtml", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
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
                    // Flag 0 shows the no-order toast; flags other than -2, -1, 0 and 1 do
                    // nothing.
                    switch (s.getFlag()) {
                        case -2:
                            Mytoast.show(mContext, "网络错误-2");
                            break;
                        case -1:
                            Mytoast.show(mContext, "网络错误-1");
                            break;
                        case 0:
                            Mytoast.show(mContext, "暂无订单信息");
                            break;
                        case 1:
                            // Under data, "map" holds the order and "list" holds its items; both
                            // casts are unchecked.
                            setInfo((Map<String, Object>) s.getData().get("map"),
                                    (List<Map<String, Object>>) s.getData().get("list"));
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
     * The checks run one after another without else. For o_state -1, a pay state of -1 or -2
     * overwrites the cancelled text, so -1 with -2 ends on the refund text. A pair not listed,
     * such as o_state 2 with o_pay_state 0, leaves the layout's own text in tvState.
     */
    void setInfo(Map<String, Object> map, List<Map<String, Object>> list) {
        int o_state = MapUtil.getInt(map, "o_state");
        int o_pay_state = MapUtil.getInt(map, "o_pay_state");
        // The same states as the order list (my/Activity_Order.java).
        if (o_state == -1) {
            tvState.setText("交易已取消");
            if (o_pay_state == -1) {
                tvState.setText("申请退款中");
            }
            if (o_pay_state == -2) {
                tvState.setText("交易已取消,退款成功");
            }
        }
        if (o_state == 1 && o_pay_state == 0) {
            tvState.setText("待支付");
        }
        if (o_state == 1 && o_pay_state == 1) {
            tvState.setText("待发货");
        }
        if (o_state == 2 && o_pay_state == 1) {
            tvState.setText("待收货");
        }
        if (o_state == 3 && o_pay_state == 1) {
            tvState.setText("待评价");
        }
        if (o_state == 4 && o_pay_state == 1) {
            tvState.setText("已完成");
        }
        tvName.setText(MapUtil.getString(map, "address_name"));
        tvPhone.setText(MapUtil.getString(map, "address_phone"));
        // Province, city, area and detail are joined with no separator between them.
        tvAddress.setText(MapUtil.getString(map, "address_province") + MapUtil.getString(map, "address_city")
                + MapUtil.getString(map, "address_area") + MapUtil.getString(map, "address_detail"));
        tvShopName.setText(MapUtil.getString(map, "a_name"));
        // Freight and the paid total are shown as floats after the currency string resource.
        tvYun.setText(getString(R.string.rmb) + MapUtil.getFloat(map, "o_yunfei"));
        tvTotal.setText(getString(R.string.rmb) + MapUtil.getFloat(map, "o_pay_price"));
        tvCode.setText(MapUtil.getString(map, "o_code"));
        tvTime.setText(MapUtil.getString(map, "o_time_str"));
        if (list != null) {
            goodsList = list;
        }
        // A new adapter is set on every call, so the items view is rebuilt from goodsList each
        // time.
        lv.setAdapter(new GoodsAdapter());
    }

    /**
     * Reads goodsList, the field setInfo() fills; getItem and getItemId return placeholders and
     * nothing here uses them.
     */
    class GoodsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return goodsList.size();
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
            ViewHolder holder;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.item_goods_cart3, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            Map<String, Object> map = goodsList.get(i);
            // The count is turned into text first, because TextView.setText(int) would treat an
            // int as a string resource id.
            holder.tvNum.setText(MapUtil.getInt(map, "item_count") + "");
            holder.tvSpec.setText(MapUtil.getString(map, "p_spec"));
            holder.tvTitle.setText(MapUtil.getString(map, "p_name"));
            // The picture path is appended to the image host, and drawable t1 shows until it
            // loads.
            Glide.with(mContext).load("http://sugar.example/" + MapUtil.getString(map, "p_pic1"))
                    .apply(new RequestOptions().placeholder(R.drawable.t1))
                    .into(holder.imPic);
            // The unit price is shown as a bare float, with no currency string.
            holder.tvMoney.setText(MapUtil.getFloat(map, "item_price1") + "");
            return view;
        }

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
}
