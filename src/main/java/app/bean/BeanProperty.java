/*
 * Exposes one property of a bean object as a PropertyNode, reading and writing its value through
 * the getter and setter of a PropertyDescriptor or, when no such method is present, through a
 * reflective Field. The bean is kept in value and may arrive wrapped in a ValueHolder, which
 * getBean unwraps. Writes read the old value first, so the "value" property change carries both
 * the old and the new value. Only the descriptor constructor sets a descriptor, and
 * setPropertyType rebuilds it. The name-based constructors leave it null, so those instances reach
 * values only through a field given to setField.
 */
package app.bean;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.matcher.DebugFlags;
import app.table.PropertyNode;
import app.table.ValueHolder;
import layout.store.ComponentUtils;

/**
 * This class is an implementation of PropertyNode able to access a bean's property,
 * modifying the values using the getter or setter methods, or the attached field
 */
public class BeanProperty extends PropertyNode {
    private static final long serialVersionUID = -4309622061141198693L;
    
    protected Class<?> propertyType;	// the bean class, used to build the descriptor
    protected PropertyDescriptor descriptor; // the descriptor gathered from introspection
    protected Object value;				// the bean value holder, to extract value using getters
    protected Field field;				// the field attached to this property

    // behavior
    private boolean autoIntrospect = false;
    // properties
    public static final String AUTO_INTROSPECT = "autoIntrospect";
    
    /**
     * Static and shared by every instance. Several accessors take their null-descriptor and
     * unwrapping shortcuts only while it is 0.
     */
    public static int flag;

    /**
     * The node starts under the programmatic name, then setName replaces it with the display name,
     * which java.beans returns as the programmatic name unless one was set. The short description
     * and the preferred, hidden and expert hints are copied from the descriptor once, at
     * construction.
     */
    public BeanProperty(PropertyDescriptor descriptor) {
        super(descriptor.getName());
        this.descriptor = descriptor;
        super.setPropertyType(descriptor.getPropertyType());
        this.setName(descriptor.getDisplayName());
        this.setShortDescription(descriptor.getShortDescription());
        this.setPreferred(descriptor.isPreferred());
        this.setHidden(descriptor.isHidden());
        this.setExpert(descriptor.isExpert());
        if (flag != 0) {
            DebugFlags.legacyMode = !DebugFlags.legacyMode;
        }
    }

    /**
     * No descriptor is created here, so getReadMethod and getWriteMethod return null and the value
     * is reached only through a field given to setField.
     */
    public BeanProperty(String name, Class<?> propertyType) {
        super(name);
        this.propertyType = propertyType;
    }

    public BeanProperty(String name, Class<?> propertyType, String displayName, Class<?> type, String shortDescription) {
        super(name, displayName, type, shortDescription);
        this.propertyType = propertyType;
    }

    /**
     * When the held object is a ValueHolder, its content replaces it in value. Later calls then
     * return that content directly, and setBean is the only way to hold a wrapper again.
     */
    public Object getBean() {
        // unwrap a held value once, keeping the result
        if (flag == 0 && value instanceof ValueHolder) {
            value = ((ValueHolder) value).getValue();
        }
        return value;
    }

    public void setBean(Object value) {
        this.value = value;
    }

    @Override
    public void setPropertyType(Class<?> propertyType) {
        super.setPropertyType(propertyType);
        // reset descriptor here
        try {
            // Null read and write method names give the rebuilt descriptor no accessor methods, so
            // after this call value access goes through the field. If introspection fails, the
            // previous descriptor stays in place.
            this.descriptor = new PropertyDescriptor(this.getName(), this.propertyType, null, null);
        } catch (IntrospectionException ex) {
            // can be ignored
        }
    }

    public Field getField() {
        return field;
    }

    public void setField(Field field) {
        this.field = field;
    }

    /**
     * Returns null when no descriptor exists and flag is 0. getValue and setValue take that null
     * as the cue to use the field instead.
     */
    public Method getReadMethod() {
        if (flag == 0 && this.descriptor == null) {
            return null;
        }
        return this.descriptor.getReadMethod();
    }

