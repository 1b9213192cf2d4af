/*
 * A dialog that shows a progress bar and a percentage text for a running download, with two
 * buttons. Each button closes the dialog and then reports to an optional listener: one reports a
 * cancel, the other asks for the work to go on out of sight. The views exist only after onCreate
 * runs, which show() triggers, so getProgress and getRate return null before that. The force flag
 * hides the whole button row, whether it is set before or after the views are built.
 */
package com.solvator.fxtoutiaobase.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvator.fxtoutiaobase.R;

public class DownLoadDialog extends Dialog{

    private Button call;
    private Button no;
    private TextView rate;
    private String content;
    private String title;
    private ProgressBar mProgress;
    /**
     * When true, the button row is hidden, so the user gets neither the cancel button nor the
     * move-to-background button.
     */
    private boolean isforce=false;
    private View button_layout;
    private IDownLoadListener downLoadListener ;

    /**
     * Both callbacks fire after the dialog has already been dismissed: cancle from the cancel
     * button, hideView from the download button.
     */
    public interface IDownLoadListener{
        void cancle();
        void hideView();
    }

    public DownLoadDialog(@NonNull Context context) {
        this(context, R.style.Dialog);
    }

    public DownLoadDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_download_progress);

        call = (Button) findViewById(R.id.download);
        no = (Button) findViewById(R.id.cancle);
        button_layout = findViewById(R.id.button_layout);
        mProgress = (ProgressBar) findViewById(R.id.progress);
        // Starts the bar at 0 each time the views are built, before any progress arrives.
        mProgress.setProgress(0);
        rate = (TextView) findViewById(R.id.rate);

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (downLoadListener!=null){
                    downLoadListener.cancle();
                }
            }
        });
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                //后台下载,显示一个通知栏
                if (downLoadListener!=null){
                    downLoadListener.hideView();
                }
            }
        });

        // Covers a force flag set before show(). At that time button_layout was still null, so
        // setIsforce could only store the flag.
        if (isforce&&no!=null){
            button_layout.setVisibility(View.GONE);
        }

    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public TextView getRate() {
        return rate;
    }

    /**
     * Only replaces the reference kept in this object; the TextView in the layout is not changed.
     */
    public void setRate(TextView rate) {
        this.rate = rate;
    }

    /**
     * Returns null until onCreate has run, because the bar is looked up there.
     */
    public ProgressBar getProgress() {
        return mProgress;
    }

    public boolean isIsforce() {
        return isforce;
    }

    /**
     * Before the views exist, only the flag is stored and onCreate hides the row later; setting
     * false never makes a hidden row visible again.
     */
    public void setIsforce(boolean isforce) {
        this.isforce = isforce;
        if (isforce&&button_layout!=null){
            button_layout.setVisibility(View.GONE);
        }
    }

    public void setDownLoadListener(IDownLoadListener downLoadListener) {
        this.downLoadListener = downLoadListener;
    }
}
