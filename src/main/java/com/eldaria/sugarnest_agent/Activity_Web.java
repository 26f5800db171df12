/*
 * Displays one web page inside the app. onCreate registers the activity in App's activities list,
 * binds the views with ButterKnife and then calls init, which sets the title and loads the URL
 * from the starting intent. The back icon closes the screen.
 */
package com.eldaria.sugarnest_agent;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Shows the page at the extra "url" under the title bar text of the extra "title".
 */
public class Activity_Web extends Activity {

    @BindView(R.id.im_back)
    ImageView imBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.webView)
    WebView webView;
    Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_web);
        App app = (App) getApplication();
        app.activities.add(this);
        // Binding must follow setContentView, and init must follow binding, because init uses the
        // bound views.
        ButterKnife.bind(this);
        init();
    }

    void init() {
        tvTitle.setText(getIntent().getStringExtra("title"));
        // Links open inside this screen instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @OnClick(R.id.im_back)
    public void onViewClicked() {
        finish();
    }
}
