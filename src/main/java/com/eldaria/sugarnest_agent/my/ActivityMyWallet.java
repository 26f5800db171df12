/*
 * Shows the signed-in member's wallet total and opens income and outcome lists. It also dials the
 * number shown in tvPhone. On creation it binds the views and requests wallet data at once. A
 * successful reply writes the total into tvMoney and keeps the two record lists in fields. The
 * click handler later turns those fields into JSON with Gson and passes them as the "data" extra,
 * so ActivityIncome and ActivityOutcome only see what the last successful request returned.
 */
package com.eldaria.sugarnest_agent.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.eldaria.pattonutil1_0.views.MyLine;
import com.eldaria.sugarnest_agent.App;
import com.eldaria.sugarnest_agent.R;
import com.eldaria.sugarnest_agent.net.LocalDate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityMyWallet extends Activity {

    @BindView(R.id.im_back)
    ImageView imBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ml_1)
    MyLine ml1;
    @BindView(R.id.ml_2)
    MyLine ml2;
    Context mContext;
    /**
     * Null until a reply with flag 1 arrives. A tap on ml_1 or ml_2 before that sends Gson's JSON
     * for null, the text null.
     */
    List<Map<String, Object>> rechargeList;
    List<Map<String, Object>> outList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_my_wallet);
        App app= (App) getApplication();
        // Adds this screen to the application's shared activities list, which then holds a
        // reference to it.
        app.activities.add(this);
        // Binding must come before init(), because the request callback writes to tvMoney.
        ButterKnife.bind(this);
        init();
    }

    void init() {
        getInfo();
    }

    void getInfo() {
        try {
            if (!NetWorkStatus.isNetworkAvailable(mContext)) {
                Mytoast.show(mContext, "网络未连接,请检查网络");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        // m_id stays 0 unless the stored user info yields a value. If reading it throws, no
        // request is made; if it is 0 or less, the request is posted without an m_id field.
        int m_id = 0;
        try {
            Map user = LocalDate.getUserInfo(mContext);
            m_id = MapUtil.getInt(user, "m_id");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (m_id > 0) {
            map.put("m_id", "" + m_id);
        }
        // The loading dialog is shown before posting, and every callback path stops it.
        LoadDialog.start(mContext);
        try {
            PostUtil.PostWithMapBack("https://api.example/", "api/memberMoney.shtml", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                @Override
                public void onCompleted() {
                    LoadDialog.stop();
                }

                @Override
                public void onError(Throwable throwable) {
                    LoadDialog.stop();
                    Log.e("ERR", throwable.toString());
                    Mytoast.show(mContext, "出错啦");
                }

                @Override
                public void onSuccess(HttpResult<Map<String, Object>> result) {
                    LoadDialog.stop();
                    // -2 and -1 show a network error with that code, 0 means no wallet data, and 1
                    // fills the screen; any other flag is ignored without a message.
                    switch (result.getFlag()) {
                        case -2:
                            Mytoast.show(mContext, "网络错误-2");
                            break;
                        case -1:
                            Mytoast.show(mContext, "网络错误-1");
                            break;
                        case 0:
                            Mytoast.show(mContext, "暂无钱包信息");
                            break;
                        case 1:
                            try {
                                // The lists are assigned before total is read. If reading total
                                // throws, the lists are already replaced but tvMoney keeps its old
                                // text.
                                rechargeList = (List<Map<String, Object>>) result.getData().get("rechargeList");
                              outList= (List<Map<String, Object>>) result.getData().get("memberOut");
                                float total = MapUtil.getFloat(result.getData(), "total");
                                // A total of 12.5 is shown as "12.5".
                                tvMoney.setText("" + total);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.im_back, R.id.tv_phone,R.id.ml_1,R.id.ml_2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.ml_1:
                startActivity(new Intent(mContext,ActivityIncome.class)
                        .putExtra("data",new Gson().toJson(rechargeList)));
                break;
            case R.id.ml_2:
                startActivity(new Intent(mContext,ActivityOutcome.class)
                        .putExtra("data",new Gson().toJson(outList)));
                break;
            case R.id.tv_phone:
                // ACTION_DIAL only opens the dialer with the trimmed number filled in; it does not
                // place the call.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tvPhone.getText().toString().trim()));
                startActivity(dialIntent);
                break;
        }
    }
}
