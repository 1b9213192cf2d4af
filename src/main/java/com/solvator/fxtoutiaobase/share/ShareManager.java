/*
 * Shares text, images, web pages, video and music to WeChat, WeChat Moments, QQ, Qzone or Weibo
 * through the Umeng share SDK. Each content type has two overloads. The one without a platform
 * stores its arguments and the type in fields and shows a ShareDialog. Picking a platform there
 * calls share(), which reads the stored type and fields and calls the overload that takes the
 * platform. That overload builds the Umeng media, filling empty titles, descriptions and
 * thumbnails with the app name and logo. It sends the media with umShareListener, which shows a
 * progress dialog while sharing and reports the result, error or cancel to the IShareListener with
 * the platform mapped back.
 */
package com.solvator.fxtoutiaobase.share;

import android.app.Activity;
import android.os.Environment;
import android.text.TextUtils;

import com.solvator.fxtoutiaobase.R;
import com.solvator.fxtoutiaobase.user.UserManager;
import com.solvator.fxtoutiaobase.user.model.ThirdPlatform;
import com.solvator.fxtoutiaobase.widget.RequestDialog;
import com.solvator.fxtoutiaobase.widget.ShareDialog;
import com.solvator.fxtoutiaobase.widget.ShareView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.media.UMusic;

import java.io.File;

/**
 * 分享管理类
 *
 */
public class ShareManager {

  /**
   * shareImage uses this prefix to tell local file paths from remote URLs. It is the external
   * storage root when storage is mounted, and a fixed path otherwise.
   */
  private static final String LOCAL_PATH = Environment.getExternalStorageState().equalsIgnoreCase("mounted")
      ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";
  /**
   * Fallback click-through target for music shares whose target URL is empty.
   */
  private static final String HOMEPAGE = "http://www.share-home.example/";

  /**
   * The share kinds recorded by the overloads that show the dialog; only share() reads them, to
   * pick which overload to call.
   */
  private static final int SHARE_PIC = 1;
  private static final int SHARE_WEB = 2;
  private static final int SHARE_MUSIC = 3;
  private static final int SHARE_VIDEO = 4;
  private static final int SHARE_TEXT = 5;

