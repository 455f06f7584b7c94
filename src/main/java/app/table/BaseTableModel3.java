package app.table;

import javax.swing.table.AbstractTableModel;

/**
 * Every cell is checkable and the model is sortable. Subclasses override these to restrict them.
 */
public abstract class BaseTableModel3 extends AbstractTableModel implements CheckModel
{
    protected BaseTableModel3()
    {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isCellCheckable(int rowIndex, int columnIndex)
    {
        return true;
    }

    /**
    * {@inheritDoc}
    */
    @Override
    public boolean isSortable()
    {
        return true;
    }
}
