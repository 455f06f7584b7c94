package app.table;

import javax.swing.table.AbstractTableModel;

public abstract class BaseTableModel2 extends AbstractTableModel
    implements ExtendedTableModel3
{

	protected BaseTableModel2()
    {
    }

    /**
     * Read-only by default; subclasses turn editing on.
     */
    @Override
    public boolean isEditable()
    {
        return false;
    }

    @Override
    public CellStyle getCellEditor(int i, int j)
    {
        // Null means no cell-specific style, so the default is used.
        return null;
    }
}