  private Activity mContext;
  private IShareListener mShareLisener;
  private RequestDialog requestDialog;
  /**
   * Every overload sets this, and share() reads it after the user picks a platform, so the stored
   * fields below must come from the same call as the type.
   */
  private int mShareType = SHARE_PIC;
  /**
   * Arguments stored by the last call that showed the dialog. Each type reads only the fields it
   * stored: text uses only title, while music also uses targetUrl.
   */
  private String title;
  private String description;
  private String imgUrl;
  private String webUrl;
  private UMImage mDefaulteImage;
  private String targetUrl;
  /**
   * 展示分享界面
   */
  private ShareDialog mShareDialog;
  /**
   * onStart shows requestDialog. Each ending callback dismisses the dialog only if it is still
   * showing, then reports to the listener, which may be null.
   */
  private UMShareListener umShareListener = new UMShareListener() {
    @Override
    public void onStart(SHARE_MEDIA share_media) {
      requestDialog.show();
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {

      if(requestDialog.isShowing()){
        requestDialog.dismiss();
      }

      if(mShareLisener != null){
        mShareLisener.shareSuccess(getPlatformInfo(share_media));
      }

    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
      if(requestDialog.isShowing()){
        requestDialog.dismiss();
      }
      if(mShareLisener != null){
        mShareLisener.shareFailure(getPlatformInfo(share_media),throwable);
      }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
      if(requestDialog.isShowing()){
        requestDialog.dismiss();
      }
      if(mShareLisener != null){
        mShareLisener.shareCancle(getPlatformInfo(share_media));
      }
    }
  };

  public ShareManager(Activity context, IShareListener listener) {
    this.mContext = context;
    mDefaulteImage = new UMImage(mContext, R.mipmap.logo);
    mShareDialog = new ShareDialog(context);
    // mDialogCallBack is declared further down, but field initializers run before the constructor
    // body, so it is already assigned when it is passed here.
    mShareDialog.setCallBack(mDialogCallBack);
    mShareLisener = listener;
    requestDialog = new RequestDialog(context,context.getResources().getString(R.string.sharing));
  }

  private ShareView.IShareViewCallBack mDialogCallBack = new ShareView
      .IShareViewCallBack() {
    @Override
    public void onClickPlatform(ThirdPlatform platform) {
      if (ShareManager.this.mShareDialog.isShowing()) {
        ShareManager.this.mShareDialog.dismiss();
      }
      share(platform);
    }
  };

  private void share(ThirdPlatform platform) {
    // Video gets the stored webUrl as its video path. Music gets targetUrl as the click target and
    // webUrl as the audio URL.
    if (mShareType == SHARE_TEXT) {
      shareText(title, platform);
    } else if (mShareType == SHARE_PIC) {
      shareImage(title, imgUrl, platform);
    } else if (mShareType == SHARE_WEB) {

      shareWebPage(title, description, imgUrl, webUrl, platform);
    } else if (mShareType == SHARE_VIDEO) {
      shareVideo(title, description, imgUrl, webUrl, platform);
    } else if (mShareType == SHARE_MUSIC) {
      shareMusic(title, description, imgUrl, targetUrl, webUrl, platform);
    }
  }

  /**
   * 仅分享文本
   */
  public void shareText(String title) {
    mShareType = SHARE_TEXT;
    this.title = title;
    mShareDialog.show();
  }

  /**
   * 仅分享文本
   */
  public void shareText(String text, ThirdPlatform platform) {

    // Text is always sent with the default logo attached as its media.
    mShareType = SHARE_TEXT;
    new ShareAction(mContext)
        .setPlatform(getPlatformInfo(platform))
        .withText(text)
        .withMedia(mDefaulteImage)
        .setCallback(umShareListener)
        .share();
  }

  /**
   * 分享图片
   *
   * @param imgUrl 图片链接
   */
  public void shareImage(String text, String imgUrl) {
    mShareType = SHARE_PIC;
    this.title = text;
    this.imgUrl = imgUrl;
    mShareDialog.show();
  }

  /**
   * 分享图片
   *
   * @param imgUrl 图片链接
   */
  public void shareImage(String text, String imgUrl, ThirdPlatform platform) {
    mShareType = SHARE_PIC;
    // An empty imgUrl keeps the logo. A path starting with LOCAL_PATH, such as LOCAL_PATH +
    // "/a.jpg", is loaded as a File. Anything else, such as an http address, is passed as a URL
    // string. Only this method makes that local check.
    UMImage image = mDefaulteImage;
    if (!TextUtils.isEmpty(imgUrl)) {
      if (imgUrl.startsWith(LOCAL_PATH)) {
        image = new UMImage(mContext, new File(imgUrl));
      } else {
        image = new UMImage(mContext, imgUrl);
      }
    }

    new ShareAction(mContext)
        .setPlatform(getPlatformInfo(platform))
        .withText(text)
        .withMedia(image)
        .setCallback(umShareListener)
        .share();
  }

  public void shareWebPage(String text, String description, String imgUrl, String url) {
    mShareType = SHARE_WEB;
    title = text;
    this.description = description;
    this.imgUrl = imgUrl;
    webUrl = url;
    mShareDialog.show();
  }

  /**
   * 分享链接
   *
   * @param text        文本
   * @param description 描述
   * @param imgUrl      缩略图
   * @param url         链接
   */
  public void shareWebPage(String text, String description, String imgUrl, String url,
                           ThirdPlatform platform) {

    mShareType = SHARE_WEB;
    // The tracking parameters are appended before the UMWeb is built, so the shared link carries
    // them.
    url = addStaticsParams(url, platform);
    UMWeb web = new UMWeb(url);
    // An empty title or description falls back to the app name, and an empty thumbnail URL falls
    // back to the logo. The video and music overloads follow the same rule.
    if (TextUtils.isEmpty(text)) {
      web.setTitle(mContext.getResources().getString(R.string.app_name));
    } else {
      web.setTitle(text);
    }

    if (TextUtils.isEmpty(description)) {
      web.setDescription(mContext.getResources().getString(R.string.app_name));
    } else {
      web.setDescription(description);
    }

    UMImage image = mDefaulteImage;
    if (!TextUtils.isEmpty(imgUrl)) {
      image = new UMImage(mContext, imgUrl);
    }
    web.setThumb(image);

    new ShareAction(mContext)
        .setPlatform(getPlatformInfo(platform))
        .withMedia(web)
        .setCallback(umShareListener)
        .share();
  }

  public void shareVideo(String text, String description, String imgUrl, String url) {
    mShareType = SHARE_VIDEO;
    title = text;
    this.description = description;
    this.imgUrl = imgUrl;
    webUrl = url;
    mShareDialog.show();
  }

  /**
   * 分享视频
   */
  public void shareVideo(String text, String description, String imgUrl, String path, ThirdPlatform platform) {
    mShareType = SHARE_VIDEO;
    // When this is reached through the dialog, path is the value stored in webUrl.
    UMVideo umVideo = new UMVideo(path);
    if (TextUtils.isEmpty(text)) {
      umVideo.setTitle(mContext.getResources().getString(R.string.app_name));
    } else {
      umVideo.setTitle(text);
    }

    if (TextUtils.isEmpty(description)) {
      umVideo.setDescription(mContext.getResources().getString(R.string.app_name));
    } else {
      umVideo.setDescription(description);
    }

    UMImage image = mDefaulteImage;
    if (!TextUtils.isEmpty(imgUrl)) {
      image = new UMImage(mContext, imgUrl);
    }
    umVideo.setThumb(image);
    new ShareAction(mContext)
        .setPlatform(getPlatformInfo(platform))
        .withMedia(umVideo)
        .setCallback(umShareListener)
        .share();
  }

  public void shareMusic(String text, String description, String imgUrl, String targeturl, String url) {
    mShareType = SHARE_MUSIC;
    title = text;
    this.description = description;
    this.imgUrl = imgUrl;
    webUrl = url;
    targetUrl = targeturl;
    mShareDialog.show();
  }

  /**
   * 分享音乐
   */
  public void shareMusic(String text, String description, String imgUrl, String targetUrl, String url, ThirdPlatform platform) {
    mShareType = SHARE_MUSIC;
    // url is the audio source. targetUrl is where the shared card opens, and it falls back to
    // HOMEPAGE when empty.
    UMusic music = new UMusic(url);
    if (TextUtils.isEmpty(text)) {
      music.setTitle(mContext.getResources().getString(R.string.app_name));
    } else {
      music.setTitle(text);
    }
    if (TextUtils.isEmpty(description)) {
      music.setDescription(mContext.getResources().getString(R.string.app_name));
    } else {
      music.setDescription(description);
    }

    UMImage image = mDefaulteImage;
    if (!TextUtils.isEmpty(imgUrl)) {
      image = new UMImage(mContext, imgUrl);
    }
    music.setThumb(image);
    if (TextUtils.isEmpty(targetUrl)) {
      music.setmTargetUrl(HOMEPAGE);
    } else {
      music.setmTargetUrl(targetUrl);
    }

    new ShareAction(mContext)
        .setPlatform(getPlatformInfo(platform))
        .withMedia(music)
        .setCallback(umShareListener)
        .share();
  }

  /**
   * 获取平台标识
   */
  private SHARE_MEDIA getPlatformInfo(ThirdPlatform platform) {
    // Any platform not listed here, including WEIBO and null, maps to SINA.
    SHARE_MEDIA share_media;
    if (platform == ThirdPlatform.WEIXIN) {
      share_media = SHARE_MEDIA.WEIXIN;
    } else if (platform == ThirdPlatform.QQ) {
      share_media = SHARE_MEDIA.QQ;
    } else if (platform == ThirdPlatform.QQZONE) {
      share_media = SHARE_MEDIA.QZONE;
    } else if (platform == ThirdPlatform.WEIXINCIRCLE) {
      share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
    } else {
      share_media = SHARE_MEDIA.SINA;
    }
    return share_media;
  }

  /**
   * 根据Umeng的平台信息，返回自定义平台信息
   *
   * @param share_media Umeng平台信息
   * @return 自定义平台信息
   */
  private ThirdPlatform getPlatformInfo(SHARE_MEDIA share_media) {
    // This is the inverse of the method above: unlisted media fall through to WEIBO, so WEIBO maps
    // to SINA and back to WEIBO.
    ThirdPlatform platform;
    if (share_media == SHARE_MEDIA.WEIXIN) {
      platform = ThirdPlatform.WEIXIN;
    } else if (share_media == SHARE_MEDIA.QQ) {
      platform = ThirdPlatform.QQ;
    } else if (share_media == SHARE_MEDIA.QZONE) {
      platform = ThirdPlatform.QQZONE;
    } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
      platform = ThirdPlatform.WEIXINCIRCLE;
    } else {
      platform = ThirdPlatform.WEIBO;
    }
    return platform;
  }

