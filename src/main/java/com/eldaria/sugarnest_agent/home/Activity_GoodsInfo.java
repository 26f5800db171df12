/*
 * Shows one product's detail page: it reads a product id and agent id from the launching Intent,
 * posts them to the product-info API and fills the image carousel, prices, stock, sales, shop
 * card, first review and an embedded description page from the reply. The scroll view and bottom
 * bar stay hidden until that reply arrives and setInfo has run. The reply also fills the fields
 * that later actions read: the spec and note lists go to the spec picker, the stock count and the
 * picked spec id gate Add2Cart, and the favourite state toggles in likeGoods. Picking a spec or
 * adding to the cart on the picker page comes back through onActivityResult under request code
 * 10000.
 */
package com.eldaria.sugarnest_agent.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.DynamicPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.eldaria.pattonutil1_0.net.HttpResult;
import com.eldaria.pattonutil1_0.net.PostUtil;
import com.eldaria.pattonutil1_0.util.DensityUtils;
import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.pattonutil1_0.util.MyWindowUtil;
import com.eldaria.pattonutil1_0.util.Mytoast;
import com.eldaria.pattonutil1_0.util.NetWorkStatus;
import com.eldaria.pattonutil1_0.util.StringUtil;
import com.eldaria.pattonutil1_0.views.CircleImageView;
import com.eldaria.pattonutil1_0.views.LoadDialog;
import com.eldaria.pattonutil1_0.views.MyLine;
import com.eldaria.pattonutil1_0.views.MyScrollView;
import com.eldaria.sugarnest_agent.Activity_Login;
import com.eldaria.sugarnest_agent.App;
import com.eldaria.sugarnest_agent.MainTabActivity;
import com.eldaria.sugarnest_agent.R;
import com.eldaria.sugarnest_agent.net.LocalDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Depends on ButterKnife binding every annotated view below, so the layout must contain each of
 * these ids.
 */
