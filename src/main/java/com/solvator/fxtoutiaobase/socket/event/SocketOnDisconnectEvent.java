/*
 * Empty EventBus marker that AppSocket posts whenever its status becomes ERROR.
 */
package com.solvator.fxtoutiaobase.socket.event;

public class SocketOnDisconnectEvent {
    public SocketOnDisconnectEvent() {
    }
}
