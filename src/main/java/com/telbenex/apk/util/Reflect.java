/*
 * Calls a public method by name through reflection and returns its result only when the result
 * fits the expected type; otherwise it returns null.
 */
package com.telbenex.apk.util;

import java.lang.reflect.Method;

public class Reflect {

    /**
     * 反射调用target的方法methodName，返回其结果；调用失败或结果不是returnType时返回null
     */
    public static Object invoke(String methodName, Object target, Class returnType,
            Class[] paramTypes, Object[] args) {
        try {
            Method method = target.getClass().getMethod(methodName, paramTypes);
            // getMethod sees only public methods, including inherited ones. A missing method, an
            // exception thrown by the target or a failed cast all become null; a null result also
            // passes the cast as null.
            return returnType.cast(method.invoke(target, args));
        } catch (Exception e) {
            return null;
        }
    }
}
