/*
 * Editor set up entirely from one column source: the value class, editor key, value type and
 * column key are taken at construction, and the column's type name is wrapped lazily on first
 * request.
 */
package app.table;

import app.data.ColumnSource;

public class ColumnEditor extends BaseEditor
{

    public ColumnEditor(ColumnSource columnsource1)
    {
        super(columnsource1.getValueClass(), columnsource1.getEditorKey());
        column = columnsource1;
        setValueType(columnsource1.getType());
        setColumnKey(columnsource1);
    }

    public EditorContext getTypeName()
    {
        if(typeName == null)
            typeName = new EditorContext(column.getTypeName());
        return typeName;
    }

	private static final long serialVersionUID = 6693634840624294210L;
	private ColumnSource column;
    private transient EditorContext typeName;
}