public class Activity_GoodsInfo extends Activity {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.roll)
    RollPagerView roll;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.tv_price1)
    TextView tvPrice1;
    @BindView(R.id.tv_price_yun)
    TextView tvPriceYun;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_sell)
    TextView tvSell;
    @BindView(R.id.tv_spec_name)
    TextView tvSpecName;
    @BindView(R.id.tv_spec)
    TextView tvSpec;
    @BindView(R.id.tv_eva_level)
    TextView tvEvaLevel;
    @BindView(R.id.tv_eva)
    TextView tvEva;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.ml_eva)
    MyLine mlEva;
    @BindView(R.id.ll_eva)
    LinearLayout llEva;
    @BindView(R.id.im_shop)
    ImageView imShop;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.tv_shop_goods_num)
    TextView tvShopGoodsNum;
    @BindView(R.id.tv_shop_focus_num)
    TextView tvShopFocusNum;
    @BindView(R.id.tv_to_shop)
    TextView tvToShop;
    @BindView(R.id.im_user_head)
    CircleImageView imUserHead;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.title_bottom)
    View titleBottom;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_shop)
    LinearLayout llShop;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.sv)
    MyScrollView sv;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.ll_like)
    LinearLayout llLike;
    @BindView(R.id.tv_add_into_cart)
    TextView tvAddIntoCart;
    @BindView(R.id.tv_tobuy)
    TextView tvTobuy;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.im_like)
    ImageView imLike;
    @BindView(R.id.im_back)
    ImageView imBack;
    @BindView(R.id.gv)
    GridView gv;
    @BindView(R.id.ll_spec)
    LinearLayout llSpec;
    Context mContext;
    /**
     * Agent id from the launching Intent; it is sent with the product request, the like and cart
     * requests, and passed on to the shop page.
     */
    int a_id;
    /**
     * Phone number from the product reply, shown in the call dialog and used to build the tel:
     * URI.
     */
    String a_lintel;//联系方式
    float p_price2;
    /**
     * Product map from the reply's "map" entry; it is serialised again as JSON for the spec
     * picker.
     */
    Map<String, Object> info;

    /**
     * Both stay null until a flag-1 reply arrives in GoodsInfo, and the spec click serialises them
     * for the picker page.
     */
    List<Map<String, Object>> specList;
    Map<String, Object> noteInfo;


    /**
     * Scroll offset in pixels at which the title bar becomes fully opaque; set in resize from the
     * screen width.
     */
    int titleFadeHeight = 0;
    /**
     * Favourite state: 0 means not favourited and any positive value means favourited; seeded from
     * the reply and flipped after each successful like request.
     */
    int pcollection = 0;
    /**
     * Product id from the Intent (0 if absent); reused by likeGoods and Add2Cart.
     */
    int p_id;
    /**
     * Chosen spec id; 0 means no spec chosen yet, and only the picker's -2 result sets it.
     */
    int sp_id = 0;
    /**
     * Stock count from "ap_stock"; Add2Cart refuses to post when it is 0.
     */
    int num;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_info);
        // Adds this screen to the application's activity list, so code holding that list can reach
        // it.
        App app = (App) getApplication();
        app.activities.add(this);
        mContext=this;
        // Binding has to come before resize and init, because both touch the bound views.
        ButterKnife.bind(this);
        resize();
        init();
    }

    void init(){
        // Hidden until setInfo shows them, so the page never appears half filled while the request
        // runs.
        sv.setVisibility(View.GONE);
        llBottom.setVisibility(View.GONE);
        p_id=getIntent().getIntExtra("p_id",0);
        a_id=getIntent().getIntExtra("a_id",0);
        // Starts the network load first; the carousel settings below take effect once setInfo
        // gives the carousel its adapter.
        GoodsInfo(p_id,a_id);

        // Each slide animates for 2000 ms and the carousel waits 5000 ms between slides; the dots
        // are red for the current page and white for the others.
        roll.setAnimationDurtion(2000);
        roll.setPlayDelay(5000);
        roll.setHintView(new ColorPointHintView(mContext, Color.RED, Color.WHITE));
        // Taps on carousel pages are received but do nothing.
        roll.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
    }

    /**
     * 滑动效果及轮播图大小设置
     */
    void resize(){
        // Makes the carousel a square as wide as the window.
        int w= MyWindowUtil.getWidth(mContext);
        ViewGroup.LayoutParams p=roll.getLayoutParams();
        p.width=w;
        p.height=w;
        roll.setLayoutParams(p);


        // The fade distance is the carousel height minus DensityUtils.dp2px of 50. For example,
        // with w = 1080 and a 150 px result it is 930, so the bar is opaque once the carousel has
        // scrolled almost out of view.
        titleFadeHeight=w-DensityUtils.dp2px(mContext,50);
        sv.setScrollViewListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(MyScrollView myScrollView, int x, int y, int oldX, int oldY) {
                // At the very top the bar and its bottom line are fully transparent, the back icon
                // is black and the title text is hidden.
                if(y==0){
                    llTitle.setVisibility(View.VISIBLE);
                    titleBottom.setVisibility(View.VISIBLE);
                    llTitle.setBackgroundColor(Color.argb(0,255,255,255));
                    titleBottom.setBackgroundColor(Color.argb(0,200,200,200));
                    imBack.setColorFilter(Color.argb(255,0,0,0));
                    tvTitle.setVisibility(View.GONE);
                }else if(y>0&&y<=titleFadeHeight){
                    llTitle.setVisibility(View.VISIBLE);
                    titleBottom.setVisibility(View.VISIBLE);
                    // Alpha grows linearly with the offset: with titleFadeHeight 930 and y = 465,
                    // s is 0.5 and alpha is 127, so the bar is half opaque and the back icon is
                    // tinted red at half strength.
                    float s=(float) y/titleFadeHeight;
                    int alpha=(int) (255*s);
                    llTitle.setBackgroundColor(Color.argb(alpha,255,255,255));
                    titleBottom.setBackgroundColor(Color.argb(alpha,200,200,200));
                    imBack.setColorFilter(Color.argb(alpha,248,50,68));
                    tvTitle.setVisibility(View.GONE);
                }else if(y>titleFadeHeight){
                    llTitle.setVisibility(View.VISIBLE);
                    titleBottom.setVisibility(View.VISIBLE);
                    llTitle.setBackgroundColor(Color.argb(255,255,255,255));
                    titleBottom.setBackgroundColor(Color.argb(255,200,200,200));
                    imBack.setColorFilter(Color.argb(255,248,50,68));
                    tvTitle.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Fills the page from the product map and then reveals it; GoodsInfo calls it before specList
     * and noteInfo are assigned.
     */
    void setInfo(Map<String,Object> map){
        String p_name=MapUtil.getString(map,"p_name");
        tvGoodsName.setText(p_name);
        // The name is also copied into the title bar, which only shows it after the page scrolls
        // past titleFadeHeight.
        tvTitle.setText(p_name);

        String p_pic1=MapUtil.getString(map,"p_pic1");
        String p_pic2=MapUtil.getString(map,"p_pic2");
        String p_pic3=MapUtil.getString(map,"p_pic3");
        String p_pic4=MapUtil.getString(map,"p_pic4");
        String p_pic5=MapUtil.getString(map,"p_pic5");

        // Stored in the field as well as shown, because Add2Cart checks it.
        num=MapUtil.getInt(map,"ap_stock");
        tvNum.setText(num+"");

        a_lintel=MapUtil.getString(map,"a_lintel");

        // Only non-empty picture paths become pages: if just p_pic1 and p_pic3 are set, the
        // carousel has two pages in that order.
        List<String> pics=new ArrayList<>();
        if(p_pic1.length()>0) pics.add(p_pic1);
        if(p_pic2.length()>0) pics.add(p_pic2);
        if(p_pic3.length()>0) pics.add(p_pic3);
        if(p_pic4.length()>0) pics.add(p_pic4);
        if(p_pic5.length()>0) pics.add(p_pic5);
        roll.setAdapter(new TestNormalAdapter(pics));

        float min_price = MapUtil.getFloat(map, "min_price");
        float max_price = MapUtil.getFloat(map, "max_price");


        float vip_min_price = MapUtil.getFloat(map, "vip_min_price");
        float vip_max_price = MapUtil.getFloat(map, "vip_max_price");
        int ap_member_look = MapUtil.getInt(map, "ap_member_look");//是否需要会员
        int m_vip = MapUtil.getInt(LocalDate.getUserInfo(mContext), "m_vip");

        // The VIP range is shown only when the product is marked member-only (ap_member_look == 1)
        // and the stored user has m_vip > 0; otherwise the normal range shows. Floats print as
        // Java renders them, e.g. 10 and 19.9 give "10.0-19.9".
        if (ap_member_look == 1 && m_vip > 0) {
            tvPrice1.setText(vip_min_price + "-" + vip_max_price);
        } else {
            tvPrice1.setText(min_price + "-" + max_price);
        }


        MapUtil.getString(map,"p_content");

        // The agent id from the reply, not the a_id field, goes into the description page URL.
        int agent_id=MapUtil.getInt(map,"agent_id");
        String a_name=MapUtil.getString(map,"a_name");
        String a_logo=MapUtil.getString(map,"a_logo");
        int productCount=MapUtil.getInt(map,"productCount");
        int scount=MapUtil.getInt(map,"scount");
        int psell=MapUtil.getInt(map,"p_sell");

        tvSell.setText(psell+"");
        tvShopName.setText(a_name);
        tvShopGoodsNum.setText(productCount+"");
        tvShopFocusNum.setText(scount+"");


        // Relative logo paths are prefixed with the shop host; the placeholder shows until the
        // image loads.
        Glide.with(mContext)
                .load("http://shop.example/"+a_logo)
                .apply(new RequestOptions().placeholder(R.drawable.no_image1))
                .into(imShop);

        // A positive value switches the heart icon to the liked image; with 0 the layout's default
        // image stays.
        pcollection=MapUtil.getInt(map,"pcollection");
        if(pcollection>0){
            imLike.setImageResource(R.drawable.like_yes);
        }

        // This local p_id is the one from the reply and hides the field of the same name for the
        // rest of this method.
        int p_id=MapUtil.getInt(map,"p_id");

        setWeb(p_id,agent_id);
        // The page becomes visible only here, after all fields above are filled.
        sv.setVisibility(View.VISIBLE);
        llBottom.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the product description page into the WebView with caching off and zoom disabled.
     */
    void setWeb(int p_id,int a_id){
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setBuiltInZoomControls(false);

        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        webView.getSettings().setLoadWithOverviewMode(true);
        // The last viewport call wins, so the page uses a wide viewport and overview mode, scaled
        // to fit the view.
        webView.getSettings().setUseWideViewPort(true);
        // Removes session cookies and clears cache and history before each load, so the page is
        // fetched fresh every time.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().removeSessionCookie();
//清除网页访问留下的缓存
        webView.clearCache(true);
//清除历史记录
        webView.clearHistory();

        String url="http://shop.example/api/productInfoPage.shtml?p_id="+p_id+"&a_id="+a_id;
        // After the page finishes, the WebView is measured again with no size limit in either
        // direction, so its height follows the loaded content inside the scroll view.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                //重新测量
                webView.measure(w, h);
            }
        });
        webView.loadUrl(url);
    }

    /**
     * One handler for all bound clicks, chosen by view id.
     */
    @OnClick({R.id.im_back, R.id.tv_to_shop,R.id.ll_spec,R.id.ll_phone,R.id.ll_like,R.id.tv_add_into_cart,R.id.ll_shop})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.tv_to_shop:
            // Both the shop label and the whole shop card open the same shop page with the a_id
            // field.
            case R.id.ll_shop:
                startActivity(new Intent(mContext,Activity_ShopInfo.class).putExtra("a_id",a_id));
                break;
            case R.id.ll_spec:
                try {
                    Intent intent2=new Intent(mContext,Activity_To_Buy.class);

                    // The picker is opened only when both the note and the spec list produce
                    // non-empty JSON; the picker's answer comes back through onActivityResult
                    // under request code 10000.
                    String note=new Gson().toJson(noteInfo);
                    String spec=new Gson().toJson(specList);

                    if(note!=null&&note.length()!=0&&spec!=null&&spec.length()!=0){
                        intent2.putExtra("productInfo",new Gson().toJson(info));
                        intent2.putExtra("specList",new Gson().toJson(specList));
                        intent2.putExtra("noteInfo",new Gson().toJson(noteInfo));

                        startActivityForResult(intent2, 10000);
                        // The picker slides up from the bottom.
                        overridePendingTransition(R.anim.slide_from_bottom, R.anim.slide_to_bottom);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_phone:
                // Asks before dialing; the message and the number both come from a_lintel.
                AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
                builder.setMessage("是否拨打"+a_lintel);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call itself.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + a_lintel));
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
                break;
            case R.id.ll_like:
                // Liking needs a logged-in user; otherwise the login page opens and nothing is
                // sent.
                if(LocalDate.ifLogin(mContext)){
                    likeGoods(p_id,a_id);
                }else{
                    startActivity(new Intent(mContext,Activity_Login.class));
                }
                break;

            case R.id.tv_add_into_cart:
                // Add2Cart runs its own checks for spec, network and stock.
                Add2Cart();
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the product detail; it shows a toast and does nothing more when the network is
     * unavailable.
     */
    void GoodsInfo(int p_id,int a_id){
        if (!NetWorkStatus.isNetworkAvailable(mContext)) {
            Mytoast.show(mContext, "网络未连接");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("p_id", p_id + "");
            map.put("a_id", a_id + "");
            // m_id is sent only when a stored user with a positive id exists; a failure while
            // reading it is printed and the request goes without it.
            int m_id = 0;
            try {
                m_id = MapUtil.getInt(LocalDate.getUserInfo(mContext), "m_id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (m_id > 0) {
                map.put("m_id", m_id + "");
            }
            // The loading dialog is stopped in every callback, so it closes on both success and
            // failure.
            LoadDialog.start(mContext);
            PostUtil.PostWithMapBack("https://shop.example/", "api/productInfo20180728.shtml", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                @Override
                public void onCompleted() {
                    LoadDialog.stop();
                }

                @Override
                public void onError(Throwable throwable) {
                    LoadDialog.stop();
                    Mytoast.show(mContext, "网络错误,请稍候重试");
                }

                @Override
                public void onSuccess(HttpResult<Map<String, Object>> result) {
                    LoadDialog.stop();
                    // Flags -2, -1 and 0 only show a toast with that flag; the page then stays
                    // hidden. Only flag 1 fills it.
                    switch (result.getFlag()) {
                        case -2:
                            Mytoast.show(mContext, "网络错误-2");
                            break;
                        case -1:
                            Mytoast.show(mContext, "网络错误-1");
                            break;
                        case 0:
                            Mytoast.show(mContext, "网络错误0");
                            break;
                        case 1:
                            Map<String, Object> map = result.getData();
                            // info is set and shown before specList and noteInfo are read from the
                            // same reply.
                            info = (Map<String, Object>) map.get("map");

                            setInfo(info);

                            specList = (List<Map<String, Object>>) map.get("specList");
                            noteInfo = (Map<String, Object>) map.get("note");

                            List<Map<String, Object>> commentList = (List<Map<String, Object>>) map.get("commentList");

                            // Only the first review is shown; an empty list hides the whole review
                            // block.
                            if(commentList.size()>0){
                                Map<String,Object> commentMap=commentList.get(0);

                                tvUserName.setText(MapUtil.getString(commentMap,"m_nick"));
                                tvEva.setText(MapUtil.getString(commentMap,"c_content"));
                                tvTime.setText(MapUtil.getString(commentMap,"c_time_str"));

                                String m_photo=MapUtil.getString(commentMap,"m_photo");
                                MapUtil.getString(commentMap,"c_pic1");
                                MapUtil.getString(commentMap,"c_pic2");
                                MapUtil.getString(commentMap,"c_pic3");

                                // The checks run in rising order and the last one that passes sets
                                // the label: c_point 1 or 2 gives 差评, 3 or 4 gives 中评, 5 or more
                                // gives 好评, and 0 or less leaves the text unchanged.
                                int c_point=MapUtil.getInt(commentMap,"c_point");
                                if(c_point>0){
                                    tvEvaLevel.setText("差评");
                                }
                                if(c_point>2){
                                    tvEvaLevel.setText("中评");
                                }
                                if(c_point>4){
                                    tvEvaLevel.setText("好评");
                                }

                                Glide.with(mContext)
                                        .load("http://shop.example/"+m_photo)
                                        .apply(new RequestOptions().placeholder(R.drawable.no_image1))
                                        .into(imUserHead);

                                // Hidden whenever a review is present.
                                tvSpecName.setVisibility(View.GONE);

                            }else{
                                llEva.setVisibility(View.GONE);
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * 购物车返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the picker means the item was added there, so the same cart prompt as
        // Add2Cart is offered.
        if(requestCode == 10000 && resultCode == RESULT_OK){
            AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
            builder.setMessage("添加成功,是否跳转到购物车");
            builder.setPositiveButton("是,立即跳转", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Sets the shared StringUtil.fragment to 3 before opening MainTabActivity,
                    // then closes this page.
                    StringUtil.fragment=3;
                    startActivity(new Intent(mContext,MainTabActivity.class));
                    finish();
                }
            });
            builder.setNegativeButton("取消", null);
            builder.show();
        }
        // Result code -2 carries the chosen spec; storing sp_id is what lets Add2Cart pass its
        // first check, and the name is shown in the spec row.
        if(requestCode==10000&&resultCode==-2){
            sp_id=data.getIntExtra("sp_id",0);
            String sp_name=data.getStringExtra("sp_name");
            tvSpec.setText(sp_name);
        }
    }

    /**
     * Carousel adapter that builds one ImageView per picture path. An empty list gives zero pages.
     */
    private class TestNormalAdapter extends DynamicPagerAdapter {
        List<String> pics;

        public TestNormalAdapter(List<String> pics) {
            this.pics = pics;
        }

        @Override
        public View getView(ViewGroup container, int position) {
            // A new view is built for each page; the path is prefixed with the shop host and the
            // picture is cropped to fill the square carousel.
            ImageView view = new ImageView(container.getContext());
            Glide.with(mContext)
                    .load("http://shop.example/"+pics.get(position))
                    .apply(new RequestOptions().placeholder(R.drawable.no_image1))
                    .into(view);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public int getCount() {
            return pics.size();
        }
    }

    /**
     * 喜欢点击
     *
     */
    void likeGoods(int p_id,int a_id) {
        // Sends the favourite request. The same call is made to like and to unlike, and the
        // server's flag decides whether the local state flips.
        if (!NetWorkStatus.isNetworkAvailable(mContext)) {
            Mytoast.show(mContext, "网络未连接");
        } else {
            Map<String, String> map = new HashMap<>(16);
            map.put("p_id", p_id + "");
            map.put("a_id", a_id + "");
            int m_id = 0;
            try {
                m_id = MapUtil.getInt(LocalDate.getUserInfo(mContext), "m_id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (m_id > 0) {
                map.put("m_id", m_id + "");
            }
            LoadDialog.start(mContext);
            PostUtil.PostWithMapBack("https://shop.example/", "api/collectionProduct.shtml", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                @Override
                public void onCompleted() {
                    LoadDialog.stop();
                }

                @Override
                public void onError(Throwable throwable) {
                    LoadDialog.stop();
                    Mytoast.show(mContext, "网络错误,请稍候重试");
                }

                @Override
                public void onSuccess(HttpResult<Map<String, Object>> result) {
                    LoadDialog.stop();
                    switch (result.getFlag()) {
                        case -2:
                            Mytoast.show(mContext, "网络错误-2");
                            break;
                        case -1:
                            Mytoast.show(mContext, "网络错误-1");
                            break;
                        case 0:
                            Mytoast.show(mContext, "网络错误0");
                            break;
                        case 1:
                            // On success the local state flips: 0 becomes 1 with the liked icon,
                            // and a positive value becomes 0 with the not-liked icon.
                            if(pcollection==0){
                                Mytoast.show(mContext,"收藏成功");
                                imLike.setImageResource(R.drawable.like_yes);
                                pcollection=1;
                            }else if (pcollection>0){
                                Mytoast.show(mContext,"已取消收藏");
                                imLike.setImageResource(R.drawable.like_not);
                                pcollection=0;
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
    }

    /**
     * 加入购物车
     */
    void Add2Cart(){

        // The checks run in order: a spec must be chosen, then the network must be up, then stock
        // must not be 0; only the first failing check is reported.
        if(sp_id<1){
            Mytoast.show(mContext,"请选择规格");
        }else if (!NetWorkStatus.isNetworkAvailable(mContext)) {
            Mytoast.show(mContext, "网络未连接");
        } else if(num==0){
            Mytoast.show(mContext, "库存不足");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("p_id", p_id + "");
            map.put("sp_id", sp_id + "");
            // Always adds a quantity of 1 with an empty note.
            map.put("p_acount", "1");
            map.put("p_note", "");
            map.put("a_id", a_id + "");
            int m_id = 0;
            try {
                m_id = MapUtil.getInt(LocalDate.getUserInfo(mContext), "m_id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (m_id > 0) {
                map.put("m_id", m_id + "");
            }
            LoadDialog.start(mContext);
            PostUtil.PostWithMapBack("https://shop.example/", "api/addCart.shtml", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                @Override
                public void onCompleted() {
                    LoadDialog.stop();
                }

                @Override
                public void onError(Throwable throwable) {
                    LoadDialog.stop();
                    Mytoast.show(mContext, "网络错误,请稍候重试");
                }

                @Override
                public void onSuccess(HttpResult<Map<String, Object>> result) {
                    LoadDialog.stop();
                    switch (result.getFlag()) {
                        case -2:
                            Mytoast.show(mContext, "网络错误-2");
                            break;
                        case -1:
                            Mytoast.show(mContext, "网络错误-1");
                            break;
                        case 0:
                            Mytoast.show(mContext, "网络错误0");
                            break;
                        case 1:
                            // On success a toast shows, then a dialog offers to jump to the cart
                            // the same way onActivityResult does.
                            Mytoast.show(mContext,"添加成功");
                            AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
                            builder.setMessage("添加成功,是否跳转到购物车");
                            builder.setPositiveButton("是,立即跳转", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    StringUtil.fragment=3;
                                    startActivity(new Intent(mContext,MainTabActivity.class));
                                    finish();
                                }
                            });
                            builder.setNegativeButton("取消", null);
                            builder.show();
                            break;
                    }
                }
            });
        }
    }
}
