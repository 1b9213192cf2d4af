/*
 * Callbacks for one third-party authorization attempt, each naming its platform: start, then
 * onComplete with profile info, onCancel, or onError with its cause.
 */
package com.solvator.fxtoutiaobase.user.callback;

import com.solvator.fxtoutiaobase.user.model.ThirdPlatform;
import com.solvator.fxtoutiaobase.user.model.ThirdPlatformInfo;

public interface IFxAuthListener
{
    void start(ThirdPlatform thirdPlatform);

    void onComplete(ThirdPlatform thirdPlatform, ThirdPlatformInfo info);

    void onCancel(ThirdPlatform thirdPlatform);

    void onError(ThirdPlatform thirdPlatform, Throwable e);
}
