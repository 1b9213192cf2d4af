// Stand-in for Umeng push (com.umeng.message): PushAgent, registration of the device for pushed messages. No push
// server is reached: register() answers with a device token made on this machine (random, kept in the app's
// preferences so it stays the same across restarts), and a run delivers messages with PushAgent.deliver.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.entity.UMessage;

import java.security.SecureRandom;

public class PushAgent {

    private static final String PREFERENCES = "umeng_push_stand_in";
    private static final String KEY_TOKEN = "device_token";

    private static PushAgent instance;

    private final Context context;
    private UmengMessageHandler messageHandler;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The agent of this app (a new one when the application is a new one, as in a new run). */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    /** Registers the device: the callback gets its token (made once, then the same on every start). */
    public void register(IUmengRegisterCallback callback) {
        callback.onSuccess(getRegistrationId());
    }

    /** The device token, made on first use. */
    public String getRegistrationId() {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String token = preferences.getString(KEY_TOKEN, null);
        if (token == null) {
            byte[] bytes = new byte[22];
            new SecureRandom().nextBytes(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b & 0xff));
            }
            token = hex.toString();
            preferences.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }

    /** The handler that pushed messages go to. */
    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    /**
     * Hands a pushed message to the registered handler as a custom message; false when no handler is set. Call it on
     * the main thread, where messages arrive.
     */
    public static boolean deliver(UMessage message) {
        PushAgent agent;
        synchronized (PushAgent.class) {
            agent = instance;
        }
        if (agent == null || agent.messageHandler == null) {
            return false;
        }
        agent.messageHandler.dealWithCustomMessage(agent.context, message);
        return true;
    }

    /** Counts the app's starts for the push statistics; there are none here. */
    public void onAppStart() {
    }

    // The agent shows no notifications itself here (messages go to the handler), so the notification settings and
    // the debug log change nothing.

    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
    }

    public void setNotificationPlaySound(int mode) {
    }

    public void setNotificationPlayLights(int mode) {
    }

    public void setNotificationPlayVibrate(int mode) {
    }

    public void setDebugMode(boolean debugMode) {
    }
}
