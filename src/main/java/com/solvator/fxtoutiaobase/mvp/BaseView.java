package com.solvator.fxtoutiaobase.mvp;

/**
 * 视图接口的基类
 */
public interface BaseView {
}
