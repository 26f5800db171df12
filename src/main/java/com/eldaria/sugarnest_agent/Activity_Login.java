/*
 * Login screen that takes a phone number and password, checks the network and posts the phone
 * number and an MD5 hash of the password to the member login endpoint. The reply's flag, and for
 * flag 1 the stored address and check state, decide whether the user goes to the profile update
 * screen, goes to the main tabs, or sees a dialog or toast. The screen adds itself to the App's
 * activity list so the back-key exit dialog can finish every tracked activity at once.
 */
package com.eldaria.sugarnest_agent;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.eldaria.pattonutil1_0.net.HttpResult;
import com.eldaria.pattonutil1_0.net.PostUtil;
import com.eldaria.pattonutil1_0.util.MD5Manager;
import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.pattonutil1_0.util.Mytoast;
import com.eldaria.pattonutil1_0.util.NetWorkStatus;
import com.eldaria.pattonutil1_0.views.CircleImageView;
import com.eldaria.pattonutil1_0.views.LoadDialog;
import com.eldaria.sugarnest_agent.my.ActivityForget;
import com.eldaria.sugarnest_agent.my.ActivityRegister1;
import com.eldaria.sugarnest_agent.my.ActivityUpdateInfo2;
import com.eldaria.sugarnest_agent.net.LocalDate;

import java.util.HashMap;
import java.util.Map;

public class Activity_Login extends Activity {

    /**
     * Set in onCreate and used by the login callbacks, dialogs and toasts, so it must be assigned
     * before any click can reach Login.
     */
    Context mContext;

