/*
 * EventBus message posted by AppSocket.connect on every connection attempt; connect uses the empty
 * constructor, so message stays null there.
 */
package com.solvator.fxtoutiaobase.socket.event;

/**
 * Description:    连接socket时显示加载中
 */

public class ShowSocketConnectingProgressEvent {
    private String message;

    public ShowSocketConnectingProgressEvent(String message) {
        this.message = message;
    }

    public ShowSocketConnectingProgressEvent() {
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
