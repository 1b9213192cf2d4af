package com.solvator.fxtoutiao;

import com.solvator.fxtoutiao.cache.FlagCache;
import com.solvator.networklibrary.http.client.OkhttpManager;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * The app as each test starts it. Robolectric keeps static state between tests in one JVM, so the
 * default EventBus and the HTTP client of the previous test are dropped first, as a new process would
 * start with none. Until a test points the app at its stand-in server, the hosts are an unused port
 * of this machine.
 */
public class TestApplication extends ToutiaoApplication {

    @Override
    public void onCreate() {
        try {
            drop(EventBus.class, "defaultInstance");
            drop(OkhttpManager.class, "clientBuilder");
            drop(OkhttpManager.class, "client");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (String key : new String[]{"SERVER_HOST", "SERVER_HOST_JS", "SERVER_HOST_UPLOAD"}) {
            if (FlagCache.getString3(this, key) == null) {
                FlagCache.setString(this, key, "http://127.0.0.1:9/");
            }
        }
        super.onCreate();
    }

    private static void drop(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
