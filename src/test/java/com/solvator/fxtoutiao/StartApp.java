package com.solvator.fxtoutiao;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvator.fxtoutiao.cache.FlagCache;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import standin.server.StandInServer;

/**
 * The start that the README names (not part of the test suite): the stand-in server on the port
 * {@code -Dstart.port} (0: a free one) with the data folder {@code stubs/data}, then the app as Android
 * starts it: the launcher activity, SplashActivity, with the server's address in the app's settings. It
 * follows the splash to the main screen, prints the texts the screen shows, per view, and saves a
 * screenshot to {@code target/start.png}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = StartApp.StartApplication.class)
public class StartApp {

    /** The app with the server started and its address saved in the app's settings before the app starts. */
    public static class StartApplication extends TestApplication {

        static StandInServer server;

        @Override
        public void onCreate() {
            try {
                server = StandInServer.start(Integer.getInteger("start.port", 0), new File("stubs/data"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            FlagCache.setString(this, "SERVER_HOST", server.baseUrl());
            FlagCache.setString(this, "SERVER_HOST_JS", server.jsBaseUrl());
            FlagCache.setString(this, "SERVER_HOST_UPLOAD", server.baseUrl());
            super.onCreate();
        }
    }

    @Test
    public void start() throws Exception {
        StandInServer server = StartApplication.server;
        Application app = RuntimeEnvironment.getApplication();

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        run(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        run(Duration.ofSeconds(6));

        View screen = main.getWindow().getDecorView();
        System.out.println("== " + main.getClass().getSimpleName());
        print(screen);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
        String token = PushAgent.getInstance(app).getRegistrationId();
        System.out.println("== push device token " + token + " at the server, bound to user id "
                + server.deviceTokens().userOf(token));
        server.stop();
    }

    /** Runs the main looper while the app's requests come back from the server. */
    private static void run(Duration time) throws InterruptedException {
        for (long end = System.currentTimeMillis() + time.toMillis(); System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String id = view.getId() == View.NO_ID ? "" : "#" + view.getResources().getResourceEntryName(view.getId());
            System.out.println(view.getClass().getSimpleName() + id + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
