/*
 * Abstract table model that by default reports itself disabled and gives no cell style, returning
 * null, for every cell.
 */
package app.table;

import javax.swing.table.AbstractTableModel;

public abstract class BaseTableModel2 extends AbstractTableModel
    implements ExtendedTableModel3
{

	protected BaseTableModel2()
    {
    }

    /**
     * Off by default; subclasses turn it on.
     */
    @Override
    public boolean isEnabled()
    {
        return false;
    }

    @Override
    public CellStyle getCellObject(int i, int j)
    {
        return null;
    }
}
