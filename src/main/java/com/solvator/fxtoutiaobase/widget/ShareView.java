/*
 * A row of five share targets inflated from view_share_layout. Every icon's click goes to onClick,
 * which maps the clicked view to a ThirdPlatform constant and passes it to the registered
 * IShareViewCallBack. Clicks are ignored while no callback is set. setCallBack may replace the
 * callback at any time, and the latest one receives later clicks.
 */
package com.solvator.fxtoutiaobase.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvator.fxtoutiaobase.R;
import com.solvator.fxtoutiaobase.user.model.ThirdPlatform;

/**
 * 分享的view
 */

public class ShareView extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private ImageView weixinCircle;//微信朋友
    private ImageView weixin;//微信
    private ImageView qq;//qq好友
    private ImageView qZone;//qq空间
    private ImageView weibo;//微博
    private IShareViewCallBack callBack;

    public ShareView(Context context) {
        this(context, null);
    }

    public ShareView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public ShareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.mContext = context;

        init();
    }

    private void init() {
        // Inflating with this as root attaches the icons directly, so the findViewById calls below
        // find them inside this view.
        LayoutInflater.from(mContext).inflate(R.layout.view_share_layout, this);

        weixinCircle = (ImageView) findViewById(R.id.weixin_circle);
        weixin = (ImageView) findViewById(R.id.weixin);
        qq = (ImageView) findViewById(R.id.qq);
        qZone = (ImageView) findViewById(R.id.qzone);
        weibo = (ImageView) findViewById(R.id.weibo);

        // All five icons share this view as their click listener; onClick tells them apart.
        weixinCircle.setOnClickListener(this);
        weixin.setOnClickListener(this);
        qq.setOnClickListener(this);
        qZone.setOnClickListener(this);
        weibo.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Views are compared by reference against the five fields, so a click from any other view
        // is ignored.
        if (callBack != null) {
            if (view == weixinCircle) {
                callBack.onClickPlatform(ThirdPlatform.WEIXINCIRCLE);
            } else if (view == weixin) {
                callBack.onClickPlatform(ThirdPlatform.WEIXIN);
            } else if (view == qq) {
                callBack.onClickPlatform(ThirdPlatform.QQ);
            } else if (view == qZone) {
                callBack.onClickPlatform(ThirdPlatform.QQZONE);
            } else if (view == weibo) {
                callBack.onClickPlatform(ThirdPlatform.WEIBO);
            }
        }
    }

    /**
     * Passing null turns every later click into a no-op.
     */
    public void setCallBack(IShareViewCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Implemented by the owner of the view, for example through ShareDialog.setCallBack, to act on
     * the chosen platform.
     */
    public interface IShareViewCallBack {
        /**
         * 点击第三方平台
         * @param platform
         */
        void onClickPlatform(ThirdPlatform platform);
    }
}