  /**
   * 添加统计参数
   */
  private String addStaticsParams(String url, ThirdPlatform platform) {
    // Example: "a/b" with WEIXIN and logged-in user 42 gives
    // "a/b?utm_source=appshare&utm_medium=Android&vcode=V&utm_content=wechat&cid=42", where V is
    // the stored vcode. A URL already ending in "?" gets no second one; one with a query gets "&".
    if (!url.endsWith("?")) {
      // url must not be null, because endsWith is called on it before anything is appended.
      url += url.contains("?") ? "&" : "?";
    }
    url += "utm_source=appshare&utm_medium=Android";
    // String.valueOf turns whatever getStaticsVcode returns into text, so the vcode parameter
    // always appears, even for a value of zero.
    String vcode = String.valueOf(UserManager.getInstance().getStaticsVcode());
    url += "&vcode=" + vcode;

    // A platform outside the three groups leaves utm_content with an empty value.
    url += "&utm_content=";
    if (platform == ThirdPlatform.WEIXIN || platform == ThirdPlatform.WEIXINCIRCLE) {
      url += "wechat";
    } else if (platform == ThirdPlatform.QQZONE || platform == ThirdPlatform.QQ) {
      url += "qq";
    } else if (platform == ThirdPlatform.WEIBO) {
      url += "weibo";
    }

    // cid is added only when a user is logged in, so shares made while logged out carry no user
    // id.
    if (UserManager.getInstance().isLogin()) {
      url += "&cid=" + UserManager.getInstance().getUserId();
    }
    return url;
  }

}
