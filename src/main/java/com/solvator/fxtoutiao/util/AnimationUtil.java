/*
 * Loads an animation once in the constructor, can switch it to a linear interpolator, and then
 * starts it on any view passed in.
 */
package com.solvator.fxtoutiao.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

/**
 * Plays a view animation from an anim resource on a view.
 */
public class AnimationUtil {
    /**
     * The one instance serves every startAnimation call, so all views are given the same Animation
     * object.
     */
    private final Animation animation;

    public AnimationUtil(Context context, int animRes) {
        animation = AnimationUtils.loadAnimation(context, animRes);
    }

    /**
     * Returns this, so the call can be chained between construction and startAnimation.
     */
    public AnimationUtil setLinearInterpolator() {
        animation.setInterpolator(new LinearInterpolator());
        return this;
    }

    public void startAnimation(View view) {
        view.startAnimation(animation);
    }
}
