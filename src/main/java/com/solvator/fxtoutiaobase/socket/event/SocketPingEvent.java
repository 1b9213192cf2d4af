/*
 * Immutable event carrying one measured round-trip time, fixed in the constructor.
 */
package com.solvator.fxtoutiaobase.socket.event;

/**
 * socket 心跳往返时间（毫秒）
 */
public class SocketPingEvent {
    private long ping;

    public SocketPingEvent(long ping) {
        this.ping = ping;
    }

    public long getPing() {
        return ping;
    }
}
