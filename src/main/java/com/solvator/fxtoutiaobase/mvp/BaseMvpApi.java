package com.solvator.fxtoutiaobase.mvp;

/**
 * 接口类的基类，由 BasePresenter 反射创建（需要无参构造）
 */
public class BaseMvpApi {
}
