package app.sort;

import app.core.BaseValue;

/**
 * The key that picks how a column's values are compared for sorting, such as "Ignorecase". Keys
 * with equal names are equal.
 */
public class ColumnFilter extends BaseValue {

    private static final long serialVersionUID = 1L;

    /** The key of the comparators registered without one. */
    public static final ColumnFilter DEFAULT = new ColumnFilter("");

    public ColumnFilter(String name) {
        super(name);
    }

    public ColumnFilter(String name, Object value) {
        super(name, value);
    }
}
