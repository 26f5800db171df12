/*
 * Shows a buy-options screen: the user picks one option in each of up to six spec dimensions, sees
 * the matching row's price and stock, and then adds it to the cart or returns the choice to the
 * caller. The product, the spec rows and the dimension titles arrive as JSON strings in the intent
 * extras. getMySpecList turns the rows into per-dimension option maps and builds one button per
 * option. Each button click goes through changeTab, which updates the shared `spec` selection,
 * greys out options that no row can reach, and looks up the row once every visible dimension has a
 * pick. setSpecInfo fills p_id, as_id and as_stock from that row, and the add, confirm and
 * quantity buttons read those fields.
 */
package com.eldaria.sugarnest_agent.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.eldaria.pattonutil1_0.util.DensityUtils;
import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.pattonutil1_0.util.Mytoast;
import com.eldaria.pattonutil1_0.util.NetWorkStatus;
import com.eldaria.pattonutil1_0.views.FlowLayout;
import com.eldaria.pattonutil1_0.views.LoadDialog;
import com.eldaria.sugarnest_agent.App;
import com.eldaria.sugarnest_agent.R;
import com.eldaria.sugarnest_agent.net.LocalDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择规格
 */
public class Activity_To_Buy extends Activity {
    /**
     * Button states are stored as each option TextView's tag; changeTab casts the tag to int, so
     * every option view must get one of these values before it can be clicked.
     */
    static final int SPEC_STATE_NORMAL = 1; //规格选项 正常
    static final int SPEC_STATE_CHECK = 2;   //被选中
    static final int SPEC_STATE_NO_NUM = 3;   //无库存
    @BindView(R.id.im_logo)
    ImageView imLogo;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_prise)
    TextView tvPrise;
    @BindView(R.id.tv_spec)
    TextView tvSpec;
    @BindView(R.id.tv_specTypeName1)
    TextView tvSpecTypeName1;
    @BindView(R.id.fl_spec1)
    FlowLayout flSpec1;
    @BindView(R.id.tv_specTypeName2)
    TextView tvSpecTypeName2;
    @BindView(R.id.fl_spec2)
    FlowLayout flSpec2;
    @BindView(R.id.tv_specTypeName3)
    TextView tvSpecTypeName3;
    @BindView(R.id.fl_spec3)
    FlowLayout flSpec3;
    @BindView(R.id.tv_goods_num)
    TextView tvGoodsNum;
    @BindView(R.id.ed_num)
    EditText edNum;
    @BindView(R.id.tv_sub)
    TextView tvSub;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    /**
     * Set to this activity in onCreate before init runs, because the helpers below build views and
     * read resources through it.
     */
    Context mContext;
    /**
     * Purchase quantity. Starts at 1, is changed by the add and subtract buttons, and is re-parsed
     * from edNum by the text watcher. It becomes 0 when the field is empty, and Add2Cart refuses
     * to send 0.
     */
    int num = 1;

    /**
     * Product id. It is first taken from productInfo, reset to 0 on every option click, and set
     * again only when a full selection matches a row. The quantity buttons check it before
     * changing num.
     */
    int p_id = 0;
    /**
     * Id of the matched spec row, sent as sp_id. A value of 0 means no complete selection has
     * matched yet, and both confirm buttons then show the choose-spec toast.
     */
    int as_id = 0;
    /**
     * Read from productInfo's "agent_id" and sent as a_id when adding to the cart.
     */
    int a_id = 0;
    /**
     * Stock of the matched row. It is reset to 0 on each option click, and a value below 1 blocks
     * both add-to-cart and confirm.
     */
    int as_stock = 0;
    /**
     * Compared with 1 in setSpecInfo to choose which price to show.
     */
    int ap_member_look = 0;

    /**
     * Option buttons for each dimension, in the order they were added to the matching FlowLayout.
     * setSelectedSpec finds a button by matching its text against the option name.
     */
    List<TextView> textViewList1;
    List<TextView> textViewList2;
    List<TextView> textViewList3;
    List<TextView> textViewList4;
    List<TextView> textViewList5;
    List<TextView> textViewList6;

    /**
     * Per-dimension option maps from key to option name. A key is the dimension number, a dash and
     * the row index where the name first appeared, so "2-3" is dimension 2 first seen in row 3.
     * Names are unique within one map.
     */
    Map<String, String> specMap1;
    Map<String, String> specMap2;
    Map<String, String> specMap3;
    Map<String, String> specMap4;
    Map<String, String> specMap5;
    Map<String, String> specMap6;
    /**
     * Union of the six option maps. The dimension prefix keeps keys from colliding, so this map
     * can turn any selected key back into its option name.
     */
    Map<String, String> specMapAll;
    /**
     * Keys that can still be combined with the current selection. setSelectedSpec greys out any
     * option whose key is not in this map.
     */
    Map<String, String> specMapCanSelct; //可以点击的规格
    /**
     * One entry per spec row, in row order, holding the option keys that row uses. It is used to
     * find the options that appear in the same row as a selected key.
     */
    List<Map<String, String>> groupSpecList; //组合的规格
    /**
     * Spec rows parsed from the "specList" extra. Each row carries the sp_name1..6 option names
     * and the price, stock, id and picture fields that setSpecInfo reads.
     */
    List<Map<String, Object>> specList;
    /**
     * Parsed from the "noteInfo" extra. A non-empty n_key1..6 value is the title of that dimension
     * and also makes the dimension visible.
     */
    Map<String, Object> noteInfo;
    @BindView(R.id.fl_spec4)
    FlowLayout flSpec4;
    @BindView(R.id.fl_spec5)
    FlowLayout flSpec5;
    @BindView(R.id.fl_spec6)
    FlowLayout flSpec6;
    @BindView(R.id.im_close)
    ImageView imClose;
    @BindView(R.id.ll_type1)
    LinearLayout llType1;
    @BindView(R.id.ll_type2)
    LinearLayout llType2;
    @BindView(R.id.ll_type3)
    LinearLayout llType3;
    @BindView(R.id.ll_type4)
    LinearLayout llType4;
    @BindView(R.id.ll_type5)
    LinearLayout llType5;
    @BindView(R.id.ll_type6)
    LinearLayout llType6;
    @BindView(R.id.tv_specTypeName4)
    TextView tvSpecTypeName4;
    @BindView(R.id.tv_specTypeName5)
    TextView tvSpecTypeName5;
    @BindView(R.id.tv_specTypeName6)
    TextView tvSpecTypeName6;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.pop_layout)
    LinearLayout popLayout;
    /**
     * Compared in changeTab with the number of dimensions that have a selection, to decide when
     * the row lookup runs.
     */
    int specNum; //规格类型数量
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext=this;
        setContentView(R.layout.activity_to_buy);
        App app = (App)getApplication();
        // Adds this activity to the application's activities collection before the views are
        // bound.
        app.activities.add(this);
        // Binding must happen before init, because init and the methods it calls write to the
        // bound views.
        ButterKnife.bind(this);
        init();
    }

    /**
     * Reads the three JSON extras, shows the product header, wires the quantity field and builds
     * the option buttons. setGoodsInfo runs first, so p_id holds the product's id until the first
     * option click resets it.
     */
    void init(){

        // Each extra is a JSON string. specList is parsed as a list of maps, and productInfo and
        // noteInfo as single maps.
        String note=getIntent().getStringExtra("noteInfo");
        String data=getIntent().getStringExtra("specList");
        String data2=getIntent().getStringExtra("productInfo");

        specList=new Gson().fromJson(data,new TypeToken<List<Map<String,Object>>>() {
        }.getType());

        Map<String,Object> productInfo=new Gson().fromJson(data2,
                new TypeToken<Map<String,Object>>() {
                }.getType());
        noteInfo=new Gson().fromJson(note,
                new TypeToken<Map<String,Object>>() {
                }.getType());
        setGoodsInfo(productInfo);
        //设置edittext 改变监听器
        edNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                // The field only ever receives text written by setBtn, because it is disabled
                // below. The text is therefore expected to be digits, and an empty field sets num
                // to 0.
                if(edNum.getText().toString().length()>0){
                    num = Integer.parseInt(edNum.getText().toString());
                    // setBtn2 restyles the subtract button without writing the text back. setBtn
                    // writes the text, so calling it here would fire this watcher again.
                    setBtn2(num);
                }
                else{
                    num=0;
                    setBtn2(num);
                }
            }
        });
        // Blocks typing, so the quantity can change only through the add and subtract buttons.
        edNum.setEnabled(false);
        // The selection starts with an empty key in all six dimensions; changeTab treats an empty
        // key as nothing chosen in that dimension.
        spec=new Spec("","","","","","");
        getMySpecList();
    }

    /**
     * Rebuilds all option maps from specList, then shows and fills a dimension row only when
     * noteInfo gives that dimension a title. For example, rows {red,S}, {red,M}, {blue,S} give
     * specMap1 {1-0:red, 1-2:blue}, specMap2 {2-0:S, 2-1:M}, and groupSpecList [{1-0,2-0},
     * {1-0,2-1}, {1-2,2-0}].
     */
    void getMySpecList(){
        groupSpecList=new ArrayList<>();
        specMap1=new HashMap<>();
        specMap2=new HashMap<>();
        specMap3=new HashMap<>();
        specMap4=new HashMap<>();
        specMap5=new HashMap<>();
        specMap6=new HashMap<>();
        for (int i = 0; i < specList.size(); i++) {
            Map<String,Object> item=specList.get(i);
            String sp_name1=MapUtil.getString(item,"sp_name1");
            String sp_name2=MapUtil.getString(item,"sp_name2");
            String sp_name3=MapUtil.getString(item,"sp_name3");
            String sp_name4=MapUtil.getString(item,"sp_name4");
            String sp_name5=MapUtil.getString(item,"sp_name5");
            String sp_name6=MapUtil.getString(item,"sp_name6");

            // Holds the keys this row uses in each of its non-empty dimensions; the row's entry in
            // groupSpecList ends up as this map.
            Map<String,String> map=new HashMap<>();
            // `key` is shared by all six dimension blocks; each block that runs reassigns it
            // before it is used.
            String key="";
            // A name already present in this dimension reuses its existing key. Rows that share an
            // option therefore share the key, and that shared key is what links rows together in
            // changeTab.
            if (!TextUtils.isEmpty(sp_name1)) {
                if(specMap1.values().contains(sp_name1)){
                    for(String mKey : specMap1.keySet()){
                        if(specMap1.get(mKey).equals(sp_name1)){
                            key=mKey;
                            break;
                        }
                    }
                    map.put(key,sp_name1);
                }
                else {
                    // Only the first row with a new name creates a key, so in the example red gets
                    // "1-0" from row 0 and blue gets "1-2" from row 2.
                    key="1-"+i;
                    specMap1.put(key,sp_name1);
                    map.put(key,sp_name1);
                }

            }
            if (!TextUtils.isEmpty(sp_name2)) {

                if(specMap2.values().contains(sp_name2)){
                    for(String mKey : specMap2.keySet()){
                        if(specMap2.get(mKey).equals(sp_name2))
                            key=mKey;
                    }
                    map.put(key,sp_name2);
                }
                else {
                    key="2-"+i;
                    specMap2.put(key,sp_name2);
                    map.put(key,sp_name2);
                }
            }
            if (!TextUtils.isEmpty(sp_name3)) {
                if(specMap3.values().contains(sp_name3)){
                    for(String mKey : specMap3.keySet()){
                        if(specMap3.get(mKey).equals(sp_name3))
                            key=mKey;
                    }
                    map.put(key,sp_name3);
                }
                else {
                    key="3-"+i;
                    specMap3.put(key,sp_name3);
                    map.put(key,sp_name3);
                }

            }
            if (!TextUtils.isEmpty(sp_name4)) {
                if(specMap4.values().contains(sp_name4)){
                    for(String mKey : specMap4.keySet()){
                        if(specMap4.get(mKey).equals(sp_name4))
                            key=mKey;
                    }
                    map.put(key,sp_name4);
                }
                else {
                    key="4-"+i;
                    specMap4.put(key,sp_name4);
                    map.put(key,sp_name4);
                }
            }
            if (!TextUtils.isEmpty(sp_name5)) {
                if(specMap5.values().contains(sp_name5)){
                    for(String mKey : specMap5.keySet()){
                        if(specMap5.get(mKey).equals(sp_name5))
                            key=mKey;
                    }
                    map.put(key,sp_name5);
                }
                else {
                    key="5-"+i;
                    specMap5.put(key,sp_name5);
                    map.put(key,sp_name5);
                }
            }
            if (!TextUtils.isEmpty(sp_name6)) {
                if(specMap6.values().contains(sp_name6)){
                    for(String mKey : specMap6.keySet()){
                        if(specMap6.get(mKey).equals(sp_name6))
                            key=mKey;
                    }
                    map.put(key,sp_name6);
                }
                else {
                    key="6-"+i;
                    specMap6.put(key,sp_name6);
                    map.put(key,sp_name6);
                }
            }
            // Added even when every name in the row is empty; an empty map never matches a
            // selected key later.
            groupSpecList.add(map);
        }
        // No selection yet reads from specMapAll, so changeTab starts every option as selectable.
        specMapAll=new HashMap<>();
        specMapAll.putAll(specMap1);
        specMapAll.putAll(specMap2);
        specMapAll.putAll(specMap3);
        specMapAll.putAll(specMap4);
        specMapAll.putAll(specMap5);
        specMapAll.putAll(specMap6);

        String n_key1=MapUtil.getString(noteInfo,"n_key1");
        String n_key2=MapUtil.getString(noteInfo,"n_key2");
        String n_key3=MapUtil.getString(noteInfo,"n_key3");
        String n_key4=MapUtil.getString(noteInfo,"n_key4");
        String n_key5=MapUtil.getString(noteInfo,"n_key5");
        String n_key6=MapUtil.getString(noteInfo,"n_key6");


        // Counts only the dimensions that have a title. Options in a dimension without a title get
        // no buttons.
        specNum=0;
        // Each titled dimension gets its title, its row is made visible, and its buttons are built
        // from the matching option map.
        if(n_key1!=null&&n_key1.length()>0) {
            specNum++;
            llType1.setVisibility(View.VISIBLE);
            tvSpecTypeName1.setText(n_key1);
            setTextViews(1,specMap1);
        }
        if(n_key2!=null&&n_key2.length()>0) {
            specNum++;
            tvSpecTypeName2.setText(n_key2);
            llType2.setVisibility(View.VISIBLE);
            setTextViews(2,specMap2);

        }
        if(n_key3!=null&&n_key3.length()>0) {
            specNum++;
            tvSpecTypeName3.setText(n_key3);
            llType3.setVisibility(View.VISIBLE);
            setTextViews(3,specMap3);
        }
        if(n_key4!=null&&n_key4.length()>0) {
            specNum++;
            tvSpecTypeName4.setText(n_key4);
            llType4.setVisibility(View.VISIBLE);
            setTextViews(4,specMap4);

        }
        if(n_key5!=null&&n_key5.length()>0) {
            specNum++;
            tvSpecTypeName5.setText(n_key5);
            llType5.setVisibility(View.VISIBLE);
            setTextViews(5,specMap5);
        }
        if(n_key6!=null&&n_key6.length()>0){
            specNum++;
            tvSpecTypeName6.setText(n_key6);
            llType6.setVisibility(View.VISIBLE);
            setTextViews(6,specMap6);
        }

    }
    //设置选项卡
    void setTextViews(int num,Map<String,String> map){
        // Every dimension branch clears its FlowLayout and its button list before refilling them,
        // so rebuilding does not duplicate buttons.
        if (num==1)
        {
            flSpec1.removeAllViews();
            textViewList1=new ArrayList<>();
            // Buttons follow the HashMap's key order, which is not guaranteed to match the row
            // order.
            for (String key:map.keySet()
                    ) {
                String name=map.get(key);
                TextView tv=initTextView(name);
                flSpec1.addView(tv);
                textViewList1.add(tv);
                // Each listener passes its own dimension number, so changeTab knows which option
                // map to search for the clicked text.
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TextView tv=(TextView)view;
                        changeTab( tv,1 );
                    }
                });
            }
        }
        if (num==2)
        {
            flSpec2.removeAllViews();
            textViewList2=new ArrayList<>();
            for (String key:map.keySet()
                    ) {
                String name=map.get(key);
                TextView tv=initTextView(name);
                flSpec2.addView(tv);
                textViewList2.add(tv);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TextView tv=(TextView)view;
                        changeTab( tv,2 );
                    }
                });
            }
        }
        if (num==3)
        {
            flSpec3.removeAllViews();
            textViewList3=new ArrayList<>();
            for (String key:map.keySet()
                    ) {
                String name=map.get(key);
                TextView tv=initTextView(name);
                flSpec3.addView(tv);
                textViewList3.add(tv);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TextView tv=(TextView)view;
                        changeTab( tv,3 );
                    }
                });
            }
        }
        if (num==4)
        {
            flSpec4.removeAllViews();
            textViewList4=new ArrayList<>();
            for (String key:map.keySet()
                    ) {
                String name=map.get(key);
                TextView tv=initTextView(name);
                flSpec4.addView(tv);
                textViewList4.add(tv);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TextView tv=(TextView)view;
                        changeTab( tv,4 );
                    }
                });
            }
        }
        if (num==5)
        {
            flSpec5.removeAllViews();
            textViewList5=new ArrayList<>();
            for (String key:map.keySet()
                    ) {
                String name=map.get(key);
                TextView tv=initTextView(name);
                flSpec5.addView(tv);
                textViewList5.add(tv);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TextView tv=(TextView)view;
                        changeTab( tv,5 );
                    }
                });
            }
        }
        if (num==6)
        {
            flSpec6.removeAllViews();
            textViewList6=new ArrayList<>();
            for (String key:map.keySet()
                    ) {
                String name=map.get(key);
                TextView tv=initTextView(name);
                flSpec6.addView(tv);
                textViewList6.add(tv);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TextView tv=(TextView)view;
                        changeTab( tv,6 );
                    }
                });
            }
        }
    }

    /**
     * Builds an option button in the normal state: black text, the normal background, a minimum
     * width of 50dp and 5dp padding. It sets the tag that changeTab reads.
     */
    TextView initTextView(String text){
        TextView tv=new TextView(mContext);
        tv.setText(text);
        int width= DensityUtils.dp2px(mContext,50);
        tv.setMinWidth(width);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getResources().getColor(R.color.black));
        tv.setBackgroundResource(R.drawable.bg_spec_select_normal);
        tv.setTag(SPEC_STATE_NORMAL);
        int pad=DensityUtils.dp2px(mContext,5);
        tv.setPadding(pad,pad,pad,pad);

        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are given as raw pixels, while the padding and minimum width are converted from
        // dp.
        params.setMargins(0,5,10,5);
        tv.setLayoutParams(params);
  return tv;
    }
    /**
     * Restyles an existing option button for one of the three states and stores that state as its
     * tag. The size, padding and margins are applied again on every call, so they match
     * initTextView.
     */
    void setTextViewState(TextView tv,int specState){
        int width= DensityUtils.dp2px(mContext,50);
        tv.setMinWidth(width);
        tv.setGravity(Gravity.CENTER);
        if(specState==SPEC_STATE_NORMAL){
            tv.setTextColor(getResources().getColor(R.color.black));
            tv.setBackgroundResource(R.drawable.bg_spec_select_normal);
            tv.setTag(SPEC_STATE_NORMAL);
        }
        if(specState==SPEC_STATE_CHECK) {
            tv.setTextColor(getResources().getColor(R.color.tab_red));
            tv.setBackgroundResource(R.drawable.bg_spec_select);
            tv.setTag(SPEC_STATE_CHECK);
        }
        // The no-stock state keeps the normal background and changes only the text colour. The tag
        // is what makes changeTab ignore clicks on it.
        if(specState==SPEC_STATE_NO_NUM) {
            tv.setTextColor(getResources().getColor(R.color.word_color));
            tv.setBackgroundResource(R.drawable.bg_spec_select_normal);
            tv.setTag(SPEC_STATE_NO_NUM);
        }
        int pad=DensityUtils.dp2px(mContext,5);
        tv.setPadding(pad,pad,pad,pad);

        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0,5,10,5);
        tv.setLayoutParams(params);
    }

    /**
     * Current selection, holding one option key per dimension, with "" for none. It is created in
     * init before any button can be clicked.
     */
    Spec spec;
    //选项卡切换,选择规格
    void changeTab(TextView tv,int num){
        //如果被选中的是无库存状态,则不做操作
        if((int)tv.getTag()==SPEC_STATE_NO_NUM)
            return;

        // The text is trimmed before it is compared with the option names.
        String text=tv.getText().toString().trim();
        // For each dimension that has a selection, the matching map collects every key that
        // appears in a row together with the selected key.
        Map<String,String> map1 =new HashMap<>();
        Map<String,String> map2 =new HashMap<>();
        Map<String,String> map3 =new HashMap<>();
        Map<String,String> map4 =new HashMap<>();
        Map<String,String> map5 =new HashMap<>();
        Map<String,String> map6 =new HashMap<>();

        // Only the clicked dimension's selection changes; the five others keep their keys.
        if(num==1){
            String key="";
            for(String mKey : specMap1.keySet()){
                if(specMap1.get(mKey).equals(text)){
                    key=mKey;
                }
            }
            // Clicking the option that is already selected clears it; any other option replaces
            // it. With blue selected as "1-2", clicking blue again sets spec1 to "".
            spec.setSpec1(spec.getSpec1().length()>0&&spec.getSpec1().equals(key)?"":key);
        }
        if(num==2){
            String key="";
            for (String mKey : specMap2.keySet()) {
                if(specMap2.get(mKey).equals(text)){
                    key=mKey;
                }
            }
            spec.setSpec2(spec.getSpec2().length()>0&&spec.getSpec2().equals(key)?"":key);
        }
        if(num==3){
            String key="";
            for (String mKey : specMap3.keySet()) {
                if(specMap3.get(mKey).equals(text)){
                    key=mKey;
                }
            }
            spec.setSpec3(spec.getSpec3().length()>0&&spec.getSpec3().equals(key)?"":key);
        }
        if(num==4){
            String key="";
            for (String mKey : specMap4.keySet()) {
                if(specMap4.get(mKey).equals(text)){
                    key=mKey;
                }
            }
            spec.setSpec4(spec.getSpec4().length()>0&&spec.getSpec4().equals(key)?"":key);
        }
        if(num==5){
            String key="";
            for (String mKey : specMap5.keySet()) {
                if(specMap5.get(mKey).equals(text)){
                    key=mKey;
                }
            }
            spec.setSpec5(spec.getSpec5().length()>0&&spec.getSpec5().equals(key)?"":key);
        }
        if(num==6){
            String key="";
            for (String mKey : specMap6.keySet()) {
                if(specMap6.get(mKey).equals(text)){
                    key=mKey;
                }
            }
            spec.setSpec6(spec.getSpec6().length()>0&&spec.getSpec6().equals(key)?"":key);
        }

        // In the example, selecting "1-2" finds only the row {1-2, 2-0}, so map1 becomes {1-2,
        // 2-0}.
        if(spec.getSpec1().length()>0){
            String key=spec.getSpec1();
            for (Map<String,String> mMap: groupSpecList) {
                if(mMap.keySet().contains(key)){
                    map1.putAll(mMap);
                }
            }
            // The whole dimension is added so the other options in the same dimension stay
            // selectable. In the example map1 becomes {1-2, 2-0, 1-0}.
            map1.putAll(specMap1);
        }
        if(spec.getSpec2().length()>0){
            String key=spec.getSpec2();
            for (Map<String,String> mMap: groupSpecList) {
                if(mMap.keySet().contains(key)){
                    map2.putAll(mMap);
                }
            }
            map2.putAll(specMap2);
        }
        if(spec.getSpec3().length()>0) {
            String key = spec.getSpec3();
            for (Map<String, String> mMap : groupSpecList) {
                if (mMap.keySet().contains(key)) {
                    map3.putAll(mMap);
                }
            }
            map3.putAll(specMap3);
        }
        if(spec.getSpec4().length()>0){
            String key=spec.getSpec4();
            for (Map<String,String> mMap: groupSpecList) {
                if(mMap.keySet().contains(key)){
                    map4.putAll(mMap);
                }
            }
            map4.putAll(specMap4);
        }
        if(spec.getSpec5().length()>0) {
            String key = spec.getSpec5();
            for (Map<String, String> mMap : groupSpecList) {
                if (mMap.keySet().contains(key)) {
                    map5.putAll(mMap);
                }
            }
            map5.putAll(specMap5);
        }
        if(spec.getSpec6().length()>0) {
            String key = spec.getSpec6();
            for (Map<String, String> mMap : groupSpecList) {
                if (mMap.keySet().contains(key)) {
                    map6.putAll(mMap);
                }
            }
            map6.putAll(specMap6);
        }


        // Starts from every key and narrows by each selected dimension in turn. With blue
        // selected, the result is {1-0, 1-2, 2-0}, so M ("2-1") will be greyed out.
        // getIntersection returns a new map, so specMapAll is never changed.
        specMapCanSelct=specMapAll;
        if (spec.getSpec1().length() > 0) {
            specMapCanSelct = getIntersection(specMapCanSelct,map1);
        }
        if (spec.getSpec2().length() > 0) {
            specMapCanSelct = getIntersection(specMapCanSelct,map2);
        }
        if (spec.getSpec3().length() > 0) {
            specMapCanSelct = getIntersection(specMapCanSelct,map3);
        }
        if (spec.getSpec4().length() > 0) {
            specMapCanSelct = getIntersection(specMapCanSelct,map4);
        }
        if (spec.getSpec5().length() > 0) {
            specMapCanSelct = getIntersection(specMapCanSelct,map5);
        }
        if (spec.getSpec6().length() > 0) {
            specMapCanSelct = getIntersection(specMapCanSelct,map6);
        }


        // Restyles all six dimensions, including those that were not clicked, because a selection
        // in one dimension can enable or disable options in the others.
        setSelectedSpec(specMap1,textViewList1,1);
        setSelectedSpec(specMap2,textViewList2,2);
        setSelectedSpec(specMap3,textViewList3,3);
        setSelectedSpec(specMap4,textViewList4,4);
        setSelectedSpec(specMap5,textViewList5,5);
        setSelectedSpec(specMap6,textViewList6,6);

      //显示已选规格
        String goodName="";
        // Counts the dimensions with a selection and builds the label text, with a comma after
        // each option name.
        int count=0;
        if (spec.getSpec1().length() > 0) {
            count++;
            goodName+=specMapAll.get(spec.getSpec1())+",";
        }
        if (spec.getSpec2().length() > 0) {
            count++;
            goodName+=specMapAll.get(spec.getSpec2())+",";
        }
        if (spec.getSpec3().length() > 0) {
            count++;
            goodName+=specMapAll.get(spec.getSpec3())+",";
        }
        if (spec.getSpec4().length() > 0) {
            count++;
            goodName+=specMapAll.get(spec.getSpec4())+",";
        }
        if (spec.getSpec5().length() > 0) {
            count++;
            goodName+=specMapAll.get(spec.getSpec5())+",";
        }
        if (spec.getSpec6().length() > 0) {
            count++;
            goodName+=specMapAll.get(spec.getSpec6())+",";
        }
        if(goodName.length()>0)
            tvSpec.setText("已选择:"+goodName);
        else
            tvSpec.setText("请选择规格");
        //重置商品
        tvPrise.setText("0.0");
        // The price, stock and ids are cleared on every click, so a stale row cannot be added or
        // confirmed after the selection changes.
        tvCount.setText("0");
        p_id=0;
        as_id=0;
        as_stock=0;
        //查询对应的商品
        if(count==specNum){
            String sp_name1=specMapAll.get(spec.getSpec1());
            String sp_name2=specMapAll.get(spec.getSpec2());
            String sp_name3=specMapAll.get(spec.getSpec3());
            String sp_name4=specMapAll.get(spec.getSpec4());
            String sp_name5=specMapAll.get(spec.getSpec5());
            String sp_name6=specMapAll.get(spec.getSpec6());
            sp_name1=sp_name1==null?"":sp_name1;
            sp_name2=sp_name2==null?"":sp_name2;
            sp_name3=sp_name3==null?"":sp_name3;
            sp_name4=sp_name4==null?"":sp_name4;
            sp_name5=sp_name5==null?"":sp_name5;
            sp_name6=sp_name6==null?"":sp_name6;

            Spec newSpec=new Spec(sp_name1,sp_name2,sp_name3,sp_name4,sp_name5,sp_name6);
            // When more than one row is returned, only the first is shown.
            List<Map<String,Object>> afterList2= SpecManager.getNewSpecList(specList,newSpec);
            if(afterList2.size()>0)
                setSpecInfo(afterList2.get(0));

        }

    }

    /**
     * Sets each option of one dimension to the checked, normal or no-stock state from
     * specMapCanSelct and the current selection in dimension num.
     */
    void setSelectedSpec(Map<String, String> map,List<TextView> list,int num){
        for (String key : map.keySet()) {
            String mText=map.get(key);
            // If no button text matches, the state is set on a new TextView that is not shown on
            // screen. When several buttons match, the last one in the list is used.
            TextView textView=new TextView(mContext);
            for (int k = 0; k <list.size() ; k++) {
                if(list.get(k).getText().toString().trim().equals(mText)){
                    textView=list.get(k);
                }
            }
            String canSelect=specMapCanSelct.get(key);
           String specKey="";
            if(num==1)
                specKey=spec.getSpec1();
            if(num==2)
                specKey=spec.getSpec2();
            if(num==3)
                specKey=spec.getSpec3();
            if(num==4)
                specKey=spec.getSpec4();
            if(num==5)
                specKey=spec.getSpec5();
            if(num==6)
                specKey=spec.getSpec6();

            // A reachable option is checked only if its key is the one selected in this dimension.
            // An option that cannot be reached is greyed out even if it was selected.
            if(!TextUtils.isEmpty(canSelect)){
                if(key.equals(specKey))
                    setTextViewState(textView,SPEC_STATE_CHECK);
                else
                    setTextViewState(textView,SPEC_STATE_NORMAL);
            }
            else{
                setTextViewState(textView,SPEC_STATE_NO_NUM);
            }
        }
    }

    //取map1和map2的交集
    Map<String,String> getIntersection(Map<String, String> map1,Map<String,String> map2){
        // Keeps the keys that are present in both maps, taking the values from map1. It compares
        // every key of one map with every key of the other.
        Map<String,String> map=new HashMap<>();
        for (String key1:
             map1.keySet()) {
            for (String key2:map2.keySet()
                    ) {
                if(key1.equals(key2))
                    map.put(key1,map1.get(key1));
            }
        }
    return map;
    }
