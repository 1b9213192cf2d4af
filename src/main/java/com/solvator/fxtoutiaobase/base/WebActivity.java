/*
 * Activity that shows a web page under the shared title bar. startActivity puts the URL and the
 * header text into intent extras. The base class then calls initWidget, which finds the
 * ProgressWebView in the inflated layout and configures it, followed by initParams, which reads
 * the extras, sets the title and loads the URL. Progress updates from the WebChromeClient are
 * forwarded to the ProgressWebView.
 */
package com.solvator.fxtoutiaobase.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.solvator.fxtoutiaobase.R;
import com.solvator.fxtoutiaobase.widget.ProgressWebView;

public class WebActivity extends BaseActivity {
    /**
     * Extra key for the URL; CONTENT_PARAMETER_2 carries the header text.
     */
    public final static String CONTENT_PARAMETER = "CONTENT_PARAMETER";
    public final static String CONTENT_PARAMETER_2 = "CONTENT_PARAMETER_2";

    private ProgressWebView mWebView;
    private String URL;
    private String mHeadTitle;

    public static void startActivity(Context context, String head, String url) {
        Intent intent = new Intent();
        intent.putExtra(CONTENT_PARAMETER, url);
        intent.putExtra(CONTENT_PARAMETER_2, head);
        intent.setClass(context, WebActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view_layout;
    }

    @Override
    protected void initWidget() {
        // The view can be found because BaseActivity inflated the layout into its content area
        // before calling initWidget.
        mWebView = (ProgressWebView) findViewById(R.id.web_view);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Every page load goes to the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置加载模式

        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);

        // 放大缩小
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    if (!title.equals(getString(R.string.no_title_document))) {
                    }
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Passes the progress percentage on to the ProgressWebView itself.
                mWebView.onProgressChanged(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected void initParams() {
        URL = getIntent().getStringExtra(WebActivity.CONTENT_PARAMETER);
        mHeadTitle = getIntent().getStringExtra(WebActivity.CONTENT_PARAMETER_2);
        // An empty or missing header falls back to showing the URL as the title.
        if (!TextUtils.isEmpty(mHeadTitle)){
            mCustomTitle.setTilte(mHeadTitle);
        }else{
            mCustomTitle.setTilte(URL);
        }

        // mWebView is already set here, because initWidget runs before initParams.
        mWebView.loadUrl(URL);
    }
}
