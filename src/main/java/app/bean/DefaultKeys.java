package app.bean;

/**
 * The older name of the registry's keys; a key given under it must be a {@link PropertyKey}.
 */
@Deprecated
public interface DefaultKeys {
    /**
     * The registry's default key.
     */
    Object DEFAULT = PropertyKey.DEFAULT_KEY;
}
