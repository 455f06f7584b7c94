package app.util;

import java.lang.reflect.Constructor;

/**
 * Creates UI pieces named by class in the UI defaults: the class is loaded by name and built
 * with the constructor of the given parameter types.
 */
public final class ReflectionUtil {

    private ReflectionUtil() {
    }

    /**
     * A new instance of the named class, built by its constructor taking the given parameter
     * types; null when the class or that constructor does not exist or the constructor fails,
     * so callers fall back to their default piece.
     */
    public static Object createInstance(String className, Class<?>[] parameterTypes, Object[] args) {
        try {
            Class<?> type = Class.forName(className, true, Thread.currentThread().getContextClassLoader() != null
                    ? Thread.currentThread().getContextClassLoader() : ReflectionUtil.class.getClassLoader());
            Constructor<?> constructor = type.getConstructor(parameterTypes);
            return constructor.newInstance(args);
        } catch (ReflectiveOperationException | LinkageError | RuntimeException e) {
            return null;
        }
    }
}
