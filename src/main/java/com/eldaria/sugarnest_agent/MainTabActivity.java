/*
 * Hosts the app's bottom-tab screen. Four fragment classes are attached to a FragmentTabHost, each
 * paired by array index with an icon and a label, and the label also serves as the tab's tag. The
 * host is kept in a static field so other code can switch tabs, or hide and show the tab bar,
 * through the static helpers; these only work while an instance is alive between init and
 * onDestroy. onResume reads a pending tab number from StringUtil.fragment, and the Back key
 * returns to the first tab before offering to exit.
 */
package com.eldaria.sugarnest_agent;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.eldaria.pattonutil1_0.util.StringUtil;

public class MainTabActivity extends FragmentActivity {

    //定义FragmentTabHost对象
    private static FragmentTabHost mTabHost;
    /**
     * Set in init and cleared in onDestroy only while it still points to this instance.
     */
    public static Activity mainTabActivity;
    //定义Fragment数组
    private Class<?> fragmentArray[] = {FragmentPage1.class, FragmentPage2.class, FragmentPage3.class, FragmentPage4.class};
    //定义数组来存放按钮图片
    private int mImageViewArray[] = {R.drawable.home, R.drawable.find, R.drawable.cart, R.drawable.my};
    //Tab选项卡的文字
    private String mTextViewArray[] = {"首页", "发现", "购物车", "个人中心"};
    /**
     * These constants must equal the matching entries of mTextViewArray, because newTabSpec uses
     * those labels as tags and setCurrentTabByTag looks tabs up by them.
     */
    public static final String Tab1 = "首页";
    public static final String  Tab2= "发现";
    public static final String  Tab3= "购物车";
    public static final String  Tab4= "个人中心";

    /**
     * Tag of the selected tab, written by the tab-change listener and read by onKeyDown; it starts
     * as the first tag because the host opens on the first tab added.
     */
    String Tag="首页";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        App app = (App) getApplication();
        // Registering here lets exitApplication close this activity together with the others in
        // the list.
        app.activities.add(this);

        setContentView(R.layout.main_tab_layout);
        // findViews must run before init, because init calls setup on the host that findViews
        // assigns.
        findViews();
        init();


    }


    void findViews() {
        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        mTabHost.setLongClickable(true);
    }

    void init() {
        mainTabActivity = this;
        //得到fragment的个数
        int count = fragmentArray.length;
        // setup must come before any addTab; R.id.realtabcontent is the container that receives
        // the selected fragment.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        for (int i = 0; i < count; i++) {
            //给每个Tab按钮设置图标、文字和内容
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextViewArray[i]).setIndicator(getTabItemView(i));
            //将Tab按钮添加进Tab选项卡中
            mTabHost.addTab(tabSpec, fragmentArray[i], null);
        }

        mTabHost.getTabWidget().setDividerDrawable(null);
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                Tag = tabId;
            }
        });
    }
    /**
     * Also makes the tab bar visible again after TabWidgetHide; it relies on the static host,
     * which is null before init and after onDestroy.
     */
    public static void toFragment(String Name) {
        mTabHost.setCurrentTabByTag(Name);
        TabWidgetShow();
    }
    public static void TabWidgetHide() {
        mTabHost.getTabWidget().setVisibility(View.GONE);
    }
    public static void TabWidgetShow() {
        mTabHost.getTabWidget().setVisibility(View.VISIBLE);
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // Values 1 to 4 select the matching tab and are reset to 0 so the switch happens once;
            // any other value leaves the current tab unchanged.
            switch (StringUtil.fragment) {
                case 1:
                    mTabHost.setCurrentTabByTag(Tab1);
                    StringUtil.fragment = 0;
                    break;
                case 2:
                    mTabHost.setCurrentTabByTag(Tab2);
                    StringUtil.fragment = 0;
                    break;
                case 3:
                    mTabHost.setCurrentTabByTag(Tab3);
                    StringUtil.fragment = 0;
                    break;
                case 4:
                    mTabHost.setCurrentTabByTag(Tab4);
                    StringUtil.fragment = 0;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    /**
     * 给Tab按钮设置图标和文字
     */
    private View getTabItemView(int index) {
        // Inflated without a parent and used as the indicator for tab index, which must lie within
        // the arrays' bounds.
        View view = getLayoutInflater().inflate(R.layout.tab_item_view, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        imageView.setImageResource(mImageViewArray[index]);

        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(mTextViewArray[index]);

        return view;
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back from any other tab goes to the first tab; super.onKeyDown is skipped, so
            // default Back handling does not run.
            if (!Tag.equals(Tab1)){
                toFragment(Tab1);
                b=false;
            }else {
                DialogInterface.OnClickListener dialogOnclicListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        App app = (App) getApplication();
                        // Confirming closes every activity registered in app.activities.
                        app.exitApplication(app.activities);
                    }
                };
                // The exit action is on the negative button, while the positive button only
                // dismisses the dialog.
                new AlertDialog.Builder(MainTabActivity.this).setMessage("是否离开"+getString(R.string.app_name))
                        .setNegativeButton("确定", dialogOnclicListener)
                        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
                b=true;
            }
        } else {
            b=super.onKeyDown(keyCode, event);
        }
        return b;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check keeps the destruction of an older instance from clearing statics that
        // a newer instance has already reassigned.
        if (mainTabActivity == this) {
            mainTabActivity = null;
            mTabHost = null;
        }

    }
}
