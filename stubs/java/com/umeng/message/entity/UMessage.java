// Stand-in for Umeng push (com.umeng.message): UMessage, a pushed message.
package com.umeng.message.entity;

public class UMessage {

    /** The notification style the sender chose. */
    public int builder_id;
    /** The message body of a custom message. */
    public String custom;

    public UMessage() {
    }

    public UMessage(int builderId, String custom) {
        this.builder_id = builderId;
        this.custom = custom;
    }
}
