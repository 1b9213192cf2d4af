package com.solvator.fxtoutiao.widget.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of a page in the web view that shows it, instead of handing them to a browser.
 */
public class CustomWebClient extends WebViewClient {

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
