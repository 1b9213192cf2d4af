/*
 * Wraps the Umeng share SDK to fetch a user's profile from WeChat, QQ or Sina Weibo and report it
 * through IFxAuthListener using the app's own ThirdPlatform values. getPlatformInfo maps the
 * requested platform to a SHARE_MEDIA and starts the request with one shared UMAuthListener. That
 * listener translates each SDK callback. On completion it copies the SDK's result map into a
 * ThirdPlatformInfo, with per-platform handling of location, open id and refresh token.
 */
package com.solvator.fxtoutiaobase.user;

import android.app.Activity;

import com.solvator.fxtoutiaobase.user.callback.IFxAuthListener;
import com.solvator.fxtoutiaobase.user.model.ThirdPlatform;
import com.solvator.fxtoutiaobase.user.model.ThirdPlatformInfo;
import com.solvator.networklibrary.util.Logger;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class ThirdPlatformProxy {

    private Activity mContext;
    private UMShareAPI mShareApi;
    private IFxAuthListener fxAuthListener;

    /**
     * One listener instance serves every request, and each callback checks that an app listener
     * was given.
     */
    private UMAuthListener mAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            if (fxAuthListener!=null){
                fxAuthListener.start(getPlatform(share_media));
            }
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // Keys missing from the map simply leave the matching fields null.
            ThirdPlatformInfo info = new ThirdPlatformInfo();
            info.setUserName(map.get("name"));
            info.setIconUrl(map.get("iconurl"));
            info.setGender(map.get("gender"));
            // Every platform starts with uid as the open id; the WeChat branch overwrites it with
            // openid.
            info.setOpenId(map.get("uid"));
            info.setAccesstoken(map.get("accesstoken"));
            info.setExpiration(map.get("expiration"));
            info.setPlatform(getPlatform(share_media));
            if (share_media.equals(SHARE_MEDIA.QQ)){
                info.setPrvinice(map.get("province"));
                info.setCity(map.get("city"));
                // QQ and WeChat set register platform 1, Sina sets 0, and any other media leaves
                // it unset.
                info.setRegisterPlatform(1);
            }else if (share_media.equals(SHARE_MEDIA.SINA)){
                // Sina gives one location string, such as "Guangdong Shenzhen". Splitting it on a
                // space gives province and city only when there are exactly two parts; any other
                // count leaves both unset.
                String location = map.get("location");
                try{
                    String split[] = location.split(" ");
                    if (split.length==2){
                        info.setPrvinice(split[0]);
                        info.setCity(split[1]);
                    }
                }catch (Exception e){
                    Logger.log(e.toString());
                }
                info.setRegisterPlatform(0);
            }else if (share_media.equals(SHARE_MEDIA.WEIXIN)){
                info.setPrvinice(map.get("province"));
                info.setCity(map.get("city"));
                info.setOpenId(map.get("openid"));
                info.setRefreshtoken(map.get("refreshtoken"));
                info.setRegisterPlatform(1);
            }
            if (fxAuthListener!=null){
                fxAuthListener.onComplete(getPlatform(share_media),info);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            if (fxAuthListener!=null){
                fxAuthListener.onError(getPlatform(share_media),throwable);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            if (fxAuthListener!=null){
                fxAuthListener.onCancel(getPlatform(share_media));
            }
        }
    };

    public ThirdPlatformProxy(Activity context,IFxAuthListener authListener){
        mContext = context;
        fxAuthListener = authListener;
        mShareApi = UMShareAPI.get(context);
    }

    /**
     * Any value other than WEIXIN or QQ, including null, requests Sina.
     */
    public void getPlatformInfo(ThirdPlatform platform){
        if (platform == ThirdPlatform.WEIXIN){
            mShareApi.getPlatformInfo(mContext,SHARE_MEDIA.WEIXIN,mAuthListener);
        }else if (platform == ThirdPlatform.QQ){
            mShareApi.getPlatformInfo(mContext,SHARE_MEDIA.QQ,mAuthListener);
        }else {
            mShareApi.getPlatformInfo(mContext,SHARE_MEDIA.SINA,mAuthListener);
        }
    }

    /**
     * Reverse mapping: any media other than WEIXIN or QQ becomes WEIBO.
     */
    private ThirdPlatform getPlatform(SHARE_MEDIA share_media){
        return share_media==SHARE_MEDIA.WEIXIN?ThirdPlatform.WEIXIN:(share_media==SHARE_MEDIA.QQ?ThirdPlatform
                .QQ:ThirdPlatform.WEIBO);
    }
}
