package app.reflect;

import java.lang.reflect.InvocationTargetException;

/**
 * Creating objects from class names.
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
}
