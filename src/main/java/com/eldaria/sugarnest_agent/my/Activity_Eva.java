/*
 * Runs an order review screen. The order JSON passed in the launching Intent fills a shop header
 * and one row per ordered item, and each row holds a star rating, a text review and up to nine
 * photo cells. All per-item state lives in evaList. EvaAdapter rows and their nested PicAdapter
 * grids read and write it, and takeSuccess adds to it at the row index that getPhoto stored.
 * Photos come from the TakePhoto library, whose permission checks pass through invoke and
 * onRequestPermissionsResult. Tapping the publish view runs UpEva, which posts two JSON form
 * fields, plus files when photos exist, and finishes with RESULT_OK when the server flag is 1.
 */
package com.eldaria.sugarnest_agent.my;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.eldaria.pattonutil1_0.util.DensityUtils;
import com.eldaria.pattonutil1_0.util.MapUtil;
import com.eldaria.pattonutil1_0.util.MyWindowUtil;
import com.eldaria.pattonutil1_0.util.Mytoast;
import com.eldaria.pattonutil1_0.util.NetWorkStatus;
import com.eldaria.pattonutil1_0.views.LoadDialog;
import com.eldaria.pattonutil1_0.views.NoScrollGridView;
import com.eldaria.pattonutil1_0.views.NoScrollListView;
import com.eldaria.pattonutil1_0.views.StarBar;
import com.eldaria.sugarnest_agent.App;
import com.eldaria.sugarnest_agent.R;
import com.eldaria.sugarnest_agent.net.LocalDate;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Extends TakePhotoActivity and implements its result and permission interfaces, so that
 * getTakePhoto can wrap TakePhotoImpl in a proxy that reports back here.
 */
