package com.solvator.fxtoutiao.api;

import com.solvator.fxtoutiaobase.mvp.BaseMvpApi;

/**
 * ServerTimePresenter 的接口类（分数在本地计算，无请求）
 */
public class UserApi2 extends BaseMvpApi {
}
