package com.solvator.fxtoutiao.widget.webview;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Shows a page's loading progress in a progress bar, and hides the bar once the page has loaded.
 */
public class WebChromeClient extends android.webkit.WebChromeClient {

    private final ProgressBar progressBar;

    public WebChromeClient(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
        progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        super.onProgressChanged(view, newProgress);
    }
}
