/*
 * Fills one grid cell per product map. A recycled cell is reused through the ViewHolder kept in
 * its tag, and name, price and picture are set again on every getView call. The list field is
 * shared by reference with whoever passed it in, and setList swaps it for another.
 */
package com.eldaria.sugarnest_agent.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.sugarnest_agent.R;

import java.util.List;
import java.util.Map;

/**
 * Product grid: one cell per row of a productList, in list order, so a click position indexes
 * the same list.
 */
public class GoodsAdapter extends BaseAdapter {
    // The cell ids differ from those of the screens around the grids (tv_title ...), as fragments re-bind
    // their views by id after cells exist.
    List<Map<String, Object>> list;
    Context mContext;

    public GoodsAdapter(List<Map<String, Object>> list, Context context) {
        this.list = list;
        this.mContext = context;
    }

    /**
     * Replaces the rows only. The grid shows them after notifyDataSetChanged is called on this
     * adapter.
     */
    public void setList(List<Map<String, Object>> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated only when no recycled one is offered. Its holder goes into the
        // tag so later reuse skips the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_goods, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, Object> map = list.get(position);
        String p_pic1 = MapUtil.getString(map, "p_pic1");
        holder.tvTitle.setText(MapUtil.getString(map, "p_name"));
        holder.tvPrice.setText(mContext.getString(R.string.rmb) + MapUtil.getFloat(map, "p_price2"));
        // The placeholder covers a recycled cell's old picture while the new one loads.
        Glide.with(mContext).load("http://api.example/" + p_pic1).apply(new RequestOptions().placeholder(R.drawable.t1)).into(holder.imPic);
        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.im_goods_pic)
        ImageView imPic;
        @BindView(R.id.tv_goods_name)
        TextView tvTitle;
        @BindView(R.id.tv_goods_price)
        TextView tvPrice;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