public class Activity_Eva extends TakePhotoActivity implements TakePhoto.TakeResultListener, InvokeListener {
    Context mContext;
    @BindView(R.id.im_back)
    ImageView imBack;
    @BindView(R.id.im_shop)
    ImageView imShop;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.starBar1)
    StarBar starBar1;
    @BindView(R.id.starBar2)
    StarBar starBar2;
    @BindView(R.id.ll_shop_eva)
    LinearLayout llShopEva;
    @BindView(R.id.lv_good_vea)
    NoScrollListView lvGoodVea;
    @BindView(R.id.tv_fabu)
    TextView tvFabu;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    TakePhoto takePhoto;
    InvokeParam invokeParam;
    String path1;
    /**
     * Row index in evaList that takeSuccess adds a photo to. getPhoto sets it before each pick so
     * the result lands in the row whose add cell was tapped.
     */
    int photoPosition = 1;
    Uri uri;
    CropOptions cropOptions;
    List<EvaInfo> evaList;
    EvaAdapter evaAdapter;
    /**
     * Order code read from the Intent in init and sent as dataMain.o_code. It stays empty if the
     * order map has no such key.
     */
    String o_code = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_eva_order);
        App app = (App) getApplication();
        app.activities.add(this);
        // Binding must happen before init, because init writes to the bound views and they are
        // null until now.
        ButterKnife.bind(this);
        init();
    }


    /**
     * Expects the "orderInfo" extra to be a JSON object with a "map" object (shop name, logo,
     * order code) and a "list" array of items. If the extra or either key is missing, the casts or
     * mList.size() fail here.
     */
    void init() {
        takePhoto = getTakePhoto();
        cropOptions = new CropOptions.Builder().setAspectX(1).setAspectY(1).setWithOwnCrop(false).create();
        String orderInfos = getIntent().getStringExtra("orderInfo");
        Map<String, Object> orderMap = new Gson().fromJson(orderInfos, new TypeToken<Map<String, Object>>() {
        }.getType());
        Map<String, Object> map = (Map<String, Object>) orderMap.get("map");
        List<Map<String, Object>> mList = (List<Map<String, Object>>) orderMap.get("list");
        String a_name = MapUtil.getString(map, "a_name");
        tvShopName.setText(a_name);
        String s_logo = MapUtil.getString(map, "a_logo");
        // The logo value is a relative path appended to the shop host. The placeholder drawable
        // shows while Glide loads.
        Glide.with(mContext).load("http://shop.example/" + s_logo).apply(new RequestOptions().placeholder(R.drawable.no_image1)).into(imShop);
        o_code = MapUtil.getString(map, "o_code");
        evaList = new ArrayList<>();
        // Both shop-level ratings start at five stars, matching the per-item default of 5 in
        // EvaInfo.
        starBar1.setStarMark(5);
        starBar2.setStarMark(5);
        // One EvaInfo per order item, in list order. Each row index becomes the position that the
        // adapters, getPhoto and takeSuccess all use.
        for (int i = 0; i < mList.size(); i++) {
            int d_id = MapUtil.getInt(mList.get(i), "item_id");
            String p_name = MapUtil.getString(mList.get(i), "p_name");
            String p_pic1 = MapUtil.getString(mList.get(i), "p_pic1");
            evaList.add(new EvaInfo(d_id, p_name, p_pic1));
        }
        evaAdapter = new EvaAdapter();
        lvGoodVea.setAdapter(evaAdapter);
        // Gives focus to the shop image, so no review EditText in the list starts out focused.
        imShop.setFocusable(true);
        imShop.setFocusableInTouchMode(true);
        imShop.requestFocus();
        imShop.requestFocusFromTouch();
    }

    /**
     * Creates the TakePhoto instance once. The invocation handler proxies TakePhotoImpl so that
     * calls needing permissions first go through invoke on this activity, which also receives the
     * take results.
     */
    @Override
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * Builds a path in DCIM/Camera under external storage, named "small" plus a timestamp to the
     * second and ".jpg", and creates the folder first. Two calls within the same second return the
     * same path.
     */
    public static String getPhotopath() {
        DateFormat df = new DateFormat();
        String name = "small" + df.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        String pathUrl = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
        File file = new File(pathUrl);
        file.mkdirs();
        return pathUrl + name;
    }

    /**
     * Hands the system's permission answer, together with the invokeParam saved by invoke, to
     * PermissionManager, which decides whether the deferred TakePhoto call goes ahead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    /**
     * The proxy calls this before a TakePhoto method runs. A WAIT result means a permission
     * request is pending, so the call is kept in invokeParam for onRequestPermissionsResult.
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {

        PermissionManager.TPermissionType type =
                PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void takeSuccess(TResult result) {
        // Compression was enabled in getPhoto before every pick, so the compressed path is the
        // file kept.
        String path = result.getImage().getCompressPath();
        EvaInfo e =evaList.get(photoPosition);
        // Inserting at index 0 puts new photos first and keeps the "null" add cell last. For
        // example, ["null"] becomes [p1, "null"], then [p2, p1, "null"].
        e.picList.add(0,path);
        evaList.set(photoPosition,e);
        // Redraws every row, so the affected row gets a new PicAdapter over its updated list.
        evaAdapter.notifyDataSetChanged();
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }

    /**
     * Back finishes without setResult, so the caller receives RESULT_CANCELED. The publish view
     * starts the upload.
     */
    @OnClick({R.id.im_back, R.id.tv_fabu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.tv_fabu:
                UpEva();
                break;
        }
    }

    /**
     * Shows a local image file in a popup the size of the window, over a black backdrop with alpha
     * 0x66 out of 0xFF (about 40 percent). Outside touches are off, so tapping the image closes
     * it.
     */
    void showPic(String urls) {
        PopupWindow pop = new PopupWindow(mContext);
        pop.setWidth(MyWindowUtil.getWidth(mContext));
        pop.setHeight(MyWindowUtil.getHeight(mContext));
        // Inflated without a parent, so the layout's root params are dropped and the popup's own
        // width and height decide its size.
        View view = LayoutInflater.from(this).inflate(R.layout.item_pic2, null);
        ImageView im = (ImageView) view.findViewById(R.id.im);
        Glide.with(mContext).load(new File(urls)).into(im);
        pop.setContentView(view);
        pop.setBackgroundDrawable(new ColorDrawable(0x66000000));
        pop.setOutsideTouchable(false);
        pop.setFocusable(true);
        pop.showAsDropDown(imBack, 0, 0);
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });
    }

    /**
     * Stores the row index first, because the photo arrives later in takeSuccess, which reads
     * photoPosition.
     */
    void getPhoto(int position) {
        photoPosition = position;
        String[] items = new String[]{"\u62cd\u7167", "\u76f8\u518c", "\u53d6\u6d88",};
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Index 0 captures with the camera into a fresh file from getPhotopath, and index
                // 1 picks from the gallery. Index 2, or dismissing the dialog, matches no case and
                // does nothing.
                switch (which) {
                    case 0:
                        path1 = getPhotopath();
                        uri = Uri.fromFile(new File(path1));
                        // Capture uses a size cap of 1024 * 1024 = 1,048,576. Gallery picks use
                        // 1024 * 3 * 1200 = 3,686,400. Both use a max pixel setting of 800.
                        takePhoto.onEnableCompress(new CompressConfig.Builder().setMaxSize(1024 * 1024).setMaxPixel(800).create(), false);
                        takePhoto.onPickFromCapture(uri);
                        break;
                    case 1:
                        path1 = getPhotopath();
                        uri = Uri.fromFile(new File(path1));
                        takePhoto.onEnableCompress(new CompressConfig.Builder().setMaxSize(1024 * 3 * 1200).setMaxPixel(800).create(), false);
                        takePhoto.onPickFromGallery();
                        break;
                }
            }
        });
        builder.show();
    }

    /**
     * An exception from the network check is only printed, and posting continues. m_id stays 0
     * when no user is logged in.
     */
    void UpEva() {
        try {
            if (!NetWorkStatus.isNetworkAvailable(mContext)) {
                Mytoast.show(mContext, "\u7f51\u7edc\u672a\u8fde\u63a5,\u8bf7\u68c0\u67e5\u7f51\u7edc");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int m_id = 0;
        if (LocalDate.ifLogin(mContext)) {
            m_id = MapUtil.getInt(LocalDate.getUserInfo(mContext), "m_id");
        }
        Map<String, String> map = new HashMap<>();
        Map<String, String> dataMain = new HashMap<>();
        dataMain.put("m_id", m_id + "");
        dataMain.put("o_code", o_code + "");
        // A mark of 0 is sent as 1, so every score sent is at least 1. For example, 0 stars sends
        // "1" and 4 stars sends "4". c_point comes from starBar1 and s_point from starBar2.
        dataMain.put("c_point", (starBar1.getStarMark()==0?1:starBar1.getStarMark()) + "");
        dataMain.put("s_point", (starBar2.getStarMark()==0?1:starBar2.getStarMark()) + "");

        List<Map<String, Object>> upPicList = new ArrayList<>();
        List<Map<String, Object>> dataDetail = new ArrayList<>();

        // Adds one dataDetail entry per row, even when the review text is empty. Photo keys embed
        // the cell number and the item id. For example, d_id 12 with picList [a, b, "null"] gives
        // item_pic1_#12# and item_pic2_#12#. Because the add cell is always last, the numbers run
        // from 1 with no gaps.
        for (int i = 0; i < evaList.size(); i++) {
            Map<String, Object> map1 = new HashMap<>();
            map1.put("item_id", evaList.get(i).d_id);
            map1.put("item_point", evaList.get(i).star==0?1:evaList.get(i).star);
            map1.put("item_content", evaList.get(i).eva);
            int d_id = evaList.get(i).d_id;
            for (int j = 0; j < evaList.get(i).picList.size(); j++) {
                String pic = evaList.get(i).picList.get(j);
                // "null" marks the add-photo placeholder, not a real file
                if (!"null".equals(pic)) {
                    Map<String, Object> picMap = new HashMap<String, Object>();
                    picMap.put("key", "item_pic" + (j + 1) + "_#" + d_id + "#");
                    picMap.put("file", pic);
                    upPicList.add(picMap);
                }
            }
            dataDetail.add(map1);
        }
        // Both form fields are JSON strings. dataMain holds string values, while dataDetail keeps
        // item_id and item_point as numbers.
        map.put("dataMain", new Gson().toJson(dataMain));
        map.put("dataDetail", new Gson().toJson(dataDetail));
        // Without photos this sends a plain form post. Otherwise the else branch sends the same
        // fields with files. In both branches the loading dialog is stopped in every callback and
        // when the call throws synchronously.
        if (upPicList.size() == 0) {
            LoadDialog.start(mContext);
            try {
                PostUtil.PostWithMapBack("https://shop.example/", "api/orderComment.shtml", map, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                    @Override
                    public void onCompleted() {
                        LoadDialog.stop();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LoadDialog.stop();
                        Log.e("ERR", throwable.toString());
                        Mytoast.show(mContext, "\u51fa\u9519\u5566");
                    }

                    @Override
                    public void onSuccess(HttpResult<Map<String, Object>> httpResult) {
                        LoadDialog.stop();
                        Log.e("data1", httpResult.toString());
                        // Flags -2, -1 and 0 show a message and keep the screen open. Flag 1
                        // returns RESULT_OK with the extra "eva" set to 1 and closes. Any other
                        // flag only stops the dialog.
                        switch (httpResult.getFlag()) {
                            case -2:
                                Mytoast.show(mContext, "\u7f51\u7edc\u9519\u8bef-2");
                                break;
                            case -1:
                                Mytoast.show(mContext, "\u7f51\u7edc\u9519\u8bef-1");
                                break;
                            case 0:
                                Mytoast.show(mContext, "\u8bc4\u4ef7\u5931\u8d25");
                                break;
                            case 1:
                                Mytoast.show(mContext, "\u8bc4\u4ef7\u6210\u529f");
                                setResult(RESULT_OK, new Intent().putExtra("eva", 1));
                                finish();
                                break;
                        }
                    }
                });

            } catch (Exception e) {
                LoadDialog.stop();
                Log.e("ERR2", e.toString());
                e.printStackTrace();
            }
        } else {
            // Builds two parallel arrays in upPicList order, so keys[i] names files[i].
            File[] files = new File[upPicList.size()];
            String keys[] = new String[upPicList.size()];
            for (int i = 0; i < upPicList.size(); i++) {
                Map<String, Object> map2 = upPicList.get(i);
                String file = MapUtil.getString(map2, "file");
                String key = MapUtil.getString(map2, "key");
                files[i] = new File(file);
                keys[i] = key;
            }
            LoadDialog.start(mContext);
            try {
                // Handles results the same way as the form-only branch, and sends the key and file
                // arrays along with map.
                PostUtil.PostWithMapBack("https://shop.example/", "api/orderComment.shtml", map, keys, files, new PostUtil.CallBack<HttpResult<Map<String, Object>>>() {
                    @Override
                    public void onCompleted() {
                        LoadDialog.stop();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LoadDialog.stop();
                        Log.e("ERR", throwable.toString());
                        Mytoast.show(mContext, "\u51fa\u9519\u5566");
                    }

                    @Override
                    public void onSuccess(HttpResult<Map<String, Object>> httpResult) {
                        LoadDialog.stop();
                        Log.e("data1", httpResult.toString());
                        switch (httpResult.getFlag()) {
                            case -2:
                                Mytoast.show(mContext, "\u7f51\u7edc\u9519\u8bef-2");
                                break;
                            case -1:
                                Mytoast.show(mContext, "\u7f51\u7edc\u9519\u8bef-1");
                                break;
                            case 0:
                                Mytoast.show(mContext, "\u8bc4\u4ef7\u5931\u8d25");
                                break;
                            case 1:
                                Mytoast.show(mContext, "\u8bc4\u4ef7\u6210\u529f");
                                setResult(RESULT_OK, new Intent().putExtra("eva", 1));
                                finish();
                                break;
                        }
                    }
                });

            } catch (Exception e) {
                LoadDialog.stop();
                Log.e("ERR2", e.toString());
                e.printStackTrace();
            }
        }
    }

    /**
     * One row per evaList entry. Rows are recycled, so every listener is re-attached on each bind
     * with the current position.
     */
    class EvaAdapter extends BaseAdapter {

        /**
         * Position of the row whose review field was last touched, or -1. All text watchers and
         * the focus step at the end of getView share it.
         */
        private int index = -1;

        @Override
        public int getCount() {
            return evaList.size();
        }

        /**
         * Returns null and 0 because rows read evaList directly by position.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_eva, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            EvaInfo evaInfo = evaList.get(position);
            Glide.with(mContext).load("http://shop.example/" + evaInfo.pic).apply(new RequestOptions().placeholder(R.drawable.no_image1)).into(holder.imGoods);
            holder.tvName.setText(evaInfo.p_name);
            holder.starBar.setStarMark(evaInfo.star);
            final String eva = evaInfo.eva;
            // No row counts as edited while the bind fills the field, so no watcher stores it.
            int edited = index;
            index = -1;
            holder.edEva.setText(eva);
            index = edited;
            // Remaining-characters counter computed as 100 minus the text length. For example, 30
            // characters show "70".
            holder.tvWordNum.setText((100 - eva.length()) + "");
            // Each bind gets a new PicAdapter over the row's own picList object, so removing a
            // cell in the grid edits evaList directly.
            holder.gv.setAdapter(new PicAdapter(evaInfo.picList, position));
            // Setting the listener replaces the one from an earlier bind of this recycled view, so
            // star changes always go to the bound position.
            holder.starBar.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
                @Override
                public void onStarChange(int starCount) {
                    EvaInfo e = evaList.get(position);
                    e.star = starCount;
                    evaList.set(position, e);
                }
            });
            final EditText ed = holder.edEva;
            final TextView tv = holder.tvWordNum;
            // ACTION_UP marks this row as the one being edited. Returning false lets the EditText
            // still handle the touch for focus and cursor.
            ed.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        index = position;
                    }
                    return false;
                }
            });
            // Each bind adds another watcher to a possibly recycled EditText.
            ed.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Only a watcher whose position matches the last-touched row writes into
                    // evaList, an emptied field too. This keeps stale watchers from copying text
                    // into other rows.
                    if (index >= 0 && index == position) {
                        String eva = charSequence.toString();
                        tv.setText((100 - eva.length()) + "");
                        EvaInfo e = evaList.get(position);
                        e.eva = eva;
                        evaList.set(position, e);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // A recycled view may keep focus from another row. Clearing it first leaves at most
            // the row at index focused.
            ed.clearFocus();
            if (index != -1) {
                if (index == position) {
                    // keep focus on the row that was last touched after the list is redrawn
                    ed.requestFocus();
                }
            }
            return convertView;
        }

        class Holder {
            @BindView(R.id.im_goods)
            ImageView imGoods;
            @BindView(R.id.tv_name)
            TextView tvName;
            @BindView(R.id.starBar)
            StarBar starBar;
            @BindView(R.id.ed_eva)
            EditText edEva;
            @BindView(R.id.tv_word_num)
            TextView tvWordNum;
            @BindView(R.id.gv)
            NoScrollGridView gv;

            Holder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Shows one row's picList in the grid. p is the owning row's index in evaList.
     */
    class PicAdapter extends BaseAdapter {
        List<String> picList;
        int p;

        public PicAdapter(List<String> mList, int position) {
            picList = mList;
            p = position;
        }

        @Override
        public int getCount() {
            // Caps the grid at nine cells. With nine photos the list has ten entries, so the
            // "null" add cell at index 9 is not shown and no tenth photo can be added.
            return picList.size() <= 9 ? picList.size() : 9;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_eva_pic, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            ViewGroup.LayoutParams p1 = holder.fl.getLayoutParams();
            ViewGroup.LayoutParams p2 = holder.im.getLayoutParams();
            int width = MyWindowUtil.getWidth(mContext);
            // Each cell is a quarter of the window width minus 20 dp, and the image inside is 10
            // dp smaller than its frame. For example, on a 1080 px window where 20 dp is 60 px and
            // 10 dp is 30 px, the frame is 255 px and the image 225 px.
            int w = (width - DensityUtils.dp2px(mContext, 20)) / 4;
            int w2 = (width - DensityUtils.dp2px(mContext, 20)) / 4-DensityUtils.dp2px(mContext,10);
            p1.width = w;
            p2.width = w2;
            p1.height = w;
            p2.height = w2;
            holder.fl.setLayoutParams(p1);
            holder.im.setLayoutParams(p2);
            final String path = picList.get(position);
            // The add cell shows the camera drawable and hides the close button, so it cannot be
            // removed.
            if ("null".equals(path)) {
                holder.im.setImageResource(R.drawable.takephoto);
                holder.imClose.setVisibility(View.GONE);
            } else {
                Glide.with(mContext).load(new File(path)).apply(new RequestOptions().placeholder(R.drawable.no_image1)).into(holder.im);
                holder.imClose.setVisibility(View.VISIBLE);
            }
            // A real photo opens the preview. The add cell opens the picker for row p.
            holder.im.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!"null".equals(path)) {
                        showPic(path);
                    } else {
                        getPhoto(p);
                    }
                }
            });
            // Removes this cell's position from the shared list and redraws the whole list, so the
            // rebuilt grids get fresh positions.
            holder.imClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EvaInfo e = evaList.get(p);
                    e.picList.remove(position);
                    evaList.set(p, e);
                    evaAdapter.notifyDataSetChanged();
                }
            });

            return convertView;
        }

        class Holder {
            @BindView(R.id.im)
            ImageView im;
            @BindView(R.id.fl)
            FrameLayout fl;
            @BindView(R.id.im_close)
            ImageView imClose;

            Holder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Per-item review state. d_id holds the item_id from the order and pic a relative image path
     * that getView prefixes with the shop host.
     */
    class EvaInfo {
        int d_id;
        String p_name;
        String pic;
        int star;
        String eva;
        List<String> picList;

        public EvaInfo(int d_id, String p_name, String p_pic1) {
            this.d_id = d_id;
            this.p_name = p_name;
            this.pic = p_pic1;
            // Starts as "" rather than null, because getView calls eva.length() and UpEva sends
            // the value as item_content.
            this.eva = "";
            this.star = 5;
            this.picList = new ArrayList<>();
            // The "null" entry is the add-photo cell. takeSuccess inserts in front of it, so it
            // stays last.
            picList.add("null");
        }

        public int getD_id() {
            return d_id;
        }

        public String getP_name() {
            return p_name;
        }

        public String getPic() {
            return pic;
        }

        public int getStar() {
            return star;
        }

        public String getEva() {
            return eva;
        }

        public List<String> getPicList() {
            return picList;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public void setEva(String eva) {
            this.eva = eva;
        }

        /**
         * Replaces the list object. A PicAdapter built earlier keeps the old list until the row is
         * bound again.
         */
        public void setPicList(List<String> picList) {
            this.picList = picList;
        }

        @Override
        public String toString() {
            return "EvaInfo{" +
                    "d_id=" + d_id +
                    ", p_name='" + p_name + '\'' +
                    ", pic='" + pic + '\'' +
                    ", star=" + star +
                    ", eva='" + eva + '\'' +
                    ", picList=" + picList +
                    '}';
        }
    }
}
