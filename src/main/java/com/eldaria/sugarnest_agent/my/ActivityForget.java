/*
 * Resets an account password in two network steps. Pressing tv_get_code checks the phone number,
 * makes a check code on the device and posts it with the number; on success it starts a 60-second
 * countdown during which flag blocks new requests. Pressing btn_next requires the typed code to
 * equal the stored one and the number to match the one the code went to, then posts the new
 * password. The server flag in the reply decides the message or closes the screen, and time and
 * flag are shared between the UI thread and the timer thread.
 */
package com.eldaria.sugarnest_agent.my;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldaria.pattonutil1_0.net.HttpResult;
import com.eldaria.pattonutil1_0.net.PostUtil;
import com.eldaria.pattonutil1_0.util.MD5Manager;
import com.eldaria.pattonutil1_0.util.Mytoast;
import com.eldaria.pattonutil1_0.util.NetWorkStatus;
import com.eldaria.pattonutil1_0.util.StringUtil;
import com.eldaria.pattonutil1_0.views.LoadDialog;
import com.eldaria.sugarnest_agent.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.ResponseBody;

public class ActivityForget extends Activity {


    @BindView(R.id.im_back)
    ImageView imBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.ed_code)
    EditText edCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.ed_password)
    EditText edPassword;
    @BindView(R.id.ed_password2)
    EditText edPassword2;
    @BindView(R.id.btn_next)
    Button btnNext;


    Context mContext;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    String m_phone;
    String m_code;
    String m_phone_old;
    /**
     * True when a new code may be requested. It is set false while a request or countdown runs,
     * and set back to true by no network, a failed request, a read error, or the countdown
     * reaching zero.
     */
    boolean flag = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        ButterKnife.bind(this);
        mContext = this;
        mTimer = new Timer();
    }

    @OnClick({R.id.im_back, R.id.tv_get_code, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.tv_get_code:
                // Taps while flag is false do nothing, so no second code goes out during the
                // countdown.
                if (flag) {
                    m_phone = edPhone.getText().toString().trim();
                    if (!StringUtil.isMobile(m_phone)) {
                        Mytoast.show(mContext, "手机号格式错误,请检查后输入");
                        return;
                    }
                    String code = StringUtil.getCheckCode();

                    // flag is cleared before send so the check below can tell whether send
                    // returned early. send sets flag back to true only when there is no network,
                    // so the number and code are recorded only when a request was posted.
                    flag = false;
                    send(m_phone, code);
                    if (!flag) {
                        m_phone_old = m_phone;
                        m_code = code;
                    }
                }
                break;
            case R.id.btn_next:
                m_phone = edPhone.getText().toString().trim();
                String m_password = edPassword.getText().toString().trim();
                String m_password2 = edPassword2.getText().toString().trim();
                String mCode = edCode.getText().toString().trim();

                if (m_phone.length() == 0) {
                    Mytoast.show(mContext, "请输入手机号");
                    return;
                }
                // This also fails when no code has been requested, because m_code is then null and
                // equals returns false.
                if (!mCode.equals(m_code)) {
                    Mytoast.show(mContext, "验证码错误,请检查后输入");
                    return;
                }
                // Stops a reset for a number other than the one the code was sent to, for example
                // when the field was edited after requesting the code.
                if (m_phone_old != null) {
                    if (!m_phone.equals(m_phone_old)) {

                        Mytoast.show(mContext, "验证手机号与当前登陆手机号不同,请检查后输入");
                        return;
                    }
                }
                if (m_password.length() == 0) {
                    Mytoast.show(mContext, "请输入密码");
                    return;
                }
                if (m_password2.length() == 0) {
                    Mytoast.show(mContext, "请输入确认密码");
                    return;

                }
                if (!m_password2.equals(m_password)) {

                    Mytoast.show(mContext, "两次输入的密码不匹配,请确认");
                    return;
                }
                // Reached only when every check passes; each failing check shows its message and
                // returns without posting.
                Forget(m_phone, m_password);

                break;
        }
    }



    void send(String mobile_checks, String mobile_code) {

        if (!NetWorkStatus.isNetworkAvailable(getApplicationContext())) {
            Mytoast.show(mContext, "无网络连接");
            flag = true;
            return;
        } else {


            Map<String, String> map = new HashMap<>();
            map.put("mobile_checks", mobile_checks);
            map.put("mobile_code", mobile_code);

            LoadDialog.start(mContext);
            PostUtil.CallBack back = new PostUtil.CallBack<ResponseBody>() {
                @Override
                public void onCompleted() {
                    LoadDialog.stop();
                }

                @Override
                public void onError(Throwable e) {
                    LoadDialog.stop();
                    flag = true;
                    Log.e("ERR", e.toString());
                    Mytoast.show(mContext, "出错啦");
                }

                @Override
                public void onSuccess(ResponseBody data) {

                    try {
                        // string() reads the body and is what throws the IOException, so the
                        // countdown starts only when reading succeeds.
                        Log.e("data1", data.string());
                        // Reset to 60 before scheduling so a repeat request counts down from the
                        // full value.
                        time = 60;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                setTimerTask();
                            }
                        }).start();
                    } catch (IOException e) {
                        flag = true;
                        e.printStackTrace();
                    }

                }
            };
            PostUtil.PostWithResponseBodyBack("https://sms-gateway.example/", "sugar.php", map, back);


        }
    }


    Timer mTimer;
    int time = 60;

    /**
     * Created with the activity, so it runs on the main thread, where tvGetCode may be changed.
     * The timer thread only posts empty messages to it.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Reads time as the timer left it: after the first tick the label shows 59. When the
            // tick that brings time to 0 arrives, the label is restored and flag allows a new
            // request.
            if (time > 0) {
                tvGetCode.setText("请稍等(" + time + ")");
            } else {
                flag = true;
                // 显示重新获取验证码按钮
                tvGetCode.setText("获取验证码");
            }
        }
    };

    private void setTimerTask() {
        // Starting from time 60, sixty ticks run one second apart, so the countdown takes about
        // one minute.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                time--;
                if (time == 0) {
                    // only this countdown task stops, so the timer can be reused
                    cancel();
                }
                handler.sendEmptyMessage(0); // 告诉主线程，更新相应的UI
            }
        }, 1000, 1000); // 这表示延迟1秒，每隔1秒执行一次schedule中的内容
    }


    void Forget(String m_mobile, String m_password) {
        try {
            if (!NetWorkStatus.isNetworkAvailable(mContext)) {
                Mytoast.show(mContext, "网络未连接,请检查网络");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        map.put("m_mobile", m_mobile);
        // The password is posted as the MD5Manager.getMd5Code result, not as the typed text.
        map.put("m_password", MD5Manager.getMd5Code(m_password));

        LoadDialog.start(mContext);
        PostUtil.CallBack back = new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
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
            public void onSuccess(HttpResult<Map<String, Object>> data) {
                LoadDialog.stop();
                Log.e("data1", data.toString());
                // Flags -2 and -1 report network errors, 0 means the account does not exist, and 1
                // closes the screen; any other value shows nothing.
                switch (data.getFlag()) {
                    case -2:
                        Mytoast.show(mContext, "网络错误-2");
                        break;
                    case -1:
                        Mytoast.show(mContext, "网络错误-1");
                        break;
                    case 0:
                        Mytoast.show(mContext, "账号不存在");
                        break;

                    case 1:
                        // The toast after finish() still uses mContext, which is this activity.
                        finish();
                        Mytoast.show(mContext, "设置成功");


                        break;
                }

            }
        };

        try {
            PostUtil.PostWithMapBack("https://app-server.example/", "api/passwordForget.shtml", map, back);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
