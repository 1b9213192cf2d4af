/*
 * Socket.IO event names passed to AppSocket.on and emit; PING is both sent and listened for by
 * AppSocket's heartbeat.
 */
package com.solvator.fxtoutiaobase.socket;

/**
 * Description:    socket返回类型
 */

public class SocketEvent {
    public static final String PING = "p";
    //返回价格
    public static final String RESULT = "result";
    /**
     * Has the same value as MT4_PRICE, so both names refer to one event.
     */
    public static final String PRICE = "q";
    //查询品种列表
    public static final String MT4_SYMBOL_LIST = "sl";
    //MT4查询品种s
    public static final String MT4_PRICE = "q";
    public static final String CONNECT = "connect";
    public static final String DISCONNECT = "disconnect";
    //社区MT4
    public static final String ORDER = "order";
}
