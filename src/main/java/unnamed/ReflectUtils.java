/*
 * Reflection helpers that read or write a named field on an object, searching the field up the
 * class hierarchy and making it accessible, so private and inherited fields can be reached too.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.NoSuchElementException;

/**
 * 反射辅助
 */
public class ReflectUtils {
    public static Object getFieldValue(Object instance, String fieldName) throws IllegalAccessException {
        // The search starts at the runtime class of instance, so fields declared in any superclass
        // are found as well.
        return findField(instance.getClass(), fieldName).get(instance);
    }

    public static void setFieldValue(Object instance, String fieldName, Object value) throws IllegalAccessException {
        findField(instance.getClass(), fieldName).set(instance, value);
    }

    /**
     * 按属性名找到属性，未找到则往父类寻找。
     */
    public static Field findField(Class startClass, String name) {
        // Any exception from getDeclaredField or setAccessible moves the search to the superclass;
        // once past Object the class is null and NoSuchElementException is thrown.
        Class c = startClass;
        while (c != null) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (Exception e) {
                c = c.getSuperclass();
            }
        }
        throw new NoSuchElementException("no the " + name);
    }

}
