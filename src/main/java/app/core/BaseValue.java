package app.core;

import java.io.Serializable;

/**
 * A named value: a name that identifies it, with an optional value it carries. Two of them are
 * equal when name and value are equal.
 */
public class BaseValue implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private Object value;

    public BaseValue(String name) {
        this(name, null);
    }

    public BaseValue(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || o.getClass() != getClass()) return false;
        BaseValue other = (BaseValue) o;
        return java.util.Objects.equals(name, other.name) && java.util.Objects.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(name, value);
    }

    @Override
    public String toString() {
        return getClass().getName() + "[" + name + (value == null ? "" : ", " + value) + "]";
    }
}
