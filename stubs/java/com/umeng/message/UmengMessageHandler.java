// Stand-in for Umeng push (com.umeng.message): UmengMessageHandler, handed the messages pushed to the app.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    /** A custom message arrived (the app decides what to show); by default nothing is done. */
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
