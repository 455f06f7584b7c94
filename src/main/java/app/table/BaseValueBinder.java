package app.table;

/**
 * Base of the value binders: keeps the last value handed to it.
 */
public class BaseValueBinder {

    private Object value;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
