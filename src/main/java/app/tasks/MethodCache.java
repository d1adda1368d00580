/*
 * Static slots for one reflected Method, an initialized flag and a shared lock object.
 */
package app.tasks;

import java.lang.reflect.Method;

public abstract class MethodCache {
    public static Method method;
    public static boolean initialized;
    public static final Object lock = new Object();

}
