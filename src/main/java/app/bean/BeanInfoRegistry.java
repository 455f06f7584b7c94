package app.bean;

import java.beans.IntrospectionException;

import app.cache.ComponentCache;
import app.cache.Listener;

/**
 * The registry stands for a central place to store a list of properties associated to a class with a key name in order
 * to gather mandatory properties for a better automatic utility dealing with bean properties.
 */
public class BeanInfoRegistry {

    /**
     * One shared cache for the whole application, holding both containers and providers, indexed
     * by class and key.
     */
    private static ComponentCache<Object, PropertyKey> registry = new ComponentCache<>(PropertyKey.DEFAULT_KEY);

    /**
     * Registers a property container associated to the class <code>Class</code>, using the key <code>key</code>
     * @param clazz the reference class
     * @param container the property container
     * @param defaultKey the default key to use
     */
    @Deprecated
    public static void registerBeanInfo(Class<?> clazz, BeanIntrospection container, DefaultKeys defaultKey) {
        // The casts select the container or provider overload of register. A DefaultKeys value
        // that is not a PropertyKey fails with ClassCastException.
        register(clazz, (PropertyContainer) container, (PropertyKey) defaultKey);
    }

    /**
     * Registers a property container provider associated to the class <code>Class</code>, using the key <code>key</code>
     * @param clazz the reference class
     * @param provider the property container provider
     * @param defaultKey the default key to use
     */
    @Deprecated
    public static void registerProvider(Class<?> clazz, PropertyProvider provider, DefaultKeys defaultKey) {
        register(clazz, (PropertyContainerProvider) provider, (PropertyKey) defaultKey);
    }

    /**
     * Registers a property container associated to the class <code>Class</code>
     * @param clazz the reference class
     * @param container the property container
     */
    @Deprecated
    public static void registerBeanInfo(Class<?> clazz, BeanIntrospection container) {
        register(clazz, container, PropertyKey.DEFAULT_KEY);
    }

    /**
     * Registers a property container provider associated to the class <code>Class</code>
     * @param clazz the reference class
     * @param provider the property container provider
     */
    @Deprecated
    public static void registerProvider(Class<?> clazz, PropertyProvider provider) {
        register(clazz, provider, PropertyKey.DEFAULT_KEY);
    }

    /**
     * Registers a default property container associated to the class <code>Class</code>, using the key <code>key</code>
     * @param clazz the reference class
     */
    @Deprecated
    public static void registerWithKey(Class<?> clazz, DefaultKeys defaultKey) {
        registerWithKey(clazz, (PropertyKey) defaultKey);
    }

    /**
     * Registers a default property container associated to the class <code>Class</code>
     * @param clazz the reference class
     */
    @Deprecated
    public static void registerDefault(Class<?> clazz) {
        registerWithKey(clazz, (PropertyKey) DefaultKeys.DEFAULT);
    }

    /**
     * Returns the bean introspection of the registered class <code>Clazz</code> using the key <code>key</code>
     * @param clazz the reference class
     * @param key the lookup key
     * @return a instance of <code>BeanIntrospection</code> or <code>null</code> if no introspection can be found
     */
    public static BeanIntrospection findBeanInfo(Class<?> clazz, PropertyKey key) {
        // A container registered under this key that is not a BeanIntrospection yields null here.
        PropertyContainer c = getBeanInfo(clazz, key);
        if (!(c instanceof BeanIntrospection)) {
            return null;
        }
        return (BeanIntrospection) c;
    }

    /**
     * Returns the default bean introspection of the registered class <code>Clazz</code>
     * @param clazz the reference class
     * @return a instance of <code>BeanIntrospection</code> or <code>null</code> if no bean introspection can be found
     */
    public static BeanIntrospection lookupBeanInfo(Class<?> clazz) {
        PropertyContainer c = getDefaultBeanInfo(clazz);
        if (!(c instanceof BeanIntrospection)) {
            return null;
        }
        return (BeanIntrospection) c;
    }

    /**
     * Does nothing.
     */
    @Deprecated
    public static void reset() {
    }

    /**
     * A null class is rejected and a null key maps to the default key, so callers never store
     * under null.
     */
    public static void register(Class<?> clazz, PropertyContainer container, PropertyKey key) {
        if (clazz == null) {
            throw new IllegalArgumentException("Parameter clazz cannot be null");
        }
        if (key == null) {
            key = PropertyKey.DEFAULT_KEY;
        }
        registry.put(clazz, container, key);
    }

    public static void register(Class<?> clazz, PropertyContainerProvider container, PropertyKey key) {
        if (clazz == null) {
            throw new IllegalArgumentException("Parameter clazz cannot be null");
        }
        if (key == null) {
            key = PropertyKey.DEFAULT_KEY;
        }
        registry.put(clazz, container, key);
    }

    public static void register(Class<?> clazz, PropertyContainer container) {
        register(clazz, container, PropertyKey.DEFAULT_KEY);
    }

    public static void register(Class<?> clazz, PropertyContainerProvider container) {
        register(clazz, container, PropertyKey.DEFAULT_KEY);
    }

    /**
     * Unlike register, this does not reject a null class before storing.
     */
    public static void registerWithKey(Class<?> clazz, PropertyKey key) {
        if (key == null) {
            key = PropertyKey.DEFAULT_KEY;
        }
        registry.putDefault(clazz, key);
    }

    public static void registerWithDefaultKey(Class<?> clazz) {
        registerWithKey(clazz, PropertyKey.DEFAULT_KEY);
    }

    public static void unregister(Class<?> clazz) {
        registry.remove(clazz);
    }

    /**
     * Also drops containers created by lookups, so they are introspected again on the next lookup.
     */
    public static void clear() {
        registry.clear();
    }

    /**
     * A provider is asked on every lookup, so it may hand back a different container each time.
     */
    public static PropertyContainer getBeanInfo(Class<?> clazz, PropertyKey key) {
        if (key == null) {
            key = PropertyKey.DEFAULT_KEY;
        }
        Object t = registry.get(clazz, key);
        if (t instanceof PropertyContainerProvider) {
            return ((PropertyContainerProvider) t).getContainer();
        }
        if (t instanceof PropertyContainer) {
            return (PropertyContainer) t;
        }
        // nothing registered yet: introspect the class and keep the result
        try {
            // A lookup that finds nothing registers the introspection result under the requested
            // key, so a later lookup returns the same instance. On IntrospectionException nothing
            // is stored and the next lookup tries again.
            BeanIntrospection beanIntrospection = new BeanIntrospection(clazz);
            register(clazz, beanIntrospection, key);
            return beanIntrospection;
        } catch (IntrospectionException ex) {
            return null;
        }
    }

    public static PropertyContainer getDefaultBeanInfo(Class<?> clazz) {
        return getBeanInfo(clazz, PropertyKey.DEFAULT_KEY);
    }

    public static void addListener(Listener listener) {
        registry.addListener(listener);
    }

    public static void removeListener(Listener listener) {
        registry.removeListener(listener);
    }

    public static void init() {

    }

    public static Listener[] getListeners() {
        return registry.getListeners();
    }

    public static PropertyKey[] getKeys(Class<?> clazz) {
        // The empty array only fixes the element type of the result.
        return registry.getKeys(clazz, new PropertyKey[0]);
    }
}
