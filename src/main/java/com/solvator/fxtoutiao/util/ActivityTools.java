/*
 * Reads and toggles the FLAG_FULLSCREEN bit in an activity window's attributes; both methods act
 * directly on the window and keep no state.
 */
package com.solvator.fxtoutiao.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Full-screen state of an activity's window (the status bar hidden or shown).
 */
public class ActivityTools {

    public static boolean isFullScreen(Activity activity) {
        // The mask isolates the one bit, so other window flags do not affect the result.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static void setFullscreen(Activity activity, boolean fullscreen) {
        // addFlags and clearFlags change only this bit and leave the window's other flags as they
        // are.
        if (fullscreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
