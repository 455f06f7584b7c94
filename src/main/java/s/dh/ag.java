package s.dh;

/**
 * Reads and writes a timeline property in place of the bean's getter and setter.
 */
public interface ag {
    Object a(Object bean, String propertyName);

    void a(Object bean, String propertyName, Object value);
}
