package com.solvator.fxtoutiao.event;

// socket加载品种成功

public class SocketLoadDataSucccessEvent{

}
