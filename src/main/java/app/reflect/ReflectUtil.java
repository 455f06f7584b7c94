package app.reflect;

import java.lang.reflect.InvocationTargetException;

/**
 * Creating objects from class names and calling methods that are not public.
 */
public final class ReflectUtil {

    private ReflectUtil() {
    }

    /**
     * Creates an instance of the named class through its constructor taking the given types.
     */
    public static Object newInstance(String className, Class<?>[] types, Object[] args)
            throws ClassNotFoundException, NoSuchMethodException, InstantiationException,
            IllegalAccessException, InvocationTargetException {
        return Class.forName(className).getConstructor(types).newInstance(args);
    }

    /**
     * Calls the method of the given class on the target, even when it is not public; returns null
     * when the method cannot be reached or throws.
     */
    public static Object invoke(Object target, Class<?> cls, String name, Class<?>[] types, Object[] args) {
        try {
            java.lang.reflect.Method method = cls.getDeclaredMethod(name, types);
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
