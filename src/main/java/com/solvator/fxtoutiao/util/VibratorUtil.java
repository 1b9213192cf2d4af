package com.solvator.fxtoutiao.util;

import android.content.Context;
import android.os.Vibrator;

/**
 * A short vibration (e.g. when a drag starts).
 */
public class VibratorUtil {

    public static void Vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }
}
