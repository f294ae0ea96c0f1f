/*
 * Reads Android system properties through reflection on the hidden class
 * android.os.SystemProperties. The static block looks up the get, getInt, getLong, getBoolean and
 * set methods once, and getProperty then invokes the one-argument get.
 */
package com.tallatix.util;

import java.lang.reflect.Method;

public class SystemPropertiesUtil {
    private static Method getMethod;
    private static Method getWithDefaultMethod;
    private static Method getIntMethod;
    private static Method getLongMethod;
    private static Method getBooleanMethod;
    private static Method setMethod;
    static {
        try {
            // A lookup failure is printed and swallowed. Lookups run in order, so methods found
            // before the failing one stay set and the rest stay null.
            initMethods();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void initMethods() throws ClassNotFoundException,
            NoSuchMethodException {
        Class<?> systemPropertiesC = Class
                .forName("android.os.SystemProperties");
        getMethod = systemPropertiesC.getDeclaredMethod("get", String.class);
        getMethod.setAccessible(true);
        getWithDefaultMethod = systemPropertiesC.getDeclaredMethod("get",
                String.class, String.class);
        getWithDefaultMethod.setAccessible(true);
        getIntMethod = systemPropertiesC.getDeclaredMethod("getInt",
                String.class, int.class);
        getIntMethod.setAccessible(true);
        getLongMethod = systemPropertiesC.getDeclaredMethod("getLong",
                String.class, long.class);
        getLongMethod.setAccessible(true);
        getBooleanMethod = systemPropertiesC.getDeclaredMethod("getBoolean",
                String.class, boolean.class);
        getBooleanMethod.setAccessible(true);
        setMethod = systemPropertiesC.getDeclaredMethod("set", String.class,
                String.class);
        setMethod.setAccessible(true);
    }


    public static String getProperty(String key) {
        try {
            // The target method is static, so the receiver is null. A null getMethod or any
            // invocation error falls into the catch and yields null.
            return (String) getMethod.invoke(null, key);
        } catch (Exception ex) {
            return null;
        }
    }


}
