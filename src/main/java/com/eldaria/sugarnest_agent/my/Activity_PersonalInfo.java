/*
 * Displays the logged-in user's profile (avatar, nickname, phone, city, sex, birthday) and sends
 * every edit to the server. setinfo fills the rows from locally stored user info. Each edit path
 * first updates its row and then calls UpdateInfo, which posts the current row values, adding the
 * photo file when one is pending. The edit paths are the sex dialog, the date picker, results from
 * Activity_EditName, and camera or gallery capture with cropping through TakePhoto. Shared state
 * links the steps: path is set before a capture, copied to mPath on success, and m_photo_old
 * tracks the server's current photo value.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.eldaria.pattonutil1_0.net.PostUtil;
import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.pattonutil1_0.util.Mytoast;
import com.eldaria.pattonutil1_0.util.NetWorkStatus;
import com.eldaria.pattonutil1_0.util.StringUtil;
import com.eldaria.pattonutil1_0.views.DateTimePickDialogUtil;
import com.eldaria.pattonutil1_0.views.LoadDialog;
import com.eldaria.pattonutil1_0.views.MyLine;
import com.eldaria.sugarnest_agent.Activity_Login;
import com.eldaria.sugarnest_agent.App;
import com.eldaria.sugarnest_agent.R;
import com.eldaria.sugarnest_agent.net.LocalDate;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The TakePhoto listener and InvokeListener interfaces let the photo library report results to
 * this activity and route its runtime permission checks through invoke.
 */
