package app.bean;

/**
 * This interface stands for a class being able to provide a container of properties to the caller.
 */
public interface PropertyContainerProvider {
    /**
     * Returns the container of properties
     * @return the container of properties
     */
    public PropertyContainer getContainer();
}
