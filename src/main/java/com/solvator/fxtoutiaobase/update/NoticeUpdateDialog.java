/*
 * A dialog that announces an update with a title and a message, plus an update button and a close
 * button. The title and content setters store the text and also push it to the views if they
 * exist, while onCreate copies in any text stored before show(). The update button only notifies
 * the listener and leaves the dialog open, so closing it is up to the listener. The force flag
 * hides the close button, leaving the update button as the only choice.
 */
package com.solvator.fxtoutiaobase.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvator.fxtoutiaobase.R;

public class NoticeUpdateDialog extends Dialog {

    private Button call;
    private Button no;

    private String content;
    private String title;
    private TextView contentView;
    private TextView titleView;
    /**
     * When true, the close button is hidden, whether it is set before or after the views are
     * built.
     */
    private boolean isforce=false;
    private IUpdateListener updateListener ;

    public interface IUpdateListener{
        void update();
    }

    public NoticeUpdateDialog(@NonNull Context context) {
        this(context, R.style.Dialog);
    }

    public NoticeUpdateDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_noticeupdate);

        call = (Button) findViewById(R.id.download);
        no = (Button) findViewById(R.id.cancle);
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);

        // Applies text set before show(), since the setters could not reach views that did not
        // exist yet.
        titleView.setText(title);
        contentView.setText(content);

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only if the dialog is still on screen.
                if (isShowing()){
                    dismiss();
                }
            }
        });
        // The dialog is not dismissed here; UpdateManager.update closes it when it receives this
        // call.
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入下载
                if (updateListener!=null){
                    updateListener.update();
                }
            }
        });

        // Applies a force flag stored before onCreate, when no was still null.
        if (isforce&&no!=null){
            no.setVisibility(View.GONE);
        }

    }

    public void setUpdateListener(IUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
        if (contentView!=null){
            contentView.setText(content);
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleView!=null){
            titleView.setText(title);
        }
    }

    public boolean isIsforce() {
        return isforce;
    }

    /**
     * Hides the close button at once if the views exist; passing false later leaves it hidden.
     */
    public void setIsforce(boolean isforce) {
        this.isforce = isforce;
        if (isforce&&no!=null){
            no.setVisibility(View.GONE);
        }
    }

}