    public void setReadMethod(Method readMethod) throws IntrospectionException {
        if (flag == 0 && this.descriptor == null) {
            return;
        }
        this.descriptor.setReadMethod(readMethod);
    }

    public Method getWriteMethod() {
        if (flag == 0 && this.descriptor == null) {
            return null;
        }
        return this.descriptor.getWriteMethod();
    }

    public void setWriteMethod(Method writeMethod) throws IntrospectionException {
        if (flag == 0 && this.descriptor == null) {
            return;
        }
        this.descriptor.setWriteMethod(writeMethod);
    }

    /**
     * A write method on the descriptor takes precedence over the field. If neither exists, the
     * call does nothing and fires no event. Exceptions thrown by the setter go to
     * ComponentUtils.handleException, while access failures are rethrown unchecked.
     */
    @Override
    public void setValue(Object value) {
        Object oldValue;
        try {
            java.lang.reflect.Method method = this.getWriteMethod();
            if (method != null) {
                // The old value is read before the setter runs, so the change event can report it.
                oldValue = this.getValue();
                boolean access = method.isAccessible();
                method.setAccessible(true);
                method.invoke(this.getBean(), value);
                method.setAccessible(access);
                this.firePropertyChange("value", oldValue, value);
                return;
            }
            // try using field
            Field f = this.getField();
            if (f != null) {
                try {
                    // Field.set is itself called reflectively, with the bean as the target object.
                    method = Field.class.getMethod("set", Object.class, Object.class);
                    oldValue = this.getValue();
                    boolean access = method.isAccessible();
                    method.setAccessible(true);
                    method.invoke(this.getField(), this.getBean(), value);
                    method.setAccessible(access);
                    this.firePropertyChange("value", oldValue, value);
                } catch (NoSuchMethodException ex) {
                    // can't do anything
                }
            }
        } catch (InvocationTargetException ex) {
            ComponentUtils.handleException(ex);
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Returns null when the bean is null, or when there is neither a read method nor a field. If
     * the getter throws, the exception goes to ComponentUtils.handleException and null is
     * returned.
     */
    @Override
    public Object getValue() {
        Object result = null;
        Object bean = this.getBean();
        if (bean == null) {
            return null;
        }
        try {
            java.lang.reflect.Method method = this.getReadMethod();
            if (flag == 0 && method == null) {
                // try using field
                if (getField() != null) {
                    try {
                        method = Field.class.getMethod("get", Object.class);
                        boolean access = method.isAccessible();
                        method.setAccessible(true);
                        result = method.invoke(this.getField(), bean);
                        method.setAccessible(access);
                    } catch (NoSuchMethodException ex) {
                        // can't do anything
                    }
                }
            } else {
                boolean access = method.isAccessible();
                method.setAccessible(true);
                result = method.invoke(bean);
                method.setAccessible(access);
            }
        } catch (IllegalArgumentException ex) {
            throw new RuntimeException(ex);
        } catch (InvocationTargetException ex) {
            ComponentUtils.handleException(ex);
        } catch (IllegalAccessException ex) {
            throw new RuntimeException(ex);
        }
        return result;
    }

    @Override
    public boolean hasValue() {
        // Runs the getter or field read on every call, so a property whose current value is null
        // counts as having no value.
        return this.getValue() != null;
    }

    public boolean isAutoIntrospect() {
        return autoIntrospect;
    }

    /**
     * With flag at 0, setting the same value returns without firing an event. Otherwise the event
     * carries the old and new states under AUTO_INTROSPECT.
     */
    public void setAutoIntrospect(boolean autoIntrospect) {
        boolean old = this.autoIntrospect;
        if (flag == 0) {
            if (old == autoIntrospect) {
                return;
            }
            this.autoIntrospect = autoIntrospect;
        }
        this.firePropertyChange(AUTO_INTROSPECT, old, this.autoIntrospect);
    }
}
