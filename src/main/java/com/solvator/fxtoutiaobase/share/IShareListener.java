package com.solvator.fxtoutiaobase.share;

import com.solvator.fxtoutiaobase.user.model.ThirdPlatform;

/**
* 分享回调接口
 */
public interface IShareListener {

  /**
   * 分享成功
   * @param platform
   */
  void shareSuccess(ThirdPlatform platform);

  /**
   *
   * 分享失败
   * @param platform
   * @param throwable
   */
  void shareFailure(ThirdPlatform platform, Throwable throwable);

  /**
   * 分享取消
   * @param platform
   */
  void shareCancle(ThirdPlatform platform);

}
