package app.bean;

/**
 * The older name of {@link PropertyContainerProvider}.
 */
@Deprecated
public interface PropertyProvider extends PropertyContainerProvider {
}
