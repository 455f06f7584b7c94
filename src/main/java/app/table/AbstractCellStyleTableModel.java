/*
 * Base Swing table model with cell styling switched off: isEnabled returns false and getCellObject
 * gives null for every cell.
 */
package app.table;

import javax.swing.table.AbstractTableModel;

public abstract class AbstractCellStyleTableModel extends AbstractTableModel
    implements CellStyleTableModel
{

	protected AbstractCellStyleTableModel()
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
