/*
 * Drives the account tab: on each resume, refresh or load-more it posts the stored city, the
 * member id when one can be read, and a page number to the personal-center endpoint, then fills
 * the profile header, notice and order badges and a paged product grid from the reply. The field
 * page is shared by the swipe listeners, onResume and the request callbacks. It is set or advanced
 * before PersonalInfo runs and moved back when no request goes out or the reply flag is not 1, so
 * the next load-more asks for the same page again. setInfo reads page to decide between replacing
 * and appending the product list. Taps on the order and menu rows open their pages only after the
 * login check passes, and open the login page otherwise.
 */
package com.eldaria.sugarnest_agent;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeLoadMoreFooterLayout;
import com.aspsine.swipetoloadlayout.SwipeRefreshHeaderLayout;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.DynamicPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.eldaria.pattonutil1_0.net.HttpResult;
import com.eldaria.pattonutil1_0.net.PostUtil;
import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.pattonutil1_0.util.Mytoast;
import com.eldaria.pattonutil1_0.util.NetWorkStatus;
import com.eldaria.pattonutil1_0.util.SPUtils;
import com.eldaria.pattonutil1_0.views.CircleBadgeView;
import com.eldaria.pattonutil1_0.views.CircleImageView;
import com.eldaria.pattonutil1_0.views.LoadDialog;
import com.eldaria.pattonutil1_0.views.NoScrollGridView;
import com.eldaria.sugarnest_agent.cart.Activity_AddressManager;
import com.eldaria.sugarnest_agent.home.Activity_GoodsInfo;
import com.eldaria.sugarnest_agent.home.Activity_ShopInfo;
import com.eldaria.sugarnest_agent.home.GoodsAdapter;
import com.eldaria.sugarnest_agent.my.ActivityMyWallet;
import com.eldaria.sugarnest_agent.my.Activity_Eva_List;
import com.eldaria.sugarnest_agent.my.Activity_FeedBack;
import com.eldaria.sugarnest_agent.my.Activity_Focs;
import com.eldaria.sugarnest_agent.my.Activity_FootList;
import com.eldaria.sugarnest_agent.my.Activity_Like;
import com.eldaria.sugarnest_agent.my.Activity_Notice_Home;
import com.eldaria.sugarnest_agent.my.Activity_Order;
import com.eldaria.sugarnest_agent.my.Activity_PersonalInfo;
import com.eldaria.sugarnest_agent.net.LocalDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment whose root view is inflated once and kept across view destructions; later onCreateView
 * calls only bind the kept view again.
 */
