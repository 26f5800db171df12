/*
 * Lists the member's addresses from the server and lets the member set a default or open
 * Activity_AddAddress to add or edit one. onResume calls addressList, which runs the static
 * loadAddresses, swaps the fetched list into addressList and tells AddressAdapter to redraw.
 * setDefault posts the chosen address and reloads on success. Each request checks the network
 * first, shows LoadDialog until a reply or error arrives, and then switches on the reply's flag.
 */
package com.eldaria.sugarnest_agent.cart;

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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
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
 * The member's addresses: set the default, edit or add one. Started with the extra "select" true
 * (by Activity_Sure_Order), a tapped row is returned as the JSON extra "address".
 */
public class Activity_AddressManager extends Activity {

    @BindView(R.id.im_back)
    ImageView imBack;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    Context mContext;
    /**
     * Replaced whole by each load instead of being edited in place; the adapter reads it on every
     * call, so it must never be null.
     */
    List<Map<String, Object>> addressList = new ArrayList<>();
    AddressAdapter addressAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_address_manager);
        App app = (App) getApplication();
        app.activities.add(this);
        ButterKnife.bind(this);
        // The adapter is set before the first load, so an empty list shows until the reply
        // arrives.
        addressAdapter = new AddressAdapter();
        lv.setAdapter(addressAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside selection mode a row tap does nothing; defaulting and editing go through
                // the row's own buttons.
                if (getIntent().getBooleanExtra("select", false)) {
                    // The whole row map is serialised with Gson, so the receiver gets every field
                    // the server sent for that address.
                    setResult(RESULT_OK, new Intent().putExtra("address", new Gson().toJson(addressList.get(position))));
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads after adding or editing an address in Activity_AddAddress.
        addressList();
    }

    @OnClick({R.id.im_back, R.id.tv_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.tv_add:
                // type 0 opens Activity_AddAddress for a new address; the edit button sends type 1
                // with the fields filled in.
                startActivity(new Intent(mContext, Activity_AddAddress.class).putExtra("type", 0));
                break;
        }
    }

    /** What a screen does with the member's addresses (none when the server has none). */
    interface OnAddresses {
        /**
         * Called on the main thread only for flag 0 or 1; on errors or any other flag it is not
         * called, and a caller keeps the list it had.
         */
        void loaded(List<Map<String, Object>> list);
    }

    /**
     * On a failed load the rows shown before stay on screen.
     */
    void addressList() {
        loadAddresses(mContext, new OnAddresses() {
            @Override
            public void loaded(List<Map<String, Object>> list) {
                addressList = list;
                addressAdapter.notifyDataSetChanged();
            }
        });
    }

    /** Loads the member's addresses, for this list and for the checkout. */
    static void loadAddresses(final Context mContext, final OnAddresses done) {
        // When offline, a toast is shown and no dialog opens; an exception from the check itself
        // is only printed, and the request goes ahead.
        try {
            if (!NetWorkStatus.isNetworkAvailable(mContext)) {
                Mytoast.show(mContext, "网络未连接,请检查网络");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        // m_id comes from the stored user info through MapUtil.getInt and is sent as decimal text,
        // because every form value must be a String.
        map.put("m_id", MapUtil.getInt(LocalDate.getUserInfo(mContext), "m_id") + "");
        // Opened before posting and closed in every callback path; since onSuccess and onCompleted
        // both call stop, the second call returns at once.
        LoadDialog.start(mContext);
        try {
            PostUtil.PostWithMapBack("https://shop.example/", "api/addressList.shtml", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                @Override
                public void onCompleted() {
                    LoadDialog.stop();
                }

                @Override
                public void onError(Throwable e) {
                    // An error closes the dialog, logs and toasts, and leaves the list as it was.
                    LoadDialog.stop();
                    Log.e("ERR", e.toString());
                    Mytoast.show(mContext, "出错啦");
                }

                @Override
                public void onSuccess(HttpResult<Map<String, Object>> s) {
                    LoadDialog.stop();
                    Log.e("data1", s.toString());
                    // Flags -2 and -1 show distinct error toasts and leave the list alone, 0 means
                    // the member has no addresses, and 1 carries them under data.list; any other
                    // flag does nothing.
                    switch (s.getFlag()) {
                        case -2:
                            Mytoast.show(mContext, "网络错误-2");
                            break;
                        case -1:
                            Mytoast.show(mContext, "网络错误-1");
                            break;
                        case 0:
                            done.loaded(new ArrayList<Map<String, Object>>());
                            break;
                        case 1:
                            // The cast is unchecked: Gson builds data as nested maps and lists, so
                            // list holds one map per address.
                            List<Map<String, Object>> list = (List<Map<String, Object>>) s.getData().get("list");
                            // A missing list under flag 1 is treated as empty.
                            done.loaded(list == null ? new ArrayList<Map<String, Object>>() : list);
                            break;
                    }
                }
            });
        } catch (Exception e) {
            // This catch only sees failures while building or starting the request; failures of
            // the request itself arrive in onError.
            Log.e("ERR2", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Marks address_id as the member's default on the server; on flag 1 the list reloads, so the
     * default label moves to that row.
     */
    void setDefault(int address_id) {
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
        map.put("address_id", address_id + "");
        LoadDialog.start(mContext);
        try {
            PostUtil.PostWithMapBack("https://shop.example/", "api/addressSet.shtml", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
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
                            Mytoast.show(mContext, "设置失败");
                            break;
                        case 1:
                            Mytoast.show(mContext, "设置成功");
                            // The reload is a new request, so a second loading dialog follows the
                            // one just closed.
                            addressList();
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
     * Draws straight from addressList with no copy of its own, so notifyDataSetChanged must follow
     * each replacement of the list.
     */
    class AddressAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return addressList.size();
        }

        @Override
        public Object getItem(int i) {
            return addressList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position serves as the id, so ids do not stay the same across reloads.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder;
            // Rows are recycled: a new row is inflated and its Holder stored as the view tag, and
            // a reused row gets its Holder back from that tag.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.item_address, viewGroup, false);
                holder = new Holder(view);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            // Both listeners are set anew on every bind, so a recycled row never keeps the
            // handlers of the address it showed before.
            final Map<String, Object> map = addressList.get(i);
            final int address_id = MapUtil.getInt(map, "address_id");
            final int a_state = MapUtil.getInt(map, "a_state");
            holder.tvName.setText(MapUtil.getString(map, "address_name"));
            holder.tvPhone.setText(MapUtil.getString(map, "address_phone"));
            // The shown address joins province, city, area and detail with no separator.
            holder.tvAddress.setText(MapUtil.getString(map, "address_province") + MapUtil.getString(map, "address_city")
                    + MapUtil.getString(map, "address_area") + MapUtil.getString(map, "address_detail"));
            // a_state 1 marks the default: that row shows the default label and hides the
            // set-default button, and every other row does the reverse.
            holder.tvDefault.setVisibility(a_state == 1 ? View.VISIBLE : View.GONE);
            holder.tvSetDefault.setVisibility(a_state == 1 ? View.GONE : View.VISIBLE);
            holder.tvSetDefault.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setDefault(address_id);
                }
            });
            holder.tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // type 1 is edit mode; each field the form needs travels as its own extra,
                    // together with address_id and a_state.
                    startActivity(new Intent(mContext, Activity_AddAddress.class)
                            .putExtra("type", 1)
                            .putExtra("address_name", MapUtil.getString(map, "address_name"))
                            .putExtra("address_phone", MapUtil.getString(map, "address_phone"))
                            .putExtra("address_detail", MapUtil.getString(map, "address_detail"))
                            .putExtra("address_province", MapUtil.getString(map, "address_province"))
                            .putExtra("address_city", MapUtil.getString(map, "address_city"))
                            .putExtra("address_area", MapUtil.getString(map, "address_area"))
                            .putExtra("address_id", address_id)
                            .putExtra("a_state", a_state));
                }
            });
            return view;
        }

        class Holder {
            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(R.id.tv_phone)
            TextView tvPhone;
            @BindView(R.id.tv_address)
            TextView tvAddress;
            @BindView(R.id.tv_default)
            TextView tvDefault;
            @BindView(R.id.tv_set_default)
            TextView tvSetDefault;
            @BindView(R.id.tv_edit)
            TextView tvEdit;

            /**
             * ButterKnife fills the fields from the row view, so the view lookups happen once per
             * inflated row.
             */
            Holder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
