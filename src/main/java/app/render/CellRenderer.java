package app.render;

import app.core.BaseValue;

/**
 * The context a value is formatted or parsed in: a name that picks the formatter among those
 * of one type, and an optional value (e.g. the items of a combo box).
 */
public class CellRenderer extends BaseValue {

    private static final long serialVersionUID = 1L;

    /** The context used when none is given. */
    public static final CellRenderer DEFAULT = new CellRenderer("");

    public CellRenderer(String name) {
        super(name);
    }

    public CellRenderer(String name, Object value) {
        super(name, value);
    }
}
