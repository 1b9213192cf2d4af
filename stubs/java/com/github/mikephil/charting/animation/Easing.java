// Part of the MPAndroidChart stand-in (com.github.mikephil.charting 3.0.x plus the app's free-drawing fork).
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

/** Easing curves for chart animations. */
public class Easing {

    /**
     * This stub has only seven options; the library's enum also has quart, sine, exponential,
     * circular, elastic, back and bounce curves.
     */
    public enum EasingOption {
        Linear,
        EaseInQuad,
        EaseOutQuad,
        EaseInOutQuad,
        EaseInCubic,
        EaseOutCubic,
        EaseInOutCubic
    }

    public static TimeInterpolator getEasingFunctionFromOption(EasingOption option) {
        switch (option) {
            case EaseInQuad:
                return t -> t * t;
            case EaseOutQuad:
                return t -> -t * (t - 2f);
            case EaseInOutQuad:
                return t -> t < 0.5f ? 2f * t * t : -2f * t * t + 4f * t - 1f;
            case EaseInCubic:
                return t -> t * t * t;
            case EaseOutCubic:
                return t -> {
                    float u = t - 1f;
                    return u * u * u + 1f;
                };
            case EaseInOutCubic:
                return t -> {
                    if (t < 0.5f) {
                        return 4f * t * t * t;
                    }
                    float u = 2f * t - 2f;
                    return 0.5f * u * u * u + 1f;
                };
            default:
                return t -> t;
        }
    }
}
