package app.cache;

/**
 * Told when a {@link ComponentCache} it listens to changes.
 */
public interface Listener {

    /** The cache changed for the given type (null when it was cleared). */
    void cacheChanged(ComponentCache<?, ?> cache, Class<?> type);
}
