/*
 * A WebView that draws its own thin horizontal progress bar as a child view to show page loading.
 * The constructor builds the bar and installs a WebChromeClient that forwards progress to
 * onProgressChanged. That method hides the bar at 100 and otherwise shows and updates it. The bar
 * follows scrolling so it stays at the visible top, and the back key steps through web history
 * before default handling.
 */
package com.solvator.fxtoutiaobase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.solvator.fxtoutiaobase.R;
import com.solvator.fxtoutiaobase.util.DisplayUtils;
import com.solvator.networklibrary.util.Logger;

public class ProgressWebView extends WebView {
    private ProgressBar progressbar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressbar = new ProgressBar(context, null,android.R.attr.progressBarStyleHorizontal);
        progressbar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar_color));
        // Full width and 2 dp tall; the initial value of 10 out of the default maximum of 100
        // shows a sliver before the first callback.
        progressbar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dip2px(context,2.0F)));
        progressbar.setProgress(10);
        addView(progressbar);

        // Any later call to setWebChromeClient replaces this client, and the bar then stops
        // getting updates.
        setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                ProgressWebView.this.onProgressChanged(newProgress);
            }
        });
    }

    public void onProgressChanged(int progress) {
        // Hidden at exactly 100, and any lower value shows it again, so a new page load brings the
        // bar back.
        if(progress==100){
            progressbar.setVisibility(GONE);
        }else{
            if(progressbar.getVisibility()==GONE)
                progressbar.setVisibility(VISIBLE);
            progressbar.setProgress(progress);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Scroll changes always go to the superclass. The bar is moved with the scroll so it
        // stays at the top of the visible area.
        progressbar.setTranslationX(l);
        progressbar.setTranslationY(t);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.e("onKeyDown");
        // Consumes the back key while history exists; otherwise the key falls through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && canGoBack()) {
            Logger.e("onKeyDown Back");
            goBack();//返回上个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
