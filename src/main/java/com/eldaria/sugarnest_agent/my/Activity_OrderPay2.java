/*
 * Shows an order's code and the three amounts passed in the launching intent, lets the user tick
 * one of three checkboxes, and pays from the stored account balance when the third box is the only
 * one ticked. onCreate computes price from the extras, makes the checkboxes exclude each other,
 * then calls getInfo, which posts the member id, saves the returned user map and lets setInfo read
 * the balance into yu. The pay button compares price with yu, and on success YuEPay returns result
 * code 10000 to the caller and closes. Until the request succeeds yu stays 0, so any positive
 * price is refused.
 */
package com.eldaria.sugarnest_agent.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldaria.pattonutil1_0.net.HttpResult;
import com.eldaria.pattonutil1_0.net.PostUtil;
import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.pattonutil1_0.util.Mytoast;
import com.eldaria.pattonutil1_0.util.NetWorkStatus;
import com.eldaria.pattonutil1_0.views.LoadDialog;
import com.eldaria.sugarnest_agent.R;
import com.eldaria.sugarnest_agent.net.LocalDate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Activity_OrderPay2 extends Activity {
    @BindView(R.id.im_back)
    ImageView imBack;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_yun_price)
    TextView tvYunPrice;
    @BindView(R.id.tv_you_price)
    TextView tvYouPrice;
    @BindView(R.id.tv_cash)
    TextView tvCash;
    @BindView(R.id.weichat)
    ImageView weichat;
    @BindView(R.id.cb_1)
    CheckBox cb1;
    @BindView(R.id.alipay)
    ImageView alipay;
    @BindView(R.id.cb_2)
    CheckBox cb2;
    @BindView(R.id.cb_3)
    CheckBox cb3;
    @BindView(R.id.img1)
    Button img1;
    @BindView(R.id.tv_yu)
    TextView tvYu;
    private static final String TAG = Activity_OrderPay2.class.getName();

    /**
     * Assigned the newest instance in onCreate and cleared when that instance is destroyed.
     */
    public static Activity_OrderPay2 instance = null;

    private List<Map<String, Object>> list;
    private List<Integer> list2;

    /**
     * 余额支付
     */
    public void YuEPay() {

        // Reuses the launching intent as the result data, so the caller gets back its own extras
        // plus payWay 3 and ok 1 under result code 10000; setResult has to come before finish for
        // the result to reach the caller.
        Intent intent = getIntent();
        intent.putExtra("payWay", 3);
        intent.putExtra("ok", 1);
        setResult(10000, intent);
        finish();
    }

    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_CHECK_FLAG = 2;

    Context mContext;


    String o_code;
    int o_id;
    float o_money = 0, o_ticket = 0, o_cash = 0, price = 0,yu=0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only while it still points here, so destroying an older
        // instance after a newer one has started leaves the newer one reachable.
        if (instance == this) instance = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderpay2);
        mContext = this;
        ButterKnife.bind(this);
        instance = this;
        Intent intent = getIntent();
        o_code = intent.getStringExtra("code");
        tvCode.setText(o_code);
        float money=intent.getFloatExtra("money",0);
        float yun=intent.getFloatExtra("yun",0);
        float you=intent.getFloatExtra("you",0);
        tvPrice.setText(money+"");
        tvYunPrice.setText(yun+"");
        tvYouPrice.setText(you+"");
        // Computed as money + yun - you: with 100, 10 and 20 this gives 90.0, which the
        // concatenation below shows as "90.0".
        price=money+yun-you;
        tvCash.setText(price+"");

        //选择支付方式
        cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Ticking a box unticks the other two, so at most one stays ticked; those
                // setChecked(false) calls fire the other listeners with b false, which do nothing,
                // so there is no loop. Unticking never ticks another box, so all three can end up
                // clear.
                if (b) {
                    cb2.setChecked(false);
                    cb3.setChecked(false);
                }
            }
        });
        cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    cb1.setChecked(false);
                    cb3.setChecked(false);
                }
            }
        });
        cb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    cb1.setChecked(false);
                    cb2.setChecked(false);
                }
            }
        });
        // Runs last, after price and the listeners are set; the request is asynchronous, so the
        // balance label fills in only when the response arrives.
        getInfo();
    }

    private void setInfo() {
        yu = MapUtil.getFloat(LocalDate.getUserInfo(this),"money");
        tvYu.setText("余额("+getString(R.string.rmb)+yu+")");
    }

    @OnClick({R.id.im_back, R.id.img1})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.img1:
                // A payment starts only when the third box is ticked alone; any other selection
                // leaves this click without effect.
                if (!cb1.isChecked() && !cb2.isChecked() && cb3.isChecked()) {
                    // Equal amounts pass: price 90 with yu 90 goes to YuEPay, while yu 89.5 shows
                    // the toast.
                    if (price>yu){
                        Mytoast.show(this,"余额不足请联系平台充值");
                    }else {
                        YuEPay();
                    }

                }
                break;
        }
    }


    /**
     * 获取我的信息
     */
    void getInfo() {
        try {
            // Without a network it shows a toast and returns before the dialog starts; an
            // exception from the check itself is only printed, and the request still goes ahead.
            if(!NetWorkStatus.isNetworkAvailable(mContext))
            {
                Mytoast.show(mContext,"网络未连接,请检查网络");
                return;
            }
        } catch (Exception e){ e.printStackTrace(); }
        Map<String,String> map=new HashMap<String,String>();
        if(LocalDate.ifLogin(mContext)){
            map.put("m_id",""+ MapUtil.getInt(LocalDate.getUserInfo(mContext),"m_id"));
        }
        // Each callback stops this dialog, so onError and onSuccess both dismiss it whether or not
        // onCompleted follows.
        LoadDialog.start(mContext);
        try{
            PostUtil.PostWithMapBack("https://api.example/", "api/memberInfo.shtml", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                @Override
                public void onCompleted() {
                    LoadDialog.stop();
                }

                @Override
                public void onError(Throwable e) {
                    LoadDialog.stop();
                    Log.e("ERR",e.toString());
                    Mytoast.show(mContext, "出错啦");
                }
                @Override
                public void onSuccess(HttpResult<Map<String, Object>> s) {
                    LoadDialog.stop();
                    Log.e("data1",s.toString());
                    switch (s.getFlag()) {
                        case -2:
                            Mytoast.show(mContext, "网络错误-2");
                            break;
                        case -1:
                            Mytoast.show(mContext, "网络错误-1");
                            break;
                        case 0:
                            Mytoast.show(mContext, "获取失败");
                            break;
                        case 1:
                            // Takes the "map" entry from the response data with an unchecked cast
                            // and saves it before setInfo, which reads the balance back out of
                            // that stored copy.
                            Map<String,Object> map1=(Map<String,Object>) s.getData().get("map");
                            LocalDate.SaveUserInfo(mContext,map1);
                            setInfo();
                            break;
                    }
                }
            });
        } catch (Exception e){
            Log.e("ERR2",e.toString());
            e.printStackTrace();
        }
    }

}
