/*
 * A full-width sharing dialog pinned to the bottom of the screen that hosts a ShareView from
 * dialog_share_layout. Tapping the root view dismisses it, and setCallBack forwards the platform
 * callback to the embedded ShareView.
 */
package com.solvator.fxtoutiaobase.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solvator.fxtoutiaobase.R;
import com.solvator.fxtoutiaobase.util.ScreenUtils;

/**
 * 分享弹出框
 */

public class ShareDialog extends Dialog implements View.OnClickListener {

    private View root;
    //主view
    private ShareView shareView;

    private Context mContext;

    public ShareDialog(@NonNull Context context) {
        this(context, R.style.ShareDialog);
    }

    public ShareDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);

        this.mContext = context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_share_layout);

        root = findViewById(R.id.root);
        shareView = (ShareView) findViewById(R.id.shareview);
        root.setOnClickListener(this);
    }

    @Override
    public void show() {
        // Window attributes are changed after super.show(): width becomes the screen width,
        // gravity bottom with no vertical offset, and the ShareDialog style supplies the window
        // animations.
        super.show();

        Window window = getWindow();
        window.setWindowAnimations(R.style.ShareDialog);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ScreenUtils.getScreenWidth(mContext);
        attributes.gravity = Gravity.BOTTOM;
        if (attributes.gravity == Gravity.BOTTOM) {
            attributes.y = 0;
        }
        window.setAttributes(attributes);
    }

    @Override
    public void onClick(View view) {
        // Clicks on the platform icons are handled by ShareView; only a click on the root view
        // itself closes the dialog.
        if (view == root) {
            dismiss();
        }
    }

    /**
     * 回调设置
     * @param callBack
     */
    public void setCallBack(ShareView.IShareViewCallBack callBack) {
        // Does nothing when the layout provides no shareview.
        if (shareView != null) {
            shareView.setCallBack(callBack);
        }
    }
}
