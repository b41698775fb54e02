package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Looks up hidden platform classes, fields and methods once: each call returns the value already
 * found when there is one, else looks it up (made accessible), or null when it does not exist.
 */
public class CachedReflectUtils {

    public static Class<?> loadClass(Class<?> cached, String className) {
        if (cached != null) {
            return cached;
        }
        try {
            return Class.forName(className);
        } catch (Throwable e) {
            return null;
        }
    }

    /** The declared type of field (the class of the object it holds). */
    public static Class<?> loadClass(Class<?> cached, Field field) {
        if (cached != null || field == null) {
            return cached;
        }
        return field.getType();
    }

    public static Field getField(Field cached, Class<?> owner, String name) {
        if (cached != null || owner == null) {
            return cached;
        }
        for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (Throwable e) {
                // not declared here; try the superclass
            }
        }
        return null;
    }

    public static Method getMethod(Method cached, Class<?> owner, String name, Class<?>... parameterTypes) {
        if (cached != null || owner == null) {
            return cached;
        }
        for (Class<?> c = owner; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (Throwable e) {
                // not declared here; try the superclass
            }
        }
        return null;
    }
}
