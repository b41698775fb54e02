/*
 * Supplies reflection helpers in which null means "not resolved yet": each takes a possibly cached
 * class, type, field or method, looks it up only when given null, and otherwise returns the cached
 * value. Fields and methods found this way are made accessible so private members work;
 * getDeclaredField and getDeclaredMethod search only the given class, not its superclasses.
 */
package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionHelper {

    public static Class<?> resolveClass(Class<?> clazz, String klass) throws ClassNotFoundException {
        return clazz == null ? Class.forName(klass) : clazz;
    }

    public static Class<?> resolveType(Class<?> clazz, Field field) {
        return clazz == null ? field.getType() : clazz;
    }

    public static Field resolveField(Field f, Class<?> clazz, String name) throws NoSuchFieldException {
        if (f == null) {
            f = clazz.getDeclaredField(name);
            f.setAccessible(true);
        }
        return f;
    }

    public static Method resolveMethod(Method m, Class<?> clazz, String name, Class<?> ... params) throws NoSuchMethodException {
        if (m == null) {
            m = clazz.getDeclaredMethod(name, params);
            m.setAccessible(true);
        }
        return m;
    }
}
