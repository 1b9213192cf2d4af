package com.solvator.fxtoutiao.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.solvator.fxtoutiao.R;
import com.solvator.fxtoutiaobase.base.BaseActivity;
import com.solvator.fxtoutiaobase.share.ShareManager;
import com.solvator.fxtoutiaobase.user.model.ThirdPlatform;
import com.solvator.fxtoutiaobase.widget.ShareView;

/**
 * Shows a saved picture (the chart) with the share platforms under it; a tap on a platform shares the
 * picture through the screen's ShareManager and closes the dialog.
 */
public class ShareImgDialog extends Dialog implements ShareView.IShareViewCallBack, View.OnClickListener {

    private final Activity mActivity;
    private ImageView previewImage;
    private String url;

    public ShareImgDialog(Context context) {
        super(context);
        mActivity = (Activity) context;
        setContentView(R.layout.dialog_share_img);
        previewImage = (ImageView) findViewById(R.id.share_img_preview);
        ((ShareView) findViewById(R.id.share_img_shareview)).setCallBack(this);
        findViewById(R.id.share_img_cancel).setOnClickListener(this);
    }

    /** The path of the picture to show and share. */
    public ShareImgDialog setUrl(String url) {
        this.url = url;
        previewImage.setImageBitmap(BitmapFactory.decodeFile(url));
        return this;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void onClickPlatform(ThirdPlatform platform) {
        ShareManager shareManager = mActivity instanceof BaseActivity ? ((BaseActivity) mActivity).mShareManager : null;
        if (shareManager == null) {
            shareManager = new ShareManager(mActivity, null);
        }
        shareManager.shareImage(mActivity.getString(R.string.share_chart_text), url, platform);
        dismiss();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
