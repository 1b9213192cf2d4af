/*
 * Fills each field annotated with @BindView with the view found under root by the annotation's id.
 * This covers the target's own class and all of its superclasses below Object. When onclick is set
 * and the view exists, the target becomes that view's click listener.
 */
package com.solvator.fxtoutiaobase.annotation;

import android.view.View;

import java.lang.reflect.Field;

/**
 * 按 @BindView 注入控件；onclick 为 true 时以 target 为点击监听
 */
public class AnnotationUtil {

    public static void bindView(Object target, View root) {
        for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                BindView bindView = field.getAnnotation(BindView.class);
                if (bindView == null) {
                    continue;
                }
                View view = root.findViewById(bindView.id());
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("bind " + field.getName(), e);
                }
                if (bindView.onclick() && view != null) {
                    // The cast throws ClassCastException if the target does not implement
                    // View.OnClickListener.
                    view.setOnClickListener((View.OnClickListener) target);
                }
            }
        }
    }
}
