/*
 * Screen for creating, editing or deleting one address; the "type" intent extra picks the mode,
 * with 0 meaning create and any other value meaning edit. In edit mode init fills the form from
 * intent extras and keeps address_id and the province, city and area parts in fields. Picking an
 * area opens AddressSelect for a result, and onActivityResult overwrites those three fields. Save
 * posts the form to the create or update endpoint, delete posts only address_id, and every request
 * shows LoadDialog and finishes the activity when the server flag is 1.
 */
package com.eldaria.sugarnest_agent.cart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import com.eldaria.sugarnest_agent.App;
import com.eldaria.sugarnest_agent.R;
import com.eldaria.sugarnest_agent.net.LocalDate;
import com.eldaria.sugarnest_agent.view.activity.AddressSelect;

import java.util.HashMap;
import java.util.Map;

/**
 *  addresscreate 新增地址
 *  addressupdatae 修改地址
 *  addressdelete 删除地址
 */

public class Activity_AddAddress extends Activity {

    /**
     * The view fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.im_back)
    ImageView imBack;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.ll_area)
    LinearLayout llArea;
    @BindView(R.id.ed_address)
    EditText edAddress;
    /**
     * These three buttons choose the address label, which addAddress and editAddress turn into one
     * of three fixed label strings.
     */
    @BindView(R.id.rb_1)
    RadioButton rb1;
    @BindView(R.id.rb_2)
    RadioButton rb2;
    @BindView(R.id.rb_3)
    RadioButton rb3;
    Context mContext;
    /**
     * Server id of the address being edited; it stays 0 in create mode and is sent by editAddress
     * and deleteAddress.
     */
    int address_id=0;
    /**
     * The region parts start empty and are set either from the edit intent or from AddressSelect's
     * result; they are sent separately, while tvArea shows them joined together.
     */
    String address_province="";
    String address_city="";
    String address_area="";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_add_address);
        App app = (App) getApplication();
        // Registering here lets App.exitApplication close this screen as well.
        app.activities.add(this);
        // Binding must follow setContentView and come before init, which reads the bound views.
        ButterKnife.bind(this);
        init();

    }
    void init() {
        //0 为新增 1为编辑
        int type = getIntent().getIntExtra("type", 0);
        // In create mode the delete button is hidden, so deleteAddress is reachable only in edit
        // mode.
        if (type == 0) {
            tvTitle.setText("新增地址");
            tvDelete.setVisibility(View.GONE);
        } else {
            tvTitle.setText("地址编辑");
            String address_name = getIntent().getStringExtra("address_name");
            String address_phone = getIntent().getStringExtra("address_phone");
            String address_detail = getIntent().getStringExtra("address_detail");
            String address_province = getIntent().getStringExtra("address_province");
            String address_city = getIntent().getStringExtra("address_city");
            String address_area = getIntent().getStringExtra("address_area");
            // The locals shadow the fields, so the values are copied explicitly; a missing extra
            // yields null, which concatenation in tvArea shows as the text "null".
            this.address_province=address_province;
            this.address_city=address_city;
            this.address_area=address_area;
            // Falls back to 0 when the extra is absent.
            address_id=getIntent().getIntExtra("address_id", 0);
            getIntent().getIntExtra("a_state", 0);
            edName.setText(address_name);
            edPhone.setText(address_phone);
            edAddress.setText(address_detail);
            tvArea.setText(address_province+address_city+address_area);


        }
    }

    @OnClick({R.id.im_back, R.id.tv_save, R.id.tv_delete, R.id.ll_area})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                this.finish();
                break;
            case R.id.tv_save:
                // The type is read from the intent again rather than stored, so it matches the
                // mode init chose.
                int type = getIntent().getIntExtra("type", 0);
                if (type == 0) {
                    addAddress();
                }
                else {
                    editAddress(address_id);
                }
                break;
            case R.id.tv_delete:
                deleteAddress(address_id);
                break;
            case R.id.ll_area:
                Intent intent = new Intent(mContext, AddressSelect.class);
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(intent, 1);
                break;
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result that carries data updates the region; cancelling AddressSelect
        // keeps the previous parts and text.
        if(requestCode==1&&resultCode==RESULT_OK&&null!=data) {
            address_province=data.getStringExtra("province");
            address_city=data.getStringExtra("city");
            address_area=data.getStringExtra("area");
            tvArea.setText(address_province+address_city+address_area);
        }
    }

    void addAddress(){
        try {
            // If the status check itself throws, the exception is printed and the request goes
            // ahead as if the device were online.
            if (!NetWorkStatus.isNetworkAvailable(mContext)){
                Mytoast.show(mContext, "网络未连接,请检查网络");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>(16);
        // m_id is added only for a logged-in user; otherwise the request is sent without it.
        if (LocalDate.ifLogin(mContext)) {
            map.put("m_id", "" + MapUtil.getInt(LocalDate.getUserInfo(mContext), "m_id"));
        }
        String address_name =edName.getText().toString().trim();
        String address_phone =edPhone.getText().toString().trim();
        String address_detail =edAddress.getText().toString().trim();
        // The checks run in order and only the first empty field is reported; nothing is sent
        // unless all pass. The region check uses tvArea's displayed text, not the three fields.
        if(address_name.length()<1)
        {
            Mytoast.show(mContext, "请输入联系人");
        }
        else if(address_phone.length()<1)
        {
            Mytoast.show(mContext, "请输入联系电话");
        }
        else if(address_detail.length()<1)
        {
            Mytoast.show(mContext, "请输入详细地址");
        }
        else if(tvArea.getText().toString().length()<1)
        {
            Mytoast.show(mContext, "请选择地址");
        }
        else {
            map.put("address_province", address_province );
            map.put("address_city", address_city );
            map.put("address_area", address_area );
            map.put("address_name", address_name );
            map.put("address_phone",address_phone);
            map.put("address_detail", address_detail );
            // The three checks are independent, so the last checked button's put wins; if none is
            // checked, address_label is not sent at all.
            if(rb1.isChecked())
            {
                map.put("address_label", "家" );
            }
            if(rb2.isChecked())
            {
                map.put("address_label", "公司" );
            }
            if(rb3.isChecked())
            {
                map.put("address_label", "学校" );
            }

            // The dialog is stopped in onCompleted, onError and onSuccess, so whichever callback
            // runs closes it.
            LoadDialog.start(mContext);
            try {
                // The base address and the path are passed separately, and the response is read as
                // an HttpResult with a map payload.
                PostUtil.PostWithMapBack("https://shop.example/", "api/addressCreate.shtml", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {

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
                    public void onSuccess(HttpResult<Map<String, Object>> s) {
                        LoadDialog.stop();
                        Log.e("data1", s.toString());
                        // Flag 1 means created and closes the screen; 0 shows a failure, -1 and -2
                        // show network errors, and any other flag is ignored.
                        switch (s.getFlag()) {
                            case 0:
                                Mytoast.show(mContext, "创建失败");
                                break;
                            case 1:
                                Mytoast.show(mContext, "创建成功");
                                finish();
                                break;
                            case -2:
                                Mytoast.show(mContext, "网络错误-2");
                                break;
                            case -1:
                                Mytoast.show(mContext, "网络错误-1");
                                break;
                            default:
                                break;
                        }
                    }
                });
            } catch (Exception e) {
                // An exception thrown directly by PostWithMapBack is only logged; the user sees no
                // toast.
                Log.e("ERR2", e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Same checks and payload as addAddress, except that address_id identifies the record and no
     * m_id is added.
     */
    void editAddress(int address_id){
        try {
            if (!NetWorkStatus.isNetworkAvailable(mContext)){
                Mytoast.show(mContext, "网络未连接,请检查网络");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> map = new HashMap<>();

        String address_name =edName.getText().toString().trim();
        String address_phone =edPhone.getText().toString().trim();
        String address_detail =edAddress.getText().toString().trim();
        if(address_name.length()<1)
        {
            Mytoast.show(mContext, "请输入联系人");
        }
        else if(address_phone.length()<1)
        {
            Mytoast.show(mContext, "请输入联系电话");
        }
        else if(address_detail.length()<1)
        {
            Mytoast.show(mContext, "请输入详细地址");
        }
        else if(tvArea.getText().toString().length()<1)
        {
            Mytoast.show(mContext, "请选择地址");
        }
        else {
            // address_id is the parameter, which onViewClicked fills from the field set in init.
            map.put("address_id", "" + address_id);
            map.put("address_province", address_province );
            map.put("address_city", address_city );
            map.put("address_area", address_area );
            map.put("address_name", address_name );
            map.put("address_phone",address_phone);
            map.put("address_detail", address_detail );
            if(rb1.isChecked())
            {
                map.put("address_label", "家" );
            }
            if(rb2.isChecked())
            {
                map.put("address_label", "公司" );
            }
            if(rb3.isChecked())
            {
                map.put("address_label", "学校" );
            }
            LoadDialog.start(mContext);
            try {
                PostUtil.PostWithMapBack("https://shop.example/", "api/addressUpdate.shtml", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {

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
                    public void onSuccess(HttpResult<Map<String, Object>> s) {
                        LoadDialog.stop();
                        Log.e("data1", s.toString());
                        // Flag 1 closes the screen after the update; the other flags are handled
                        // as in addAddress.
                        switch (s.getFlag()) {
                            case 0:
                                Mytoast.show(mContext, "修改失败");
                                break;
                            case 1:
                                Mytoast.show(mContext, "修改成功");
                                finish();
                                break;
                            case -2:
                                Mytoast.show(mContext, "网络错误-2");
                                break;
                            case -1:
                                Mytoast.show(mContext, "网络错误-1");
                                break;
                            default:
                                break;
                        }
                    }
                });
            } catch (Exception e) {
                Log.e("ERR2", e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes with no confirmation and no form checks, posting only address_id.
     */
    void deleteAddress(int address_id){
        try {
            if (!NetWorkStatus.isNetworkAvailable(mContext)){
                Mytoast.show(mContext, "网络未连接,请检查网络");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        // In edit mode this is the id taken from the intent; if that extra was absent it is 0.
        map.put("address_id", "" + address_id);
        LoadDialog.start(mContext);
        try {
            PostUtil.PostWithMapBack("https://shop.example/", "api/addressDelete.shtml", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {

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
                public void onSuccess(HttpResult<Map<String, Object>> s) {
                    LoadDialog.stop();
                    Log.e("data1", s.toString());
                    // Flag 1 confirms the deletion and closes the screen; the other flags only
                    // show a toast.
                    switch (s.getFlag()) {
                        case 0:
                            Mytoast.show(mContext, "删除失败");
                            break;
                        case 1:
                            Mytoast.show(mContext, "删除成功");
                            finish();
                            break;
                        case -2:
                            Mytoast.show(mContext, "网络错误-2");
                            break;
                        case -1:
                            Mytoast.show(mContext, "网络错误-1");
                            break;
                        default:
                            break;
                    }
                }
            });
        } catch (Exception e) {
            Log.e("ERR2", e.toString());
            e.printStackTrace();
        }
    }
}
