/*
 * Parses the JSON extra into a list of maps once, in init, and shows it through the inner
 * MoneyAdapter, which reads the activity's list field directly. The title comes from getTitleText,
 * the hook ActivityOutcome overrides, so both screens share layout, parsing and rows. The
 * ListView's empty view takes over whenever the list has no entries.
 */
package com.eldaria.sugarnest_agent.my;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.sugarnest_agent.App;
import com.eldaria.sugarnest_agent.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Wallet credits: the records handed over as the JSON extra "data" (the wallet's rechargeList),
 * or "暂无记录" when there are none or the text is "null". ActivityOutcome shows memberOut the same way.
 */
public class ActivityIncome extends Activity {

    @BindView(R.id.im_back)
    ImageView imBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.tv_null)
    TextView tvNull;
    Context mContext;
    /**
     * Never null after init, which the adapter's count relies on.
     */
    List<Map<String, Object>> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_money_list);
        App app = (App) getApplication();
        app.activities.add(this);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Called once, from init. Subclasses return their own title here.
     */
    String getTitleText() {
        return "收入记录";
    }

    void init() {
        tvTitle.setText(getTitleText());
        // A missing extra and the JSON text null both parse to null, and both end up as an empty
        // list.
        list = new Gson().fromJson(getIntent().getStringExtra("data"), new TypeToken<List<Map<String, Object>>>() {
        }.getType());
        if (list == null) {
            list = new ArrayList<>();
        }
        // Set before the adapter, so tvNull shows as soon as the count is 0.
        lv.setEmptyView(tvNull);
        lv.setAdapter(new MoneyAdapter());
    }

    @OnClick(R.id.im_back)
    public void onViewClicked() {
        finish();
    }

    class MoneyAdapter extends BaseAdapter {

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
            ViewHolder holder;
            // A row is inflated only when no recycled view is given. The holder kept in the tag
            // saves repeated view lookups.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.item_money, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            Map<String, Object> map = list.get(i);
            holder.tvNote.setText(MapUtil.getString(map, "note"));
            holder.tvTime.setText(MapUtil.getString(map, "time_str"));
            // The amount read by MapUtil.getFloat is appended as text after the currency string.
            holder.tvMoney.setText(getString(R.string.rmb) + MapUtil.getFloat(map, "money"));
            return view;
        }

        class ViewHolder {
            @BindView(R.id.tv_note)
            TextView tvNote;
            @BindView(R.id.tv_time)
            TextView tvTime;
            @BindView(R.id.tv_money)
            TextView tvMoney;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