public class FragmentPage4 extends Fragment {
    /**
     * Root view kept for the life of the fragment; while it is null, onCreateView inflates it and
     * runs resize, init and listeners, so they run once per fragment instance.
     */
    View view;
    /**
     * Binding from the latest ButterKnife.bind; unbinding it sets the bound fields to null until
     * the next bind.
     */
    Unbinder unbinder;
    @BindView(R.id.im_head)
    CircleImageView imHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_city)
    TextView tvCity;
    @BindView(R.id.ll_order1)
    LinearLayout llOrder1;
    @BindView(R.id.im1)
    ImageView im1;
    @BindView(R.id.ll_order2)
    LinearLayout llOrder2;
    @BindView(R.id.im2)
    ImageView im2;
    @BindView(R.id.ll_order3)
    LinearLayout llOrder3;
    @BindView(R.id.im3)
    ImageView im3;
    @BindView(R.id.ll_order4)
    LinearLayout llOrder4;
    @BindView(R.id.im4)
    ImageView im4;
    @BindView(R.id.ll_order5)
    LinearLayout llOrder5;
    @BindView(R.id.im_ad)
    ImageView imAd;
    @BindView(R.id.ll_menu1)
    LinearLayout llMenu1;
    @BindView(R.id.gv)
    NoScrollGridView gv;

    @BindView(R.id.ll_menu2)
    LinearLayout llMenu2;
    @BindView(R.id.ll_menu3)
    LinearLayout llMenu3;
    @BindView(R.id.ll_menu4)
    LinearLayout llMenu4;
    @BindView(R.id.ll_menu5)
    LinearLayout llMenu5;
    @BindView(R.id.ll_menu6)
    LinearLayout llMenu6;
    @BindView(R.id.ll_menu7)
    LinearLayout llMenu7;
    @BindView(R.id.ll_menu8)
    LinearLayout llMenu8;
    @BindView(R.id.roll)
    RollPagerView roll;
    @BindView(R.id.im_notice)
    ImageView imNotice;
    @BindView(R.id.im_setting)
    ImageView imSetting;
    @BindView(R.id.xlistview_header_progressbar)
    ProgressBar xlistviewHeaderProgressbar;
    @BindView(R.id.swipe_target)
    ScrollView swipeTarget;
    @BindView(R.id.swipe_load_more_footer)
    SwipeLoadMoreFooterLayout swipeLoadMoreFooter;
    @BindView(R.id.swipe_refresh_header)
    SwipeRefreshHeaderLayout swipeRefreshHeader;
    @BindView(R.id.swipeToLoad)
    SwipeToLoadLayout swipeToLoad;
    /**
     * Grid adapter and its backing list; a page 1 reply replaces both, and a later page appends to
     * productList and hands the list back to the adapter.
     */
    GoodsAdapter goodsAdapter;
    List<Map<String, Object>> productList;
    /**
     * badgeView0 marks the notice icon and is created lazily in setInfo; badgeView1 to badgeView4
     * sit on the order icons im1 to im4 and are created in init.
     */
    CircleBadgeView badgeView0, badgeView1, badgeView2, badgeView3, badgeView4;//小红点

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // First call only: inflate, bind and set up. Later calls skip this block and reuse the
        // kept view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment4, container, false);
            unbinder = ButterKnife.bind(this, view);

            resize();
            init();
            listeners();
        }
        // Binds on every call, so after onDestroyView has cleared the fields they point at the
        // kept view again.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields, while view itself stays for the next onCreateView.
        unbinder.unbind();
    }

    void resize() {
    }

    /**
     * Builds the banner only when the app-wide ad list has entries, loads the fixed recommendation
     * image, gives the grid an empty adapter so it has one before the first reply, and styles the
     * four order badges.
     */
    void init() {
        List<Map<String, Object>> list = new ArrayList<>();
        List<Map<String, Object>> adList = App.getInstance().AdList;
        // With a null or empty ad list the pager gets no adapter and stays empty.
        if (adList != null && adList.size() > 0) {
            roll.setHintView(new ColorPointHintView(getActivity(), Color.RED, Color.WHITE));
            // 2000 is passed as the slide animation duration and 5000 as the delay between
            // automatic slides.
            roll.setAnimationDurtion(2000);
            roll.setPlayDelay(5000);
            roll.setAdapter(new TestNormalAdapter(adList));
        }
        Glide.with(getActivity())
                .load(R.drawable.pic_for_tuijian)
                .into(imAd);

        productList = new ArrayList<>();
        // Starts with an empty list; setInfo replaces both list and adapter when page 1 arrives.
        goodsAdapter = new GoodsAdapter(productList, getActivity());
        gv.setAdapter(goodsAdapter);

        badgeView1 = new CircleBadgeView(getActivity(), im1);
        badgeView2 = new CircleBadgeView(getActivity(), im2);
        badgeView3 = new CircleBadgeView(getActivity(), im3);
        badgeView4 = new CircleBadgeView(getActivity(), im4);

        // The order badges get their shared style once here; setInfo only hides them, shows them
        // and sets their text.
        badgeView1.setBackgroundColor(getResources().getColor(R.color.tab_red));
        badgeView2.setBackgroundColor(getResources().getColor(R.color.tab_red));
        badgeView3.setBackgroundColor(getResources().getColor(R.color.tab_red));
        badgeView4.setBackgroundColor(getResources().getColor(R.color.tab_red));
        badgeView1.setBadgePosition(2);
        badgeView2.setBadgePosition(2);
        badgeView3.setBadgePosition(2);
        badgeView4.setBadgePosition(2);
        badgeView1.setTextSize(8f);
        badgeView2.setTextSize(8f);
        badgeView3.setTextSize(8f);
        badgeView4.setTextSize(8f);
        badgeView1.setGravity(Gravity.CENTER);
        badgeView2.setGravity(Gravity.CENTER);
        badgeView3.setGravity(Gravity.CENTER);
        badgeView4.setGravity(Gravity.CENTER);
    }


    /**
     * Pull-to-refresh restarts at page 1, while load-more advances page before the request.
     * PersonalInfo and its callbacks move it back when that page is not delivered. Example: page 3
     * is loaded, load-more sets 4, and a network error brings it back to 3.
     */
    void listeners() {
        swipeToLoad.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                PersonalInfo();
            }
        });
        swipeToLoad.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                page++;
                PersonalInfo();
            }
        });
    }

    /**
     * Ends the progress indicators after a request: the shared load dialog and both swipe
     * animations. The catch keeps an exception here, for example from swipeToLoad being null after
     * unbind, from leaving the callbacks.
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

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume so login state and counts update after returning from the pages
        // opened here. It starts again from page 1, as pull to refresh does.
        page = 1;
        PersonalInfo();
    }

    @OnClick({R.id.im_notice, R.id.im_setting, R.id.ll_order4, R.id.ll_order1, R.id.ll_order5, R.id.ll_order3, R.id.ll_menu1, R.id.ll_menu2, R.id.ll_menu3, R.id.ll_menu4, R.id.ll_menu5, R.id.ll_menu6, R.id.ll_menu7, R.id.ll_menu8, R.id.ll_order2})
    public void onViewClicked(View view) {
        // The login check is made at tap time; when it fails, every bound id leads to the login
        // page.
        if (LocalDate.ifLogin(getActivity())) {
            switch (view.getId()) {
                case R.id.im_notice:
                    startActivity(new Intent(getActivity(), Activity_Notice_Home.class));
                    break;
                case R.id.im_setting:
                    startActivity(new Intent(getActivity(), Activity_PersonalInfo.class));
                    break;
                case R.id.ll_menu1:
                    startActivity(new Intent(getActivity(), Activity_Eva_List.class));
                    break;
                case R.id.ll_menu2:
                    startActivity(new Intent(getActivity(), Activity_Like.class));
                    break;
                case R.id.ll_menu3:
                    startActivity(new Intent(getActivity(), Activity_Focs.class));
                    break;
                case R.id.ll_menu4:
                    startActivity(new Intent(getActivity(), Activity_AddressManager.class));
                    break;
                case R.id.ll_menu5:
                    startActivity(new Intent(getActivity(), ActivityMyWallet.class));
                    break;
                case R.id.ll_menu7:
                    startActivity(new Intent(getActivity(), Activity_FeedBack.class));
                    break;
                case R.id.ll_menu8:
                    startActivity(new Intent(getActivity(), Activity_FootList.class));
                    break;
                // The type extra selects the order list: -1 for ll_order1, 1 to 3 for ll_order2 to
                // ll_order4, and 0 for ll_order5.
                case R.id.ll_order1:
                    startActivity(new Intent(getActivity(), Activity_Order.class).putExtra("type", -1));
                    break;
                case R.id.ll_order2:
                    startActivity(new Intent(getActivity(), Activity_Order.class).putExtra("type", 1));
                    break;
                case R.id.ll_order3:
                    startActivity(new Intent(getActivity(), Activity_Order.class).putExtra("type", 2));
                    break;
                case R.id.ll_order4:
                    startActivity(new Intent(getActivity(), Activity_Order.class).putExtra("type", 3));
                    break;
                case R.id.ll_order5:
                    startActivity(new Intent(getActivity(), Activity_Order.class).putExtra("type", 0));
                    break;
            }
        } else {
            startActivity(new Intent(getActivity(), Activity_Login.class));
        }
    }

    /**
     * 1-based page of the product list. The rollbacks decrement it only while it is above 1, so
     * they never take it below 1.
     */
    int page = 1;

    /**
     * Sends one request for the current page. When offline it sends nothing: it stops the
     * indicators and moves page back, so page keeps pointing at the last page actually loaded.
     */
    void PersonalInfo() {
        if (!NetWorkStatus.isNetworkAvailable(getActivity())) {
            Mytoast.show(getActivity(), "网络未连接");
            stop();
            if (page > 1) page--;
        } else {
            Map<String, String> params = new HashMap<>();

            // City stored in shared preferences, with an empty default when none has been stored;
            // it is sent on every request.
            String city = (String) SPUtils.get(getActivity(), "city", "");
            params.put("a_city", city);

            // m_id stays 0 when the stored user info is missing or cannot be read, and then no
            // m_id parameter is sent at all.
            int m_id = 0;
            try {
                Map<String, Object> userInfo = LocalDate.getUserInfo(getActivity());
                m_id = MapUtil.getInt(userInfo, "m_id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (m_id > 0) {
                params.put("m_id", m_id + "");
            }
            params.put("page", page + "");

            // The dialog opened here is closed by stop() in onCompleted, onError or onSuccess, or
            // by onStop if the fragment stops first.
            LoadDialog.start(getActivity());
            PostUtil.PostWithMapBack("https://sugar.example/", "api/personalCenter20180728.shtml", params, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                @Override
                public void onCompleted() {
                    stop();
                }

                @Override
                public void onError(Throwable e) {
                    stop();
                    // A failed load-more gives back its page number, so the next swipe retries it.
                    if (page > 1) page--;
                    Mytoast.show(getActivity(), "网络错误,请稍候重试");
                }

                @Override
                public void onSuccess(HttpResult<Map<String, Object>> s) {
                    // The view is kept for the next onCreateView; a reply that comes while it is
                    // destroyed binds it again and fills it.
                    if (gv == null) unbinder = ButterKnife.bind(FragmentPage4.this, view);
                    stop();
                    // Any flag other than 1 moves a load-more back one page; flags other than 1,
                    // 0, -1 and -2 show no message.
                    if (s.getFlag() != 1 && page > 1) page--;
                    Log.e("PERSONAL_CENTER", s.toString());
                    switch (s.getFlag()) {
                        case 1:
                            // Only flag 1 reaches setInfo, which uses the current page to choose
                            // between replacing and appending.
                            Map<String, Object> data = s.getData();
                            setInfo(data);
                            break;
                        case 0:
                            Mytoast.show(getActivity(), "网络错误0");
                            break;
                        case -1:
                            Mytoast.show(getActivity(), "网络错误-1");
                            break;
                        case -2:
                            Mytoast.show(getActivity(), "网络错误-2");
                            break;
                    }
                }
            });
        }
    }

    /**
     * Applies a successful reply. The notice count and products come from data, while the profile
     * fields and order counts come from the locally stored user info.
     */
    void setInfo(Map<String, Object> data) {
        int count0 = MapUtil.getInt(data, "count");//未读消息数
        int msgcount1 = MapUtil.getInt(data, "msgcount1");
        int msgcount2 = MapUtil.getInt(data, "msgcount2");
        int msgcount3 = MapUtil.getInt(data, "msgcount3");
        List<Map<String, Object>> plist = (List<Map<String, Object>>) data.get("productList");

        // Page 1 replaces the list and adapter outright. For a later page an empty result leaves
        // the grid unchanged and only shows the end-of-list toast; page keeps its advanced value
        // then, so the next load-more asks for the page after it.
        if (page == 1) {
            productList = plist;
            goodsAdapter = new GoodsAdapter(productList, getActivity());
            gv.setAdapter(goodsAdapter);
        } else if (page > 1) {
            if (plist.size() < 1) {
                Mytoast.show(getActivity(), "已经到底了");
            } else {
                productList.addAll(plist);
                // setList hands the grown list to the adapter before the notify, since a page 1
                // reply may have swapped the list object.
                goodsAdapter.setList(productList);
                goodsAdapter.notifyDataSetChanged();
            }
        }

        // The listener is set again on every reply and reads the productList field at tap time, so
        // a position maps into whichever list the grid currently shows.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> map = productList.get(position);
                int p_id = MapUtil.getInt(map, "p_id");
                int a_id = MapUtil.getInt(map, "agent_id");
                int ap_type = MapUtil.getInt(map, "ap_type");
                // Opens the product detail with the product id and its agent id.
                startActivity(new Intent(getActivity(), Activity_GoodsInfo.class).putExtra("p_id", p_id).putExtra("a_id", a_id));
            }
        });

        // The notice badge is made once, then hidden and shown only when the unread count is above
        // zero. For example, count 5 shows "5" and count 0 hides it.
        if (badgeView0 == null) badgeView0 = new CircleBadgeView(getActivity(), imNotice);
        badgeView0.setBackgroundColor(getResources().getColor(R.color.tab_red));
        badgeView0.setBadgePosition(2);
        badgeView0.setTextSize(8f);
        badgeView0.setGravity(Gravity.CENTER);
        badgeView0.hide();
        if (count0 > 0) {
            badgeView0.setText(count0 + "");
            badgeView0.show();
        }

        // Profile text and order badges are filled only for a logged-in user; the else branch
        // clears them, so a logout since the last load leaves nothing from the previous user.
        if (LocalDate.ifLogin(getActivity())) {
            Map<String, Object> userInfo = LocalDate.getUserInfo(getActivity());
            int m_id = MapUtil.getInt(userInfo, "m_id");
            String m_photo = MapUtil.getString(userInfo, "m_photo");
            String m_nick = MapUtil.getString(userInfo, "m_nick");
            String m_mobile = MapUtil.getString(userInfo, "m_mobile");
            String m_sex = MapUtil.getString(userInfo, "m_sex");
            String m_birthday = MapUtil.getString(userInfo, "m_birthday");
            String m_city = MapUtil.getString(userInfo, "m_city");
            // count1 to count3 drive the badges on im1 to im3.
            int count1 = MapUtil.getInt(userInfo, "count1");
            int count2 = MapUtil.getInt(userInfo, "count2");
            int count3 = MapUtil.getInt(userInfo, "count3");

            tvName.setText(m_nick);
            tvPhone.setText(m_mobile);
            tvCity.setText(m_city);
            // The photo path is joined to the image host, and the default head image shows while
            // it loads.
            Glide.with(getActivity())
                    .load("http://sugar.example/" + m_photo)
                    .apply(new RequestOptions().placeholder(R.drawable.head))
                    .into(imHead);

            // Every order badge is hidden first and shown again only for a count above zero, so a
            // count that fell to zero clears its badge. For example, count2 of 4 shows "4" on im2.
            badgeView1.hide();
            badgeView2.hide();
            badgeView3.hide();
            badgeView4.hide();

            if (count1 > 0) {
                badgeView1.setText(count1 + "");
                badgeView1.show();
            }
            if (count2 > 0) {
                badgeView2.setText(count2 + "");
                badgeView2.show();
            }
            if (count3 > 0) {
                badgeView3.setText(count3 + "");
                badgeView3.show();
            }

        } else {
            tvName.setText("");
            tvPhone.setText("");
            tvCity.setText("");
            imHead.setImageResource(R.drawable.head);
            badgeView1.hide();
            badgeView2.hide();
            badgeView3.hide();
            badgeView4.hide();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Closes the load dialog when the fragment stops, even if a request is still running.
        LoadDialog.stop();
    }

    /**
     * Banner pager adapter over the ad list it is given; each page is a full-size image whose tap
     * target depends on ad_type.
     */
    private class TestNormalAdapter extends DynamicPagerAdapter {
        List<Map<String, Object>> adList;

        public TestNormalAdapter(List<Map<String, Object>> adList) {
            this.adList = adList;
        }

        @Override
        public View getView(ViewGroup container, int position) {
            // A new ImageView for each page; Glide loads into it through the application context.
            ImageView view = new ImageView(container.getContext());
            Map<String, Object> ad = adList.get(position);
            String ad_pic = MapUtil.getString(ad, "ad_pic");
            final String ad_title = MapUtil.getString(ad, "ad_title");

            Glide.with(getActivity().getApplicationContext())
                    .load("http://sugar.example/" + ad_pic)
                    .into(view);
            final int ad_type = MapUtil.getInt(ad, "ad_type");
            final int a_id = MapUtil.getInt(ad, "a_id");
            // ad_url is read as an int and used as the product id for type 2.
            final int ad_url = MapUtil.getInt(ad, "ad_url");
            final int n_id = MapUtil.getInt(ad, "n_id");
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ad_type 1 opens the shop by a_id, 2 opens product ad_url of that shop, and 3
                    // opens a news page in the web view built from n_id; for any other type a tap
                    // does nothing.
                    if (ad_type == 1) {
                        startActivity(new Intent(getActivity(), Activity_ShopInfo.class).putExtra("a_id", a_id));
                    }
                    if (ad_type == 2) {
                        startActivity(new Intent(getActivity(), Activity_GoodsInfo.class).putExtra("p_id", ad_url).putExtra("a_id", a_id));
                    }
                    if (ad_type == 3) {
                        startActivity(new Intent(getActivity(), Activity_Web.class).putExtra("url", "http://sugar.example/api/newsInfo.shtml?n_id=" + n_id).putExtra("title", ad_title));
                    }
                }
            });
            return view;
        }

        @Override
        public int getCount() {
            // init attaches this adapter only when the list has at least one entry.
            return adList.size();
        }
    }
}
