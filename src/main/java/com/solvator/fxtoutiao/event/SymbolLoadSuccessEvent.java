package com.solvator.fxtoutiao.event;

// 加载行情品种成功通知处理事件

public class SymbolLoadSuccessEvent {

}
