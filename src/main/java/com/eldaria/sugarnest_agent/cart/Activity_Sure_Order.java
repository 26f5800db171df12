/*
 * Builds the confirmation screen from the cart's JSON extras, settles a delivery address, and
 * sends the whole order in one request. onCreate draws each shop block in init, then addressList
 * loads the member's addresses in the background and sets the shared address field, which
 * setAddress shows and which the address screens can replace through onActivityResult. On submit,
 * each shop's note is written back into that shop's own map inside orderList, so the JSON that
 * createOrder sends already carries the notes. For that write-back to reach the right shop,
 * noteList and orderList must keep the same order.
 */
package com.eldaria.sugarnest_agent.cart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaria.pattonutil1_0.net.HttpResult;
import com.eldaria.pattonutil1_0.net.PostUtil;
import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.pattonutil1_0.util.Mytoast;
import com.eldaria.pattonutil1_0.util.NetWorkStatus;
import com.eldaria.pattonutil1_0.views.LoadDialog;
import com.eldaria.sugarnest_agent.App;
import com.eldaria.sugarnest_agent.R;
import com.eldaria.sugarnest_agent.my.Activity_Order;
import com.eldaria.sugarnest_agent.net.LocalDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Order confirmation for the cart's selection (extras orderList, moneySum): the delivery address,
 * each shop's items with a note, and the total. 提交订单 creates one order per shop.
 */
public class Activity_Sure_Order extends Activity {

