package app.bean;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The property container of a bean class as java.beans introspection sees it: one
 * {@link BeanProperty} per property descriptor (the "class" property of Object left out), kept in
 * the order of the descriptors and found by property name.
 */
public class BeanIntrospection implements PropertyContainer<BeanProperty> {

    private final Map<String, BeanProperty> properties = new LinkedHashMap<>();

    public BeanIntrospection(Class<?> beanClass) throws IntrospectionException {
        BeanInfo info = Introspector.getBeanInfo(beanClass, Object.class);
        for (PropertyDescriptor descriptor : info.getPropertyDescriptors()) {
            properties.put(descriptor.getName(), new BeanProperty(descriptor));
        }
    }

    /**
     * Only the named properties, in the order of the names, introspected with the given
     * java.beans.Introspector flags (e.g. IGNORE_IMMEDIATE_BEANINFO); names the class has no
     * property for are left out.
     */
    public BeanIntrospection(Class<?> beanClass, String[] names, int flags) throws IntrospectionException {
        Map<String, PropertyDescriptor> byName = new LinkedHashMap<>();
        for (PropertyDescriptor descriptor : Introspector.getBeanInfo(beanClass, flags).getPropertyDescriptors()) {
            byName.put(descriptor.getName(), descriptor);
        }
        for (String name : names) {
            PropertyDescriptor descriptor = byName.get(name);
            if (descriptor != null) {
                properties.put(name, new BeanProperty(descriptor));
            }
        }
    }

    @Override
    public int size() {
        return properties.size();
    }

    @Override
    public BeanProperty getProperty(String id) {
        return properties.get(id);
    }

    @Override
    public void removeProperty(String id) {
        properties.remove(id);
    }

    @Override
    public void addProperty(BeanProperty property) {
        properties.put(property.getName(), property);
    }

    @Override
    public String[] getPropertyNames() {
        return properties.keySet().toArray(new String[0]);
    }
}
