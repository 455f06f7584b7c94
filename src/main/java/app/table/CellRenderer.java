/*
 * Table cell renderer built on a combo box tied to one column source. Every render call restyles
 * the same component for the given cell, reapplies the column's value type and key, and loads the
 * cell value before the component is returned.
 */
package app.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import app.color.BaseComboBox;
import app.data.ColumnSource;

public class CellRenderer extends BaseComboBox
    implements TableCellRenderer
{

    public CellRenderer(ColumnSource columnsource1)
    {
        super(columnsource1.getValueClass(), columnsource1.getEditorKey());
        column = columnsource1;
        setNullAllowed(false);
        setBorder(ContextSensitiveCellRenderer.getCellBorder());
        // Stores this instance under the client property so code that reads the property can tell
        // a renderer apart from an editing combo box.
        putClientProperty("AbstractComboBox.isTableCellRenderer", this);
    }

    @Override
    public Component getTableCellRendererComponent(JTable jtable, Object obj, boolean flag, boolean flag1, int i, int j)
    {
        ContextSensitiveCellRenderer.configure(jtable, this, flag, flag1, i, j);
        setValueType(column.getType());
        setColumnKey(column);
        setSelectedItemChecked(obj, false);
        return this;
    }

    public EditorContext getTypeName()
    {
        // Built lazily from the column's type name; the field is transient, so it is rebuilt on
        // first use after deserialization.
        if(typeName == null)
            typeName = new EditorContext(column.getTypeName());
        return typeName;
    }

    private ColumnSource column;
    private transient EditorContext typeName;
}
