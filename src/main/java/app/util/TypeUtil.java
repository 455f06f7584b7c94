package app.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Primitive classes and their wrapper classes: tests and mapping both ways.
 */
public final class TypeUtil {

    private static final Map<Class<?>, Class<?>> WRAPPERS = new HashMap<>();
    private static final Map<Class<?>, Class<?>> PRIMITIVES = new HashMap<>();

    static {
        Class<?>[][] pairs = {
            {boolean.class, Boolean.class}, {byte.class, Byte.class}, {char.class, Character.class},
            {short.class, Short.class}, {int.class, Integer.class}, {long.class, Long.class},
            {float.class, Float.class}, {double.class, Double.class}, {void.class, Void.class}};
        for (Class<?>[] p : pairs) {
            WRAPPERS.put(p[0], p[1]);
            PRIMITIVES.put(p[1], p[0]);
        }
    }

    private TypeUtil() {
    }

    public static boolean isPrimitive(Class<?> cls) {
        return cls != null && cls.isPrimitive();
    }

    public static boolean isWrapper(Class<?> cls) {
        return PRIMITIVES.containsKey(cls);
    }

    /** The wrapper of a primitive class; any other class is returned as it is. */
    public static Class<?> toWrapper(Class<?> cls) {
        Class<?> w = WRAPPERS.get(cls);
        return w != null ? w : cls;
    }

    /** The primitive of a wrapper class; any other class is returned as it is. */
    public static Class<?> toPrimitive(Class<?> cls) {
        Class<?> p = PRIMITIVES.get(cls);
        return p != null ? p : cls;
    }

    /** The class whose instances hold values of the given class: the wrapper for a primitive. */
    public static Class<?> toObjectClass(Class<?> cls) {
        return toWrapper(cls);
    }

    /** Whether values of the class are numbers: Number and its subclasses and the numeric primitives. */
    public static boolean isNumeric(Class<?> cls) {
        if (cls == null) {
            return false;
        }
        Class<?> w = toWrapper(cls);
        return Number.class.isAssignableFrom(w);
    }
}
