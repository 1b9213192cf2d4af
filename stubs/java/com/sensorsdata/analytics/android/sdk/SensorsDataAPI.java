// Stand-in for SensorsData analytics (com.sensorsdata.analytics.android.sdk): SensorsDataAPI, the tracking of events and
// user profiles. No analytics server is reached: each event and profile change is recorded with its properties and
// kept for a run to read (getRecords, getProfile). Until sharedInstance(context, serverUrl, configureUrl, debugMode)
// starts it, the instance handed out records nothing.
package com.sensorsdata.analytics.android.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class SensorsDataAPI {

    public enum DebugMode {
        DEBUG_OFF,
        DEBUG_ONLY
    }

    public enum AutoTrackEventType {
        APP_START,
        APP_END,
        APP_CLICK
    }

    /** One recorded call: an event ("track") or a profile change ("profile_set_once"). */
    public static final class Record {
        /** "track" or "profile_set_once". */
        public final String type;
        /** The event's name (null for a profile change). */
        public final String event;
        /** Who: the login id, or before login the anonymous id. */
        public final String distinctId;
        /** The event's properties (with the super properties) or the profile's. */
        public final JSONObject properties;

        Record(String type, String event, String distinctId, JSONObject properties) {
            this.type = type;
            this.event = event;
            this.distinctId = distinctId;
            this.properties = properties;
        }

        @Override
        public String toString() {
            return type + " " + (event == null ? "" : event + " ") + distinctId + " " + properties;
        }
    }

    private static final String PREFERENCES = "sensorsdata_stand_in";
    private static final String KEY_INSTALLATION = "installation_tracked";

    private static SensorsDataAPI instance;
    /** Handed out before the tracking is started. */
    private static final SensorsDataAPI NOT_STARTED = new SensorsDataAPI(null);
    private static final List<Record> RECORDS = new ArrayList<>();

    private final Context context;
    private final String anonymousId = UUID.randomUUID().toString();
    private String loginId;
    private final JSONObject superProperties = new JSONObject();
    private final JSONObject profile = new JSONObject();
    private final Set<AutoTrackEventType> autoTrack = EnumSet.noneOf(AutoTrackEventType.class);
    private boolean lifecycleWatched;

    private SensorsDataAPI(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /**
     * Starts the tracking (once per application; later calls hand back the same instance). The server is not
     * reached.
     */
    public static synchronized SensorsDataAPI sharedInstance(Context context, String serverUrl, String configureUrl,
                                                             DebugMode debugMode) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SensorsDataAPI(context);
        }
        return instance;
    }

    /** The started instance (before the start: one that records nothing). */
    public static synchronized SensorsDataAPI sharedInstance(Context context) {
        return instance != null ? instance : NOT_STARTED;
    }

    public static synchronized SensorsDataAPI sharedInstance() {
        return sharedInstance(null);
    }

    /** The visual event editor of the SensorsData site; there is none here. */
    public void enableEditingVTrack() {
    }

    /**
     * Events tracked without a call: APP_START and APP_END when the app's first activity starts and its last one
     * stops ("$AppStart", "$AppEnd"), APP_CLICK for clicks ("$AppClick", from the woven ViewOnClickListenerAspectj).
     */
    public synchronized void enableAutoTrack(List<AutoTrackEventType> eventTypes) {
        if (this == NOT_STARTED) {
            return;
        }
        autoTrack.addAll(eventTypes);
        if (!lifecycleWatched && context instanceof Application
                && (autoTrack.contains(AutoTrackEventType.APP_START) || autoTrack.contains(AutoTrackEventType.APP_END))) {
            lifecycleWatched = true;
            ((Application) context).registerActivityLifecycleCallbacks(new AppLifecycle());
        }
    }

    public synchronized boolean isAutoTrackEnabled(AutoTrackEventType eventType) {
        return autoTrack.contains(eventType);
    }

    /** Tracks the event the first time the app is installed (once per app data, like the installation). */
    public synchronized void trackInstallation(String eventName, JSONObject properties) {
        if (this == NOT_STARTED) {
            return;
        }
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            if (preferences.getBoolean(KEY_INSTALLATION, false)) {
                return;
            }
            preferences.edit().putBoolean(KEY_INSTALLATION, true).commit();
        }
        track(eventName, properties);
    }

    /** Properties added to every event from now on. */
    public synchronized void registerSuperProperties(JSONObject properties) {
        if (this == NOT_STARTED) {
            return;
        }
        merge(superProperties, properties);
    }

    /** Records the event with the super properties and these (which win). */
    public synchronized void track(String eventName, JSONObject properties) {
        if (this == NOT_STARTED) {
            return;
        }
        JSONObject all = new JSONObject();
        merge(all, superProperties);
        merge(all, properties);
        record(new Record("track", eventName, getDistinctId(), all));
    }

    /** Records a page view ("$AppViewScreen", with "$url" when url is given). */
    public synchronized void trackViewScreen(String url, JSONObject properties) {
        JSONObject all = new JSONObject();
        merge(all, properties);
        if (url != null) {
            put(all, "$url", url);
        }
        track("$AppViewScreen", all);
    }

    /** Events and profile changes from now on are this user's. */
    public synchronized void login(String loginId) {
        if (this == NOT_STARTED) {
            return;
        }
        this.loginId = loginId;
    }

    /** Sets the profile properties that are not set yet, and records the change. */
    public synchronized void profileSetOnce(JSONObject properties) {
        if (this == NOT_STARTED) {
            return;
        }
        JSONObject set = new JSONObject();
        for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!profile.has(key)) {
                put(set, key, properties.opt(key));
            }
        }
        merge(profile, set);
        record(new Record("profile_set_once", null, getDistinctId(), set));
    }

    /** Would send the recorded events to the server; they are kept here, so there is nothing to send. */
    public void flush() {
    }

    public synchronized String getDistinctId() {
        return loginId != null ? loginId : anonymousId;
    }

    /** The events and profile changes recorded so far in this process, oldest first (a copy). */
    public static List<Record> getRecords() {
        synchronized (RECORDS) {
            return new ArrayList<>(RECORDS);
        }
    }

    /** The latest recorded event of this name, or null. */
    public static Record getLastEvent(String eventName) {
        synchronized (RECORDS) {
            for (int i = RECORDS.size() - 1; i >= 0; i--) {
                if (eventName.equals(RECORDS.get(i).event)) {
                    return RECORDS.get(i);
                }
            }
            return null;
        }
    }

    /** The profile set so far (a copy; empty before sharedInstance). */
    public static synchronized JSONObject getProfile() {
        JSONObject copy = new JSONObject();
        if (instance != null) {
            merge(copy, instance.profile);
        }
        return copy;
    }

    /** Forgets the recorded events and profile changes. */
    public static void clearRecords() {
        synchronized (RECORDS) {
            RECORDS.clear();
        }
    }

    private static void record(Record record) {
        synchronized (RECORDS) {
            RECORDS.add(record);
        }
    }

    private static void merge(JSONObject into, JSONObject from) {
        if (from == null) {
            return;
        }
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            put(into, key, from.opt(key));
        }
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Tracks $AppStart when the first activity starts and $AppEnd when the last one stops. */
    private class AppLifecycle implements Application.ActivityLifecycleCallbacks {

        private int started;

        @Override
        public void onActivityStarted(Activity activity) {
            if (started++ == 0 && isAutoTrackEnabled(AutoTrackEventType.APP_START)) {
                track("$AppStart", screen(activity));
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (--started == 0 && isAutoTrackEnabled(AutoTrackEventType.APP_END)) {
                track("$AppEnd", screen(activity));
            }
        }

        private JSONObject screen(Activity activity) {
            JSONObject properties = new JSONObject();
            put(properties, "$screen_name", activity.getClass().getName());
            return properties;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
