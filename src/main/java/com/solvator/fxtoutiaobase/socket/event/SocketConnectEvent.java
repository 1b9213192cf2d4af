/*
 * Empty EventBus marker posted once the socket reports it has connected.
 */
package com.solvator.fxtoutiaobase.socket.event;

public class SocketConnectEvent {
}
