/*
 * Second registration step. It collects a shop name, a contact name, a second phone, a
 * province/city/area picked in AddressSelect and a photo shown in im_yyzz. It then uploads them
 * together with the phone number and password digest passed from ActivityRegister1. The photo
 * comes through the TakePhoto library. getTakePhoto wraps TakePhotoImpl in a proxy that asks
 * invoke() about permissions; when the answer is WAIT, the InvokeParam is kept so
 * onRequestPermissionsResult can resume the pick. takeSuccess stores the compressed image path in
 * mPath, which btn_next requires. When the server returns flag 1, the screen closes and the login
 * screen opens.
 */
package com.eldaria.sugarnest_agent.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.eldaria.pattonutil1_0.net.HttpResult;
import com.eldaria.pattonutil1_0.net.PostUtil;
import com.eldaria.pattonutil1_0.util.Mytoast;
import com.eldaria.pattonutil1_0.util.NetWorkStatus;
import com.eldaria.pattonutil1_0.views.LoadDialog;
import com.eldaria.sugarnest_agent.Activity_Login;
import com.eldaria.sugarnest_agent.App;
import com.eldaria.sugarnest_agent.R;
import com.eldaria.sugarnest_agent.view.activity.AddressSelect;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ActivityRegister2 extends TakePhotoActivity implements TakePhoto.TakeResultListener, InvokeListener {
    @BindView(R.id.im_back)
    ImageView imBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ed_shop_name)
    EditText edShopName;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.ed_phone2)
    EditText edPhone2;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.im_yyzz)
    ImageView imYyzz;
    @BindView(R.id.btn_next)
    Button btnNext;
    Context mContext;

    /**
     * These stay empty until AddressSelect returns. A non-empty m_province is the test that a
     * region was chosen.
     */
    String m_province = "";
    String m_city = "";
    String m_area = "";
    TakePhoto takePhoto;
    CompressConfig compressConfig;
    /**
     * Set only while a permission request is pending. onRequestPermissionsResult passes it back so
     * the interrupted pick can continue.
     */
    InvokeParam invokeParam;
    String path;
    /**
     * The camera writes the captured image to this file.
     */
    Uri uri;
    CropOptions cropOptions;
    /**
     * Empty until a photo succeeds. btn_next refuses to submit while it is empty.
     */
    String mPath = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App app = (App) getApplication();
        app.activities.add(this);
        setContentView(R.layout.activity_register2);
        ButterKnife.bind(this);
        mContext = this;
        init();
    }

    void init() {
        // The TakePhoto instance is fetched here, so it exists before any click uses it.
        takePhoto = getTakePhoto();
        // Limits compression to 250000 by size and 400 by pixel dimension, in the units TakePhoto
        // uses. Both capture and gallery picks use these values.
        compressConfig = new CompressConfig.Builder().setMaxSize(250000).setMaxPixel(400).create();
    }

    @OnClick({R.id.im_back, R.id.im_yyzz, R.id.tv_address, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.btn_next:
                String m_nick = edName.getText().toString().trim();
                String m_address = tvAddress.getText().toString().trim();
                // Fields are checked in this order: name, address text, province, photo. The shop
                // name and second phone are sent even when empty.
                if (m_nick.length() == 0) {
                    Mytoast.show(mContext, "请输入姓名");
                    break;
                }
                if (m_address.length() == 0) {
                    Mytoast.show(mContext, "请输入地址");
                    break;
                }
                if (m_province.length() == 0) {
                    Mytoast.show(mContext, "请选择省市区");
                    break;
                }
                if (mPath.length() == 0) {
                    Mytoast.show(mContext, "请选择营业执照照片");
                    break;
                }
                Register(m_nick, m_address, mPath);
                break;
            case R.id.tv_address:
                // Request code 1 is the one onActivityResult matches.
                startActivityForResult(new Intent(mContext, AddressSelect.class), 1);
                break;
            case R.id.im_yyzz:
                final String[] items = new String[]{"拍照", "本地相册", "取消"};
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 2, "取消", has no case, so picking it only closes the dialog.
                        switch (which) {
                            case 0:
                                path = getPhotopath();
                                uri = Uri.fromFile(new File(path));
                                takePhoto.onPickFromCapture(uri);
                                takePhoto.onEnableCompress(compressConfig, true);
                                break;
                            case 1:
                                path = getPhotopath();
                                uri = Uri.fromFile(new File(path));
                                takePhoto.onPickFromGallery();
                                // This local config has the same limits as the field it hides.
                                CompressConfig compressConfig = new CompressConfig.Builder().setMaxSize(250000).setMaxPixel(400).create();
                                takePhoto.onEnableCompress(compressConfig, true);
                                break;
                        }
                    }
                });
                builder.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                // The three parts are shown joined with no separator.
                m_province = data.getStringExtra("province");
                m_city = data.getStringExtra("city");
                m_area = data.getStringExtra("area");
                tvAddress.setText(m_province + m_city + m_area);
            }
        }
    }

    @Override
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The proxy routes every TakePhoto call through invoke(), so permissions are checked
            // before the camera or gallery opens.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Only a WAIT result keeps the parameter, because only then will a permission result
        // arrive later.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void takeSuccess(TResult result) {
        // The compressed copy's path is kept, not the original image.
        mPath = result.getImage().getCompressPath();
        // The head drawable is shown while the file loads.
        Glide.with(mContext).load(new File(mPath)).apply(new RequestOptions().placeholder(getResources().getDrawable(R.drawable.head))).into(imYyzz);
    }

    /**
     * A failed or cancelled pick leaves mPath and the shown image as they were.
     */
    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    /**
     * 获取当前时间  照片的完整路径
     */
    public static String getPhotopath() {
        // Names follow "small" + yyyyMMdd_HHmmss + ".jpg", so two captures within the same second
        // get the same name.
        DateFormat formatter = new DateFormat();
        CharSequence ymd = formatter.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA));
        String photoName = "small" + ymd + ".jpg";// 照片命名
        String pathUrl = Environment.getExternalStorageDirectory()
                + "/DCIM/Camera/";// 路径
        File file = new File(pathUrl);
        // mkdirs() also succeeds when the folder already exists; its result is not checked.
        file.mkdirs();// 创建文件夹
        return pathUrl + photoName;// 图片名字+文件保存路径
    }

    void Register(String m_nick, String m_address, String path) {
        try {
            if (!NetWorkStatus.isNetworkAvailable(mContext)) {
                Mytoast.show(mContext, "网络未连接,请检查网络");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        // Both values come from ActivityRegister1's extras, and the password is already an MD5
        // digest.
        map.put("m_mobile", getIntent().getStringExtra("m_mobile"));
        map.put("m_password", getIntent().getStringExtra("m_password"));
        map.put("m_nick",m_nick);
        map.put("m_address",m_address);
        map.put("m_phone",edPhone2.getText().toString().trim());
        map.put("m_province",m_province);
        map.put("m_city",m_city);
        map.put("m_area",m_area);
        map.put("m_shop",edShopName.getText().toString().trim());

        // keys and file are paired by index, so the photo is uploaded under the field
        // m_trading_pic.
        File[] file = new File[]{new File(path)};
        String[] keys = new String[]{"m_trading_pic"};

        LoadDialog.start(mContext);
        try {
            PostUtil.PostWithMapBack("https://api.example/", "api/memberRegister3.shtml", map, keys, file, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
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
                    Log.e("data1", result.toString());
                    // -2 and -1 are network errors, 0 is a failed registration, 1 is success and 2
                    // means the account already exists; any other flag shows nothing.
                    switch (result.getFlag()) {
                        case -2:
                            Mytoast.show(mContext, "网络错误-2");
                            break;
                        case -1:
                            Mytoast.show(mContext, "网络错误-1");
                            break;
                        case 0:
                            Mytoast.show(mContext, "注册失败");
                            break;
                        case 1:
                            Log.e("data2", result.toString());
                            try {
                                Mytoast.show(mContext, "恭喜注册成功,资料需要审核,请耐心等待审核");
                                finish();
                                Map<String, Object> data = (Map<String, Object>) result.getData().get("map");
                                // After a successful registration the login screen opens and this
                                // form is finished.
                                Intent intent = new Intent(mContext, Activity_Login.class);
                                startActivity(intent);
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                        case 2:
                            Mytoast.show(mContext, "账号已存在");
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
