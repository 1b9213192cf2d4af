/*
 * A popup that fills the window with a transparent background and shows a message with an optional
 * progress spinner. Callers set the text with setPromptText, show it centred with
 * showAtLocation(View), and can call closeLater to dismiss it after a delay. The three
 * constructors chain down to the one that inflates the layout, so each path ends with the same
 * views and window settings.
 */
package com.solvator.fxtoutiao.widget.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvator.fxtoutiao.R;

public class PromptPopupWindow extends PopupWindow {
    private TextView mTextView;
    private ProgressBar mProgressBar;
    private Context mContext;

    public PromptPopupWindow(Context context) {
        this(context,null);
    }

    public PromptPopupWindow(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public PromptPopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_prompt_popuwindow,null);
        mTextView = (TextView) view.findViewById(R.id.view_prompt_popuwindow_text);
        mProgressBar = (ProgressBar) view.findViewById(R.id.view_prompt_popuwindow_progress);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setPromptText(int resourceId, boolean isShowProgress) {
        // Resolves the string resource through the stored context and hands it to the String
        // overload.
        setPromptText(mContext.getString(resourceId), isShowProgress);
    }

    public void setPromptText(String text, boolean isShowProgress) {
        mTextView.setText(text);
        // GONE rather than INVISIBLE, so a hidden spinner takes up no layout space.
        int visibility = isShowProgress ? View.VISIBLE: View.GONE;

        mProgressBar.setVisibility(visibility);
    }

    public void closeLater(int delayTimeSeconds) {
        // The duration is computed in int milliseconds, so 3 gives 3000; a tick arrives each
        // second and does nothing, and only onFinish acts.
        CountDownTimer countDownTimer = new CountDownTimer(delayTimeSeconds*1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // The window may already have been closed by then, so dismiss runs only while it
                // is still showing.
                if (mContext!= null && isShowing()) {
                    dismiss();
                }
            }
        };

        countDownTimer.start();
    }

    public void showAtLocation(View parent) {
        // Centres the popup in the parent's window with zero x and y offset.
        showAtLocation(parent, Gravity.CENTER,0,0);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