//设置商品信息
    void setSpecInfo(Map<String,Object> specInfo){
        // p_id and as_id are replaced by the matched row's values, which unblocks the quantity and
        // confirm buttons.
        p_id=MapUtil.getInt(specInfo,"p_id");
        as_id=MapUtil.getInt(specInfo,"as_id");

        //规格价格
        int m_vip=MapUtil.getInt(LocalDate.getUserInfo(mContext),"m_vip");
        // vip_price is shown only when ap_member_look is 1 and the stored user's m_vip is
        // positive. Every other case shows shop_price.
        if(ap_member_look==1&&m_vip>0){
            tvPrise.setText(""+MapUtil.getFloat(specInfo,"vip_price"));
        }
        else {
            tvPrise.setText(""+MapUtil.getFloat(specInfo,"shop_price"));
        }

        // The stock shown here is also what the add and confirm buttons check.
        as_stock=MapUtil.getInt(specInfo,"as_stock");
        tvCount.setText(""+as_stock);
        //规格图片
        String sp_pic=MapUtil.getString(specInfo,"sp_pic");
        // The row's picture path is added to a fixed server base, and the product placeholder
        // image is shown until the picture loads.
        Glide.with(mContext).load("http://shop.example/"+sp_pic).
                apply(new RequestOptions().placeholder(R.drawable.no_image1)).into(imLogo);
    }
    //导航到该界面传来的商品信息
    void setGoodsInfo(Map<String,Object> productInfo){
        //第一张图
        p_id =MapUtil.getInt(productInfo,"p_id");
        // The product image uses the same fixed server base and placeholder as the spec pictures.
        String p_name=MapUtil.getString(productInfo,"p_name");
        String p_pic1=MapUtil.getString(productInfo,"p_pic1");
        Glide.with(mContext).load("http://shop.example/"+p_pic1).
                apply(new RequestOptions().placeholder(getResources().
                        getDrawable(R.drawable.no_image1))).into(imLogo);
        tvGoodsName.setText(p_name);
        // The agent id and the member-price flag are kept for Add2Cart and setSpecInfo.
        a_id=MapUtil.getInt(productInfo,"agent_id");
        ap_member_look=MapUtil.getInt(productInfo,"ap_member_look");
    }
    //按钮 加减 确定
    @OnClick({R.id.tv_add, R.id.tv_sure, R.id.tv_sub, R.id.tv_ok,R.id.im_close})
    public void onViewClicked(View view) {
        // Handles add to cart, close, plus, minus and confirm. The two confirm paths check as_id
        // and then as_stock in the same order.
        switch (view.getId()) {
            case R.id.tv_sure://加购
                // A matched row with stock is needed before anything is sent to the server.
                if(as_id>0) {
                    if(as_stock<1){
                        Mytoast.show(mContext,"库存不足");
                    }else {
                        //添加到购物车
                        Add2Cart();
                    }
                }
                else
                    Mytoast.show(mContext,"请先选择规格");
                break;
            case R.id.im_close:
                finish();
                overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_to_bottom);
                break;
            case R.id.tv_add:
                // num grows only after a row has been matched or while the product id from the
                // intent is still set. Otherwise a toast is shown, and setBtn still refreshes the
                // field.
                if (p_id > 0) {
                    num++;
                }
                else {
                    Mytoast.show(mContext,"请先选择规格");
                }
                // Writing the field fires the text watcher, which parses num again from the same
                // text.
                setBtn(num);
                break;
            case R.id.tv_sub:
                // At a quantity of 1 the subtract press does nothing and shows no toast; the toast
                // appears only when num is above 1 and there is no product id.
                if (num > 1) {
                    if (p_id > 0) {
                        num--;
                    }
                    else {
                        Mytoast.show(mContext,"请先选择规格");
                    }
                }
                setBtn(num);
                break;
            case R.id.tv_ok:
                if(as_id>0) {
                    if(as_stock<1){
                        Mytoast.show(mContext,"库存不足");
                    }
                    else {
                        Intent intent = new Intent();
                        // Returns the matched row id and the label text, including its prefix, to
                        // the caller with result code -2.
                        intent.putExtra("sp_id", as_id);
                        intent.putExtra("sp_name", tvSpec.getText().toString().trim());
                        setResult(-2, intent);
                        finish();
                    }
                }
                else
                    Mytoast.show(mContext,"请先选择规格");

                break;
        }
    }

    //设置加减按钮的样式
    void setBtn(int num) {
        // The subtract button looks dark at quantity 0 or 1 and red above that. The field is
        // written only for positive values, so an empty field stays empty.
        if (num == 1||num==0) {
            tvSub.setBackgroundResource(R.drawable.sub_dark);
        } else {
            tvSub.setBackgroundResource(R.drawable.sub_red);
        }
        if (num > 0) {
            edNum.setText("" + num);
        }
    }

    /**
     * Same styling as setBtn without writing the field. The text watcher uses it so that it does
     * not trigger itself again.
     */
    void setBtn2(int num) {
        if (num == 1||num==0) {
            tvSub.setBackgroundResource(R.drawable.sub_dark);
        } else {
            tvSub.setBackgroundResource(R.drawable.sub_red);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Closes the screen with the slide-down animation, then still passes the key to the
        // default handling.
        if(keyCode  == KeyEvent.KEYCODE_BACK){ //退出
            finish();
            overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_to_bottom);
        }
        return super.onKeyDown(keyCode, event);
    }



    void Add2Cart(){
        // Sends one add-to-cart request. It stops early when there is no network or num is 0, and
        // closes the screen only when the server returns flag 1.
        if(!NetWorkStatus.isNetworkAvailable(mContext)){
            Mytoast.show(mContext,"网络未连接");
            return;
        }
        if(num==0){
            Mytoast.show(mContext,"库存不足");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("p_id", p_id+"");

        map.put("sp_id", as_id + ""); //规格id
        map.put("p_acount", num + "");
        map.put("p_note", "");

        map.put("a_id", a_id + "");
        // A missing or unreadable user id is caught and leaves m_id at 0, and then the m_id
        // parameter is left out of the request.
        int m_id = 0;
        try {
            m_id = MapUtil.getInt(LocalDate.getUserInfo(mContext), "m_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (m_id > 0)
            map.put("m_id", m_id + "");
        // The loading dialog opened here is stopped in each of the three callbacks.
        LoadDialog.start(mContext);
        PostUtil.PostWithMapBack("https://shop.example/", "api/addCart.shtml", map, new PostUtil.CallBack< HttpResult<Map<String, Object>>>() {
            @Override
            public void onCompleted() {
                LoadDialog.stop();

            }
            @Override
            public void onError(Throwable e) {
                LoadDialog.stop();
                Mytoast.show(mContext, "网络错误,请稍候重试");
            }

            @Override
            public void onSuccess(HttpResult<Map<String, Object>> result) {
                LoadDialog.stop();
                // Only flag 1 sets RESULT_OK and closes the screen. Flags 0, -1 and -2 show a
                // numbered error toast, and any other flag does nothing after the dialog is
                // stopped.
                switch (result.getFlag()) {
                    case 1:
                        Mytoast.show(mContext,"添加成功");
                        Activity_To_Buy.this.setResult(RESULT_OK);
                        Activity_To_Buy.this.finish();
                        break;
                    case 0:
                        Mytoast.show(mContext, "网络错误0");
                        break;
                    case -2:
                        Mytoast.show(mContext, "网络错误-2");
                        break;
                    case -1:
                        Mytoast.show(mContext, "网络错误-1");
                        break;
                }
            }
        });

    }
}
