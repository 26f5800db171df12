/*
 * Collects a name, an address, an optional phone number and a business-licence photo, then uploads
 * them for review, either as a first registration or as a resubmission after a failed check. init
 * reads type from the intent and, for a resubmission, shows the failure note passed in
 * m_check_note. Photo picking goes through TakePhoto, and takeSuccess sets the mPath field that
 * the submit check requires. SubInfo takes m_id and m_password from the launching intent rather
 * than from user input. On flag 1 it only toasts and finishes, because the account still awaits
 * review.
 */
package com.eldaria.sugarnest_agent.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.eldaria.sugarnest_agent.R;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ActivityUpdateInfo2 extends TakePhotoActivity implements TakePhoto.TakeResultListener, InvokeListener {
    @BindView(R.id.im_back)
    ImageView imBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ed_name)
    EditText edName;
    @BindView(R.id.ed_address)
    EditText edAddress;
    @BindView(R.id.im_yyzz)
    ImageView imYyzz;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv_reason)
    TextView tvReason;
    @BindView(R.id.ed_phone2)
    EditText edPhone2;
    /**
     * Assigned from getTakePhoto() in init, so photo calls pass through the permission-checking
     * proxy.
     */
    TakePhoto takePhoto;
    CompressConfig compressConfig;
    CropOptions cropOptions;
    /**
     * Pending photo call saved by invoke when a permission request is outstanding;
     * onRequestPermissionsResult resumes it.
     */
    InvokeParam invokeParam;

    Context mContext;
    /**
     * Read once in init from the "type" intent extra, defaulting to 0. It controls both the reason
     * banner and the success message.
     */
    int type;// 0第一次注册，1审核失败后的重新提交
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_info2);
        ButterKnife.bind(this);
        mContext=this;
        init();
    }

    /**
     * The capture config allows up to 1024*1024 bytes with quality compression. Gallery picks use
     * a separate config built in the dialog.
     */
    void init(){
        takePhoto=getTakePhoto();
        compressConfig=new CompressConfig.Builder().setMaxSize(1024*1024).enableQualityCompress(true).create();
        type=getIntent().getIntExtra("type",0);
        // For type 1 the banner shows the failure reason followed by a resubmit prompt on a new
        // line. Any other type hides it with GONE so it takes no space.
        if(type==1){
            String m_check_note=getIntent().getStringExtra("m_check_note");
            tvReason.setText("审核失败原因:"+m_check_note);
            tvReason.append("\n请重新提交");
        }else{
            tvReason.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.im_back, R.id.btn_next, R.id.im_yyzz})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.btn_next: {
                // Validation order is name, address, then photo. The first failure toasts, and
                // break skips submission.
                String nick = edName.getText().toString().trim();
                String address = edAddress.getText().toString().trim();
                if (nick.length() == 0) {
                    Mytoast.show(mContext, "请输入姓名");
                    break;
                }
                if (address.length() == 0) {
                    Mytoast.show(mContext, "请输入地址");
                    break;
                }
                // mPath is set only by takeSuccess, so a successful pick is required before
                // submitting.
                if (mPath == null || mPath.length() == 0) {
                    Mytoast.show(mContext, "请选择营业执照照片");
                    break;
                }
                SubInfo(nick, address, mPath);
            }
            break;
            case R.id.im_yyzz:
                // Index 2 ("取消") matches no case, so it just dismisses the dialog.
                String[] str = {"拍照", "本地相册", "取消"};
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setItems(str, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        switch (i) {
                            case 0:
                                // The camera writes to a new timestamped file, then the 1 MB
                                // quality config is enabled for the result.
                                path = getPhotopath();
                                uri = Uri.fromFile(new File(path));
                                takePhoto.onPickFromCapture(uri);
                                takePhoto.onEnableCompress(compressConfig, true);
                                break;
                            case 1:
                                path = getPhotopath();
                                uri = Uri.fromFile(new File(path));
                                takePhoto.onPickFromGallery();
                                // Gallery results use a 250000-byte, 400-pixel limit, stricter
                                // than the field config used for capture.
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
    public TakePhoto getTakePhoto() {
        // Lazily built. Wrapping TakePhotoImpl in the invocation handler makes each call consult
        // invoke() first.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Converts the grant arrays to a TPermissionType and hands it, with the saved invokeParam,
        // back to TakePhoto to finish or drop the pending call.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // WAIT means a permission dialog is showing, so the call is stored for
        // onRequestPermissionsResult.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }


    Uri uri;
    String path;
    /**
     * Compressed photo path, null until takeSuccess runs; checked before submitting.
     */
    String mPath;

    @Override
    public void takeSuccess(TResult result) {
        // Compression is always enabled on picks, so the compress path is the file to upload and
        // preview.
        mPath = result.getImage().getCompressPath();
        Glide.with(mContext).load(new File(mPath)).apply(new RequestOptions().placeholder(getResources().getDrawable(R.drawable.head))).into(imYyzz);
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    /**
     * Returns "small" + yyyyMMdd_HHmmss + ".jpg" under DCIM/Camera, creating the folder first.
     * Calls within the same second yield the same name.
     */
    public static String getPhotopath() {
        DateFormat df = new DateFormat();
        String date = df.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)).toString();
        String photoName = "small" + date + ".jpg";
        //存放照片的文件夹
        String pathUrl = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
        File file = new File(pathUrl);
        file.mkdirs();

        String savePath = pathUrl + photoName;
        return savePath;
    }

    /**
     * 提交补充的个人资料
     */
    void SubInfo(String m_nick, String m_address, String path) {
        // A reported offline state stops submission with a toast. An exception from the check is
        // printed and the upload proceeds.
        try {
            boolean NetStatus = NetWorkStatus.isNetworkAvailable(mContext);
            if (NetStatus == false) {
                Mytoast.show(mContext, "网络未连接,请检查网络");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        // m_id defaults to 0 if the launcher did not supply it. m_password is forwarded exactly as
        // received, with no hashing here.
        int m_id = getIntent().getIntExtra("m_id",0);
        String m_password=getIntent().getStringExtra("m_password");
        map.put("m_id", m_id + "");
        map.put("m_password",m_password);
        map.put("m_nick", m_nick);
        map.put("m_address", m_address);
        map.put("m_phone",edPhone2.getText().toString().trim());

        // The single file is sent under the multipart key m_trading_pic, matched by array index.
        File[] files = new File[]{new File(path)};
        String[] keys = new String[]{"m_trading_pic"};
        // Each callback stops this loading dialog, so it closes on success, error or completion.
        LoadDialog.start(mContext);
        try {
            PostUtil.PostWithMapBack("https://app-server.example/", "api/memberSupInfo.shtml", map, keys, files, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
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
                public void onSuccess(HttpResult<Map<String, Object>> s) {
                    LoadDialog.stop();
                    // -2 and -1 toast network errors and 0 toasts a failure. Unlisted flags
                    // produce no feedback.
                    switch (s.getFlag()) {
                        case -2:
                            Mytoast.show(mContext, "网络错误-2");
                            break;
                        case -1:
                            Mytoast.show(mContext, "网络错误-1");
                            break;
                        case 0: {
                            Mytoast.show(mContext, "注册失败");
                        }
                        break;
                        case 1: {
                            Log.e("data2", s.toString());
                            try {

                                // Success stores nothing locally, because the account still awaits
                                // review. The message differs by type, and finishing returns to
                                // the launching screen.
                                if(type==1){
                                    Mytoast.show(mContext, "您的信息已提交,请耐心等待审核");
                                }else {
                                    Mytoast.show(mContext, "恭喜注册成功,请耐心等待审核");
                                }
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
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
