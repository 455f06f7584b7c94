package s.dh;

/**
 * Receives each interpolated value of a timeline property in place of a setter.
 */
public interface ai<T> {
    void a(Object bean, String propertyName, T value);
}
