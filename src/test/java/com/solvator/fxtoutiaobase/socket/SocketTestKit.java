package com.solvator.fxtoutiaobase.socket;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.solvator.fxtoutiao.cache.FlagCache;
import com.solvator.fxtoutiaobase.BaseCore;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/** For the socket, push and update tests: the stand-in server the app is pointed at, and waiting on the main looper. */
public final class SocketTestKit {

    private SocketTestKit() {
    }

    /** Starts the stand-in server and points the app at it through its saved server choice, as the Application does. */
    public static StandInServer startServer(Context app, File dataDir) throws IOException {
        StandInServer server = StandInServer.start(0, dataDir);
        FlagCache.setString(app, "SERVER_HOST", server.baseUrl());
        FlagCache.setString(app, "SERVER_HOST_JS", server.jsBaseUrl());
        FlagCache.setString(app, "SERVER_HOST_UPLOAD", server.baseUrl());
        BaseCore.helper().setHost(server.baseUrl());
        BaseCore.helper().setJSHost(server.jsBaseUrl());
        BaseCore.helper().setUploadHost(server.baseUrl());
        BaseCore.helper().changeHosted();
        return server;
    }

    /** Runs the main looper until done, at most the given time. */
    public static void waitFor(long millis, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