public class Activity_PersonalInfo extends TakePhotoActivity implements TakePhoto.TakeResultListener, InvokeListener {
    @BindView(R.id.im_back)
    ImageView imBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_exit)
    TextView tvExit;
    @BindView(R.id.im_head)
    ImageView imHead;
    @BindView(R.id.ml_nick_name)
    MyLine mlNickName;
    @BindView(R.id.ml_phone)
    MyLine mlPhone;
    @BindView(R.id.ml_city)
    MyLine mlCity;
    @BindView(R.id.ml_sex)
    MyLine mlSex;
    @BindView(R.id.ml_birthday)
    MyLine mlBirthday;
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    /**
     * Destination for the cropped image, rebuilt from path each time camera or gallery is chosen.
     */
    Uri uri;
    Context mContext;
    /**
     * File path picked for the next capture; set before launching the library and read back in
     * takeSuccess.
     */
    String path;
    /**
     * Non-empty only after a successful take, and then the next UpdateInfo uploads this file. It
     * is cleared only when the upload returns flag 1.
     */
    String mPath;
    TakePhoto takePhoto;
    /**
     * Stored only when a permission check answers WAIT, so the pending call can be resumed once
     * the user responds.
     */
    InvokeParam invokeParam;
    CropOptions cropOptions;
    /**
     * Photo value the server currently holds. It is sent with every update and replaced by the
     * returned m_photo after a successful upload.
     */
    String m_photo_old;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        // Registers this activity in the application's shared activities list.
        App app = (App) getApplication();
        app.activities.add(this);
        // Binding must precede init, because setinfo writes into the bound rows and would hit null
        // views otherwise.
        ButterKnife.bind(this);
        mContext = this;
        init();
    }

    void init() {
        // Going through getTakePhoto guarantees the proxied instance exists before any click
        // handler calls takePhoto.
        takePhoto = getTakePhoto();
        // Crop settings shared by the camera and gallery paths: a 1:1 aspect ratio with
        // setWithOwnCrop(false).
        cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(false).create();
        setinfo();
    }

    void setinfo() {
        // When not logged in, nothing is loaded and the rows keep their layout defaults.
        if (LocalDate.ifLogin(mContext)) {
            Map<String, Object> userInfo = LocalDate.getUserInfo(mContext);
            MapUtil.getInt(userInfo, "m_id");
            String m_photo = MapUtil.getString(userInfo, "m_photo");
            // Captured here so UpdateInfo can send the current photo value even when no new image
            // is chosen.
            m_photo_old = m_photo;
            String m_nick = MapUtil.getString(userInfo, "m_nick");
            String m_mobile = MapUtil.getString(userInfo, "m_mobile");
            String m_sex = MapUtil.getString(userInfo, "m_sex");
            String m_birthday = MapUtil.getString(userInfo, "m_birthday");
            String m_city = MapUtil.getString(userInfo, "m_city");
            mlNickName.setText2_text(m_nick);
            mlPhone.setText2_text(m_mobile);
            mlCity.setText2_text(m_city);
            mlSex.setText2_text(m_sex);
            mlBirthday.setText2_text(m_birthday);
            // The stored photo value is appended to the server base address; the head drawable
            // shows while the image loads.
            Glide.with(mContext).load("http://sugar.example/" + m_photo).apply(new RequestOptions().placeholder(R.drawable.head)).into(imHead);
        }
    }

    @Override
    public TakePhoto getTakePhoto() {
        // Created lazily and wrapped by TakePhotoInvocationHandler, so each library call goes
        // through invoke for a permission check first.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Turns the grant results into a permission type; handlePermissionsResult then uses the
        // saved invokeParam to continue or drop the pending call.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Checks the permissions needed by the invoked library method. WAIT means a request is
        // outstanding, so the parameters are kept for onRequestPermissionsResult.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }


    @Override
    public void takeSuccess(TResult result) {
        // The image is read from path, where the crop was told to write, not from result. Copying
        // it to mPath marks it for upload.
        mPath = path;
        // Shows the local file at once, before the server has confirmed the upload.
        Glide.with(mContext).load(new File(path)).apply(new RequestOptions().placeholder(getResources().getDrawable(R.drawable.head))).into(imHead);
        // Every successful take triggers an upload immediately.
        UpdateInfo();
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    /**
     * Builds "small" + yyyyMMdd_HHmmss + ".jpg" under DCIM/Camera on external storage, creating
     * the folder if missing. Two calls within the same second return the same path.
     */
    public static String getPhotopath() {
        DateFormat df = new DateFormat();
        // Calendar.getInstance with a locale still uses the default time zone; the locale affects
        // only calendar rules.
        String time = df.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)).toString();
        String pictureName = "small" + time + ".jpg";
        String photo_path = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
        File saveDir = new File(photo_path);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        return photo_path + pictureName;
    }

    @OnClick({R.id.im_back, R.id.ll_head, R.id.ml_nick_name, R.id.ml_sex, R.id.ml_birthday, R.id.ml_city, R.id.tv_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.ll_head:
                // Index 0 captures, index 1 picks from the gallery; index 2 falls to default and
                // does nothing.
                String[] items = new String[3];
                items[0] = "拍照";
                items[1] = "本地相册";
                items[2] = "取消";
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
                alertBuilder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // A fresh path per choice keeps each capture in its own file, and
                                // takeSuccess later reads this same field.
                                path = getPhotopath();
                                uri = Uri.fromFile(new File(path));
                                takePhoto.onPickFromCaptureWithCrop(uri, cropOptions);
                                break;
                            case 1:
                                path = getPhotopath();
                                uri = Uri.fromFile(new File(path));
                                takePhoto.onPickFromGalleryWithCrop(uri, cropOptions);
                                break;
                            default:
                                break;
                        }
                    }
                });
                alertBuilder.show();
                break;
            case R.id.ml_nick_name:
                String name = mlNickName.getText2_text();
                // Request code 10000 marks a nickname edit; onActivityResult maps it back to the
                // nickname row. Activity_EditName receives a title and the current value.
                startActivityForResult(new Intent(mContext, Activity_EditName.class).putExtra("title", "设置昵称").putExtra("name", name), 10000);
                break;
            case R.id.ml_city:
                String name_city = mlCity.getText2_text();
                // Request code 20000 marks a city edit, using the same editor with a different
                // title.
                startActivityForResult(new Intent(mContext, Activity_EditName.class).putExtra("title", "设置所在地").putExtra("name", name_city), 20000);
                break;
            case R.id.ml_sex:
                String[] sex_items = new String[3];
                sex_items[0] = "男";
                sex_items[1] = "女";
                sex_items[2] = "保密";
                AlertDialog.Builder alertBuilder1 = new AlertDialog.Builder(mContext);
                alertBuilder1.setItems(sex_items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                mlSex.setText2_text("男");
                                break;
                            case 1:
                                mlSex.setText2_text("女");
                                break;
                            case 2:
                                mlSex.setText2_text("保密");
                                break;
                            default:
                                break;
                        }
                        // Runs after any listed choice, since all three cases write a value first.
                        // Dismissing the dialog without choosing never reaches onClick.
                        UpdateInfo();
                    }
                });
                alertBuilder1.show();
                break;
            case R.id.ml_birthday:
                // The current time, formatted with the picker's pattern, becomes the initial
                // value. The new TextView is only a target for the utility; the chosen date
                // arrives through getDate.
                String times = StringUtil.getTime("yyyy年MM月dd日");
                TextView textView = new TextView(mContext);
                DateTimePickDialogUtil dialogUtil = new DateTimePickDialogUtil(this, times);
                dialogUtil.dateTimePicKDialog(textView, new DateTimePickDialogUtil.CallBack() {
                    @Override
                    public void getDate(String date) {
                        mlBirthday.setText2_text(date);
                        UpdateInfo();
                    }
                }).show();
                break;
            case R.id.tv_exit:
                // Clears the local login state before opening the login screen, so the profile
                // cannot be reopened as logged in.
                LocalDate.exit(mContext);
                startActivity(new Intent(mContext, Activity_Login.class));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled edit leaves the rows unchanged and sends
        // nothing; on OK, data is read without a null check.
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            mlNickName.setText2_text(name);
            UpdateInfo();
        } else if (requestCode == 20000 && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            mlCity.setText2_text(name);
            UpdateInfo();
        }
    }

    /**
     * Sends the full set of nickname, sex, birthday, city and old photo on every call, so a single
     * edit resends all fields. The phone row is never sent.
     */
    void UpdateInfo() {
        //判断网络是否连接
        try {
            // If the availability check itself throws, the exception is logged and the update
            // still proceeds.
            if (!NetWorkStatus.isNetworkAvailable(mContext)) {
                Mytoast.show(mContext, "网络未连接,请检查网络");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        int m_id = 0;
        // Failing to read stored user info aborts before the loading dialog opens. A zero or
        // negative m_id omits the key entirely.
        try {
            Map<String, Object> userInfo = LocalDate.getUserInfo(mContext);
            m_id = MapUtil.getInt(userInfo, "m_id");
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (m_id > 0) {
            map.put("m_id", m_id + "");
        }
        String m_nick = mlNickName.getText2_text();
        String m_sex = mlSex.getText2_text();
        String m_birthday = mlBirthday.getText2_text();
        String m_city = mlCity.getText2_text();
        map.put("m_nick", m_nick);
        map.put("m_sex", m_sex);
        map.put("m_birthday", m_birthday);
        map.put("m_city", m_city);
        map.put("m_photo_old", m_photo_old);
        LoadDialog.start(mContext);
        // A pending photo selects the multipart branch; otherwise only the text fields are posted.
        if (mPath != null && mPath.length() > 0) {
            File[] files = new File[1];
            files[0] = new File(mPath);
            String[] keys = new String[1];
            keys[0] = "m_photo";
            try {
                // keys and files are parallel arrays, so "m_photo" names files[0] in the multipart
                // body.
                PostUtil.PostWithMapBack("https://sugar.example/", "api/memberUpdate.shtml", map, keys, files, new PostUtil.CallBack<com.eldaria.pattonutil1_0.net.HttpResult<Map<String, Object>>>() {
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
                    public void onSuccess(com.eldaria.pattonutil1_0.net.HttpResult<Map<String, Object>> s) {
                        LoadDialog.stop();
                        Log.e("data1", s.toString());
                        // Flags -2 and -1 report network errors, 0 a failed update and 1 success.
                        // Any other flag shows no message.
                        switch (s.getFlag()) {
                            case -2:
                                Mytoast.show(mContext, "网络错误-2");
                                break;
                            case -1:
                                Mytoast.show(mContext, "网络错误-1");
                                break;
                            case 0:
                                Mytoast.show(mContext, "更新失败");
                                break;
                            case 1:
                                Log.e("data2", s.toString());
                                Mytoast.show(mContext, "更新成功");
                                // Clearing mPath only on success means later text edits don't
                                // re-upload the same file, while after a failure the next edit
                                // retries the photo.
                                mPath = null;
                                try {
                                    // The "map" inside the returned data replaces the stored user
                                    // info. m_photo_old takes the new photo value, and the rows
                                    // are not reloaded, so the local preview stays on screen.
                                    Map<String, Object> mMap = (Map<String, Object>) s.getData().get("map");
                                    LocalDate.SaveUserInfo(mContext, mMap);
                                    m_photo_old = MapUtil.getString(mMap, "m_photo");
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
        } else {
            try {
                // Text-only post, identical except that no file parts are attached.
                PostUtil.PostWithMapBack("https://sugar.example/", "api/memberUpdate.shtml", map, new PostUtil.CallBack<com.eldaria.pattonutil1_0.net.HttpResult<Map<String, Object>>>() {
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
                    public void onSuccess(com.eldaria.pattonutil1_0.net.HttpResult<Map<String, Object>> s) {
                        LoadDialog.stop();
                        Log.e("data1", s.toString());
                        switch (s.getFlag()) {
                            case -2:
                                Mytoast.show(mContext, "网络错误-2");
                                break;
                            case -1:
                                Mytoast.show(mContext, "网络错误-1");
                                break;
                            case 0:
                                Mytoast.show(mContext, "更新失败");
                                break;
                            case 1:
                                Log.e("data2", s.toString());
                                Log.e("data2", s.toString());
                                Mytoast.show(mContext, "更新成功");
                                try {
                                    Map<String, Object> mMap = (Map<String, Object>) s.getData().get("map");
                                    LocalDate.SaveUserInfo(mContext, mMap);
                                    // Reloads the rows and avatar from the freshly saved info,
                                    // which also resets m_photo_old to the server's value.
                                    setinfo();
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
    }
}
