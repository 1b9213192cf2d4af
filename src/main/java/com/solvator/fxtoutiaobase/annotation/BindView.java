/*
 * Declares a field annotation kept at runtime that carries a view id and an onclick flag
 * defaulting to false.
 */
package com.solvator.fxtoutiaobase.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindView {

    int id();

    boolean onclick() default false;

}
