package app.edit;

import java.util.EventObject;

/**
 * An edit put to the listeners of an editor: where (the cell) and the new value.
 */
public class EditEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final Object location;
    private final Object value;

    public EditEvent(Object source, Object location, Object value) {
        super(source);
        this.location = location;
        this.value = value;
    }

    public Object getLocation() {
        return location;
    }

    public Object getValue() {
        return value;
    }
}
