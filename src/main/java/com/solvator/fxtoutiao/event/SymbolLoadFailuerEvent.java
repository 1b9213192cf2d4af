package com.solvator.fxtoutiao.event;

// 加载行情品种失败通知处理事件

public class SymbolLoadFailuerEvent {

}
