package app.column;

import app.format.ValueFormatters;
import app.render.CellRenderer;

/**
 * How a column's values are grouped for filtering and shown: a cell value is converted to the
 * value it is grouped by (itself, unless a subclass converts it), of a given type, shown in a
 * given context.
 */
public class ColumnRenderSpec {

    private final String name;
    private final Class<?> type;
    private final CellRenderer renderer;

    public ColumnRenderSpec(String name, Class<?> type, CellRenderer renderer) {
        this.name = name;
        this.type = type;
        this.renderer = renderer;
    }

    /** The value the cell value is grouped by. */
    public Object convert(Object value) {
        return value;
    }

    public Object extract(Object value) {
        return convert(value);
    }

    public Object getValue(Object value) {
        return convert(value);
    }

    public String format(Object value) {
        return ValueFormatters.format(convert(value), getType(), getRenderer());
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return name;
    }

    public String getDescription() {
        return name;
    }

    public Class<?> getType() {
        return type;
    }

    public Class<?> getValueType() {
        return getType();
    }

    public Class<?> getValueClass() {
        return getType();
    }

    public Class<?> getCellClass() {
        return getType();
    }

    public Class<?> getRenderClass() {
        return getType();
    }

    public CellRenderer getRenderer() {
        return renderer;
    }

    public CellRenderer getCellRenderer() {
        return getRenderer();
    }

    public CellRenderer getRenderValue() {
        return getRenderer();
    }
}
