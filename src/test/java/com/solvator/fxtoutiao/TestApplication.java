package com.solvator.fxtoutiao;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * The app as each test starts it. Robolectric keeps static state between tests in one JVM, so the
 * default EventBus of the previous test is dropped first, as a new process would start with none.
 */
public class TestApplication extends ToutiaoApplication {

    @Override
    public void onCreate() {
        try {
            Field defaultInstance = EventBus.class.getDeclaredField("defaultInstance");
            defaultInstance.setAccessible(true);
            defaultInstance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
