/*
 * Instantiates a type argument of an object's direct superclass through its no-argument
 * constructor.
 */
package com.solvator.fxtoutiaobase.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 按父类的第 i 个类型参数创建实例
 */
public class TUtil {

    /**
     * 父类没有类型参数（原始类型）或无法创建时返回 null
     */
    public static <T> T getT(Object o, int i) {
        Type superclass = o.getClass().getGenericSuperclass();
        if (!(superclass instanceof ParameterizedType)) {
            return null;
        }
        // Only the direct superclass is read. For P extends BasePresenter<Api, View>, index 0
        // gives Api, but a subclass of P sees a raw superclass and gets null. An index out of
        // range throws.
        Type argument = ((ParameterizedType) superclass).getActualTypeArguments()[i];
        if (!(argument instanceof Class)) {
            return null;
        }
        try {
            return ((Class<T>) argument).newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
