/*
 * A dialog in the Dialog style that shows a message while a network request runs, using
 * dialog_request_layout and its message view.
 */
package com.solvator.fxtoutiaobase.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.TextView;

import com.solvator.fxtoutiaobase.R;

/**
 * 网络请求Dialog
 */

public class RequestDialog extends Dialog {

    private Context mContext;
    //提示文本
    private String message;
    private TextView tvMessage;

    public RequestDialog(@NonNull Context context) {
        // An empty message leaves the text that the layout defines.
        this(context, "");
    }

    public RequestDialog(@NonNull Context context, String message) {
        super(context, R.style.Dialog);
        this.mContext = context;
        this.message = message;

        init();
    }

    private void init() {
        setContentView(R.layout.dialog_request_layout);

        tvMessage = (TextView) findViewById(R.id.message);

        if (!TextUtils.isEmpty(message)) {
            tvMessage.setText(message);
        }
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;

        // A null or empty message updates the field but leaves the shown text unchanged; before
        // init, tvMessage is null and only the field changes.
        if (tvMessage != null && !TextUtils.isEmpty(message)) {
            tvMessage.setText(message);
        }
    }
}
