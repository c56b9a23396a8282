package net.mcreator.universalwheel.data;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Shared reflection helpers used by every {@link CompatProvider} implementation.
 *
 * <p>All operations are defensive — every called method swallows exceptions
 * and returns a safe default (null) so that missing or renamed fields
 * degrade gracefully instead of throwing.</p>
 */
public final class CompatHelpers {
    private CompatHelpers() {}

    public static Field findField(Class<?> c, String... names) {
        for (String n : names) {
            try {
                Field f = c.getDeclaredField(n);
                f.setAccessible(true);
                return f;
            } catch (Throwable ignored) {}
            try {
                Field f = c.getField(n);
                f.setAccessible(true);
                return f;
            } catch (Throwable ignored) {}
        }
        return null;
    }

    static Method findMethod(Class<?> c, String name, Class<?>... params) {
        try {
            Method m = c.getDeclaredMethod(name, params);
            m.setAccessible(true);
            return m;
        } catch (Throwable ignored) {}
        try {
            Method m = c.getMethod(name, params);
            m.setAccessible(true);
            return m;
        } catch (Throwable ignored) {}
        return null;
    }

    static Object getField(Field f, Object obj) {
        try { return f == null ? null : f.get(obj); } catch (Throwable t) { return null; }
    }

    /** Safe setField — never throws if the field is missing or inaccessible. */
    static void setField(Field f, Object obj, Object val) {
        try { if (f != null) f.set(obj, val); } catch (Throwable ignored) {}
    }

    static Object invoke(Method m, Object target, Object... args) {
        try { return m == null ? null : m.invoke(target, args); } catch (Throwable t) { return null; }
    }

    static Object invokeStatic(Method m, Object... args) {
        try { return m == null ? null : m.invoke(null, args); } catch (Throwable t) { return null; }
    }
}
