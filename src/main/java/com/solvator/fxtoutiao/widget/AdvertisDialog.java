/*
 * Shows a full-screen promotional dialog with an image and a close button, styled with ShareDialog
 * unless another theme is passed. Both constructors end in init(), which inflates the layout and
 * wires two clicks: the close image dismisses the dialog, and the content image passes a fixed
 * package name to MarketUtil.openApp. show() sizes the window to the whole screen every time the
 * dialog is displayed.
 */
package com.solvator.fxtoutiao.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiao.util.MarketUtil;
import com.solvator.fxtoutiaobase.util.ScreenUtils;

public class AdvertisDialog extends Dialog {

    /**
     * Kept so that later calls to ScreenUtils and MarketUtil have the context the dialog was built
     * with.
     */
    private Context mContext;
    private ImageView close,imgContent;

    public AdvertisDialog(@NonNull Context context) {
        this(context,R.style.ShareDialog);
    }

    public AdvertisDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.mContext=context;
        init();
    }

    private void init(){

        setContentView(R.layout.dialog_advertis_layout);

        close=findViewById(R.id.close_image);
        imgContent=findViewById(R.id.image_content);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        imgContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MarketUtil.openApp("com.solvator.followme", mContext);
            }
        });



    }


    @Override
    public void show() {
        super.show();
        Window window=getWindow();
        WindowManager.LayoutParams params=window.getAttributes();
        // These are applied after super.show() on every call, so the window takes the full screen
        // width and height each time it appears.
        params.width= ScreenUtils.getScreenWidth(mContext);
        params.height=ScreenUtils.getScreenHeight(mContext);
        // Bottom gravity with a y offset of zero keeps the window flush with the bottom edge.
        params.gravity= Gravity.BOTTOM;
        if(params.gravity==Gravity.BOTTOM){
            params.y=0;
        }
        window.setAttributes(params);
    }
}
