/*
 * Shows text in a system toast, either short or long. Each call builds a new Toast from the given
 * context and shows it at once.
 */
package com.solvator.fxtoutiaobase.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast
 */
public class ToastUtil {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
