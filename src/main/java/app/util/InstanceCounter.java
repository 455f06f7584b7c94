package app.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the classes of the component library that run without a licence, with the product
 * code each was registered under.
 */
public final class InstanceCounter {

    /** Instances counted while a checkpoint is set. */
    public static int count;

    private static final Map<String, Integer> registered = new LinkedHashMap<>();

    private InstanceCounter() {
    }

    public static synchronized void register(String className, int product) {
        registered.put(className, product);
    }
}
