/*
 * Shows a feedback form with a title and a body, checks that both are non-empty, and posts them
 * with the stored user's m_id to a complaint endpoint. onCreate registers the activity with the
 * App, sets the layout and binds the views. Clicks then reach onViewClicked, which either finishes
 * the screen or validates the input and calls FeedBack. FeedBack checks connectivity, shows a
 * loading dialog and handles the server's flag in the callback.
 */
package com.eldaria.sugarnest_agent.my;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eldaria.pattonutil1_0.net.HttpResult;
import com.eldaria.pattonutil1_0.net.PostUtil;
import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.pattonutil1_0.util.Mytoast;
import com.eldaria.pattonutil1_0.util.NetWorkStatus;
import com.eldaria.pattonutil1_0.views.LoadDialog;
import com.eldaria.sugarnest_agent.App;
import com.eldaria.sugarnest_agent.R;
import com.eldaria.sugarnest_agent.net.LocalDate;

import java.util.HashMap;
import java.util.Map;

public class Activity_FeedBack extends Activity {
    @BindView(R.id.im_back)
    ImageView imBack;
    @BindView(R.id.ed_title)
    EditText edTitle;
    @BindView(R.id.ed_back)
    EditText edBack;
    @BindView(R.id.btn_ok)
    Button btnOk;
    /**
     * The activity itself, kept as the Context for toasts, the network check and the loading
     * dialog.
     */
    Context mContext;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App app= (App) getApplication();
        app.activities.add(this);
        mContext = this;
        // The layout must be set before ButterKnife.bind, because bind looks up the bound ids in
        // the content set here.
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.im_back, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.btn_ok:
                String c_title= edTitle.getText().toString();
                String f_content= edBack.getText().toString();
                // An empty title or body shows a toast and returns, so no request is sent.
                if (c_title.length()==0){
                    Mytoast.show(mContext,"请输入留言标题");
                    return ;
                }
                if (f_content.length()==0){
                    Mytoast.show(mContext,"请输入留言内容");
                    return ;
                }
                FeedBack(c_title,f_content);

                break;
        }
    }

    void FeedBack(String c_title,String f_content){
        // With no network only a toast is shown, and the entered text stays in the fields.
        if (!NetWorkStatus.isNetworkAvailable(mContext)) {
            Mytoast.show(mContext,"网络未连接,请检查网络");
        }else {
            Map<String,String> map=new HashMap<>();
            // m_id is read from the stored user-info map and sent as its decimal text; for
            // example, 42 becomes "42".
            int m_id=MapUtil.getInt(LocalDate.getUserInfo(mContext),"m_id");
            map.put("m_id",m_id+"");
            map.put("c_title",c_title+"");
            map.put("f_content",f_content);
            // The dialog opened here is stopped in every callback, so it closes whether the
            // request ends in success, error or completion.
            LoadDialog.start(mContext);
            PostUtil.PostWithMapBack("https://api.example/", "api/complainCreate.shtml", map,new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                @Override
                public void onCompleted() {
                    LoadDialog.stop();
                }

                @Override
                public void onError(Throwable throwable) {
                    Log.e("E",throwable.toString());
                    LoadDialog.stop();
                }

                @Override
                public void onSuccess(HttpResult<Map<String, Object>> s) {
                    LoadDialog.stop();
                    Log.e("S",s.toString());
                    // Flag 1 confirms and finishes the activity. Flag 0 reports failure. Flags -1
                    // and -2 show a network error naming that code. Any other value shows nothing
                    // and leaves the form open.
                    switch (s.getFlag()){
                        case 1:
                            Mytoast.show(mContext,"留言成功");
                            finish();
                            break;
                        case 0:
                            Mytoast.show(mContext,"留言失败");
                            break;
                        case -1:
                            Mytoast.show(mContext,"网络错误-1");
                            break;
                        case -2:
                            Mytoast.show(mContext,"网络错误-2");
                            break;

                    }
                }


            });

        }
    }
}