    @BindView(R.id.im_back)
    ImageView imBack;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_shops)
    LinearLayout llShops;
    @BindView(R.id.tv_money_sum)
    TextView tvMoneySum;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    Context mContext;
    /**
     * Each entry holds a "map" with the shop's fields (shopName, o_price) and a "list" of its item
     * maps. The same objects are later serialised for the order request.
     */
    List<Map<String, Object>> orderList;
    // One note field per shop entry of orderList, in the same order.
    List<EditText> noteList = new ArrayList<>();
    /**
     * Filled by addressList. Its size decides whether tapping the header opens the add screen or
     * the chooser, and which hint setAddress shows.
     */
    List<Map<String, Object>> addressList = new ArrayList<>();
    /**
     * The delivery address for the order, or null while none is known. Submit is refused while it
     * is null.
     */
    Map<String, Object> address;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_sure_order);
        App app = (App) getApplication();
        app.activities.add(this);
        ButterKnife.bind(this);
        // init runs before the address request, so setAddress first shows a hint and is painted
        // again once the list arrives.
        init();
        addressList();
    }

    void init() {
        // Gson returns null for a missing extra. The empty-list fallback below then leaves the
        // screen with no shop blocks.
        orderList = new Gson().fromJson(getIntent().getStringExtra("orderList"), new TypeToken<List<Map<String, Object>>>() {
        }.getType());
        if (orderList == null) {
            orderList = new ArrayList<>();
        }
        // A missing moneySum reads as 0 and shows as 0.0 after the currency string. The total is
        // shown as given, not added up from the items.
        tvMoneySum.setText(getString(R.string.rmb) + getIntent().getFloatExtra("moneySum", 0));
        for (int i = 0; i < orderList.size(); i++) {
            // Both casts rely on the cart's JSON shape. With a Map<String, Object> target, Gson
            // decodes nested objects as maps and arrays as lists.
            Map<String, Object> map = (Map<String, Object>) orderList.get(i).get("map");
            List<Map<String, Object>> list = (List<Map<String, Object>>) orderList.get(i).get("list");
            // Inflated with llShops as parent but not attached (false), so its layout params suit
            // llShops and the addView below does the placing.
            View shopView = getLayoutInflater().inflate(R.layout.item_sure_order, llShops, false);
            ((TextView) shopView.findViewById(R.id.tv_shop_name)).setText(MapUtil.getString(map, "shopName"));
            ((TextView) shopView.findViewById(R.id.tv_price)).setText(getString(R.string.rmb) + MapUtil.getFloat(map, "o_price"));
            LinearLayout llItems = (LinearLayout) shopView.findViewById(R.id.ll_items);
            for (int j = 0; j < list.size(); j++) {
                Map<String, Object> item = list.get(j);
                View itemView = getLayoutInflater().inflate(R.layout.item_goods_cart3, llItems, false);
                ((TextView) itemView.findViewById(R.id.tv_title)).setText(MapUtil.getString(item, "goodsName"));
                ((TextView) itemView.findViewById(R.id.tv_spec)).setText(MapUtil.getString(item, "p_spec"));
                ((TextView) itemView.findViewById(R.id.tv_money)).setText(MapUtil.getFloat(item, "item_price1") + "");
                ((TextView) itemView.findViewById(R.id.tv_num)).setText(MapUtil.getInt(item, "item_count") + "");
                // The cart loads the same pictures from this host (FragmentPage3).
                Glide.with(mContext).load("http://sugar.example/" + MapUtil.getString(item, "goodsPic"))
                        .apply(new RequestOptions().placeholder(R.drawable.t1))
                        .into((ImageView) itemView.findViewById(R.id.im_pic));
                llItems.addView(itemView);
            }
            // Added in the same pass as its shop, so noteList.get(i) belongs to orderList.get(i).
            noteList.add((EditText) shopView.findViewById(R.id.ed_note));
            llShops.addView(shopView);
        }
        setAddress();
    }

    void setAddress() {
        // With no address, the hint tells an empty address book apart from one that has entries
        // but no choice yet.
        if (address == null) {
            tvName.setText("");
            tvPhone.setText("");
            tvAddress.setText(addressList.size() == 0 ? "请添加收货地址" : "请选择收货地址");
        } else {
            tvName.setText(MapUtil.getString(address, "address_name"));
            tvPhone.setText(MapUtil.getString(address, "address_phone"));
            // Province, city, area and detail are joined with no separator.
            tvAddress.setText(MapUtil.getString(address, "address_province") + MapUtil.getString(address, "address_city")
                    + MapUtil.getString(address, "address_area") + MapUtil.getString(address, "address_detail"));
        }
    }

    @OnClick({R.id.im_back, R.id.ll_address, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.ll_address:
                // With no saved address the add screen opens directly (request 2). Otherwise the
                // manager opens in select mode (request 1), whose OK result carries the chosen
                // address.
                if (addressList.size() == 0) {
                    startActivityForResult(new Intent(mContext, Activity_AddAddress.class).putExtra("type", 0), 2);
                } else {
                    startActivityForResult(new Intent(mContext, Activity_AddressManager.class).putExtra("select", true), 1);
                }
                break;
            case R.id.tv_submit:
                if (address == null) {
                    Mytoast.show(mContext, "请选择收货地址");
                    return;
                }
                // Writes each trimmed note into its shop map in place. These are the maps inside
                // orderList, so the request JSON picks them up, and an empty note is sent as an
                // empty string.
                for (int i = 0; i < orderList.size(); i++) {
                    Map<String, Object> map = (Map<String, Object>) orderList.get(i).get("map");
                    map.put("o_note", noteList.get(i).getText().toString().trim());
                }
                createOrder(MapUtil.getInt(address, "address_id"));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed choice from the manager replaces the address directly. A cancelled
        // choice, and any return from the add screen, go to the reload below.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            address = new Gson().fromJson(data.getStringExtra("address"), new TypeToken<Map<String, Object>>() {
            }.getType());
            setAddress();
        } else if (requestCode == 1 || requestCode == 2) {
            // Addresses may have been added, edited or deleted meanwhile.
            addressList();
        }
    }

    /**
     * Loads the member's addresses and keeps the chosen one when it is still there, else takes the
     * default, else the first.
     */
    void addressList() {
        Activity_AddressManager.loadAddresses(mContext, new Activity_AddressManager.OnAddresses() {
            @Override
            public void loaded(List<Map<String, Object>> list) {
                addressList = list;
                // Choice order: the current address if its id is still listed, else the first with
                // a_state 1, else the first entry, else null. For ids 3, 5, 7 with 5 current, 5
                // stays; if 5 was deleted and 7 has a_state 1, 7 is taken; with no a_state 1, 3 is
                // taken.
                Map<String, Object> chosen = null;
                for (int i = 0; i < addressList.size(); i++) {
                    if (address != null && MapUtil.getInt(addressList.get(i), "address_id") == MapUtil.getInt(address, "address_id")) {
                        chosen = addressList.get(i);
                    }
                }
                // The chosen == null test stops at the first default found, and skips this search
                // when the current address is still listed.
                for (int i = 0; i < addressList.size() && chosen == null; i++) {
                    if (MapUtil.getInt(addressList.get(i), "a_state") == 1) {
                        chosen = addressList.get(i);
                    }
                }
                if (chosen == null && addressList.size() > 0) {
                    chosen = addressList.get(0);
                }
                // An empty list leaves address null, which blocks submit and shows the add hint.
                address = chosen;
                setAddress();
            }
        });
    }

    void createOrder(int address_id) {
        try {
            // An exception from the network check is only printed, and the order is still sent.
            if (!NetWorkStatus.isNetworkAvailable(mContext)) {
                Mytoast.show(mContext, "网络未连接,请检查网络");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        // m_id comes from the user info stored on the device.
        map.put("m_id", MapUtil.getInt(LocalDate.getUserInfo(mContext), "m_id") + "");
        map.put("address_id", address_id + "");
        // Serialises every shop with its notes and items, so the server gets all shops in one
        // call.
        map.put("orderList", new Gson().toJson(orderList));
        // The loading dialog is stopped in each callback path.
        LoadDialog.start(mContext);
        try {
            PostUtil.PostWithMapBack("https://sugar.example/", "api/orderCreate20180728.shtml", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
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
                    // Flags -2, -1 and 0 only show a toast, and any other flag does nothing beyond
                    // closing the dialog. Only flag 1 leaves the screen.
                    switch (s.getFlag()) {
                        case -2:
                            Mytoast.show(mContext, "网络错误-2");
                            break;
                        case -1:
                            Mytoast.show(mContext, "网络错误-1");
                            break;
                        case 0:
                            Mytoast.show(mContext, "下单失败");
                            break;
                        case 1:
                            Mytoast.show(mContext, "下单成功");
                            // Type 1 is the to-pay tab of the order list (FragmentPage4's ll_order2).
                            startActivity(new Intent(mContext, Activity_Order.class).putExtra("type", 1));
                            // Finishing takes this screen off the back stack, so going back from
                            // the order list does not return here.
                            finish();
                            break;
                    }
                }
            });
        } catch (Exception e) {
            Log.e("ERR2", e.toString());
            e.printStackTrace();
        }
    }
}
