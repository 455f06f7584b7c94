/*
 * Reads and writes a property one level down. Its accessor methods are invoked on the value of the
 * parent node rather than on a bean of its own, so the parent must be a BeanProperty whose value
 * is the object that owns this property.
 */
package app.bean;

import java.beans.PropertyDescriptor;

public class NestedBeanProperty extends BeanProperty {
    private static final long serialVersionUID = -6700069925199693821L;

    public NestedBeanProperty(PropertyDescriptor descriptor) {
        super(descriptor);
    }

    public NestedBeanProperty(String name, Class<?> propertyType) {
        super(name, propertyType);
    }

    public NestedBeanProperty(String name, Class<?> propertyType, String displayName, Class<?> type, String shortDescription) {
        super(name, propertyType, displayName, type, shortDescription);
    }

    /**
     * The given path replaces the name taken from the descriptor.
     */
    public NestedBeanProperty(PropertyDescriptor descriptor, String fieldPath) {
        super(descriptor);
        
        this.setName(fieldPath);
    }

    /**
     * Any failure, such as a missing read method, a parent that is not a BeanProperty or a null
     * parent value, is rethrown as a RuntimeException.
     */
    @Override
    public Object getValue() {
        try {
            return this.getReadMethod().invoke(((BeanProperty) this.getParent()).getValue());
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    public void setValue(Object value) {
        try {
            this.getWriteMethod().invoke(((BeanProperty) this.getParent()).getValue(), value);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
