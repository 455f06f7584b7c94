package app.data;

import app.table.EditorContext;

/**
 * The choices of a column: a named key (the editor context the column's cells are edited and
 * rendered under) holding the values a cell may take and their type. The list editors of the
 * column offer the values.
 */
public class ColumnSource extends EditorContext {

    private static final long serialVersionUID = 1L;

    private final Class<?> type;
    private final Object[] values;

    public ColumnSource(String name, Class<?> type, Object[] values) {
        super(name);
        this.type = type;
        this.values = values.clone();
    }

    /** The values a cell may take (the editor's items). */
    public Object[] getValueClass() {
        return values.clone();
    }

    /** The type of the items. */
    public Class<?> getEditorKey() {
        return type;
    }

    /** The type of the cell values. */
    public Class<?> getType() {
        return type;
    }

    /** The name of the key, the type name the editor key is made of. */
    public String getTypeName() {
        return getName();
    }
}