    @BindView(R.id.im1)
    CircleImageView im1;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.ed_code)
    EditText edCode;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.bnt_register)
    TextView bntRegister;
    @BindView(R.id.bnt_forget)
    TextView bntForget;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks the annotated
        // views up in the content view.
        setContentView(R.layout.activity_login);
        App app =(App)getApplication();
        // Registering here is what lets exitApplication finish this screen along with the others.
        app.activities.add(this);
        ButterKnife.bind(this);
        mContext = this;
        init();
    }

    void init(){
        // Runs every time this screen is created, before the logo is loaded.
        LocalDate.exit(mContext);
        Glide.with(mContext).load(R.drawable.logo).into(im1);
    }

    /**
     * Shows a loading dialog, posts the credentials and handles the reply in the callback; every
     * callback path stops the loading dialog.
     */
    void Login(String m_mobile, String m_password) {
        // Only a confirmed offline state stops the login; if the network check itself throws, the
        // exception is printed and the request is still sent.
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
        // Only the MD5 hash of the password goes into the request, never the typed text.
        map.put("m_password", MD5Manager.getMd5Code(m_password));
        LoadDialog.start(mContext);
        try {
            // The base URL and the path are passed separately and joined by PostUtil.
            PostUtil.PostWithMapBack("https://agent-api.example/", "api/memberLogin.shtml", map,
                    new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                        @Override
                        public void onCompleted() {
                            LoadDialog.stop();

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            LoadDialog.stop();
                            Log.e("ERR", throwable.toString());
                            Mytoast.show(mContext,"出错啦");
                        }

                        @Override
                        public void onSuccess(HttpResult<Map<String, Object>> s) {
                            LoadDialog.stop();
                            Log.e("data1", s.toString());
                            // A flag of 1 means the login succeeded, and the check state inside
                            // the user info then picks the next step; the other flags are handled
                            // on their own.
                            switch (s.getFlag()) {
                                case 1://ok!
                                    try {
                                        // The user info sits under the "map" key of the reply
                                        // data; a missing entry or a failed cast in this branch is
                                        // caught below and only printed, leaving the user on this
                                        // screen.
                                        Map<String,Object> info = (Map<String,Object>) s.getData().get("map");
                                        String m_address = MapUtil.getString(info,"m_address");
                                        int m_id=MapUtil.getInt(info,"m_id");
                                        String m_password=MapUtil.getString(info,"m_password");
                                        // An empty or missing address sends the user to finish the
                                        // profile, passing the id and password the server
                                        // returned; finish() keeps back from returning to login.
                                        if (TextUtils.isEmpty(m_address)){//如果未填写地址
                                            Intent intent = new Intent(Activity_Login.this, ActivityUpdateInfo2.class);
                                            intent.putExtra("m_id", m_id);
                                            intent.putExtra("m_password", m_password);
                                            startActivity(intent);
                                            finish();
                                        }else {
                                            // MapUtil.getInt gives 0 for a missing key, so a reply
                                            // without a check state shows the pending-review
                                            // dialog.
                                            int m_check_state = MapUtil.getInt(info, "m_check_state");
                                            if (m_check_state == 0) {
                                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                                builder.setMessage("您提交的信息正在审核中,请耐心等待");
                                                builder.setPositiveButton("了解了", null);
                                                builder.show();
                                            }
                                            // User info is saved before the main tabs start, and
                                            // login is finished so back does not return to it.
                                            if (m_check_state == 1) {
                                                LocalDate.SaveUserInfo(mContext,info);
                                                Intent intent = new Intent(Activity_Login.this, MainTabActivity.class);
                                                startActivity(intent);
                                                finish();
                                            }
                                            // A rejected review shows the server's note; the
                                            // button opens the update screen in type 1 with that
                                            // note, and login stays open beneath it. Check states
                                            // other than 0, 1 and 2 show nothing.
                                            if (m_check_state == 2) {
                                                String m_check_note = MapUtil.getString(info, "m_check_note");
                                                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                                builder.setMessage("您提交的信息审核未通过,失败原因是:\""+m_check_note+" \",请更正");
                                                builder.setPositiveButton("立即修改", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        Intent intent = new Intent(mContext, ActivityUpdateInfo2.class);
                                                        intent.putExtra("m_id", m_id);
                                                        intent.putExtra("m_password", m_password);
                                                        intent.putExtra("type", 1);
                                                        intent.putExtra("m_check_note", m_check_note);
                                                        startActivity(intent);
                                                    }
                                                });
                                                builder.show();
                                            }
                                        }
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    break;
                                // Shows the same rejection dialog as check state 2, but always
                                // saves the user info first and does not look at the address.
                                case -4:
                                    Map<String,Object> info = (Map<String,Object>) s.getData().get("map");
                                    LocalDate.SaveUserInfo(mContext,info);
                                    final int m_id=MapUtil.getInt(info,"m_id");
                                    final String m_password=MapUtil.getString(info,"m_password");
                                    final String m_check_note = MapUtil.getString(info, "m_check_note");
                                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                                    builder.setMessage("您提交的信息审核未通过,失败原因是:\""+m_check_note+" \",请更正");
                                    builder.setPositiveButton("立即修改", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(mContext, ActivityUpdateInfo2.class);
                                            intent.putExtra("m_id", m_id);
                                            intent.putExtra("m_password", m_password);
                                            intent.putExtra("type", 1);
                                            intent.putExtra("m_check_note", m_check_note);
                                            startActivity(intent);
                                        }
                                    });
                                    builder.show();
                                    break;
                                // Same pending-review message as check state 0 under flag 1.
                                case 0:
                                    AlertDialog.Builder builder2 = new AlertDialog.Builder(mContext);
                                    builder2.setMessage("您提交的信息正在审核中,请耐心等待");
                                    builder2.setPositiveButton("了解了", null);
                                    builder2.show();
                                    break;
                                // Flags -1 and -2 show a network error with the code, while -3 and
                                // any unlisted flag show the account-or-password error.
                                case -1: //错误
                                    Mytoast.show(mContext, "网络错误-1");
                                    break;
                                case -2://错误
                                    Mytoast.show(mContext, "网络错误-2");
                                    break;
                                case -3://错误
                                    Mytoast.show(mContext, "账号或密码错误");
                                    break;
                                default:
                                    Mytoast.show(mContext, "账号或密码错误");
                                    break;
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * One handler for all three buttons, dispatched on the clicked view's id.
     */
    @OnClick({R.id.btn_login, R.id.bnt_register, R.id.bnt_forget})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Both fields are trimmed, so input made only of spaces counts as empty; beyond
                // being non-empty, nothing else about the input is checked before sending.
                String m_phone = edPhone.getText().toString().trim();
                String m_password = edCode.getText().toString().trim();
                if (m_phone.length() == 0) {
                    Mytoast.show(mContext, "请输入手机号");
                    break;
                }
                if (m_password.length() == 0) {
                    Mytoast.show(mContext, "请输入密码");
                    break;
                }
                Login(m_phone,m_password);
                break;
            // Register and forget-password open their screens without finishing login, so back
            // returns here.
            case R.id.bnt_register:
                startActivity(new Intent(mContext, ActivityRegister1.class));
                break;
            case R.id.bnt_forget:
                startActivity(new Intent(mContext, ActivityForget.class));
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The confirm choice is on the negative button and finishes every activity in the App's
        // list; the cancel choice does nothing and the dialog just closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(mContext).setMessage("是否离开" + getString(R.string.app_name)).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    App app = (App) getApplication();
                    app.exitApplication(app.activities);
                }
            }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
            // consume back so the activity stays until the user confirms
            return true;
        }

        // Every key except back keeps its default handling.
        return super.onKeyDown(keyCode, event);
    }


}
